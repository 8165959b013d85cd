/*
 * Backs a sectioned list of field rows and section-head rows, each a JSONObject, where the user
 * selects fields, reorders them by drag and opens a sort screen per field. Rows are built in code,
 * and their child views are tagged so that getView, setSortButtonMode and the click handler can
 * find the selector, name, sort and reorder views. A drag works on mCopyList: copyList fills it,
 * exchangeCopy moves items and keeps sectionName and the head index array current, and pastList
 * writes the new order back to data. The same head index array drives the pinned header and
 * footer, which read mCopyList while onDrag is set and data otherwise.
 */
package com.fr.android.bi.contents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fr.android.bi.contents.PinnedHeader.IFPinnedHeaderAdapter;
import com.fr.android.bi.contents.PinnedHeader.IFPinnedHeaderListView;
import com.fr.android.ifbase.IFStringUtils;
import com.fr.android.stable.IFHelper;
import com.fr.android.stable.IFLogger;
import com.fr.android.stable.IFResourceUtil;
import com.fr.android.stable.IFUIConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IFDragSortListViewAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, IFPinnedHeaderAdapter {

    private Context context;
    /**
     * Rows in display order. getView, getCount, getItem, the click handler and the JSON exports
     * all read this list, never mCopyList.
     */
    private List<JSONObject> data;
    /**
     * Working order during a drag. copyList fills it with the same JSONObject references as data,
     * exchangeCopy reorders it, and pastList copies its order back.
     */
    private List<JSONObject> mCopyList;

    /**
     * Set while a drag gesture is in progress. It blocks the sort button's click and makes the
     * pinned header and footer read mCopyList instead of data.
     */
    private boolean onDrag = false;
    /**
     * Chooses which icon each field row shows: the reorder handle when true, the sort icon when
     * false.
     */
    private boolean dragMode = false;
    /**
     * Index of the row being dragged; -1 means no row.
     */
    private int invisiblePosition = -1;
    /**
     * Set by exchangeCopy and onItemClick, and no method here clears it. getView hides the row at
     * invisiblePosition only once this is true.
     */
    private boolean isChanged = false;
    /**
     * When true, the row at invisiblePosition is drawn normally even after a move.
     */
    private boolean ShowItem = false;
    /**
     * Read only by onItemClick. Values 1 to 4 allow several selections inside xDimension and
     * yDimension sections.
     */
    private int widgetType = 0;
    /**
     * Item taken from data when setInvisiblePosition gets an index. exchangeable only allows
     * targets whose isDimension value matches it.
     */
    private JSONObject draggedItem;
    private String sortKey;
    /**
     * The view tags are boxed to Integer by setTag, and findViewWithTag matches them with equals.
     * TAG_ICON_DROP and TAG_ICON_SORT also act as mode values for setSortButtonMode.
     */
    public final static int TAG_ICON_DROP = 0;
    public final static int TAG_TEXT_VIEW = 1;
    private final static int TAG_ICON_SELECTOR = 2;
    private final static int TAG_ICON_SORT = 3;

    /**
     * Ascending indexes of the section-head rows in whichever list updateSectionPosition last
     * scanned, either data or mCopyList.
     */
    private int[] headerPosition;

    /**
     * mCopyList starts empty, so getCopyItem, exchangeCopy and exchangeable need copyList to run
     * first.
     */
    public IFDragSortListViewAdapter(Context context, JSONArray data) {
        this.context = context;
        mCopyList = new ArrayList<JSONObject>();
        parseJSON(data);
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    public void showDropItem(boolean show) {
        ShowItem = show;
    }

    /**
     * -1 clears the position but leaves draggedItem as it was. Any other value must be a valid
     * index into data.
     */
    public void setInvisiblePosition(int remove) {
        invisiblePosition = remove;
        if (invisiblePosition != -1)
            draggedItem = data.get(invisiblePosition);
    }

    /**
     * Field rows get their selector and sort or reorder state reset on every bind. Section-head
     * rows only get their name set.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        JSONObject valueItem = data.get(position);
        // Replaces a null entry with an empty object, so the optString and optBoolean calls below
        // yield "" and false.
        if (valueItem == null) {
            valueItem = new JSONObject();
        }
        convertView = getItemView(convertView, valueItem);
        ((TextView) convertView.findViewWithTag(IFDragSortListViewAdapter.TAG_TEXT_VIEW)).setText(valueItem.optString("name"));

        if (!valueItem.optBoolean("isSectionHead")) {
            if (valueItem.optBoolean("selected"))
                convertView.findViewWithTag(TAG_ICON_SELECTOR).setVisibility(View.VISIBLE);
            else
                convertView.findViewWithTag(TAG_ICON_SELECTOR).setVisibility(View.INVISIBLE);
            if (dragMode)
                setSortButtonMode(convertView, TAG_ICON_DROP);
            else
                setSortButtonMode(convertView, TAG_ICON_SORT);
        }

        // Makes direct children visible again, undoing earlier hiding on a recycled view. The
        // selector, name and reorder views are grandchildren of a field row.
        if (convertView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) convertView).getChildCount(); i++)
                ((ViewGroup) convertView).getChildAt(i).setVisibility(View.VISIBLE);
        }

        // Hides the content of the dragged row but keeps its space, because INVISIBLE still takes
        // part in layout.
        if (isChanged && position == invisiblePosition && !ShowItem) {
            convertView.findViewWithTag(TAG_ICON_SELECTOR).setVisibility(View.INVISIBLE);
            convertView.findViewWithTag(TAG_TEXT_VIEW).setVisibility(View.INVISIBLE);
            convertView.findViewWithTag(TAG_ICON_DROP).setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private View getItemView(View convertView, JSONObject valueItem) {
        // parseJSON sets needRefresh on every parsed item and nothing here clears it, so those
        // rows are rebuilt on each bind. This also keeps a section-head view from being reused for
        // a field row.
        if (valueItem.optBoolean("needRefresh") || convertView == null) {
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(LinearLayout.HORIZONTAL);
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            itemView.setGravity(Gravity.TOP);
            if (valueItem.optBoolean("isSectionHead")) {
                return getItemView4SectionHeader(valueItem);
            } else {
                return getItemView4Field(valueItem);
            }
        }
        return convertView;
    }

    /**
     * Builds a head row: one 28dp text view with a 20dp left margin. Its background comes from
     * isDimension, so dimension and target sections get different colours.
     */
    private View getItemView4SectionHeader(JSONObject valueItem) {
        LinearLayout sectionHeadView = new LinearLayout(context);
        sectionHeadView.setOrientation(LinearLayout.HORIZONTAL);
        sectionHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        sectionHeadView.setGravity(Gravity.TOP);

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 28));
        linearLayoutParams.setMargins(IFHelper.dip2px(context, 20), 0, 0, 0);
        textView.setLayoutParams(linearLayoutParams);
        textView.setTextSize(12);
        textView.setTag(IFDragSortListViewAdapter.TAG_TEXT_VIEW);
        textView.setText(valueItem.optString("name"));

        sectionHeadView.addView(textView);

        if (valueItem.optBoolean("isDimension")) {
            sectionHeadView.setBackgroundColor(IFUIConstants.BACKGROUND_COLOR_FIELD_DIMENSION);
        } else {
            sectionHeadView.setBackgroundColor(IFUIConstants.BACKGROUND_COLOR_FIELD_TARGET);
        }

        return sectionHeadView;
    }

    /**
     * Builds a field row: a weighted part holding the 28dp selector icon and the name, then a
     * fixed-width button group on the right.
     */
    private View getItemView4Field(JSONObject valueItem) {
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.HORIZONTAL);
        itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        itemView.setGravity(Gravity.TOP);

        LinearLayout childLinearLayout = new LinearLayout(context);
        childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 28));
        childLayoutParams.weight = 1;
        childLinearLayout.setLayoutParams(childLayoutParams);

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(IFHelper.dip2px(context, 28), IFHelper.dip2px(context, 28));
        linearLayoutParams.setMargins(IFHelper.dip2px(context, 14), 0, 0, 0);
        imageView.setLayoutParams(linearLayoutParams);
        imageView.setImageResource(IFResourceUtil.getDrawableId(context, "fr_icon_selected"));
        imageView.setTag(TAG_ICON_SELECTOR);
        if (valueItem.optBoolean("selected")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setTextSize(12);
        textView.setTag(IFDragSortListViewAdapter.TAG_TEXT_VIEW);
        String valueName = valueItem.optString("name");
        textView.setText(valueName);

        childLinearLayout.addView(imageView);
        childLinearLayout.addView(textView);

        itemView.addView(childLinearLayout);

        final LinearLayout buttonGroup = this.initButtonGroup(valueItem.optString("key"), valueItem.optJSONObject("sort"), valueItem.optJSONArray("sortTargets"));
        itemView.addView(buttonGroup);

        // Sets the icon mode when the row is built. getView sets it again on each bind because
        // dragMode can change later.
        if (dragMode) {
            setSortButtonMode(buttonGroup, TAG_ICON_DROP);
        } else {
            setSortButtonMode(buttonGroup, TAG_ICON_SORT);
        }
        return itemView;
    }

    /**
     * Picks the sort icon from sort.type. For example, {"type":1} gives the z2a icon, while a
     * missing object, a missing type or any other value gives the no-order icon.
     */
    private LinearLayout initButtonGroup(final String key, final JSONObject sort, final JSONArray sortTargets) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.weight = 0;
        linearLayoutParams.setMargins(0, 0, IFHelper.dip2px(context, 16), 0);

        ll.setLayoutParams(linearLayoutParams);

        final ImageView sort_buttonView = new ImageView(context);
        sort_buttonView.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 24), IFHelper.dip2px(context, 24)));
        if (sort != null) {
            if (sort.optInt("type", -1) == 0) {
                sort_buttonView.setImageResource(IFResourceUtil.getDrawableId(context, "fr_icon_order_a2z"));
            } else if (sort.optInt("type", -1) == 1) {
                sort_buttonView.setImageResource(IFResourceUtil.getDrawableId(context, "fr_icon_order_z2a"));
            } else {
                sort_buttonView.setImageResource(IFResourceUtil.getDrawableId(context, "fr_icon_no_order"));
            }
        } else {
            sort_buttonView.setImageResource(IFResourceUtil.getDrawableId(context, "fr_icon_no_order"));
        }
        sort_buttonView.setTag(TAG_ICON_SORT);

        // The reorder icon is only a visual handle. It is disabled and not clickable, so it never
        // handles taps itself.
        ImageView dropView = new ImageView(context);
        dropView.setLayoutParams(new LinearLayout.LayoutParams(IFHelper.dip2px(context, 24), IFHelper.dip2px(context, 24)));
        dropView.setImageResource(IFResourceUtil.getDrawableId(context, "fr_icon_reorder"));
        dropView.setTag(IFDragSortListViewAdapter.TAG_ICON_DROP);
        dropView.setClickable(false);
        dropView.setFocusableInTouchMode(false);
        dropView.setEnabled(false);

        ll.addView(sort_buttonView);
        ll.addView(dropView);

        // The click handler is attached only when both sort and sortTargets exist. Otherwise the
        // icon does nothing when tapped.
        if (sort != null && sortTargets != null) {
            sort_buttonView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (onDrag)
                        return;
                    // Opens IFBISortActivity with the field key and the sort and targets as JSON
                    // text. The cast that follows requires context to be an Activity, and
                    // overridePendingTransition(0, 0) turns off the switch animation.
                    Intent intent = new Intent();
                    intent.setClass(context, IFBISortActivity.class);
                    intent.putExtra("key", key);
                    intent.putExtra("sort", sort.toString());
                    intent.putExtra("targets", sortTargets.toString());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            });
        }
        return ll;
    }

    /**
     * Shows one of the two icons and sets the other to GONE, so the hidden one takes no width.
     * Rows without both tagged views, such as section heads, are left as they are, and unknown
     * mode values do nothing.
     */
    private void setSortButtonMode(View convertView, int showSort) {
        View tagDrop = convertView.findViewWithTag(IFDragSortListViewAdapter.TAG_ICON_DROP);
        View tagSort = convertView.findViewWithTag(IFDragSortListViewAdapter.TAG_ICON_SORT);
        if (tagDrop != null && tagSort != null) {
            switch (showSort) {
                case TAG_ICON_DROP:
                    tagDrop.setVisibility(View.VISIBLE);
                    tagSort.setVisibility(View.GONE);
                    break;
                case TAG_ICON_SORT:
                    tagDrop.setVisibility(View.GONE);
                    tagSort.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    //交换mCopyList
    public void exchangeCopy(int from, int to) {
        // Moves the item rather than swapping it. For [A,B,C,D] with from=1, to=3, the add gives
        // [A,B,C,D,B] and the remove gives [A,C,D,B]. With from=3, to=1 the result is [A,D,B,C].
        // needRefresh forces the moved row to be rebuilt.
        JSONObject fromItem = getCopyItem(from);
        try {
            fromItem.put("needRefresh", true);
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
        // Runs before the move so that from and to still point at the original items.
        exchangeSection(from, to);
        if (from < to) {
            mCopyList.add(to + 1, fromItem);
            mCopyList.remove(from);
        } else {
            mCopyList.add(to, fromItem);
            mCopyList.remove(from + 1);
        }
        // A move can shift section heads, so the head indexes are rebuilt from the copy.
        updateSectionPosition(mCopyList);
        isChanged = true;
    }

    /**
     * Updates sectionName for a move. Moving down onto a head, the moved item takes that head's
     * section name. Moving up onto a head that is not first, it takes the name of the item above
     * the head. In every other case the two items swap their sectionName values.
     */
    private void exchangeSection(int from, int to) {
        JSONObject fromItem = getCopyItem(from);
        JSONObject toItem = getCopyItem(to);
        try {
            if (to > from) {
                if (toItem.optBoolean("isSectionHead")) {
                    fromItem.put("sectionName", toItem.optString("sectionName"));
                } else {
                    String tempSection = toItem.optString("sectionName");
                    toItem.put("sectionName", fromItem.optString("sectionName"));
                    fromItem.put("sectionName", tempSection);

                }
            } else {
                if (toItem.optBoolean("isSectionHead") && to > 0) {
                    fromItem.put("sectionName", getCopyItem(to - 1).optString("sectionName"));
                } else {
                    String tempSection = toItem.optString("sectionName");
                    toItem.put("sectionName", fromItem.optString("sectionName"));
                    fromItem.put("sectionName", tempSection);
                }
            }
        } catch (JSONException e) {
            IFLogger.error(e.getMessage());
        }
    }

    /**
     * Allows a drop only when both indexes are non-negative and the target is not index 0. The
     * item, the target, the dragged item and the row above the target must also share one
     * isDimension value. A null draggedItem always gives false.
     */
    public boolean exchangeable(int position, int targetPosition) {
        if (position < 0 || targetPosition < 0) {
            return false;
        }
        JSONObject valueItem = getCopyItem(position);
        JSONObject targetItem = getCopyItem(targetPosition);

        if (isItemsInTheSameSection(valueItem, targetItem) && isItemsInTheSameSection(targetItem, draggedItem) && targetPosition != 0) {
            JSONObject itemAboveTarget = getCopyItem(targetPosition - 1);
            if (isItemsInTheSameSection(itemAboveTarget, targetItem)) {
                return true;
            }
        }
        return false;
    }

    private boolean isItemsInTheSameSection(JSONObject valueItem, JSONObject otherItem) {
        // A missing isDimension reads as false, so two items that both lack the key count as the
        // same section.
        return valueItem != null && otherItem != null && valueItem.optBoolean("isDimension") == otherItem.optBoolean("isDimension");
    }

    /**
     * index must lie within mCopyList, which stays empty until copyList runs.
     */
    public JSONObject getCopyItem(int index) {
        return mCopyList.get(index);
    }

    public int getCount() {
        return data.size();
    }

    public JSONObject getItem(int index) {
        return data.get(index);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setDragMode(boolean flag) {
        // Refreshes only when the flag actually changes. The field is set right after, before the
        // list rebinds on its next layout pass.
        if (dragMode ^ flag) {
            notifyDataSetChanged();
        }
        dragMode = flag;
    }

    public boolean isInDragMode() {
        return dragMode;
    }

    public void setOnDrag(boolean onDrag) {
        this.onDrag = onDrag;
    }

    public boolean isOnDrag() {
        return onDrag;
    }

    public void copyList() {
        // Copies references, not objects, so sectionName and needRefresh edits made through the
        // copy show up in data at once; only the order differs.
        mCopyList.clear();
        mCopyList.addAll(data);
    }

    /**
     * Commits the dragged order and rebuilds the head indexes from data. It does not notify the
     * list; the caller has to do that.
     */
    public void pastList() {
        data.clear();
        data.addAll(mCopyList);

        updateSectionPosition(data);
    }

    /**
     * Moves the view by deltaX and deltaY pixels from where it is over 100 ms and keeps it at the
     * end point. The second setInterpolator call replaces the first, so acceleration only is used.
     */
    public Animation getFromSelfAnimation(int deltaX, int deltaY) {
        TranslateAnimation go = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, deltaX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, deltaY);
        go.setInterpolator(new AccelerateDecelerateInterpolator());
        go.setFillAfter(true);
        go.setDuration(100);
        go.setInterpolator(new AccelerateInterpolator());
        return go;
    }

    public boolean isItemDraggable(int position) {
        return !data.get(position).optBoolean("isSectionHead");
    }

    /**
     * Skips entries that are not JSON objects. It marks each kept item with needRefresh and expand
     * directly on the objects from the input array. The head indexes are computed only when the
     * array is non-null.
     */
    private void parseJSON(JSONArray dataArray) {
        data = new ArrayList<JSONObject>();
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject jsonObj = dataArray.optJSONObject(i);
                if (jsonObj != null) {
                    try {
                        jsonObj.put("needRefresh", true);
                        jsonObj.put("expand", true);
                        data.add(jsonObj);
                    } catch (JSONException e) {
                        IFLogger.error(e.getMessage());
                    }
                }
            }
            updateSectionPosition(data);
        }
    }

    /**
     * Exports the keys in the current order, skipping items whose key is missing or empty.
     */
    public JSONArray toJSON() {
        JSONArray jsonArray = new JSONArray();
        if (data != null && data.size() > 0) {
            for (JSONObject item : data) {
                String key = item.optString("key");
                if (IFStringUtils.isNotEmpty(key)) {
                    jsonArray.put(key);
                }
            }
        }
        return jsonArray;
    }

    /**
     * Exports every non-head item as a whole object, including the flags this adapter added.
     */
    public JSONArray getSortJSON() {
        JSONArray jsonArray = new JSONArray();
        if (data != null && data.size() > 0) {
            for (JSONObject item : data) {
                if (!item.optBoolean("isSectionHead")) {
                    jsonArray.put(item);
                }
            }
        }
        return jsonArray;
    }

    /**
     * Exports the keys of selected items in their current order.
     */
    public JSONArray getUsedArray() {
        JSONArray jsonArray = new JSONArray();
        if (data != null && data.size() > 0) {
            for (JSONObject item : data) {
                if (item.optBoolean("selected")) {
                    String key = item.optString("key");
                    if (IFStringUtils.isNotEmpty(key)) {
                        jsonArray.put(key);
                    }
                }
            }
        }
        return jsonArray;
    }


    /********* PinnedHeader *********/

    public int getPinnedHeaderState(int position, int section) {
        // Returns 3 for position 0 and 0 when the active list is null. Otherwise it looks at
        // position - 1: if that row sits just before the next section head it returns 2, else 1.
        // For example, with heads at [0,4], position 4 checks row 3 and returns 2, while position
        // 3 returns 1.
        if (position - 1 < 0) {
            return 3;
        }
        if (onDrag && mCopyList == null || !onDrag && data == null) {
            return 0;
        }
        int realPosition = position - 1;
        int sectionIndex = getSectionIndex4Position(realPosition);
        int headerPosition = getPosition4SectionIndex(sectionIndex + 1);
        if (headerPosition != -1 && realPosition == headerPosition - 1) {
            return 2;
        }
        return 1;
    }

    public int getPinnedFooterState(int position, int section) {
        // Looks at position + 1. With heads at [0,4]: position 0 checks row 1, which is one past
        // its head, and returns 5. Position 2 returns 4 because a later head exists. Position 5
        // checks row 6 in the last section and returns 3.
        if (position < 0) {
            return 3;
        }
        if (onDrag && mCopyList == null || !onDrag && data == null) {
            return 3;
        }
        int realPosition = position + 1;
        int sectionIndex = getSectionIndex4Position(realPosition);
        int headerPosition = getPosition4SectionIndex(sectionIndex);
        int nextHeaderPosition = getPosition4SectionIndex(sectionIndex + 1);
        if (realPosition == headerPosition || nextHeaderPosition != -1) {
            // A row before the first head has section -1, which fails this check and so gives 4.
            if (sectionIndex != -1 && realPosition == getPosition4SectionIndex(sectionIndex) + 1) {
                return 5;
            }
            return 4;
        }
        return 3;
    }

    public void configurePinnedHeader(View v, int position, int alpha) {
        int realPosition = position - 1;
        // Uses the same one-row shift as getPinnedHeaderState. v must have the layout built by
        // getPinnedHeaderFooterView, whose first child holds the tagged text view.
        if (realPosition < 0 || ((LinearLayout) v).getChildCount() <= 0) {
            return;
        }
        LinearLayout header = (LinearLayout) ((LinearLayout) v).getChildAt(0);
        TextView textView = (TextView) header.findViewWithTag(IFDragSortListViewAdapter.TAG_TEXT_VIEW);

        int sectionIndex = getSectionIndex4Position(realPosition);
        // This local is one head index and hides the headerPosition field array for the rest of
        // the method.
        int headerPosition = getPosition4SectionIndex(sectionIndex);
        // Text and colour are set for every section once a section head has been reached.
        if (sectionIndex >= 0) {
            // Reads from the list the head indexes were last built from. Using the other list
            // during a drag could return the wrong item.
            JSONObject item;
            if (onDrag)
                item = mCopyList.get(headerPosition);
            else
                item = data.get(headerPosition);
            textView.setText(item.optString("name"));
            if (item.optBoolean("isDimension")) {
                header.setBackgroundColor(IFUIConstants.BACKGROUND_COLOR_FIELD_DIMENSION);
            } else {
                header.setBackgroundColor(IFUIConstants.BACKGROUND_COLOR_FIELD_TARGET);
            }
        }

        header.setVisibility(View.VISIBLE);
    }

    public void configurePinnedFooter(View v, int position, int alpha) {
        if (position < 0 || ((LinearLayout) v).getChildCount() <= 0) {
            return;
        }

        LinearLayout footer = (LinearLayout) ((LinearLayout) v).getChildAt(0);
        TextView textView = (TextView) footer.findViewWithTag(IFDragSortListViewAdapter.TAG_TEXT_VIEW);

        // Shows the name of the next section head below position. When no later head exists, the
        // footer's text and visibility are left as they were.
        int sectionIndex = getSectionIndex4Position(position);
        int nextHeaderPosition = getPosition4SectionIndex(sectionIndex + 1);
        if (nextHeaderPosition >= 0) {
            JSONObject item;
            if (onDrag)
                item = mCopyList.get(nextHeaderPosition);
            else
                item = data.get(nextHeaderPosition);
            textView.setText(item.optString("name"));

            footer.setVisibility(View.VISIBLE);
        }
    }

    public int getHeaderInitialTop(int alpha) {
        return 0;
    }

    public int getFooterInitialBottom(int alpha, int listBottom) {
        return listBottom;
    }

    /**
     * Places the header with its top at y.
     */
    public void setHeaderOffset(View v, int y, int alpha, int listTop) {
        v.layout(0, y, v.getWidth(), y + v.getHeight());
    }

    public void setFooterOffset(View v, int y, int listBottom, int alpha) {
        // y is relative to listBottom. For example, with listBottom 800, a height of 24 and y -10,
        // the footer spans 766 to 790.
        y += listBottom;
        v.layout(0, y - v.getHeight(), v.getWidth(), y);
    }

    /**
     * Returns i where headerPosition[i] <= position < headerPosition[i+1], the last section for
     * anything at or past the last head, and -1 before the first head or when there are no heads.
     * With heads [0,4,9], position 6 gives 1 and position 12 gives 2.
     */
    private int getSectionIndex4Position(int position) {
        if (position < -1 || headerPosition == null || headerPosition.length == 0) {
            return -1;
        } else if (position < headerPosition[0]) {
            return -1;
        } else if (position >= headerPosition[headerPosition.length - 1]) {
            return headerPosition.length - 1;
        }
        for (int i = 0; i < headerPosition.length - 1; i++) {
            if (position >= headerPosition[i] && position < headerPosition[i + 1]) {
                return i;
            }
        }
        return -1;
    }

    private int getPosition4SectionIndex(int index) {
        // Returns -1 for out-of-range indexes, which callers treat as "no such head". The field
        // must already be non-null.
        if (index < 0 || index >= headerPosition.length) {
            return -1;
        }
        return headerPosition[index];
    }

    public LinearLayout getPinnedHeaderFooterView() {
        // Builds a 24dp container with an inner row and a text view tagged TAG_TEXT_VIEW; the
        // configure methods depend on this structure.
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IFHelper.dip2px(context, 24)));
        container.setOrientation(LinearLayout.VERTICAL);

        LinearLayout innerContainer = new LinearLayout(context);
        innerContainer.setOrientation(LinearLayout.HORIZONTAL);
        innerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayoutParams.setMargins(IFHelper.dip2px(context, 20), 0, 0, 0);
        textView.setLayoutParams(linearLayoutParams);
        textView.setTextSize(12);
        textView.setTag(IFDragSortListViewAdapter.TAG_TEXT_VIEW);

        innerContainer.addView(textView);
        container.addView(innerContainer);
        return container;
    }

    /**
     * Counts the heads first to size the array, then fills it in a second pass. For [head, a, b,
     * head, c] the result is [0,3]. A null list keeps the previous array.
     */
    private void updateSectionPosition(List<JSONObject> data) {
        if (data != null) {
            int sectionCount = 0;
            for (JSONObject jsonObject : data) {
                sectionCount = jsonObject.optBoolean("isSectionHead") ? (sectionCount + 1) : sectionCount;
            }
            headerPosition = new int[sectionCount];
            int i = 0;
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).optBoolean("isSectionHead")) {
                    headerPosition[i++] = j;
                }
            }

        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header follows the first visible row. When every row fits on screen, the footer is
        // configured only if the last child reaches or passes the list's bottom edge.
        if (view instanceof IFPinnedHeaderListView) {
            ((IFPinnedHeaderListView) view).configureHeaderView(firstVisibleItem);

            if (totalItemCount > visibleItemCount) {
                ((IFPinnedHeaderListView) view).configureFooterView(firstVisibleItem + visibleItemCount - 1);
            } else if (visibleItemCount > 0) {
                int bottomPosition = firstVisibleItem + visibleItemCount - 1;
                View bottomView = view.getChildAt(visibleItemCount - 1);
                int bottom = bottomView.getBottom();
                int bottomEdge = view.getBottom();
                if (bottom >= bottomEdge) {
                    ((IFPinnedHeaderListView) view).configureFooterView(bottomPosition);
                }
            }
        }
    }


    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Every click, including one on a head, sets isChanged.
        isChanged = true;
        JSONObject valueItem = data.get(i);
        if (valueItem.optBoolean("isSectionHead")) {
            return;
        }
        try {
            String nameSection = valueItem.optString("sectionName");
            // dimension sections allow a single selection unless the widget type is in 1..4
            if ((nameSection.equals("xDimension") || nameSection.equals("yDimension")) && !(widgetType < 5 && widgetType > 0)) {
                // Rows in the same section are deselected and their selector icons cleared, then
                // the clicked item is marked selected.
                for (int j = 0; j < data.size(); j++) {
                    JSONObject other = data.get(j);
                    if (nameSection.equals(other.opt("sectionName")) && !other.optBoolean("isSectionHead")) {
                        other.put("selected", false);
                        // Converts an adapter index to a child index. With the first visible row
                        // at 5, row 7 is child 2. Off-screen rows return null, so only their data
                        // changes, and getView shows it when they are bound.
                        View clickView = parent.getChildAt(j - parent.getFirstVisiblePosition());
                        if (clickView != null)
                            clickView.findViewWithTag(TAG_ICON_SELECTOR).setVisibility(View.INVISIBLE);
                    }
                }
                view.findViewWithTag(TAG_ICON_SELECTOR).setVisibility(View.VISIBLE);
                valueItem.put("selected", true);
            } else {
                View icon_isSelected = view.findViewWithTag(IFDragSortListViewAdapter.TAG_ICON_SELECTOR);
                if (valueItem.optBoolean("selected")) {
                    icon_isSelected.setVisibility(View.INVISIBLE);
                    valueItem.put("selected", false);
                } else {
                    icon_isSelected.setVisibility(View.VISIBLE);
                    valueItem.put("selected", true);
                }
            }
        } catch (Exception e) {
            IFLogger.error(e.getMessage());
        }
    }

    public void refreshSort(JSONObject result) {
        // The item whose key equals sort_target gets the result. Every other item in data, section
        // heads included, gets an empty sort, which initButtonGroup shows as the no-order icon.
        for (JSONObject valueItem : data) {
            if (IFStringUtils.equals(result.optString("sort_target"), valueItem.optString("key"))) {
                try {
                    valueItem.put("sort", result);
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
            } else {
                try {
                    valueItem.put("sort", new JSONObject());
                } catch (JSONException e) {
                    IFLogger.error(e.getLocalizedMessage());
                }
            }
        }
        // Rebuilt rows pick up the new sort because needRefresh makes getItemView create fresh
        // views that read the current sort value.
        notifyDataSetChanged();
    }
}
