/*
 * Tablet variant of the folder adapter that fills IFContentsPadItem rows with the node text, the
 * offline refresh hint, the update dot and the icon, without search highlighting or separator
 * control.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.app.model.IFAppConfig;
import com.fr.android.app.push.IFPushHelper;
import com.fr.android.base.IFEntryNode;

import java.util.List;
import java.util.Map;

public class IFContentsFolderAdapter4Pad extends IFContentsFolderAdapter {
	
	public IFContentsFolderAdapter4Pad(Context context, List<IFEntryNode> nodeList,
			List<Map<String, Object>> cacheDataList) {
		super(context, nodeList, cacheDataList);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = new IFContentsPadItem(context);
		} else {
			view = convertView;
		}
		IFContentsPadItem item = (IFContentsPadItem) view;

		IFEntryNode node = nodeList.get(position);

		// A null node leaves the recycled row showing whatever it showed before, and no icon
		// lookup runs.
		if (node != null) {
			item.setText(node.getText());
			item.setTimeHint(IFAppConfig.isOffLine ? refreshHint : "");
			item.setUpdated(IFPushHelper.needRedDot(node));
			getIcon(position, node, item);
		}
		return  view;
	}
}
