/*
 * List adapter for a collection list that adds an edit mode with a check mark per row and keeps
 * the ids of selected entries in selectedList. getView binds each row's text and icon through the
 * inherited getIcon, shows the check box when editing, and marks the row when its node id is in
 * the selection; a null node is looked up as "-1". The other public methods let callers change the
 * selection, which shows once the list rebinds.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.base.IFEntryNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IFCollectionAdapter extends IFContentsFolderAdapter {
	protected boolean isInEdit = false; // 是否是编辑状态
	/**
	 * Node ids of the selected rows; indexOf gives the position to pass to remove(int).
	 */
	protected List<String> selectedList = new ArrayList<String>();

	public IFCollectionAdapter(Context context, List<IFEntryNode> nodeList, List<Map<String, Object>> cacheDataList) {
		super(context, nodeList, cacheDataList);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled view is cast to IFContentsCollectionItem, so this list must only receive rows
		// created here.
		if (convertView == null) {
			view = new IFContentsCollectionItem(context);
		} else {
			view = convertView;
		}
		IFContentsCollectionItem item = (IFContentsCollectionItem) view;
		
		IFEntryNode node = nodeList.get(position);
		item.setInEdit(isInEdit);
		// Text and icon are bound in every mode so that a recycled row shows its own node.
		item.setNoLine(position == 0);
		item.setText(node == null ? "" : node.getText());
		getIcon(position, node, item);
		String title =  node == null ? "-1" : node.getId();
		if (contains(title)) {
			item.setSelected(true);
		} else {
			item.setSelected(false);
		}
		return view;
	}

	public void setInEdit(boolean isInEdit) {
		this.isInEdit = isInEdit;
	}

	/**
	 * Removes by position in the selection, not by id: remove(indexOf(id)) drops that one id.
	 */
	public void remove(int index) {
		if (selectedList != null) {
			selectedList.remove(index);
		}
	}

	public void clear() {
		if (selectedList != null) {
			selectedList.clear();
		}
	}

	public int size() {
		return selectedList == null ? 0 : selectedList.size();
	}

	public void add(String title) {
		if (selectedList != null) {
			selectedList.add(title);
		}
	}

	public boolean contains(String title) {
		return selectedList == null ? false : selectedList.contains(title);
	}

	public int indexOf(String title) {
		return selectedList.indexOf(title);
	}

	public boolean isEmpty() {
		return selectedList == null ? true : selectedList.isEmpty();
	}
}
