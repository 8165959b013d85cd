/*
 * Lets the user pick a dorm pen and keeps its id and name. While the view is editable, a click
 * opens a two-level popup: the root list shows dormItems. A root with sub-entries opens a second
 * list from its dictList, and a root without them is chosen at once. Choices are written to
 * dormTextView and reported through RootDormListener or SubDormListener. When
 * PushMessageService.useDormList is false, showDormPopup uses a flat list built from
 * DictTables.lineNames instead. The context must be an Activity, since the popups cast it to one.
 */
package com.ixrilia.slaughter.zhy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.DormDictAdapter;
import com.ixrilia.slaughter.adapter.DormListAdapter;
import com.ixrilia.slaughter.bean.DormCdItem;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineDormView extends LinearLayout {
    private Context context;
    /**
     * Starts as the shared DictTables.dormItems list itself; filterDormItems swaps in a new list
     * rather than changing the shared one.
     */
    private List<DormCdItem> dormItems = DictTables.dormItems;
    private String dormId = "", dormName = "";
    /**
     * Holds the root row last tapped; the sub-list click handler reads it to find which root's
     * dictList to use.
     */
    private int selectedRootIndex;
    private FrameLayout subPopupContainer;
    private TextView  dormHintView, dormTextView;
    private ListView rootListView, subListView;
    private PopupWindow dormPopup, typePopup;
    private LinearLayout popupContent, dormContainer;
    private SubDormListener subListener;
    private RootDormListener rootListener;
    /**
     * Cleared by setDormTextColor, after which clicks no longer open the popup.
     */
    private boolean editable = true;

    public MineDormView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MineDormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public MineDormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.include_input_view, this, true);
        dormHintView = (TextView) view.findViewById(R.id.tv_dorm_txt);
        dormTextView = (TextView) view.findViewById(R.id.tv_dorm);
        dormContainer = (LinearLayout) view.findViewById(R.id.ll_dorm);
        view.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                if (!editable)return;
                showRootPopup();
            }
        });
    }

    public void setTvText(String txt) {
        dormHintView.setHint(txt);
    }

    /**
     * An empty or null name also clears dormId, so no old id stays behind; setDormName, by
     * contrast, changes only the field and not the text.
     */
    public void setText(String dearnm) {
        if (TextUtils.isEmpty(dearnm)) {
            setDormId("");
            dearnm = "";
        }
        this.dormName = dearnm;
        dormTextView.setText(dearnm);
    }

    public String getDormId() {
        return dormId;
    }

    public void setDormId(String dormId) {
        this.dormId = dormId;
    }

    public String getDormName() {
        // Never returns null: a null name is replaced by an empty string, which is also stored.
        if (dormName == null) dormName = "";
        return dormName;
    }

    public void setDormName(String dormName) {
        this.dormName = dormName;
    }

    /**
     * The given view replaces dormTextView, so this and later selections are written there. In the
     * flat-list case the popup toggles: a call while it is showing just closes it.
     */
    public void showDormPopup(TextView dormTextView) {
        this.dormTextView = dormTextView;
        if (PushMessageService.useDormList) {
            showRootPopup();
        } else {
            if (typePopup != null && typePopup.isShowing()) {
                typePopup.dismiss();
            } else {
                showTypePopup(dormTextView);
                // Shown 5 px below the anchor.
                typePopup.showAsDropDown(dormTextView, 0, 5);
            }
        }
    }

    /**
     * Items whose type is listed come first, grouped in the order the types are given, then all
     * other items except the "empty" type, with a placeholder at index 0. Empty input keeps the
     * current list.
     */
    public void filterDormItems(String dormTypes) {
        if (!TextUtils.isEmpty(dormTypes)) {
            String[] split = dormTypes.split(",");
            // Without the dorm list, the filter leaves dormItems as it is.
            if (PushMessageService.useDormList) {
                dormItems = new ArrayList<>();
                // The outer loop runs once per listed type, so a type listed twice adds its items
                // twice.
                for (String s : split) {
                    for (DormCdItem dormCdItem : DictTables.dormItems) {
                        if (s.equals(dormCdItem.z_dept_type)) dormItems.add(dormCdItem);
                    }
                }
                for (DormCdItem dormCdItem : DictTables.dormItems) {
                    if (!Arrays.asList(split).contains(dormCdItem.z_dept_type) && !"empty".equals(dormCdItem.z_dept_type)) {
                        dormItems.add(dormCdItem);
                    }
                }
                dormItems.add(0, new DormCdItem("", "请选择舍栏", "", 0, 0, "empty"));

            }
        }
    }

    private void showRootPopup() {
        // The popup is built anew on every call, so the lists and their selection highlight start
        // fresh each time.
        popupContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_layout, null, false);
        rootListView = (ListView) popupContent.findViewById(R.id.root_listview);
        final DormListAdapter adapter = new DormListAdapter(context);
        adapter.setDorms(dormItems);
        rootListView.setAdapter(adapter);

        subPopupContainer = (FrameLayout) popupContent.findViewById(R.id.sub_popupwindow);
        subListView = (ListView) popupContent.findViewById(R.id.sub_listview);
        // The sub list stays hidden, but keeps its space, until a root with sub-entries is tapped.
        subPopupContainer.setVisibility(INVISIBLE);
        dormPopup = new PopupWindow(popupContent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        dormPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] screenPos = new int[2];
        dormTextView.getLocationOnScreen(screenPos);
        int screenY = screenPos[1];
        WindowManager mWm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWm.getDefaultDisplay().getMetrics(outMetrics);
        // 根据下方剩余空间决定弹窗显示位置
        if (outMetrics.heightPixels - screenY > RequestUtils.dpToPx(context, 300)) {
            // Placement compares the anchor's top on screen with a 300dp popup height. With a 1920
            // px screen, 300dp as 900 px and the anchor at 1200, the 720 px below is too little
            // and 1200 >= 900, so the popup is moved 905 px up from the drop-down spot. Only when
            // neither side fits is it offset toward the screen's vertical middle.
            dormPopup.showAsDropDown(dormTextView, -5, 5);
        } else {
            if (screenY >= RequestUtils.dpToPx(context, 300)) {
                dormPopup.showAsDropDown(dormTextView, -5, -RequestUtils.dpToPx(context, 300) - 5);
            } else {
                dormPopup.showAsDropDown(dormTextView, -5, (outMetrics.heightPixels - RequestUtils.dpToPx(context, 300)) / 2 - screenY);
            }

        }
        dormPopup.update();

        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // Marks the tapped row and invalidates the adapter so the highlight moves.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetInvalidated();
                selectedRootIndex = position;
                // A root without sub-entries is a final choice: its name and id are taken and the
                // root listener is told. Dismissal is skipped once the Activity is finishing.
                if (dormItems.get(position).dictList.size() == 0) {
                    dormTextView.setText(dormItems.get(selectedRootIndex).dormName);
                    dormId = dormItems.get(selectedRootIndex).dormId;
                    dormName = dormItems.get(selectedRootIndex).dormName;
                    if (rootListener != null) rootListener.onRootDormSelected(dormId);
                    if (!((Activity) context).isFinishing() && dormPopup.isShowing()) dormPopup.dismiss();
                } else {
                    // Each tap on a root with sub-entries installs a new sub adapter and click
                    // listener for that root.
                    final DormDictAdapter subAdapter = new DormDictAdapter(context, dormItems, position);
                    subListView.setAdapter(subAdapter);
                    subPopupContainer.setVisibility(VISIBLE);
                    subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override public void onItemClick(AdapterView<?> adapterView, View view, int subPosition, long id) {
                            popupContent.setVisibility(GONE);
                            // The text shows the sub-entry's label and dormId takes its code, but
                            // dormName keeps the root's name.
                            dormTextView.setText(dormItems.get(selectedRootIndex).dictList.get(subPosition).getLabel());
                            dormId = dormItems.get(selectedRootIndex).dictList.get(subPosition).getCode();
                            dormName = dormItems.get(selectedRootIndex).dormName;
                            if (subListener != null) subListener.onSubDormSelected(dormId);
                            if (!((Activity) context).isFinishing() && dormPopup.isShowing()) dormPopup.dismiss();
                        }
                    });
                }
            }
        });
    }

    public void setOnRootDormListListener(RootDormListener rootDormListListener) {
        this.rootListener = rootDormListListener;
    }

    public void setOnSubDormListListener(SubDormListener subDormListListener) {
        this.subListener = subDormListListener;
    }

    /**
     * Builds one LabelItem per lineNames key, code first and then label, in the map's iteration
     * order.
     */
    private ArrayList<LabelItem> getList() {
        ArrayList<LabelItem> items = new ArrayList<>();
        for (Object o : DictTables.lineNames.keySet()) {
            String deptCd = (String) o;
            String deptNm = DictTables.lineNames.get(deptCd);
            items.add(new LabelItem(deptCd, deptNm));
        }
        return items;
    }

    public void showTypePopup(final TextView tv) {
        final ArrayList<LabelItem> items = getList();
        View popupView = ((Activity) context).getLayoutInflater().inflate(R.layout.popview_item, null, false);

        // A fixed 150 by 250 dp popup; it is built here but shown by the caller, as showDormPopup
        // does.
        typePopup = new PopupWindow(popupView, RequestUtils.dpToPx(context, 150),
            RequestUtils.dpToPx(context, 250));

        // Any touch on the popup's root view closes it and drops the reference, so the next
        // showDormPopup call builds a new one; returning false leaves the event unconsumed.
        popupView.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                    typePopup = null;
                }
                return false;
            }
        });
        ListView lv = (ListView) popupView.findViewById(R.id.lv_pw);
        lv.setAdapter(new BaseAdapter() {
            @Override public int getCount() {
                // Position 0 is the placeholder row, so row i maps to items.get(i - 1).
                return items.size() + 1;
            }

            @Override public Object getItem(int i) {
                if (i == 0) {
                    return new LabelItem("请选择舍栏", "");
                }
                return items.get(i - 1);
            }

            @Override public long getItemId(int i) {
                return i;
            }

            @Override public View getView(final int position, View view, ViewGroup viewGroup) {
                TextView textView;
                // Rows are plain TextViews tagged with themselves, so a recycled row is reused as
                // it is and only its text and click listener change.
                if (view == null) {
                    textView = new TextView(context);
                    // Rows are at least as wide as the target text view.
                    textView.setMinWidth(tv.getWidth());
                    textView.setMinHeight(RequestUtils.dpToPx(context, 35));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setBackgroundResource(R.color.breed_line_zzxx);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(12);
                    textView.setPadding(RequestUtils.dpToPx(context, 10), 0, 0, 0);
                    view = textView;
                    view.setTag(textView);
                } else {
                    textView = (TextView) view.getTag();
                }

                if (position == 0) {
                    textView.setText("请选择舍栏");
                } else {
                    textView.setText(items.get(position - 1).getLabel());
                }

                view.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View view) {
                        // The name is taken from the row's text, so picking the placeholder stores
                        // the placeholder text as dormName while dormId keeps its previous value.
                        dormName = ((TextView) view).getText().toString();
                        if (position > 0) {
                            dormId = items.get(position - 1).getCode();
                        }
                        if (typePopup != null && typePopup.isShowing()) {
                            typePopup.dismiss();
                        }
                        tv.setText(dormName);
                    }
                });
                return view;
            }
        });
    }

    public interface RootDormListener {
        void onRootDormSelected(String dormId);
    }

    public interface SubDormListener {
        void onSubDormSelected(String dormId);
    }

    /**
     * Takes a colour resource id, and also makes the view read-only.
     */
    public void setDormTextColor(int color) {
        editable = false;
        dormTextView.setTextColor(context.getResources().getColor(color));
    }
}
