/*
 * Shows a list of report filter conditions, lets the user fill them in, and opens the matching
 * report URL in LoadAppFromURLActivity. The received item carries two condition lists: shown
 * conditions become list rows, and hidden ones are filled from session fields or defaults only
 * when the report opens. Row binding in the adapter seeds default values, and the item click
 * listener opens type-specific pickers; both write into the shared selectedValues and
 * displayValues maps, keyed by title_nm. A footer below the rows triggers openReport, which turns
 * every map entry into a query parameter. When no condition is shown, the report opens at once and
 * the screen finishes.
 */
package com.ixrilia.slaughter.module.ldcx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.grpt.entity.Dict;
import com.ixrilia.slaughter.module.grpt.entity.FuncOa;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsCacheEntity;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsEntity;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.widget.oa.MineMonthView;
import com.ixrilia.slaughter.widget.oa.PeoplePopup;
import com.ixrilia.slaughter.widget.oa.UrlBuilder;
import com.ixrilia.slaughter.zhy.view.MineEditText;
import com.fr.android.activity.LoadAppFromURLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionStatisticsActivityOa extends BaseActivity {

    /**
     * The condition set passed in under the extra key statisticsSecondInfo; when it is null,
     * initViews builds nothing and the screen stays empty.
     */
    protected StatisticsCacheEntity.SecondStatisticsCacheEntity.StatisticsCacheItem statisticsItem;
    /**
     * Built in code in initViews and added to mainLayout. It stays null when there is no item or
     * the report opened at once, which setConditionClickListener checks for.
     */
    protected ListView conditionListView;
    /**
     * Number of condition rows, counted after the optional remark row is appended. The footer sits
     * at this position, so clicks below it hit rows and a click at it opens the report. It also
     * picks the URL base in openReport, where it is still zero if the report opened without any
     * shown conditions.
     */
    protected int showCount;

    private LinearLayout mainLayout;
    /**
     * Optional title from the extras; when empty, report_name is used for both the title bar and
     * the report screen's title.
     */
    private String statisticsName;

    /**
     * Maps a condition's title_nm to prefix + value + postfix. Every entry becomes a query
     * parameter in openReport.
     */
    private Map<String, String> selectedValues = new HashMap<>();
    /**
     * Maps a condition's title_nm to the text shown for single and multi choice rows.
     */
    private Map<String, String> displayValues = new HashMap<>();
    /**
     * Server base, read once when the activity object is created; openReport puts it in front of
     * the ReportServer path.
     */
    private String reportUrl = FuncOa.getReportUrl();// 报表路径

    /**
     * Reads the condition set and the optional title; a missing statisticsSecondInfo extra yields
     * a null item, which initViews treats as nothing to show.
     */
    @Override
    protected void onReceiveExtras(Bundle extras) {
        statisticsItem = (StatisticsCacheEntity.SecondStatisticsCacheEntity.StatisticsCacheItem) extras.getSerializable("statisticsSecondInfo");
        statisticsName = extras.getString("statisticsName");
        Logger.log("tagtag", "titleName=" + statisticsName);
    }

    /**
     * Only looks up the container here; the list itself is created and added in initViews.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mainLayout = (LinearLayout) findViewById(R.id.mlayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_condition_statistics_oa;
    }

    /**
     * With shown conditions, builds a ListView whose rows are bound by the adapter below, appends
     * a footer and wires the clicks. With none, it opens the report straight away and finishes, so
     * the user never sees the condition list.
     */
    @Override
    protected void initViews() {
        if (statisticsItem != null) {
            if (statisticsItem.conditionIsShowList.size() == 0) {
                openReport();
                finish();
            } else {
                if (!TextUtils.isEmpty(statisticsName))
                    setTitleBar(statisticsName, 0);
                else
                    setTitleBar(statisticsItem.report_name, 0);
                conditionListView = new ListView(this);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                conditionListView.setLayoutParams(param);
                conditionListView.setDividerHeight(RequestUtils.dpToPx(this, 1.0F));

                // The remark of the first shown condition becomes an extra type 6 row at the end
                // of the list. Because the list object is changed in place, the check on the last
                // row's type keeps a second call on the same item from adding the row twice.
                if (statisticsItem.conditionIsShowList.size() > 0) {
                    String s_opt_remark = statisticsItem.conditionIsShowList.get(0).getS_opt_remark();
                    if (!TextUtils.isEmpty(s_opt_remark) && !"6".equals(statisticsItem.conditionIsShowList.get(statisticsItem.conditionIsShowList.size() - 1).getType_cs()))
                        statisticsItem.conditionIsShowList.add(new StatisticsEntity("6", s_opt_remark));
                } else if (statisticsItem.conditionIsNotShowList.size() > 0) {
                    String s_opt_remark = statisticsItem.conditionIsNotShowList.get(0).getS_opt_remark();
                    if (!TextUtils.isEmpty(s_opt_remark))
                        statisticsItem.conditionIsShowList.add(new StatisticsEntity("6", s_opt_remark));
                }
                // Taken after the remark row is added, so it counts that row too; the footer added
                // later sits at index showCount.
                showCount = statisticsItem.conditionIsShowList.size();
                // convert runs on every row bind, including when a scrolled-back row is bound
                // again. Each branch therefore first restores what the maps already hold and falls
                // back to defaults only when nothing was stored yet.
                conditionListView.setAdapter(new ViewHolderListAdapter<StatisticsEntity>(this, R.layout.inc_statistics_item, statisticsItem.conditionIsShowList) {
                    @Override
                    public void convert(CommonViewHolder holder, final StatisticsEntity item, int position) {
                        holder.setText(R.id.tv_statistics_name, item.getTitle_cs());
                        holder.findView(R.id.img_enable_click).setVisibility(View.VISIBLE);
                        holder.findView(R.id.tv_statistics_name).setVisibility(View.VISIBLE);
                        // Type 3 is free text, edited in place instead of through a picker.
                        if ("3".equals(item.getType_cs())) {
                            final MineEditText editText = (MineEditText) holder.findView(R.id.ed_statistics_value);
                            editText.setVisibility(View.VISIBLE);
                            holder.findView(R.id.tv_statistics_value).setVisibility(View.GONE);
                            // A recycled row view still carries the watcher of the row it showed
                            // before. That watcher is removed before setText; otherwise setText
                            // would fire it and write this row's text into the other condition's
                            // key.
                            Object oldWatcher = editText.getTag(R.id.ed_statistics_value);
                            if (oldWatcher instanceof TextWatcher) {
                                editText.removeTextChangedListener((TextWatcher) oldWatcher);
                            }
                            // A value typed earlier is restored without its prefix and postfix;
                            // otherwise default_val fills the field.
                            String typed = selectedValues.get(item.getTitle_nm());
                            editText.setText(typed != null ? unwrapValue(item, typed) : item.getDefault_val());
                            editText.setSelection(editText.getText().toString().length());//光标移动到末尾
                            // Stored immediately, so the condition has a value in openReport even
                            // if the user never edits the field.
                            selectedValues.put(item.getTitle_nm(), item.getS_prefix_char() + editText.getText().toString() + item.getS_post_char());
                            TextWatcher watcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {


                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                    // Each edit replaces the stored value with the whole current
                                    // text, wrapped in the prefix and postfix.
                                    selectedValues.put(item.getTitle_nm(), item.getS_prefix_char() + editText.getText().toString() + item.getS_post_char());
                                }
                            };
                            editText.addTextChangedListener(watcher);
                            // Keeping the watcher in the view's tag lets the next bind of this
                            // view find it and remove it.
                            editText.setTag(R.id.ed_statistics_value, watcher);

                        } else {
                            final TextView valueView = (TextView) holder.findView(R.id.tv_statistics_value);
                            valueView.setVisibility(View.VISIBLE);
                            holder.findView(R.id.ed_statistics_value).setVisibility(View.GONE);
                            // Gravity and colour are reset on every bind because the default
                            // branch changes them, and a recycled view may come from a remark row.
                            valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            valueView.setTextColor(Color.BLACK);

                            // parseIntSafe turns type_cs into the switch value. Types other than
                            // 1, 2, 4 and 5 fall through to the default branch, which is how the
                            // appended type 6 remark row is drawn.
                            switch (RequestUtils.parseIntSafe(item.getType_cs())) {
                                case 1:
                                case 2:
                                    // Single and multi choice rows show a cached label. Only the
                                    // first bind computes it, through getDisplayValue, which also
                                    // seeds selectedValues with the default ids.
                                    if (displayValues.containsKey(item.getTitle_nm())) {
                                        valueView.setText(displayValues.get(item.getTitle_nm()));
                                    } else {
                                        valueView.setText(ConditionStatisticsActivityOa.this.getDisplayValue(item));
                                        displayValues.put(item.getTitle_nm(), valueView.getText().toString());
                                    }
                                    break;
                                case 4:
                                    // Month rows: a stored value wins over the default, so a month
                                    // the user picked survives rebinding.
                                    if (ConditionStatisticsActivityOa.this.selectedValues.get(item.getTitle_nm()) != null) {
                                        valueView.setText(ConditionStatisticsActivityOa.this.unwrapValue(item, ConditionStatisticsActivityOa.this.selectedValues.get(item.getTitle_nm())));
                                        break;
                                    }
                                    // default_val selects the start month. 1 gives the current
                                    // month and 2 gives one month back. Any other value uses
                                    // s_remarks as the number of months back, so s_remarks 3 calls
                                    // DateUtil.getMonthBefore(3).
                                    if ("1".equals(item.getDefault_val())) {
                                        //当月
                                        valueView.setText(DateUtil.getCurrentMonth());
                                    } else if ("2".equals(item.getDefault_val())) {
                                        //上个月
                                        valueView.setText(DateUtil.getMonthBefore(1));
                                    } else {
                                        //N月前
                                        valueView.setText(DateUtil.getMonthBefore(RequestUtils.parseIntSafe(item.getS_remarks())));
                                    }
                                    // Saving the default right away means openReport has it even
                                    // if the row is never clicked.
                                    ConditionStatisticsActivityOa.this.selectedValues.put(item.getTitle_nm(), item.getS_prefix_char() + valueView.getText().toString() + item.getS_post_char());
                                    break;

                                case 5:
                                    // Date rows follow the same rule: the stored value first,
                                    // otherwise a default chosen by default_val.
                                    if (ConditionStatisticsActivityOa.this.selectedValues.get(item.getTitle_nm()) != null) {
                                        valueView.setText(ConditionStatisticsActivityOa.this.unwrapValue(item, ConditionStatisticsActivityOa.this.selectedValues.get(item.getTitle_nm())));
                                        break;
                                    }
                                    // 1 takes today and 2 the first day of the month. Any other
                                    // value passes s_remarks negated, so s_remarks 7 calls
                                    // getDateDaysAgo(-7).
                                    if ("1".equals(item.getDefault_val())) {
                                        //从今天
                                        valueView.setText(DateUtil.getToday());
                                    } else if ("2".equals(item.getDefault_val())) {
                                        //从本月1号
                                        valueView.setText(RequestUtils.getFirstDayOfMonth());
                                    } else {
                                        //取到N天前日期
                                        valueView.setText(RequestUtils.getDateDaysAgo(-RequestUtils.parseIntSafe(item.getS_remarks())));
                                    }
                                    ConditionStatisticsActivityOa.this.selectedValues.put(item.getTitle_nm(), item.getS_prefix_char() + valueView.getText().toString() + item.getS_post_char());
                                    break;
                                // The remark row hides its title and arrow and shows s_opt_remark
                                // left-aligned in red.
                                default:
                                    holder.findView(R.id.tv_statistics_name).setVisibility(View.GONE);
                                    holder.findView(R.id.img_enable_click).setVisibility(View.GONE);
                                    valueView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                    valueView.setText(item.getS_opt_remark());
                                    valueView.setTextColor(Color.RED);
                                    break;
                            }
                        }
                    }
                });
                // The footer is not part of the adapter data, so its list position equals
                // showCount; the click listener relies on that to start the report.
                View footerView = LayoutInflater.from(this).inflate(R.layout.footer_statistics, null);
                conditionListView.addFooterView(footerView);
                mainLayout.addView(conditionListView);

                setConditionClickListener();
            }
        }
    }


    /**
     * Click handling is wired by setConditionClickListener, called from initViews.
     */
    @Override
    protected void initListeners() {
    }


    /**
     * Handles row taps by type: 1 and 2 open choice popups, 4 a month view and 5 a date picker.
     * The remark row does nothing, and a tap at or after showCount, which is the footer, opens the
     * report. Picker results are stored in selectedValues wrapped in the row's prefix and postfix;
     * choice labels also go to displayValues so that rebinding shows them.
     */
    public void setConditionClickListener() {

        if (conditionListView != null) {
            conditionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position < showCount) {
                        final StatisticsEntity entity = statisticsItem.conditionIsShowList.get(position);
                        final TextView valueView = (TextView) view.findViewById(R.id.tv_statistics_value);
                        switch (RequestUtils.parseIntSafe(entity.getType_cs())) {
                            case 1:  //单选框
                                final List<Dict> choices;
                                // When if_session is 1, the choices come from two session fields,
                                // one holding ids and one holding names. Otherwise they come from
                                // s_remarks with flag 1, which leaves out the trailing default
                                // entry.
                                if (entity.getIf_session() == 1) {
                                    choices = buildDictList(FuncOa.getFieldValueByName(entity.getSession_key()), FuncOa.getFieldValueByName(entity.getSession_val()));
                                } else {
                                    choices = parseDictList(entity.getS_remarks(), 1);
                                }
                                final com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction.SingleChoicePopup popup = new com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction.SingleChoicePopup(ConditionStatisticsActivityOa.this, view.findViewById(R.id.ll_statistics_view), choices);
                                // The stored value was seeded when the row was bound. It is
                                // unwrapped here so the bare id can be compared with each choice,
                                // and the first match is preselected.
                                String code_id = selectedValues.get(entity.getTitle_nm());
                                String code_id_real = code_id;
                                if (!TextUtils.isEmpty(entity.getS_prefix_char()) || !TextUtils.isEmpty(entity.getS_post_char())) {
                                    code_id_real = code_id.substring(entity.getS_prefix_char().length(), code_id.length() - entity.getS_post_char().length());
                                }
                                int size = choices.size();
                                for (int i = 0; i < size; i++) {
                                    if (choices.get(i).getId().equals(code_id_real)) {
                                        popup.setSelectedIndex(i);
                                        break;
                                    }
                                }
                                popup.setTitle("请选择");
                                popup.setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The confirmed choice replaces both the stored id and the
                                        // cached label, so a later rebind shows the same name.
                                        int index = popup.getSelectedIndex();
                                        selectedValues.put(entity.getTitle_nm(), entity.getS_prefix_char() + choices.get(index).getId() + entity.getS_post_char());
                                        valueView.setText(choices.get(index).getName());
                                        displayValues.put(entity.getTitle_nm(), choices.get(index).getName());
                                    }
                                });
                                popup.show(true);
                                break;

                            case 2://多选框
                                List<Dict> choices1;
                                if (entity.getIf_session() == 1) {
                                    choices1 = buildDictList(FuncOa.getFieldValueByName(entity.getSession_key()), FuncOa.getFieldValueByName(entity.getSession_val()));
                                } else {
                                    choices1 = parseDictList(entity.getS_remarks(), 1);
                                }
                                //多选框默认勾中
                                boolean[] flags = new boolean[choices1.size()];
                                // There is one flag per choice. A choice is checked when its id
                                // appears in the comma-separated stored value after unwrapping;
                                // for example, a stored value of 1,3 checks the choices whose ids
                                // are 1 and 3.
                                if (!TextUtils.isEmpty(selectedValues.get(entity.getTitle_nm()))) {
                                    String temp = selectedValues.get(entity.getTitle_nm());
                                    if (!TextUtils.isEmpty(entity.getS_prefix_char()) || !TextUtils.isEmpty(entity.getS_post_char()))
                                        temp = temp.substring(entity.getS_prefix_char().length(), temp.length() - entity.getS_post_char().length());
                                    String[] ss = temp.split(",");
                                    if (ss != null) {
                                        int size2 = choices1.size();
                                        for (int i = 0; i < size2; i++) {
                                            for (String ssx : ss) {
                                                if (choices1.get(i).getId().equals(ssx)) {
                                                    flags[i] = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                final PeoplePopup popup1 = new PeoplePopup(ConditionStatisticsActivityOa.this, view.findViewById(R.id.ll_statistics_view), choices1, flags);
                                popup1.setTitle("多选框");
                                final List<Dict> selectList = choices1;
                                popup1.setOkClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // All checked ids are joined with commas, but only the
                                        // first three names go into the label, with ... added when
                                        // more were checked. For example, checking ids a, b, c and
                                        // d with names A, B, C and D stores a,b,c,d and shows
                                        // A,B,C...
                                        boolean[] fgs = popup1.getCheckedStates();
                                        int size = fgs.length;
                                        StringBuffer id = new StringBuffer();
                                        StringBuffer name = new StringBuffer();
                                        int count = 0;
                                        for (int i = 0; i < size; i++) {
                                            if (fgs[i]) {
                                                id.append(selectList.get(i).getId()).append(",");
                                                if (count < 3) {
                                                    name.append(selectList.get(i).getName()).append(",");
                                                }
                                                count++;

                                            }
                                        }
                                        // The trailing comma is removed from both buffers. When
                                        // nothing is checked, the label is cleared and the stored
                                        // value becomes an empty string without prefix or postfix.
                                        if (id.length() > 1) {  //判断长度是否为空
                                            String mIds = id.deleteCharAt(id.length() - 1).toString();
                                            String mNames = name.deleteCharAt(name.length() - 1).toString();
                                            if (count > 3) {
                                                mNames = mNames + "...";
                                            }
                                            valueView.setText(mNames);
                                            displayValues.put(entity.getTitle_nm(), mNames);
                                            selectedValues.put(entity.getTitle_nm(), entity.getS_prefix_char() + mIds + entity.getS_post_char());
                                        } else {
                                            valueView.setText("");
                                            displayValues.put(entity.getTitle_nm(), "");
                                            selectedValues.put(entity.getTitle_nm(), "");
                                        }
                                    }
                                });
                                popup1.show(true);
                                break;

                            case 4://选择月份
                                // This listener does not write the result itself; the month view
                                // receives the target TextView, the shared selectedValues map and
                                // the entity.
                                MineMonthView monthview = new MineMonthView(ConditionStatisticsActivityOa.this);
                                monthview.setTargetView(valueView);
                                monthview.show(ConditionStatisticsActivityOa.this.selectedValues, entity);
                                break;

                            case 5://选择日期
                                // The callback shows the picked date and stores it wrapped in the
                                // prefix and postfix.
                                DateUtil.showDatePicker(ConditionStatisticsActivityOa.this, new CallbackContracts.SingleCallback() {
                                    @Override
                                    public void onResult(String value) {
                                        valueView.setText(value);
                                        selectedValues.put(entity.getTitle_nm(), entity.getS_prefix_char() + valueView.getText().toString() + entity.getS_post_char());
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Any position at or past showCount is the footer.
                        openReport();
                    }
                }
            });
        }
    }

    /**
     * Parses text of the form id#?name;id#?name;default. Each entry is split at '#', and the first
     * character after it is dropped from the name. A last segment without #? is the default, not a
     * choice: flag 0 appends it as an entry named @@, and any other flag drops it. For example,
     * 0#?Yes;1#?No;1 yields (0,Yes) and (1,No), plus (1,@@) with flag 0. A null remark, or an
     * entry without '#', throws inside the try, and the entries parsed so far are returned.
     */
    private List<Dict> parseDictList(String remark, int flag) {
        List<Dict> dictList = new ArrayList<>();
        try {
            String[] dictStrings = remark.split(";");
            int length = dictStrings.length;
            int count = length;
            if (!dictStrings[length - 1].contains("#?")) {
                count = length - 1;
            }
            for (int i = 0; i < count; i++) {
                String[] temp = dictStrings[i].split("#");
                DebugLog.log("test" + temp[0] + temp[1]);

                dictList.add(new Dict(temp[0], temp[1].substring(1)));
            }
            if (flag == 0) {
                if (!dictStrings[length - 1].contains("#?")) {
                    //把默认值加进去
                    dictList.add(new Dict(dictStrings[length - 1], "@@"));
                }
            }
        } catch (Exception e) {
        }
        return dictList;
    }

    /**
     * Works out the label for a single or multi choice row and, as a side effect, stores the
     * default ids in selectedValues. Session-backed rows take their defaults from the field named
     * by default_val. Other rows read the default from the @@ entry that parseDictList with flag 0
     * appends, and fall back to index 0 without it. An empty choice list gives an empty label and
     * stores nothing.
     */
    private String getDisplayValue(StatisticsEntity item) {

        String name = "";
        List<Dict> dictList;
        if (1 == item.getIf_session()) {///有session
            dictList = buildDictList(FuncOa.getFieldValueByName(item.getSession_key()), FuncOa.getFieldValueByName(item.getSession_val()));
        } else {
            dictList = parseDictList(item.getS_remarks(), 0);
        }
        if (dictList != null && dictList.size() > 0) {
            int size = 0;
            if (item.getIf_session() == 1) {//用session得到默认值
                name = "";
                // The first element of that field is the default code id, possibly
                // comma-separated; it is stored as is before any label is built.
                String code_id = (String) FuncOa.getFieldValueByName(item.getDefault_val())[0];
                selectedValues.put(item.getTitle_nm(), item.getS_prefix_char() + code_id + item.getS_post_char());
                try {
                    String[] ss = code_id.split(",");
                    size = ss.length;
                    // Each id is matched against the list, and ids with no match add nothing. With
                    // more than three ids the label holds the first three names followed by ...,
                    // so ids a,b,c,d,e give A,B,C... With three or fewer ids, the names are joined
                    // by commas. If this throws, the label is empty but the stored value stays.
                    for (int i = 0; i < size; i++) {
                        for (Dict dict : dictList) {
                            if (ss[i].equals(dict.getId())) {
                                if (size > 3) {
                                    if (i < 2) {
                                        name += dict.getName() + ",";
                                    } else if (i == 2) {
                                        name += dict.getName();
                                    } else if (i == 3) {
                                        name += "...";
                                    }
                                } else {
                                    if (i < size - 1) {
                                        name += dict.getName() + ",";
                                    } else {
                                        name += dict.getName();
                                    }
                                }
                                break;
                            }


                        }
                    }
                } catch (Exception e) {
                    name = "";
                }

            } else {
                // For single choice the default is an index into the list, not an id. With
                // 0#?Yes;1#?No;1 the @@ entry has id 1, so index 1 gives the label No and the
                // stored id 1.
                if ("1".equals(item.getType_cs())) {
                    String id = "";
                    if (dictList.get(dictList.size() - 1).getName().equals("@@")) {
                        id = dictList.get(dictList.size() - 1).getId();
                    } else {
                        id = "0";
                    }
                    int defaultIndex = RequestUtils.parseIntSafe(id);
                    name = dictList.get(defaultIndex).getName();
                    selectedValues.put(item.getTitle_nm(), item.getS_prefix_char() + dictList.get(defaultIndex).getId() + item.getS_post_char());
                } else if ("2".equals(item.getType_cs())) {
                    String id = "";
                    if (dictList.get(dictList.size() - 1).getName().equals("@@")) {
                        id = dictList.get(dictList.size() - 1).getId();
                    } else {
                        id = "0";
                    }
                    String ids[] = id.split(",");
                    String strId = "";
                    for (String sid : ids) {
                        name += dictList.get(RequestUtils.parseIntSafe(sid)).getName() + ",";
                        strId += dictList.get(RequestUtils.parseIntSafe(sid)).getId() + ",";
                    }
                    if (name.contains(",")) {
                        name = name.substring(0, name.length() - 1);
                        strId = strId.substring(0, strId.length() - 1);
                    }
                    selectedValues.put(item.getTitle_nm(), item.getS_prefix_char() + strId + item.getS_post_char());
                }
            }
        } else {
            name = "";
        }
        return name;
    }

    /**
     * Strips the prefix and postfix by length only, without checking the text. With ' as both
     * prefix and postfix, the stored 'abc' gives abc. The stored string must be at least as long
     * as the prefix and postfix together.
     */
    private String unwrapValue(StatisticsEntity item, String stored) {
        return stored.substring(item.getS_prefix_char().length(), stored.length() - item.getS_post_char().length());
    }

    /**
     * Pairs the comma-separated ids in the first element of id with the names in the first element
     * of value, stopping at the shorter list; ids 1,2,3 and names A,B give two entries. A null or
     * empty array, or a first element that is not a String, ends in the catch, which returns
     * whatever was built so far, possibly nothing.
     */
    private List<Dict> buildDictList(Object[] id, Object[] value) {
        List<Dict> dictList = new ArrayList<>();
        try {
            String[] ids = ((String) id[0]).split(",");
            String[] values = ((String) value[0]).split(",");
            int count = ids.length < values.length ? ids.length : values.length;
            for (int i = 0; i < count; i++) {
                dictList.add(new Dict(ids[i], values[i]));
            }
        } catch (Exception e) {

        }

        return dictList;
    }

    /**
     * Fills the hidden conditions into selectedValues, turns every entry into &key=value and
     * appends those pairs to a ReportServer URL. It then starts LoadAppFromURLActivity with that
     * URL and a title.
     */
    private void openReport() {

        // Hidden conditions are written last, so they replace any shown value stored under the
        // same title_nm. Session-backed ones take the first element of the session_key field; the
        // others take default_val.
        for (StatisticsEntity item : statisticsItem.conditionIsNotShowList) {
            if (item.getIf_session() == 1) {
                selectedValues.put(item.getTitle_nm(), item.getS_prefix_char() + ((String) FuncOa.getFieldValueByName(item.getSession_key())[0]) + item.getS_post_char());
            } else {
                selectedValues.put(item.getTitle_nm(), item.getS_prefix_char() + item.getDefault_val() + item.getS_post_char());
            }
        }
        StringBuilder params = new StringBuilder();
        // Parameter order follows HashMap iteration order, which is unspecified; null values are
        // sent as empty.
        for (Map.Entry<String, String> entry : selectedValues.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
            params.append("&");
            params.append(entry.getKey()).append("=");
            params.append(entry.getValue());
        }


        String url = "";

        //如果是隐藏的参数的大于0
        if (statisticsItem.conditionIsNotShowList.size() > 0) {

            // The report path comes from the first hidden condition if there is one, otherwise
            // from the first shown one. A path containing .cpt is addressed as reportlet=/path and
            // any other as formlet=oa/path; both get cached=oam and the session token.
            if (statisticsItem.conditionIsNotShowList.get(0).getReport_url().contains(".cpt")) {
                url = reportUrl + "/ReportServer?reportlet=/" + statisticsItem.conditionIsNotShowList.get(0).getReport_url() + params.toString() + "&cached=oam" + "&session=" + God.TOKEN;
            } else {
                url = reportUrl + "/ReportServer?formlet=oa/" + statisticsItem.conditionIsNotShowList.get(0).getReport_url() + params.toString() + "&cached=oam" + "&session=" + God.TOKEN;
            }

        } else if (showCount > 0) {

            if (statisticsItem.conditionIsShowList.get(0).getReport_url().contains(".cpt")) {
                url = reportUrl + "/ReportServer?reportlet=/" + statisticsItem.conditionIsShowList.get(0).getReport_url() + params.toString() + "&cached=oam" + "&session=" + God.TOKEN;
            } else {
                url = reportUrl + "/ReportServer?formlet=oa/" + statisticsItem.conditionIsShowList.get(0).getReport_url() + params.toString() + "&cached=oam" + "&session=" + God.TOKEN;
            }
        } else {
            // With neither list filled, only the parameter string is passed on.
            url = params.toString();
        }

        // Literal percent signs are escaped to %25 before UrlBuilder processes the string.
        url = url.replaceAll("%", "%25");
        url = new UrlBuilder().build(url);
        Intent intent = new Intent();
        intent.setClass(this, LoadAppFromURLActivity.class);
        intent.putExtra("url", url);
        // 日志中隐藏会话令牌
        String token = God.TOKEN == null ? "" : String.valueOf(God.TOKEN);
        String loggedUrl = token.isEmpty() ? url : url.replace(token, "***");
        DebugLog.log("test" + loggedUrl);
        Logger.log(TAG, "url=" + loggedUrl);
        // The title follows the same rule as the title bar: statisticsName when set, otherwise
        // report_name.
        if (!TextUtils.isEmpty(statisticsName))
            intent.putExtra("title", statisticsName);
        else
            intent.putExtra("title", statisticsItem.report_name);
        startActivity(intent);
    }


}
