/*
 * List adapter for the entries of one folder: nodeList supplies the row data, and cacheDataList,
 * indexed by the same position, supplies each row's cached image path. getView binds text with the
 * search match highlighted, an offline refresh hint, an update dot and the cover icon into
 * reusable IFContentsBaseItem rows. Subclasses reuse getIcon and the stored refreshHint and
 * searchString.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fr.android.IFBaseFSConfig;
import com.fr.android.app.model.IFAppConfig;
import com.fr.android.app.push.IFPushHelper;
import com.fr.android.base.IFEntryNode;
import com.fr.android.base.IFImageHelper;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFUIConstants;
import com.fr.android.utils.IFContextManager;

import java.util.List;
import java.util.Map;

public class IFContentsFolderAdapter extends BaseAdapter {
	/**
	 * Height of the last row bound in getView; it stays 0 until that row has been laid out.
	 */
	protected int itemHeight = 0;

	protected Context context;
	protected List<IFEntryNode> nodeList;
	protected List<Map<String, Object>> cacheDataList;
	/**
	 * Loaded once in the constructor from IFContextManager; rows show it only while offline.
	 */
	protected String refreshHint = "";
	protected String searchString = "";

	public IFContentsFolderAdapter(Context context, List<IFEntryNode> nodeList, List<Map<String, Object>> cacheDataList) {
		this.context = context;
		this.nodeList = nodeList;
		this.cacheDataList = cacheDataList;
		refreshHint = IFContextManager.getRefreshHint(context);
	}

	@Override
	public int getCount() {
		return nodeList == null ? 0 : nodeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		if (nodeList == null || position > nodeList.size() - 1) {
			return null;
		}
		return nodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = new IFContentsBaseItem(context);
		} else {
			view = convertView;
		}
		IFContentsBaseItem item = (IFContentsBaseItem) view;

		// The first row hides its separator line.
		item.setNoLine(position == 0);

		IFEntryNode node = nodeList.get(position);
		if (node != null) {
			SpannableString nodeName = new SpannableString(node.getText());

			// Only the first occurrence is highlighted: text "Sales report" with search "report"
			// gives start 6 and end 12, colouring those six characters blue; no match gives -1 and
			// no span.
			if (IFStringUtils.isNotEmpty(searchString)) {
				int start = node.getText().indexOf(searchString);
				int end = start + searchString.length();
				if (start >= 0) {
					nodeName.setSpan(new ForegroundColorSpan(IFUIConstants.TEXT_COLOR_BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			item.setText(nodeName);
			item.setTimeHint(IFAppConfig.isOffLine ? refreshHint : "");
			getIcon(position, node, item);
			item.setUpdated(IFPushHelper.needRedDot(node));
		}

		if (IFStringUtils.isNotEmpty(searchString)) {
		} else {

		}
		itemHeight = view.getHeight();
		return view;
	}

	protected void getIcon(int position, IFEntryNode node, IFContentsBaseItem item) {
		String server = IFBaseFSConfig.getCurrentServer();
		// The icon key is the current server address followed by the node id, used together with
		// the cached image path.
		String iconPath = server + node.getId();
		// cacheDataList must hold an entry with an "image" key at the same position as the node.
		String imagePath = (String) cacheDataList.get(position).get("image");
		IFImageHelper.initCorverBitmap4CircleImageView(context, item.getCoverView(), imagePath, iconPath);
	}

	public void setSearchString(String searchString) {
		// Stores the term only; rows pick up the new highlight when the list rebinds.
		this.searchString = searchString;
	}

	public int getItemHeight() {
		return itemHeight;
	}
}
