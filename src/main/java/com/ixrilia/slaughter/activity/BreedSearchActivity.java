/*
 * Drives a searchable breed record list grouped by week, shown in an expandable list with a pinned
 * group header. On start it replays a request cached per organization if one exists; otherwise it
 * asks for the weeks in the range chosen on the week calendar. The adapter is built over
 * displayGroups, childLists and expanded, which the activity changes in place and then announces
 * through refreshList. Subclasses supply the search URL, request entity, title and activity
 * classes in initRequest, which initLayout calls before any view is looked up. buildWeekParams
 * uses weekDateRange to turn a week code into a date range clipped to the calendar's range.
 */
package com.ixrilia.slaughter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.BreedListAdapter;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.bean.BaseEntity;
import com.ixrilia.slaughter.bean.BreedChildEntity;
import com.ixrilia.slaughter.bean.BreedGroupEntity;
import com.ixrilia.slaughter.bean.MyBaseEntity;
import com.ixrilia.slaughter.bean.SaveLocalEntity;
import com.ixrilia.slaughter.bean.WeekChildBaseEntity;
import com.ixrilia.slaughter.bean.WeekGroupBaseEntity;
import com.ixrilia.slaughter.callback.EntityIndexCallback;
import com.ixrilia.slaughter.callback.IndexCallback;
import com.ixrilia.slaughter.calendar.DateCompare;
import com.ixrilia.slaughter.listview.PinnedHeaderExpandableListView;
import com.ixrilia.slaughter.listview.XExpandableListView;
import com.ixrilia.slaughter.net.RequestSender;
import com.ixrilia.slaughter.util.ObjectFileReader;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.zhy.view.FlowLayout;
import com.ixrilia.slaughter.zhy.view.MineSearchScannerView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;
import com.ixrilia.slaughter.zhy.view.MineWeekDateView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * G is the type of each group row and C of each child row. groups holds the loaded groups,
 * displayGroups the groups being shown, and childLists the rows under the shown group at the same
 * index.
 */
public abstract class BreedSearchActivity<G extends BreedGroupEntity, C extends BreedChildEntity> extends BaseToolbarActivity
        implements BreedListAdapter.ChildActionListener, BreedListAdapter.OnGroupClickListener, EntityIndexCallback,
        IndexCallback, PinnedHeaderExpandableListView.OnHeaderUpdateListener, XExpandableListView.XListViewListener {


    protected MineTitleView mineTitleView;
    protected MineSearchScannerView searchView;
    protected ImageView calendarButton;
    protected MineWeekDateView weekView;
    protected XExpandableListView listView;
    protected LinearLayout scanLayout;
    protected BreedListAdapter adapter;
    protected int lastAction;
    protected String submitInterface;
    protected BaseEntity requestEntity;
    protected String searchUrl;
    protected String breedInfosUrl;
    protected String weeksUrl;
    protected String titleName;
    protected String activityPackage = "com.ixrilia.slaughter.activity.";
    /**
     * Sent as "start". The field starts at 0, but every full reload sets it to 1 before building
     * the parameters.
     */
    protected int pageStart = 0;
    protected WeekChildBaseEntity<C> childEntity = new WeekChildBaseEntity<>();
    protected WeekGroupBaseEntity<G> groupEntity = new WeekGroupBaseEntity<>();

    /**
     * Only slot 0 is read here, as the type passed with the weeks request. Both slots stay null
     * until assigned.
     */
    protected Class activityClasses[] = new Class[2];

    protected List<G> groups = new ArrayList<>();
    protected List<G> displayGroups = new ArrayList<>();
    protected List<List<C>> childLists = new ArrayList<>();//调用主页的接口，返回数据。

    /**
     * Request code of a row action: the action digit followed by the group and child positions as
     * four-digit fields, so submitting group 3, child 5 (action 2) gives 200030005.
     */
    protected static int actionCode(int action, int groupPosition, int childPosition) {
        // Each position must stay below 10000, or it spills into the neighbouring field. The
        // action must stay at 21 or below: 21 * 100000000 still fits in an int, but 22 overflows.
        return action * 100000000 + groupPosition * 10000 + childPosition;
    }

    /**
     * Removes the row of this record, found by the record as earlier deletes may have moved it. A
     * group left empty is dropped together with its child list, keeping both lists index-aligned.
     */
    protected void removeChild(C deleted) {
        for (int groupIndex = 0; groupIndex < childLists.size(); groupIndex++) {
            // List.remove(Object) matches by equals and drops only the first match. The loop stops
            // at the first group that held the record.
            if (childLists.get(groupIndex).remove(deleted)) {
                if (childLists.get(groupIndex).size() == 0) {
                    displayGroups.remove(groupIndex);
                    childLists.remove(groupIndex);
                }
                return;
            }
        }
    }

    /**
     * Shared with the adapter. initLayout puts exactly one false in it, and each full reload swaps
     * that single entry, so onIndex relies on the list never being empty.
     */
    protected List<Boolean> expanded = new ArrayList<>();
    protected boolean dataLoaded = false;
    /**
     * Built during field initialization with this activity as both listeners, so it already exists
     * when initLayout and initRequest run.
     */
    protected RequestSender presenter = new RequestSender(this, this);

    /**
     * Passed through unchanged with the replayed cached request. It stays 0 unless a subclass sets
     * it.
     */
    protected int requestFlag = 0;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search_breed);
        // These endpoint names are assigned before initRequest, so a subclass can replace them
        // there.
        weeksUrl = "getWeeks";
        breedInfosUrl = "getBreedInfos_New";
        initRequest();

        mineTitleView = (MineTitleView) findViewById(R.id.search_title);
        searchView = (MineSearchScannerView) findViewById(R.id.mine_search_scan_view);
        calendarButton = (ImageView) findViewById(R.id.calendar_btn);
        weekView = (MineWeekDateView) findViewById(R.id.mine_week_calendar);
        listView = (XExpandableListView) findViewById(R.id.mine_expand_listview);
        scanLayout = (LinearLayout) findViewById(R.id.scan_layout);

        expanded.add(false);
        // The adapter keeps references to these lists, so clearing and refilling them followed by
        // refreshList updates the screen without a new adapter.
        adapter = new BreedListAdapter<G, C>(this, displayGroups, childLists, BreedSearchActivity.this, BreedSearchActivity.this, expanded);

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        listView.setAdapter(adapter);
        // Both pull gestures are turned off, which matches the empty onRefresh and onLoadMore.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(BreedSearchActivity.this);
    }

    @Override
    public void initListeners() {

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one button toggles the week calendar and swaps its own icon to show which
                // state is active.
                if (weekView.getVisibility() == View.GONE) {
                    calendarButton.setImageResource(R.drawable.breed_calendar_click);
                    weekView.setVisibility(View.VISIBLE);
                } else {
                    calendarButton.setImageResource(R.drawable.breed_calendar);
                    weekView.setVisibility(View.GONE);
                }
            }
        });

        // The code 1 given here is the only case onIndex handles, a full reload.
        searchView.setSearchListener(BreedSearchActivity.this, 1);
        mineTitleView.setTitleName(titleName);
        mineTitleView.setImageRes(R.drawable.breed_new_button);
        ((TextView) mineTitleView.findViewById(R.id.btn_search)).setText("新增");
        mineTitleView.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Class aimClazz = Class.forName(activityPackage);
                    Intent intent = new Intent(BreedSearchActivity.this, aimClazz);
                    intent.putExtra("submitIntface", submitInterface);
                    intent.putExtra("openType", 1);//默认是增加状态
                    // Request code 1 comes back through onActivityResult and reloads the list,
                    // provided the child returns an Intent.
                    startActivityForResult(intent, 1);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        //1.判断本地是否有序列化对象。有就刷新数据，没有就重新加载。
        loadCachedBreeds();
    }

    public void loadCachedBreeds() {

        try {
            //与当前activity－organization_Id绑定
            String fileName = this.activityPackage + RequestUtils.session.getUsrinfo().getZ_org_id();
            // A null result means nothing is cached for this activity and organization.
            SaveLocalEntity saveLocalEntity = new ObjectFileReader<SaveLocalEntity>().readFromFile(this, fileName);
            if (saveLocalEntity != null) {
                //保存到本地后，将事实保存的参数取出，刷新数据
                presenter.requestWithRefer(saveLocalEntity.getUrl(), new MyBaseEntity(), saveLocalEntity.getParams(), 5, fileName, searchUrl, requestEntity, requestFlag);
                BreedSearchActivity.this.deleteFile(fileName);//发出请求后删除本地对象
            } else {
                // With no cache, a normal week load runs instead.
                this.onIndex(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the name, reading the file or sending the replay falls
            // back to the same fresh load.
            this.onIndex(1);
        }
    }

    @Override
    public void onIndex(int what) {

        hideKeyboard();

        switch (what) {
            case 1:
                listView.setPullLoadEnable(false);
                // The collapse loop uses the adapter's current count, so it runs before the lists
                // below are cleared.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.collapseGroup(i);
                }
                if (groups.size() > 0) {
                    listView.expandGroup(0);
                }

                // The page resets to 1 and all three data lists are emptied, so the new response
                // starts from a blank list.
                pageStart = 1;
                displayGroups.clear();
                childLists.clear();
                groups.clear();

                //重置展开状态
                expanded.remove(0);
                expanded.add(false);

                // The flag is cleared so the new load counts as not yet done.
                dataLoaded = false;
                // Flag 1 marks the weeks response. The parameters come from the calendar range,
                // page and search key as they are at this moment.
                presenter.requestTyped(weeksUrl, groupEntity, buildParams(), 1, activityClasses[0]);

                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onGroupClick(int groupPosition) {
        // Tapping a group flips its expanded state, and the pinned header routes its taps here
        // too.
        if (listView.isGroupExpanded(groupPosition)) {
            listView.collapseGroup(groupPosition);
        } else {
            listView.expandGroup(groupPosition);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child that returns no Intent skips every case, even with RESULT_OK.
        if (data != null) {
            switch (requestCode) {

                case 1://刷新数据
                    this.onIndex(1);
                    break;
                case 2://刷新当前页面
                    this.onIndex(1);
                    break;
                case 3:
                    if (resultCode == RESULT_OK) {

                        // The selected id is queried with the organization against the subclass's
                        // search URL under flag 5, the same flag the cached replay uses.
                        String selectCode = data.getExtras().getString("select_zzda_id");
                        Map<String, String> params = new HashMap<>();
                        params.put("z_zzda_id", selectCode);
                        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
                        presenter.request(searchUrl, requestEntity, params, 5);
                    }
                    break;
            }
        }
    }


    @Override
    public View getPinnedHeader() {
        // The view is inflated without a parent, so its layout params are set explicitly below.
        View headerView = getLayoutInflater().inflate(R.layout.search_breed_group, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pinned header toggles the group it is currently showing.
                Object pos = v.getTag();
                onGroupClick(pos instanceof Integer ? (Integer) pos : 0);
            }
        });
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

        // A negative position, meaning no visible group, leaves the header unchanged.
        if (adapter != null && firstVisibleGroupPos >= 0) {
            BreedGroupEntity firstVisibleGroup = (BreedGroupEntity) adapter.getGroup(firstVisibleGroupPos);
            if (firstVisibleGroup != null) {
                // The position is stored as the tag so the header's click handler knows which
                // group to toggle.
                headerView.setTag(firstVisibleGroupPos);
                TextView tv = (TextView) headerView.findViewById(R.id.group_week);
                FlowLayout flowLayout = (FlowLayout) headerView.findViewById(R.id.group_detail_ll);
                ImageView iv = (ImageView) headerView.findViewById(R.id.group_indicator);

                tv.setText(firstVisibleGroup.weekNum);
                // The first call builds the text views. Later calls only rewrite their text, so
                // getGroupText must return at least as many entries as the layout already holds.
                if (flowLayout.getChildCount() == 0) {
                    float textSize = getResources().getDimensionPixelSize(R.dimen.search_text_size_big);
                    flowLayout.addTextViews(firstVisibleGroup.getGroupText(this), this, textSize);
                } else {
                    for (int i = 0; i < flowLayout.getChildCount(); i++) {
                        TextView itemTv = (TextView) flowLayout.getChildAt(i);
                        itemTv.setText((CharSequence) firstVisibleGroup.getGroupText(this).get(i));
                    }
                }


                // The arrow icon follows the real expanded state of the group the header currently
                // shows.
                if (listView.isGroupExpanded(firstVisibleGroupPos)) {
                    iv.setImageResource(R.drawable.breed_group_open);
                } else {
                    iv.setImageResource(R.drawable.breed_group_close);
                }

            }
        }
    }

    protected Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("dt_start", weekView.getDt_start());
        // The end date is read from getEnd_start, paired with getDt_start for the start.
        params.put("dt_end", weekView.getEnd_start());
        params.put("start", String.valueOf(pageStart));
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        params.put("z_one_no", searchView.getEd_key());
        return params;
    }

    protected Map<String, String> buildWeekParams(String weekNum) {
        Map<String, String> params = new HashMap<>();
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        params.put("z_one_no", searchView.getEd_key());
        params.put("z_weeks", weekNum);

        // The week's own dates are clipped to the calendar's current range before they are sent.
        String[] timeScope = weekDateRange(weekNum);
        params.put("dt_start", timeScope[0]);
        params.put("dt_end", timeScope[1]);

        return params;
    }

    protected abstract void initRequest();


    public void showMessage(String message) {
        CustomDialog.CustomBuilder builder = new CustomDialog.CustomBuilder(this);
        builder.setMessage(message);
        builder.setTitle("提示信息");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    protected void refreshList() {
        adapter.notifyDataSetChanged();
        //没有数据时，去掉头布局
        if (displayGroups.size() > 0) {
            listView.setOnHeaderUpdateListener(BreedSearchActivity.this);
        } else {
            // Clearing the listener hides the pinned header when no group is shown.
            listView.setOnHeaderUpdateListener(null);
        }
    }


    protected String[] weekDateRange(String weekNum) {
        String[] timeRange = new String[2];

        // The week code is two digits of year and two of week, so "2405" gives year 2024 and week
        // 5. A shorter or non-numeric code throws.
        int year = Integer.valueOf("20" + weekNum.substring(0, 2));
        int week = Integer.valueOf(weekNum.substring(2, 4));

        String startDate = weekStartDate(year, week);
        String endDate = weekEndDate(year, week);

        DateCompare dateCompare;
        dateCompare = new DateCompare(startDate, weekView.getDt_start());
        // When DateCompare reports positive days from the week start to the calendar start, the
        // calendar start is used; otherwise the week start is used. The end date is chosen the
        // same way below.
        if (dateCompare.daysBetween() > 0) {
            timeRange[0] = weekView.getDt_start();
        } else {
            timeRange[0] = startDate;
        }

        dateCompare = new DateCompare(endDate, weekView.getEnd_start());
        if (dateCompare.daysBetween() > 0) {
            timeRange[1] = endDate;
        } else {
            timeRange[1] = weekView.getEnd_start();
        }

        return timeRange;
    }

    protected class YearWeek {
        int year;
        int week;

        public YearWeek(int year, int week) {
            this.year = year;
            this.week = week;
        }
    }

    public String weekStartDate(int year, int weekNumOfYear) {
        String oneDay;
        String startDay = "";
        Calendar ca = Calendar.getInstance();

        // The fields are only resolved when get is called, so the day, year and week set here
        // combine under the default locale's week rules.
        ca.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.WEEK_OF_YEAR, weekNumOfYear);

        // The month gets 1 added because Calendar months count from 0. The string is not
        // zero-padded.
        oneDay = ca.get(Calendar.YEAR) + "-" + (ca.get(Calendar.MONTH) + 1) + "-" + ca.get(Calendar.DAY_OF_MONTH);
        //计算年，月，日
        startDay = formatNextDay(oneDay);
        return startDay;
    }

    public String weekEndDate(int year, int weekNumOfYear) {
        String oneDay;
        String startDay = "";
        Calendar ca = Calendar.getInstance();

        ca.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.WEEK_OF_YEAR, weekNumOfYear);
        oneDay = ca.get(Calendar.YEAR) + "-" + (ca.get(Calendar.MONTH) + 1) + "-" + ca.get(Calendar.DAY_OF_MONTH);
        //计算年，月，日
        startDay = formatNextDay(oneDay);
        return startDay;
    }

    /**
     * 处理跨月问题：返回给定日期的后一天（yyyy-MM-dd）
     */
    public String formatNextDay(String date) {
        String result = "";
        Calendar ca = Calendar.getInstance();
        Date date2 = null;

        try {
            date2 = new SimpleDateFormat(("yy-MM-dd")).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ca.setTime(date2);
        // The lenient Calendar rolls past month and year ends, so 2024-01-31 becomes 2024-02-01.
        ca.set(Calendar.DATE, ca.get(Calendar.DATE) + 1);
        result = new SimpleDateFormat("yyyy-MM-dd").format(ca.getTime());
        return result;
    }

}
