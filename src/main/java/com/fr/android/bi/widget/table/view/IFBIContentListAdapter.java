/*
 * Binds the right-hand data part of a grouped table. Each list row becomes a horizontal strip of
 * cell views, one per data cell of the visible row cell, styled by whether the row is a summary
 * and whether a cell has linkage. The same adapter builds the pinned header stack, one strip per
 * level, and fills a strip from the nearest earlier row at that level while the list scrolls.
 * Clicks on linked cells, in rows and in pinned strips, go to the callback set by
 * setRelateInterface; while none is set, those clicks do nothing.
 */
package com.fr.android.bi.widget.table.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.fr.android.bi.widget.BIGroupTable;
import com.fr.android.bi.widget.table.model.IFBITableCell;
import com.fr.android.bi.widget.table.model.IFBITableData;
import com.fr.android.stable.IFUIConstants;

import java.util.List;

public class IFBIContentListAdapter extends IFBIColListAdapter {

	private BIGroupTable.TableRelateInterface relateInterface;

	public IFBIContentListAdapter(Context context, IFBITableData tableData) {
		super(context, tableData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final IFBITableCell aCell = getVisibleCell(position);
		List<IFBITableCell> cellList = aCell.getDataCells();
		ContentHolder holder;
		// Rows are built once and then recycled through the holder. The strip spans the full right
		// width, with one cell view per data cell, each as wide as its cell. The loop below reads
		// child i for each data cell, so a recycled strip must have at least as many children as
		// this row has data cells.
		if (convertView == null) {
			View newView = new LinearLayout(context);
			newView.setLayoutParams(new AbsListView.LayoutParams(tableData.getRightWidth(), cellHeight));
			holder = new ContentHolder();
			holder.linearLayout = (LinearLayout) newView;
			newView.setTag(holder);

			if (cellList != null && !cellList.isEmpty()) {
				for (IFBITableCell dataCell : cellList) {
					IFBITableCellView tableCellView = new IFBITableCellView(context);
					tableCellView.setLayoutParams(new AbsListView.LayoutParams(dataCell.getWidth(), cellHeight));
					tableCellView.setLineColor(tableColor.getLineColor());
					holder.linearLayout.addView(tableCellView);
				}
			}

			convertView = newView;
		} else {
			holder = (ContentHolder) convertView.getTag();
		}

		if (cellList != null && !cellList.isEmpty()) {
			for (int i = 0; i < cellList.size(); i++) {
				final IFBITableCell dataCell = cellList.get(i);
				IFBITableCellView tableCellView = (IFBITableCellView) holder.linearLayout.getChildAt(i);
				tableCellView.setText(dataCell.getText());
				if (dataCell.hasLinkage()) {
					tableCellView.getPaint().setUnderlineText(true);
					// A summary row takes the dimension name of visible row 1, which its linked
					// cells then report on click; with only one row it keeps its own.
					if (aCell.isSummary() && getCount() > 1) {
						aCell.setDimensionName(getVisibleCell(1).getDimensionName());
					}
					tableCellView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (relateInterface != null) {
								relateInterface.doRelate(dataCell.getDimensionName(), aCell);
							}
						}
					});
				} else {
					// A recycled cell may still hold the listener of an earlier linked cell, so
					// turning off clickability keeps it from firing, and clearing the underline
					// undoes that earlier styling.
					tableCellView.getPaint().setUnderlineText(false);
					tableCellView.setClickable(false);
				}
				if (aCell.isSummary()) {
					tableCellView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
					// A summary cell keeps an explicit color, but the default text color is
					// replaced by the table's summary color.
					if (dataCell.getColor() != IFUIConstants.BI_TABLE_TEXT_COLOR) {
						tableCellView.setTextColor(dataCell.getColor());
					} else {
						tableCellView.setTextColor(tableColor.getSummaryColor());
					}
				} else {

					tableCellView.getPaint().setTypeface(Typeface.DEFAULT);
					tableCellView.setTextColor(dataCell.getColor());

				}
				tableCellView.setIcon(dataCell.getIcon());
			}
		}
		// Set on every bind because a recycled strip may have shown a row of another kind or
		// level.
		if (aCell.isSummary()) {
			holder.linearLayout.setBackgroundColor(tableColor.getSummaryBackground());
		} else {
			holder.linearLayout.setBackgroundColor(tableColor.getContentColor(aCell.getLevel()));
		}

		return convertView;
	}

	@Override
	public LinearLayout getPinnedHeadView() {
		LinearLayout headView = new IFBIPinnedHeadView(context);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		headView.setLayoutParams(param);
		headView.setOrientation(LinearLayout.VERTICAL);
		// Builds one strip per level, each with as many cells as the first left-column row has
		// data cells; if the left column is empty, every strip stays empty. Cells start with
		// contentText and are tagged with their level, and configurePinnedHeader fills the real
		// text later.
		for (int level = 0; level < tableData.getMaxLevel(); level++) { // 按级数相加造层
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setLayoutParams(new AbsListView.LayoutParams(tableData.getRightWidth(), cellHeight));
			linearLayout.setBackgroundColor(Color.WHITE);
			List<IFBITableCell> headerList = tableData.getLeftCol();
			if (!headerList.isEmpty()) {
				List<IFBITableCell> data = headerList.get(0).getDataCells();
				if (data != null && data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						IFBITableCellView header = new IFBITableCellView(context);
						header.setLayoutParams(new LinearLayout.LayoutParams(tableData.getContentWidth(i), cellHeight));
						header.setTag(level);
						header.setText(contentText);
						header.setLineColor(tableColor.getLineColor());
						header.setBackgroundColor(tableColor.getContentColor(level));
						linearLayout.addView(header);

					}
				}
			}
			headView.addView(linearLayout);
		}
		return headView;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int deep) {

		if (getVisibleCount() < 1 ||
				header == null || position < 0 || deep < 0) {
			return;
		}
		LinearLayout rootLayout = (LinearLayout) header;
		LinearLayout linearLayout = (LinearLayout) rootLayout.getChildAt(deep);

		if (linearLayout == null) {
			return;
		}
		linearLayout.setVisibility(View.VISIBLE);
		// Scans upward from the row just above position for the nearest visible row at level deep,
		// copies its data cells into the strip by index, and stops at that first match. If no
		// earlier row has that level, the strip is shown with whatever it held before.
		for (int i = position - 1; i >= 0; i--) {
			final IFBITableCell aCell = getVisibleCell(i);
			if (aCell.getLevel() == deep) {

				List<IFBITableCell> data = aCell.getDataCells();
				if (data == null || data.size() <= 0) {
					return;
				}
				for (int j = 0; j < data.size(); j++) {
					final IFBITableCell tempCell = data.get(j);
					IFBITableCellView tableCellView = (IFBITableCellView) linearLayout.getChildAt(j);
					tableCellView.setText(tempCell.getText());
					// Called for each cell, so the pinned content ends as the text of the last
					// data cell.
					setPinnedcellContent(tempCell.getText());
					tableCellView.setTextColor(tempCell.getColor());
					if (tempCell.hasLinkage()) {
						tableCellView.getPaint().setUnderlineText(true);
						tableCellView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (relateInterface != null) {
									relateInterface.doRelate(tempCell.getDimensionName(), aCell);
								}

							}
						});
					} else {
						tableCellView.getPaint().setUnderlineText(false);
						tableCellView.setClickable(false);
					}
					tableCellView.setIcon(tempCell.getIcon());
					tableCellView.setLineColor(tableColor.getLineColor());

					tableCellView.setBackgroundColor(tableColor.getContentColor(deep));

				}
				return;
			}
		}
	}

	public void setRelateInterface(BIGroupTable.TableRelateInterface relateInterface) {
		this.relateInterface = relateInterface;
	}

	private class ContentHolder {
		LinearLayout linearLayout;
	}
}
