/*
 * Adapter whose rows are whole folders: each map in folderList carries a node list under
 * "secondData" and a title under "secondTitle". getView builds a new IFContentsFolder from them.
 */
package com.fr.android.app.contents.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fr.android.app.contents.IFContentsFolder;
import com.fr.android.base.IFEntryNode;
import com.fr.android.stable.IFLogger;

import java.util.List;
import java.util.Map;

/**
 * 视图List适配器
 * 
 */
public class IFContentsListAdapter extends BaseAdapter {
	protected Context context;
	protected List<Map<String, Object>> folderList;

	public IFContentsListAdapter(Context mContext, List<Map<String, Object>> mFolderList) {
		context = mContext;
		folderList = mFolderList;
	}

	@Override
	public int getCount() {
		return folderList.size();
	}

	@Override
	public Object getItem(int position) {
		return position < folderList.size() ? folderList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null map or a missing node list yields a null row view.
		Map<String, Object> map = folderList.get(position);
		if (map == null) {
			return null;
		}
		IFContentsFolder pservantFolder = null;
		try {
			List<IFEntryNode> variableList = (List<IFEntryNode>) map.get("secondData");
			if (variableList != null) {
				// A new folder view is built on every call; convertView is not reused.
				pservantFolder = new IFContentsFolder(context, variableList);
				// Titles are set only when there are at least two sections, so a single folder
				// shows without one.
				if (folderList.size() > 1) {
					pservantFolder.setTitle(map.get("secondTitle") + "");
				}
				return pservantFolder;
			}
		} catch (Exception e) {
			IFLogger.error(e.getMessage());
			// If the failure happens after the folder was built, that folder is still returned;
			// otherwise the result is null.
			return pservantFolder;
		}
		return null;
	}

	/**
	 * Replaces the contents of the existing list in place; the list view shows them after
	 * notifyDataSetChanged.
	 */
	public void updateFolderList(List<Map<String, Object>> folderDataList) {
		folderList.clear();
		folderList.addAll(folderDataList);
	}

}
