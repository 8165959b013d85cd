/*
 * Shows one day's pig production report for three event kinds chosen in typePicker (type 1
 * breeding, 2 farrowing, 3 weaning), and orgPicker narrows it to the farm total, an organisation
 * or a dorm. presenter.load sends the current date and session parameters, and replies come back
 * through onDataLoaded. onDataLoaded caches each list in a per-kind map keyed by date text plus
 * type number, and draws it only if that key still matches what is on screen. Type changes reuse
 * the cache or request again, while org picks only read the cache; breeding goes through
 * updateChart to the pie chart, and every kind ends in setListData. Changing the date from either
 * calendar clears the views and reloads the current type.
 */
package com.ixrilia.slaughter.xcc.pigfarminfo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.util.DateUtils;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.PieDataEntity;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.QueryYesterdayBirth;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.QueryYesterdayBreed;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.SummaryRow;
import com.ixrilia.slaughter.xcc.pigfarminfo.bean.WeaningData;
import com.ixrilia.slaughter.xcc.pigfarminfo.di.DaggerZrscComponent;
import com.ixrilia.slaughter.xcc.pigfarminfo.di.ZrscModule;
import com.ixrilia.slaughter.xcc.pigfarminfo.presenter.ZrscPresenter;
import com.ixrilia.slaughter.xcc.pigfarminfo.callback.ResultCallback;
import com.ixrilia.slaughter.xcc.utils.ImageUploader;
import com.ixrilia.slaughter.xcc.utils.PigStatusMapper;
import com.ixrilia.slaughter.xcc.utils.ReportRows;
import com.ixrilia.slaughter.xcc.view.CommonTitleBar;
import com.ixrilia.slaughter.xcc.view.PickItem;
import com.ixrilia.slaughter.xcc.view.PieChart;
import com.ixrilia.slaughter.xcc.view.calendar.CalendarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

//                                  昨日生产
public class ZrscNewActivity extends BaseToolbarActivity implements ResultCallback {
    private CommonTitleBar titleBar;
    private PickItem orgPicker;
    private PickItem typePicker;
    private PieChart pieChart;
    private ListView listView;
    /**
     * Calendar dropdown shown under the title bar. It is created lazily in showDatePopup, replaced
     * with a new one after the DatePickerPopup closes, and dismissed in onDestroy.
     */
    private CalendarView popup;
    /**
     * Date currently shown and sent as z_date. It is also the prefix of every cache key, so
     * changing it makes old entries unreachable without clearing the maps.
     */
    String date = "";
    private View topLayout;
    /**
     * Per-kind caches keyed by date plus type number as string concatenation; for example, date D
     * with breeding gives key "D1". A cached empty list means the reply had no rows, while a
     * missing key means nothing has arrived for that date and kind yet.
     */
    private Map<String, List<QueryYesterdayBreed.BreedInfoBean>> breedingCache = new HashMap<>();
    private Map<String, List<QueryYesterdayBirth.BirthInfoBean>> farrowingCache = new HashMap<>();
    private Map<String, List<WeaningData.WeaningItem>> weaningCache = new HashMap<>();
    /**
     * Labels for the weaning org picker, shared by fillOrgNames and the weaning branches without
     * dorm names. Each writer clears it first; fillOrgNames adds to it from a callback after it
     * has returned.
     */
    List<String> orgNames = new ArrayList<>();

    /**
     * Filled by the generated members injector and set to null in onDestroy, so it must not be
     * used for loads after destruction.
     */
    @Inject
    ZrscPresenter presenter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_zrsc_new);
        titleBar = (CommonTitleBar) findViewById(R.id.bar);
        orgPicker = (PickItem) findViewById(R.id.pig_chiose);
        typePicker = (PickItem) findViewById(R.id.pig_type);
        pieChart = (PieChart) findViewById(R.id.chart);
        listView = (ListView) findViewById(R.id.lv_zrsc);
        topLayout = findViewById(R.id.layout_top);
        // Injection fills presenter and has to happen before initViews calls presenter.load, or
        // that call would hit a null field.
        DaggerZrscComponent.builder().zrscModule(new ZrscModule(this, this)).build().inject(this);
        titleBar.setBackVisible(true);
        titleBar.setRightImg(R.drawable.breed_rili_new);
    }

    @Override
    public void initViews() {
        // The switches below treat typePicker.getType() values 1, 2 and 3 as breeding, farrowing
        // and weaning; any other value makes them do nothing.
        typePicker.setItems(Arrays.asList(PigStatusMapper.YesterdayLabels.yesterdayEventLabels));
        date = DateUtils.getYesterday();
        //修改标题文字
        titleBar.setTitleText("昨日生产(" + date + ")");
        // The first request passes the fixed type text "zrpz" instead of typePicker.getTypeText().
        // Its reply is still drawn only if it matches date plus typePicker.getType().
        presenter.load(buildParams(), "zrpz");
    }

    /**
     * Builds the request from the session user's getVindicator value and the current date, then
     * passes the map through ReportRows.addSessionParams, whose return value is what gets sent. It
     * is rebuilt on every load so the latest date is used.
     */
    private Map<String, String> buildParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("z_org_id", RequestUtils.session.getUsrinfo().getVindicator());
        map.put("z_date", date);
        return ReportRows.addSessionParams(map);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {

        // Position 0 closes the screen and position 2 opens the date picker; other positions are
        // ignored.
        titleBar.setOnClickListener(new CommonTitleBar.OnTitleBarClickListener() {
            @Override
            public void onButtonClick(int position) {
                if (position == 0) {
                    finish();
                }
                if (position == 2) {
                    // The new date is read from DictTables.currentKey when this popup closes, so
                    // closing it without a pick reloads with whatever that key holds.
                    DatePickerPopup pop = new DatePickerPopup(ZrscNewActivity.this, titleBar);
                    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            date = DictTables.currentKey;
                            titleBar.setTitleText("昨日生产(" + date + ")");
                            // Old results and org labels are cleared before reloading, so nothing
                            // from the previous date stays visible while the request runs.
                            listView.setVisibility(View.INVISIBLE);
                            pieChart.setVisibility(View.INVISIBLE);
                            orgPicker.setItems((List<String>) null);
                            presenter.load(buildParams(), typePicker.getTypeText());
                            // The old calendar dropdown is dismissed and replaced by one opened on
                            // the new date, so only one is ever showing.
                            if (popup != null) {
                                popup.dismiss();
                            }
                            popup = null;
                            if (date != null) {
                                popup = ImageUploader.createCalendarDialog(ZrscNewActivity.this, date);
                                popup.showAsDropDown(titleBar, 0, 0);
                            }
                        }
                    });
                }
            }
        });

        orgPicker.setOnPickItemClickListener(new PickItem.OnPickItemClickListener() {
            @Override
            public void onItemPicked(String content) {
                // Only the cache for the current date and type is read here; if nothing has been
                // cached yet, a pick has no effect.
                int type = typePicker.getType();//事件类型
                switch (type) {
                    case 1:
                        // A null org name on the first row means the rows are dorms of the user's
                        // own farm, which updateChart handles with fj true. nameLit false keeps
                        // the picker's labels unchanged while the user picks from them.
                        if (breedingCache.get(date + type) != null) {
                            List<QueryYesterdayBreed.BreedInfoBean> breedListFj = breedingCache.get(date + type);
                            String newOrgName = breedListFj.get(0).getOrgName();
                            if (newOrgName != null) {
                                updateChart(breedListFj, content, false, false);
                            } else {
                                updateChart(breedListFj, content, true, false);
                            }
                        }
                        break;
                    case 2:
                        // The first row's org name decides the mode. With org names, the first row
                        // whose org name equals the pick is listed with the summary flag off and
                        // its index; the farm total uses the flag on with index 0.
                        if (farrowingCache.get(date + type) != null) {
                            List<QueryYesterdayBirth.BirthInfoBean> farrowingList = farrowingCache.get(date + type);
                            String orgName = farrowingList.get(0).getOrgName();
                            if (orgName != null) {
                                //按组织名匹配所选项
                                for (int i = 0; i < farrowingList.size(); i++) {
                                    String name = farrowingList.get(i).getOrgName();
                                    if (name.equals(content)) {
                                        List<SummaryRow> rows = ReportRows.buildDailySummaryRows(farrowingList, false, i);
                                        setListData(rows);
                                        break;
                                    }

                                }

                            } else {

                                //选中本场名时显示汇总，否则按舍名匹配
                                if (content.equals(RequestUtils.session.getUsrinfo().getZ_org_nm())) {
                                    List<SummaryRow> rows = ReportRows.buildDailySummaryRows(farrowingList, true, 0);
                                    setListData(rows);
                                } else {
                                    for (int i = 0; i < farrowingList.size(); i++) {
                                        QueryYesterdayBirth.BirthInfoBean item = farrowingList.get(i);
                                        if (item.getDormZrName().equals(content)) {
                                            List<SummaryRow> rows = ReportRows.buildDailySummaryRows(farrowingList, false, i);
                                            setListData(rows);
                                            break;
                                        }
                                    }
                                }

                            }
                        }

                        break;
                    case 3:
                        // For weaning, the first item's dorm name chooses the mode, not its org
                        // name as for the other kinds. With dorm names, the pick is matched
                        // against dorm names. Without them, the farm name shows totals and any
                        // other pick is matched against org names.
                        if (weaningCache.get(date + type) != null) {
                            List<WeaningData.WeaningItem> weaningList = weaningCache.get(date + type);
                            String orgName = weaningList.get(0).getDormName();
                            if (orgName != null) {
                                // When dorm names repeat, the first match is the one shown. The
                                // match also rebuilds the picker from the dorm names.
                                for (int i = 0; i < weaningList.size(); i++) {
                                    if (content.equals(weaningList.get(i).getDormName())) {
                                        List<SummaryRow> rows = ReportRows.buildWeaningRows(weaningList, false, i);
                                        setListData(rows);
                                        fillOrgNames(weaningList);
                                        break;
                                    }
                                }
                            } else {
                                if (content.equals(RequestUtils.session.getUsrinfo().getZ_org_nm())) {
                                    List<SummaryRow> rows = ReportRows.buildWeaningRows(weaningList, true, 0);
                                    setListData(rows);
                                    // This break leaves the whole switch, so the org-name search
                                    // below is skipped when the farm total is picked.
                                    break;
                                }
                                for (int index = 0; index < weaningList.size(); index++) {
                                    if (weaningList.get(index).getOrgName().equals(content)) {
                                        List<SummaryRow> rows = ReportRows.buildWeaningRows(weaningList, false, index);
                                        setListData(rows);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
        typePicker.setOnPickItemClickListener(new PickItem.OnPickItemClickListener() {
            @Override
            public void onItemPicked(String content) {
                // The chart and org labels are cleared first. Only breeding redraws the chart, so
                // farrowing and weaning leave it hidden.
                pieChart.setVisibility(View.INVISIBLE);
                int type = typePicker.getType();
                orgPicker.setItems((List<String>) null);
                switch (type) {
                    case 1:
                        // On a cache hit the data is drawn at once with nameLit true, so the org
                        // picker is rebuilt for the new kind. On a miss the data is requested and
                        // drawn later by onDataLoaded, if this type and date are still shown.
                        List<QueryYesterdayBreed.BreedInfoBean> details = breedingCache.get(date + type);
                        if (breedingCache.get(date + type) != null) {
                            if (details.size() == 0) {
                                listView.setVisibility(View.INVISIBLE);
                                ReportRows.showToast("抱歉，没有对应配种信息", ZrscNewActivity.this);
                                break;
                            }
                            QueryYesterdayBreed.BreedInfoBean breed = details.get(0);
                            if (breed.getOrgName() != null) {
                                updateChart(details, breed.getOrgName(), false, true);
                            } else {
                                updateChart(details, RequestUtils.session.getUsrinfo().getZ_org_nm(), true, true);
                            }
                        } else {
                            presenter.load(buildParams(), typePicker.getTypeText());
                        }
                        break;
                    case 2:
                        List<QueryYesterdayBirth.BirthInfoBean> farrowingList = farrowingCache.get(date + type);
                        if (farrowingList != null) {
                            if (farrowingList.size() == 0) {
                                listView.setVisibility(View.INVISIBLE);
                                ReportRows.showToast("抱歉，没有对应分娩信息", ZrscNewActivity.this);
                                break;
                            }
                            List<String> labels = new ArrayList<>();
                            List<SummaryRow> rows;
                            // Without org names, the farm name is put first so that picking it
                            // shows the total built with the summary flag on; the dorm names
                            // follow.
                            if (farrowingList.get(0).getOrgName() != null) {
                                rows = ReportRows.buildDailySummaryRows(farrowingList, false, 0);
                                for (int i = 0; i < farrowingList.size(); i++) {
                                    labels.add(farrowingList.get(i).getOrgName());
                                }
                            } else {
                                rows = ReportRows.buildDailySummaryRows(farrowingList, true, 0);
                                labels.add(RequestUtils.session.getUsrinfo().getZ_org_nm());
                                for (int i = 0; i < farrowingList.size(); i++) {
                                    labels.add(farrowingList.get(i).getDormZrName());
                                }
                            }
                            orgPicker.setItems(labels);
                            setListData(rows);
                        } else {
                            presenter.load(buildParams(), typePicker.getTypeText());
                        }
                        break;
                    case 3:
                        List<WeaningData.WeaningItem> weaningList = weaningCache.get(date + type);
                        if (weaningList != null) {
                            if (weaningList.size() == 0) {
                                listView.setVisibility(View.INVISIBLE);
                                ReportRows.showToast("抱歉，没有对应断奶信息", ZrscNewActivity.this);
                                // This returns instead of breaking.
                                return;
                            }
                            String orgName = weaningList.get(0).getDormName();
                            if (orgName != null) {
                                List<SummaryRow> rows = ReportRows.buildWeaningRows(weaningList, false, 0);
                                setListData(rows);
                                fillOrgNames(weaningList);
                            } else {
                                // Unlike fillOrgNames, this fills orgNames synchronously before
                                // handing it to the picker.
                                orgNames.clear();
                                orgNames.add(RequestUtils.session.getUsrinfo().getZ_org_nm());
                                for (int i = 0; i < weaningList.size(); i++) {
                                    WeaningData.WeaningItem item = weaningList.get(i);
                                    orgNames.add(item.getOrgName());
                                }
                                List<SummaryRow> rows = ReportRows.buildWeaningRows(weaningList, true, 0);
                                setListData(rows);
                                orgPicker.setItems(orgNames);

                            }
                        } else {
                            presenter.load(buildParams(), typePicker.getTypeText());
                        }
                        break;
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dropdown is dismissed while the activity's window still exists; the presenter
        // reference is dropped only after super.onDestroy.
        if (popup != null) {
            popup.dismiss();
        }
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void onDataLoaded(Object results, String requestedDate) {
        // The reply type picks the branch. It is cached under the date it was requested for and
        // its own type, and drawn only if that is still the date and type shown.
        if (results instanceof QueryYesterdayBirth) {
            List<QueryYesterdayBirth.BirthInfoBean> list = ((QueryYesterdayBirth) results).getInfo();
            // Any non-null list is cached, even an empty one, so coming back to this type shows
            // the no-data toast without asking again. Only a null list gets the generic toast and
            // stays uncached.
            if (list != null && list.size() >= 0) {
                farrowingCache.put(requestedDate + 2, list);
                if (!(requestedDate + 2).equals(date + typePicker.getType())) {
                    return;
                }
                if (list.size() == 0) {
                    listView.setVisibility(View.INVISIBLE);
                    ReportRows.showToast("抱歉，没有分娩猪场数据", ZrscNewActivity.this);
                    return;
                }
                List<String> labels = new ArrayList<>();
                List<SummaryRow> rows;
                String orgName = list.get(0).getOrgName();
                if (orgName != null) {
                    //有组织名：以组织名作为选项
                    rows = ReportRows.buildDailySummaryRows(list, false, 0);
                    for (int i = 0; i < list.size(); i++) {
                        QueryYesterdayBirth.BirthInfoBean item = list.get(i);
                        labels.add(item.getOrgName());
                    }
                } else {
                    rows = ReportRows.buildDailySummaryRows(list, true, 0);
                    //无组织名：本场名加各舍名作为选项
                    labels.add(RequestUtils.session.getUsrinfo().getZ_org_nm());

                    for (int i = 0; i < list.size(); i++) {
                        QueryYesterdayBirth.BirthInfoBean item = list.get(i);
                        labels.add(item.getDormZrName());

                    }
                }
                orgPicker.setItems(labels);
                setListData(rows);
            } else {
                ReportRows.showToast("抱歉，没有数据", ZrscNewActivity.this);
            }
        }
        if (results instanceof QueryYesterdayBreed) {
            List<QueryYesterdayBreed.BreedInfoBean> details = ((QueryYesterdayBreed) results).getInfo();
            if (details != null && details.size() >= 0) {
                breedingCache.put(requestedDate + 1, details);
                if (!(requestedDate + 1).equals(date + typePicker.getType())) {
                    return;
                }
                if (details.size() == 0) {
                    listView.setVisibility(View.INVISIBLE);
                    ReportRows.showToast("抱歉，没有配种猪场数据", ZrscNewActivity.this);
                    return;
                }
                // With org names, the first organisation is drawn because content equals its name.
                // Without them, the farm name is passed, which makes updateChart draw the sum over
                // all dorms.
                QueryYesterdayBreed.BreedInfoBean breed = details.get(0);
                if (breed.getOrgName() != null) {
                    updateChart(details, breed.getOrgName(), false, true);
                } else {
                    updateChart(details, RequestUtils.session.getUsrinfo().getZ_org_nm(), true, true);
                }
            } else {
                ReportRows.showToast("抱歉，没有数据", ZrscNewActivity.this);
            }
        }
        if (results instanceof WeaningData) {
            List<WeaningData.WeaningItem> weaningList = ((WeaningData) results).getItems();
            if (weaningList != null && weaningList.size() >= 0) {
                weaningCache.put(requestedDate + 3, weaningList);
                if (!(requestedDate + 3).equals(date + typePicker.getType())) {
                    return;
                }
                if (weaningList.size() == 0) {
                    listView.setVisibility(View.INVISIBLE);
                    ReportRows.showToast("抱歉，没有断奶猪场数据", ZrscNewActivity.this);
                } else {
                    // As in the weaning pick handler, a dorm name on the first item gives dorm
                    // labels through fillOrgNames. Otherwise the labels are the farm name followed
                    // by each item's org name.
                    String orgName = weaningList.get(0).getDormName();
                    if (orgName != null) {
                        List<SummaryRow> rows = ReportRows.buildWeaningRows(weaningList, false, 0);
                        setListData(rows);
                        fillOrgNames(weaningList);
                    } else {
                        orgNames.clear();
                        orgNames.add(RequestUtils.session.getUsrinfo().getZ_org_nm());
                        for (int i = 0; i < weaningList.size(); i++) {
                            WeaningData.WeaningItem item = weaningList.get(i);
                            orgNames.add(item.getOrgName());
                        }
                        List<SummaryRow> rows = ReportRows.buildWeaningRows(weaningList, true, 0);
                        setListData(rows);
                        orgPicker.setItems(orgNames);
                    }
                }
            } else {
                ReportRows.showToast("抱歉，没有数据", ZrscNewActivity.this);
            }
        }
    }


    /**
     * Finds the breeding row that matches content and draws it as a five-slice pie plus a row
     * list. It also collects picker labels, applied only when nameLit is true. With fj false,
     * labels and matching use org names. With fj true, labels are the farm name then dorm names,
     * and content is matched against dorm names unless it is the farm name, in which case every
     * row is summed and the totals are drawn once, at the last row.
     */
    private void updateChart(List<QueryYesterdayBreed.BreedInfoBean> details, String content, boolean fj, boolean nameLit) {
        List<String> labels = new ArrayList<>();
        // Running totals, used only when fj is true and the farm name is picked.
        int dqpzA1 = 0;
        int dqpzB1 = 0;
        int dqpzC1 = 0;
        int dqpzHb1 = 0;
        int fjdqpz1 = 0;
        if (fj) {
            labels.add(RequestUtils.session.getUsrinfo().getZ_org_nm());//本场名字插进组名列表
        }
        for (int i = 0; i < details.size(); i++) {
            QueryYesterdayBreed.BreedInfoBean breed = details.get(i);
            String orgNm = breed.getOrgName();
            breed.getOrgId();
            int dqpzFj = breed.getFjBreed();
            breed.getBreedTj();
            int dqpzA = breed.getABreed();
            int dqpzB = breed.getBBreed();
            int dqpzC = breed.getCBreed();
            int dqpzHb = breed.getHbBreed();
            String dormZrName = breed.getBreedDormName();
            if (!fj) {
                labels.add(orgNm);
            } else {
                labels.add(dormZrName);
                //选中本场名时累加各项，在最后一项上显示合计
                if (content.equals(RequestUtils.session.getUsrinfo().getZ_org_nm())) {
                    dqpzHb1 = dqpzHb1 + dqpzHb;
                    dqpzC1 = dqpzC1 + dqpzC;
                    dqpzB1 = dqpzB1 + dqpzB;
                    dqpzA1 = dqpzA1 + dqpzA;
                    fjdqpz1 = fjdqpz1 + dqpzFj;
                    if (i == details.size() - 1) {
                        // Setting both orgNm and content to "1" forces the match below on the last
                        // row only, while earlier rows are skipped. For example, dorms with A
                        // counts 2, 3 and 4 draw one chart, at the third row, with A = 9.
                        orgNm = "1";
                        content = "1";
                        // A new bean holds the totals, so buildFarrowingRows lists the sums
                        // instead of the last dorm's own values, and the cached rows stay
                        // unchanged.
                        breed = new QueryYesterdayBreed.BreedInfoBean();
                        breed.setABreed(dqpzA1);
                        breed.setBBreed(dqpzB1);
                        breed.setCBreed(dqpzC1);
                        breed.setHbBreed(dqpzHb1);
                        breed.setFjBreed(fjdqpz1);
                        dqpzA = dqpzA1;
                        dqpzB = dqpzB1;
                        dqpzC = dqpzC1;
                        dqpzHb = dqpzHb1;
                        dqpzFj = fjdqpz1;
                    } else {
                        orgNm = "";
                    }
                } else {
                    // A dorm was picked, so the row is matched by its dorm name.
                    orgNm = dormZrName;
                }
            }
            // There is no break: if several rows match, each one redraws and the last one stays
            // shown.
            if (content.equals(orgNm)) {
                //更新饼图数据
                List<PieDataEntity> list = new ArrayList<>();
                // Slices go in the order Hb, Fj, A, B, C, each using the colour at the same index
                // 0 to 4 of breedColorIds; all five share the label "name" plus i.
                PieDataEntity dataHb = new PieDataEntity(
                        "name" + i,
                        dqpzHb, PigStatusMapper.BreedColors.breedColorIds[0]);
                PieDataEntity dataFj = new PieDataEntity(
                        "name" + i,
                        dqpzFj, PigStatusMapper.BreedColors.breedColorIds[1]);
                PieDataEntity dataA = new PieDataEntity(
                        "name" + i,
                        dqpzA, PigStatusMapper.BreedColors.breedColorIds[2]);
                PieDataEntity dataB = new PieDataEntity(
                        "name" + i,
                        dqpzB, PigStatusMapper.BreedColors.breedColorIds[3]);
                PieDataEntity dataC = new PieDataEntity(
                        "name" + i,
                        dqpzC, PigStatusMapper.BreedColors.breedColorIds[4]);
                list.add(dataHb);
                list.add(dataFj);
                list.add(dataA);
                list.add(dataB);
                list.add(dataC);
                pieChart.setVisibility(View.VISIBLE);
                pieChart.setDataList(list);
                setListData(ReportRows.buildFarrowingRows(breed));
            }


        }
        // False on org picks, so choosing an entry does not reset the list the user is picking
        // from.
        if (nameLit) {
            orgPicker.setItems(labels);
        }


    }


    /**
     * Makes the list visible and replaces its adapter with a new one over rows. Each item shows
     * its title and content, and an empty content is shown as "0".
     */
    public void setListData(List<SummaryRow> rows) {
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new CommonAdapter<SummaryRow>(this, R.layout.item_list_zrsc_new, rows) {
            @Override
            public void convert(ViewHolder holder, SummaryRow row) {
                holder.setText(R.id.tv_title, row.getTitle());
                if (row.getContent().equals("")) {
                    holder.setText(R.id.tv_content, "0");
                } else {
                    holder.setText(R.id.tv_content, row.getContent());
                }
            }
        });
    }

    /**
     * 断奶数据：收集有舍名的条目的舍名，完成后设置 orgpicker
     */
    private List<String> fillOrgNames(List<WeaningData.WeaningItem> weaning) {
        // Items are filtered on an io thread and delivered on the main thread, so names are added
        // and the picker is set after this method has returned. The returned list is the shared
        // field, which may still be filling. If no item has a dorm name, the picker gets an empty
        // list on completion.
        orgNames.clear();
        Observable.from(weaning)
                .filter(new Func1<WeaningData.WeaningItem, Boolean>() {
                    @Override
                    public Boolean call(WeaningData.WeaningItem item) {
                        return hasName(item);
                    }

                    public Boolean hasName(WeaningData.WeaningItem item) {
                        return item.getDormName() != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WeaningData.WeaningItem>() {
                    @Override
                    public void onCompleted() {
                        orgPicker.setItems(orgNames);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(WeaningData.WeaningItem item) {
                        orgNames.add(item.getDormName());
                    }
                });
        return orgNames;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the calendar dropdown under the title bar, creating it once for yesterday. A picked
     * date updates the title, clears the views and reloads the current type. The listener is set
     * again on every call.
     */
    public void showDatePopup() {

        if (popup == null)
            popup = ImageUploader.createCalendarDialog(this, DateUtils.getYesterday());
        popup.showAsDropDown(titleBar, 0, 0);
        popup.setListener(new CalendarView.DateSelectListener() {
            @Override
            public void onDateSelected(String dateString) {
                date = dateString;
                titleBar.setTitleText("昨日生产(" + date + ")");
                listView.setVisibility(View.INVISIBLE);
                pieChart.setVisibility(View.INVISIBLE);
                orgPicker.setItems((List<String>) null);
                presenter.load(buildParams(), typePicker.getTypeText());
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs every time the window gains focus, including the first display, so the dropdown is
        // shown again each time.
        if (hasFocus)
            showDatePopup();
    }
}
