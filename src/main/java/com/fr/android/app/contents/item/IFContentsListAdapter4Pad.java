/*
 * Tablet variant of the folder list adapter that builds an IFContentsFolder4Pad for each section,
 * sizes it to full width and content height, and sets its title only when there are several
 * sections.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fr.android.app.contents.IFContentsFolder4Pad;
import com.fr.android.base.IFEntryNode;
import com.fr.android.stable.IFLogger;

import java.util.List;
import java.util.Map;

public class IFContentsListAdapter4Pad extends IFContentsListAdapter {
	
	public IFContentsListAdapter4Pad(Context mContext, List<Map<String, Object>> mFolderList) {
		super(mContext, mFolderList);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = folderList.get(position);
		if (map == null) {
			return null;
		}
		IFContentsFolder4Pad pservantFolder = null;
		try {
			List<IFEntryNode> variableList = (List<IFEntryNode>) map.get("secondData");
			if (variableList != null) {
				pservantFolder = new IFContentsFolder4Pad(context, variableList);
				// AbsListView.LayoutParams are needed because the folder is returned directly as a
				// list row.
				pservantFolder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				if (folderList.size() > 1) {
					Object value = map.get("secondTitle");
					// A missing title becomes an empty string.
					String title = value == null ? "" : value.toString();
					pservantFolder.setTitle(title);
				}
				return pservantFolder;
			}
		} catch (Exception e) {
			IFLogger.error(e.getMessage());
		}
		// Reached after an exception or when "secondData" is null; returns the folder if it was
		// built before the failure, otherwise null.
		return pservantFolder;
	}

}
