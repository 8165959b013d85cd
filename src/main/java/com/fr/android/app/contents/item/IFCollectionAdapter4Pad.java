/*
 * Tablet variant of the collection adapter that binds rows into IFContentsPadItem views under the
 * same edit-mode and selection rules. It always shows the stored refresh hint, without the offline
 * check the folder adapters use.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fr.android.base.IFEntryNode;

import java.util.List;
import java.util.Map;

public class IFCollectionAdapter4Pad extends IFCollectionAdapter {

	public IFCollectionAdapter4Pad(Context context, List<IFEntryNode> nodeListm,
			List<Map<String, Object>> cacheDataList) {
		super(context, nodeListm, cacheDataList);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = new IFContentsPadItem(context);
		} else {
			view = convertView;
		}
		IFContentsPadItem item = (IFContentsPadItem) view;

		IFEntryNode node = nodeList.get(position);
		item.setInEdit(isInEdit);
		item.setText(node == null ? "" : node.getText());
		// Shown whether or not the app is offline, unlike in IFContentsFolderAdapter.
		item.setTimeHint(refreshHint);
		getIcon(position, node, item);
		String title =  node == null ? "-1" : node.getId();
		if (contains(title)) {
			item.setSelected(true);
		} else {
			item.setSelected(false);
		}
		return view;
	}
}
