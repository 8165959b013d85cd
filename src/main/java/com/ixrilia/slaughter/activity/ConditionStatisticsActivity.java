/*
 * Builds a filter screen for one statistics report, chosen by an integer report type from the
 * launching Intent, and then opens that report with the chosen filters. initViews reads the title,
 * report URL and type. initData needs those values and the containers found in initLayout, so both
 * must run first; it then sends each type to a setup method. Each setup method inflates or reveals
 * a filter layout and fills an organisation spinner from the session's parallel comma-separated
 * code and name lists. It also wires date or month pickers and sets a click handler that appends
 * query parameters to baseUrl and calls openReport. The beginDate, endDate and year fields are
 * shared: picker callbacks write them and report handlers read them.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.ui.ApiConfig;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.util.DictTables;
import com.ixrilia.slaughter.util.LabelItem;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.calendar.DatePickerPopup;
import com.fr.android.activity.LoadAppFromURLActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p/>
 * 统计页面
 * <p/>
 * 以动态增加view的方式实现
 **/

public class ConditionStatisticsActivity extends BaseToolbarActivity {

    /**
     * Parses the platform's string SDK field into an int. If the text cannot be parsed, it returns
     * 0, and the day-hiding code below then takes its "below 11" branch.
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return sdkVersion;
    }

    /**
     * Parent view that receives the inflated filter layout for report types 1, 2 and 10 to 18.
     */
    private LinearLayout conditionContainer;
    private TextView monthView;
    private TextView yearView;
    private Spinner orgSpinner;
    /**
     * beginDateView and endDateView are rebound by whichever setup method runs. Their text is
     * meant to match beginDate and endDate.
     */
    private TextView beginDateView;
    private TextView endDateView;
    /**
     * Holds yyyy-MM-dd text from initData, but only yyyy-MM text for type 13 and after the month
     * dialogs (ids 2 and 3) set it.
     */
    private String beginDate;
    private String endDate;
    /**
     * Four-digit year used only by type 10. It is set from endDate at setup and replaced by the
     * year dialog (id 1).
     */
    private String year;

    /**
     * Grouping spinner shown only for types 6 and 7. Its selected code becomes p_small_item and
     * part of p_order_cd.
     */
    private Spinner projectedSpinner;
    /**
     * The dialog most recently built by onCreateDialog. The month and year handlers read it right
     * after showDialog to find the DatePicker inside it.
     */
    private Dialog datePickerDialog;
    private LinearLayout ageContainer;
    private LinearLayout itemContainer;
    private TextView saveButton;

    /**
     * Report title, base URL and type, all filled from Intent extras in initViews.
     */
    private String title = "";
    private String imageUrl = "";
    private int imageType = 0;

    private Calendar calendar = null;
    /**
     * Starts as the logged-in user's org id from the session. The report handlers for type 9 and
     * types 3 to 8 replace it with the selected spinner code before building the URL.
     */
    private String zcIds = RequestUtils.session.getUsrinfo().getZ_org_id();
    /**
     * Copy of imageUrl that every report URL starts from. Each handler appends parameters that
     * begin with '&', so this URL is expected to carry a query string already.
     */
    private String baseUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and portrait lock are set before super.onCreate, so any view lookup done
        // during the superclass's onCreate finds this layout.
        setContentView(R.layout.condition_statistics);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayout() {
        // conditionContainer takes the inflated layouts. ageContainer is a fixed section in the
        // layout that only type 9 makes visible.
        conditionContainer = (LinearLayout) findViewById(R.id.ll_condition_statistics);

        ageContainer = (LinearLayout) findViewById(R.id.ll_condition_age);

        // The toolbar's back control just finishes this activity.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        // If an extra is missing, the title and URL stay null and imageType becomes -1. A type of
        // -1 falls into initData's default branch, so no filter UI is built.
        Intent intent = getIntent();
        title = intent.getStringExtra("imageName");
        imageUrl = intent.getStringExtra("imageUrl");
        imageType = intent.getIntExtra("imageFlag", -1);
        // The report URL is kept separately because every handler rebuilds its URL from this
        // unchanged prefix.
        baseUrl = imageUrl;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // 设置标题
        setTitle(title);
        // The title string goes to both the activity title and the toolbar text.
        setTitleText(title);

        // Both default dates are yyyy-MM-dd strings: the first day of the current month from
        // RequestUtils, and today. Later substring(0, 7) and substring(0, 4) calls depend on this
        // fixed layout.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        beginDate = RequestUtils.getFirstDayOfMonth();
        endDate = sdf.format(new Date());

        // Types 1 to 8 go through setupTypeView, which switches on the type again. Type 9 is built
        // inline here. Types 10, 15 and 16 use the dorm view; 11 to 13 use the pig view; 14 uses
        // the breed-type view; 17 and 18 use the ablactation view. Any other value builds nothing.
        switch (imageType) {
            case 1:
                setupTypeView();
                break;
            case 2:
                setupTypeView();
                break;
            case 3:
                setupTypeView();
                break;
            case 4:
                setupTypeView();
                break;
            case 5:
                setupTypeView();
                break;
            case 6:
                setupTypeView();
                break;
            case 7:
                setupTypeView();
                break;
            case 8:
                setupTypeView();
                break;
            case 9:
                // Type 9 reuses the fixed age section instead of inflating a layout, and picks a
                // single month.
                ageContainer.setVisibility(View.VISIBLE);
                monthView = (TextView) findViewById(R.id.tv_month_date);
                // The first seven characters of yyyy-MM-dd give yyyy-MM, so the month label starts
                // at the current month.
                monthView.setText(endDate.substring(0, 7));

                // Tapping the month opens dialog 0. Its onDateSet writes the chosen month back
                // into monthView as yyyy-MM.
                monthView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 隐藏天的部分
                        hideDayField();
                    }
                });
                final Spinner spinner = (Spinner) findViewById(R.id.sp_org_month);
                List<LabelItem> datas = new ArrayList<LabelItem>();
                // Spinner items pair the i-th code from getVindicator with the i-th name from
                // getVindicator_nm. The name list needs at least as many entries as the code list,
                // since the same index reads both.
                if (RequestUtils.session.getUsrinfo().getVindicator().split(",") != null && RequestUtils.session.getUsrinfo().getVindicator().split(",").length > 0) {
                    for (int i = 0; i < RequestUtils.session.getUsrinfo().getVindicator().split(",").length; i++) {
                        datas.add(new LabelItem(RequestUtils.session.getUsrinfo().getVindicator().split(",")[i], RequestUtils.session.getUsrinfo().getVindicator_nm().split(",")[i]));
                    }
                    spinner.setAdapter(new ArrayAdapter<LabelItem>(ConditionStatisticsActivity.this,
                            R.layout.simple_spinner_item, datas));
                }

                // The save control is found inside ageContainer, so this handler is separate from
                // the one setupItemView attaches to its own save control.
                final TextView save = (TextView) ageContainer.findViewById(R.id.breed_save);
                save.setText("查看报表");
                save.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // getSelectedItem must return a LabelItem here. The cast and getCode need
                        // the spinner to have an adapter and a selection.
                        zcIds = ((LabelItem) spinner.getSelectedItem()).getCode();
                        String month = monthView.getText().toString();
                        // Builds baseUrl + "&p_zc_ids=<code>&p_month=<yyyy-MM>", taking the month
                        // from the label text rather than from a field.
                        String urlNew = baseUrl + "&p_zc_ids=" + zcIds + "&p_month=" + month;
                        DebugLog.log("urlurl" + urlNew);
                        openReport(urlNew, title);
                    }
                });
                break;
            case 10:
                setupDormView(R.layout.inflate_zc);
                break;
            case 11:
                setupPigView(R.layout.inflate_pig);
                break;
            case 12:
                setupPigView(R.layout.inflate_pig);
                break;
            case 13:
                setupPigView(R.layout.inflate_pig);
                break;
            case 14:
                setupBreedTypeView(R.layout.inflate_wait_breed);
                break;
            case 15:
                setupDormView(R.layout.inflate_zc);
                break;
            case 16:
                setupDormView(R.layout.inflate_zc);
                break;
            case 17:
                setupAblactationView(R.layout.inflate_ablactation);
                break;
            case 18:
                setupAblactationView(R.layout.inflate_ablactation);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the filter for types 17 and 18: an organisation, a begin and end date, and two
     * different grouping levels (big and small) that the report summarises by.
     */
    private void setupAblactationView(int layout_id) {
        View convertView = LayoutInflater.from(ConditionStatisticsActivity.this).inflate(layout_id, null);
        conditionContainer.addView(convertView);

        orgSpinner = (Spinner) convertView.findViewById(R.id.sp_org);

        final Spinner bigSpinner = (Spinner) convertView.findViewById(R.id.sp_big_item);
        final Spinner smallSpinner = (Spinner) convertView.findViewById(R.id.sp_small_item);

        List<LabelItem> datas = new ArrayList<LabelItem>();
        // Types 17 and 18 differ only in the column lists behind the organisation and pen items.
        // Type 17 also includes the order-code columns.
        if (imageType == 17) {
            datas.add(new LabelItem("z_org_order_cd,z_org_id,z_org_nm", "猪场"));
            datas.add(new LabelItem("z_dorm,z_dorm_order_cd,z_dorm_nm", "舍栏"));
        }
        if (imageType == 18) {
            datas.add(new LabelItem("z_org_id,z_org_nm", "猪场"));
            datas.add(new LabelItem("z_dorm,z_dorm_nm", "舍栏"));
        }
        // These four items are added for both types, so the list always holds six entries.
        datas.add(new LabelItem("z_month", "月份"));
        datas.add(new LabelItem("z_week", "周次"));
        datas.add(new LabelItem("z_days", "天数"));
        datas.add(new LabelItem("z_birth_num", "胎次"));

        bigSpinner.setAdapter(new ArrayAdapter<LabelItem>(ConditionStatisticsActivity.this,
                R.layout.simple_spinner_item, datas));
        smallSpinner.setAdapter(new ArrayAdapter<LabelItem>(ConditionStatisticsActivity.this,
                R.layout.simple_spinner_item, datas));
        // Index 5 is the last of the six items (z_birth_num). The small spinner therefore starts
        // on a different item from the big spinner's default at index 0, and the first click
        // passes the equality check.
        smallSpinner.setSelection(5, true);
        List<LabelItem> orgs = new ArrayList<LabelItem>();
        // Fills the organisation spinner in the same paired code/name way as the other setup
        // methods. The adapter is set only inside this check.
        if (RequestUtils.session.getUsrinfo().getVindicator().split(",") != null && RequestUtils.session.getUsrinfo().getVindicator().split(",").length > 0) {
            for (int i = 0; i < RequestUtils.session.getUsrinfo().getVindicator().split(",").length; i++) {
                orgs.add(new LabelItem(RequestUtils.session.getUsrinfo().getVindicator().split(",")[i], RequestUtils.session.getUsrinfo().getVindicator_nm().split(",")[i]));
            }
            ArrayAdapter<LabelItem> listOrgs = new ArrayAdapter<>(ConditionStatisticsActivity.this, R.layout.simple_spinner_item, orgs);
            orgSpinner.setAdapter(listOrgs);
        }

        // Both date labels start from the defaults computed in initData.
        beginDateView = (TextView) convertView.findViewById(R.id.tv_begin_date);
        beginDateView.setText(beginDate);

        endDateView = (TextView) convertView.findViewById(R.id.tv_end_date);
        endDateView.setText(endDate);

        beginDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The static DictTables.currentKey is seeded with the current begin date before
                // the popup opens. It is read back when the popup is dismissed, so the popup and
                // this field exchange the value through that static.
                DictTables.currentKey = beginDate;
                DatePickerPopup dpd = new DatePickerPopup(ConditionStatisticsActivity.this, beginDateView);
                dpd.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // The field is updated before the label so the report click, which reads
                        // the field, sees the new date.
                        beginDate = DictTables.currentKey;
                        beginDateView.setText(beginDate);
                    }
                });
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same handoff through DictTables.currentKey as for the begin date, but writing
                // endDate.
                DictTables.currentKey = endDate;
                DatePickerPopup dpd = new DatePickerPopup(ConditionStatisticsActivity.this, endDateView);
                dpd.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        endDate = DictTables.currentKey;
                        endDateView.setText(endDate);
                    }
                });
            }
        });
        TextView look = (TextView) convertView.findViewById(R.id.tv_total_look);
        look.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both codes come from the same six-item list, so the two grouping levels can
                // collide.
                String big = ((LabelItem) bigSpinner.getSelectedItem()).getCode();
                String small = ((LabelItem) smallSpinner.getSelectedItem()).getCode();

                // The same grouping item cannot be both big and small. In that case a modal
                // message is shown and no report opens; the dialog's only button just dismisses
                // it.
                if (big.equals(small)) {
                    CustomDialog.CustomBuilder builder = new CustomDialog.CustomBuilder(ConditionStatisticsActivity.this);
                    builder.setMessage("汇总大项与汇总小项不能相同,请修改其中一项!!!!");
                    builder.setTitle("提示信息");
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    builder.create().show();
                } else {
                    // For big "z_month" and small "z_birth_num", this appends p_big_item=z_month,
                    // p_small_item=z_birth_num and p_order_cd=z_month,z_birth_num. Multi-column
                    // codes such as the type 17 organisation code are passed with their commas as
                    // they are.
                    String url = baseUrl + "&p_zc_ids=" + ((LabelItem) orgSpinner.getSelectedItem()).getCode()
                            + "&p_begin_dt=" + beginDate + "&p_end_dt=" + endDate + "&p_big_item=" + big
                            + "&p_small_item=" + small + "&p_order_cd=" + big + "," + small;
                    openReport(url, title);
                }
            }
        });

    }

    /**
     * Builds the filter for type 14: an organisation plus a category, sent as p_zc_ids and p_type
     * with no date range.
     */
    private void setupBreedTypeView(int layout_id) {
        View convertView = LayoutInflater.from(ConditionStatisticsActivity.this).inflate(layout_id, null);
        conditionContainer.addView(convertView);

        orgSpinner = (Spinner) convertView.findViewById(R.id.sp_org);
        final Spinner typeSpinner = (Spinner) convertView.findViewById(R.id.sp_type);
        List<LabelItem> orgs = new ArrayList<LabelItem>();
        if (RequestUtils.session.getUsrinfo().getVindicator().split(",") != null && RequestUtils.session.getUsrinfo().getVindicator().split(",").length > 0) {
            for (int i = 0; i < RequestUtils.session.getUsrinfo().getVindicator().split(",").length; i++) {
                orgs.add(new LabelItem(RequestUtils.session.getUsrinfo().getVindicator().split(",")[i], RequestUtils.session.getUsrinfo().getVindicator_nm().split(",")[i]));
            }
            ArrayAdapter<LabelItem> listOrgs = new ArrayAdapter<>(ConditionStatisticsActivity.this, R.layout.simple_spinner_item, orgs);
            orgSpinner.setAdapter(listOrgs);
        }

        List<LabelItem> types = new ArrayList<LabelItem>();
        // The "all" entry sends the three single codes joined by commas, so the report receives
        // every category in one parameter.
        types.add(new LabelItem("1,2,3", "全部"));
        types.add(new LabelItem("1", "后备"));
        types.add(new LabelItem("2", "断奶"));
        types.add(new LabelItem("3", "失配"));
        typeSpinner.setAdapter(new ArrayAdapter<LabelItem>(ConditionStatisticsActivity.this, R.layout.simple_spinner_item, types));

        TextView look = (TextView) convertView.findViewById(R.id.tv_total_look);
        look.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both spinners need a selected item when clicked, because their LabelItems are
                // cast and read directly.
                String url = baseUrl + "&p_zc_ids=" + ((LabelItem) orgSpinner.getSelectedItem()).getCode()
                        + "&p_type=" + ((LabelItem) typeSpinner.getSelectedItem()).getCode();
                openReport(url, title);
            }
        });

    }

    /**
     * Second dispatch for types 1 to 8. Types 1 and 2 inflate their own layouts with several
     * report buttons. Types 3 to 8 all use setupItemView, which works on fixed views in the
     * activity layout.
     */
    private void setupTypeView() {
        View todayConvertView;
        switch (imageType) {
            case 1:
                // Type 1 has one organisation filter and four report buttons.
                todayConvertView = LayoutInflater.from(ConditionStatisticsActivity.this).inflate(R.layout.inflate_current, null);
                conditionContainer.addView(todayConvertView);
                orgSpinner = (Spinner) todayConvertView.findViewById(R.id.sp_org);
                List<LabelItem> dormList = new ArrayList<LabelItem>();
                if (RequestUtils.session.getUsrinfo().getVindicator().split(",") != null && RequestUtils.session.getUsrinfo().getVindicator().split(",").length > 0) {
                    for (int i = 0; i < RequestUtils.session.getUsrinfo().getVindicator().split(",").length; i++) {
                        dormList.add(new LabelItem(RequestUtils.session.getUsrinfo().getVindicator().split(",")[i], RequestUtils.session.getUsrinfo().getVindicator_nm().split(",")[i]));
                    }
                    ArrayAdapter<LabelItem> dormAdapter = new ArrayAdapter<>(ConditionStatisticsActivity.this,
                            R.layout.simple_spinner_item, dormList);
                    orgSpinner.setAdapter(dormAdapter);
                }

                // The total button uses the caller's baseUrl and the other three use fixed report
                // URLs. ReportClickListener appends the selected organisation to each of them.
                TextView look = (TextView) todayConvertView.findViewById(R.id.tv_total_look);
                look.setOnClickListener(new ReportClickListener(baseUrl));
                TextView mz_look = (TextView) todayConvertView.findViewById(R.id.tv_muzhu_look);
                mz_look.setOnClickListener(new ReportClickListener("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/current_amount_total_mz.frm"));
                TextView gz_look = (TextView) todayConvertView.findViewById(R.id.tv_gongzhu_look);
                gz_look.setOnClickListener(new ReportClickListener("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/current_amount_total_gz.frm"));
                TextView fz_look = (TextView) todayConvertView.findViewById(R.id.tv_feizhu_look);
                fz_look.setOnClickListener(new ReportClickListener("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/current_amount_total_rz.frm"));
                break;
            case 2:
                todayConvertView = LayoutInflater.from(ConditionStatisticsActivity.this).inflate(R.layout.inflate_produce, null);
                conditionContainer.addView(todayConvertView);
                // Type 2 has an organisation and a month. Its three report buttons pass both
                // values through ReportClickListener.
                monthView = (TextView) todayConvertView.findViewById(R.id.tv_month_date);

                orgSpinner = (Spinner) todayConvertView.findViewById(R.id.sp_org);
                List<LabelItem> orgList = new ArrayList<LabelItem>();
                if (RequestUtils.session.getUsrinfo().getVindicator().split(",") != null && RequestUtils.session.getUsrinfo().getVindicator().split(",").length > 0) {
                    for (int i = 0; i < RequestUtils.session.getUsrinfo().getVindicator().split(",").length; i++) {
                        orgList.add(new LabelItem(RequestUtils.session.getUsrinfo().getVindicator().split(",")[i], RequestUtils.session.getUsrinfo().getVindicator_nm().split(",")[i]));
                    }
                    ArrayAdapter<LabelItem> orgAdapter = new ArrayAdapter<LabelItem>(ConditionStatisticsActivity.this,
                            R.layout.simple_spinner_item, orgList);
                    orgSpinner.setAdapter(orgAdapter);
                }

                // Starts the month label at the current month (yyyy-MM). ReportClickListener later
                // sends it as p_month.
                monthView.setText(endDate.substring(0, 7));

                TextView seedLook = (TextView) todayConvertView.findViewById(R.id.tv_breed_select);
                seedLook.setOnClickListener(new ReportClickListener(baseUrl));
                TextView birthLook = (TextView) todayConvertView.findViewById(R.id.tv_birth_select);
                birthLook.setOnClickListener(new ReportClickListener("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/produce_birth_total.frm"));
                TextView ablactationLook = (TextView) todayConvertView.findViewById(R.id.tv_ablactation_select);
                ablactationLook.setOnClickListener(new ReportClickListener("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/produce_ablca_total.frm"));

                // Opens the month dialog (id 0) with its day column hidden, the same behaviour
                // type 9 uses.
                monthView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 隐藏天的部分
                        hideDayField();
                    }
                });
                break;
            case 3:
                setupItemView();
                break;
            case 4:
                setupItemView();
                break;
            case 5:
                setupItemView();
                break;
            case 6:
                setupItemView();
                break;
            case 7:
                setupItemView();
                break;
            case 8:
                setupItemView();
                break;
            default:
                break;
        }
    }

    /**
     * Shows dialog 0 and hides the day column of its DatePicker so that only year and month can be
     * picked. The Activity calls onCreateDialog the first time an id is shown, and that call
     * assigns datePickerDialog, which is then searched for the picker.
     */
    private void hideDayField() {
        showDialog(0);
        int sdkVersion = getSdkVersion();
        System.out.println("SDKVersion = " + sdkVersion);

        DatePicker picker = findDatePicker((ViewGroup) datePickerDialog.getWindow()
                .getDecorView());
        // Nothing is hidden if no DatePicker is found in the dialog's view tree.
        if (picker != null) {
            // Below API 11, the third child of the picker's first child is hidden. Above API 14,
            // the framework view with id "day" is found through getIdentifier and hidden if it
            // exists. On API 11 to 14 neither branch runs; for example, SDK 12 keeps the day
            // column.
            if (sdkVersion < 11) {
                ((ViewGroup) picker.getChildAt(0)).getChildAt(2).setVisibility(
                        View.GONE);
            } else if (sdkVersion > 14) {
                View dayView = picker.findViewById(getResources().getIdentifier("day", "id", "android"));
                if (dayView != null) {
                    dayView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Configures the fixed item section in the activity layout for types 3 to 8: an organisation,
     * a date range and a save control. Types 4, 5 and 8 also get a header with two extra report
     * buttons, and types 6 and 7 get a grouping spinner.
     */
    private void setupItemView() {
        itemContainer = (LinearLayout) findViewById(R.id.ll_condition_item);

        itemContainer.setVisibility(View.VISIBLE);

        // Types 4, 5 and 8 show the two-button header and hide the ll_save row.
        if (imageType == 4 || imageType == 5 || imageType == 8) {

            LinearLayout dormHead = (LinearLayout) findViewById(R.id
                    .ll_condition_head);
            LinearLayout tvHead = (LinearLayout) findViewById(R.id.ll_save);
            dormHead.setVisibility(View.VISIBLE);
            tvHead.setVisibility(View.GONE);

            TextView dormAbnormal = (TextView) findViewById(R.id.tv_together);
            TextView dormAblact = (TextView) findViewById(R.id.tv_together_month);
            // The first header button opens the caller's baseUrl. The second opens a fixed report
            // URL chosen by type below. Both receive the organisation and the beginDate and
            // endDate fields from ReportClickListener.
            dormAbnormal.setOnClickListener(new ReportClickListener(baseUrl));

            String dno = "";
            if (imageType == 4)
                dno = "http://203.0.113.10:8080/ReportServer?formlet=analyze/app/abnormal_months.frm";

            if (imageType == 5)
                dno = "http://203.0.113.10:8080/ReportServer?formlet=analyze/app/breed_months.frm";

            if (imageType == 8)
                dno = "http://203.0.113.10:8080/ReportServer?formlet=analyze/app/disuse_die_fz_total.frm";

            dormAblact.setOnClickListener(new ReportClickListener(dno));

            // For type 8, the two header buttons are relabelled to split the report by pig
            // category.
            if (imageType == 8) {
                dormAbnormal.setText("种猪");
                dormAblact.setText("肥猪");
            }
        }

        // This spinner comes from the activity layout, not an inflated view, so it is the same
        // widget for every type that reaches here.
        orgSpinner = (Spinner) findViewById(R.id.sp_org);

        beginDateView = (TextView) findViewById(R.id.tv_begin_date);
        beginDateView.setText(beginDate);

        endDateView = (TextView) findViewById(R.id.tv_end_date);
        endDateView.setText(endDate);
        // Type 6 replaces the displayed dates with a range built from 120 days back. This writes
        // only the two labels; the fields are synced from them further down.
        if (imageType == 6) {
            setDefaultDateRange(120);//日期范围设置！！！
        }
        beginDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DictTables.currentKey = beginDate;
                DatePickerPopup dpd = new DatePickerPopup(ConditionStatisticsActivity.this, beginDateView);
                dpd.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        beginDate = DictTables.currentKey;
                        beginDateView.setText(beginDate);
                    }
                });
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DictTables.currentKey = endDate;
                DatePickerPopup dpd = new DatePickerPopup(ConditionStatisticsActivity.this, endDateView);
                dpd.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        endDate = DictTables.currentKey;
                        endDateView.setText(endDate);
                    }
                });
            }
        });

        saveButton = (TextView) itemContainer.findViewById(R.id.breed_save);
        saveButton.setText("查看报表");

        List<LabelItem> orgs = new ArrayList<LabelItem>();
        // Here the loop runs over the name list and uses each index to read the code list as well,
        // so the code list needs at least as many entries as the name list.
        if (RequestUtils.session.getUsrinfo().getVindicator_nm().split(",") != null && RequestUtils.session.getUsrinfo().getVindicator_nm().split(",").length > 0) {
            for (int i = 0; i < RequestUtils.session.getUsrinfo().getVindicator_nm().split(",").length; i++) {
                orgs.add(new LabelItem(RequestUtils.session.getUsrinfo().getVindicator().split(",")[i], RequestUtils.session.getUsrinfo().getVindicator_nm().split(",")[i]));
            }
            ArrayAdapter<LabelItem> listOrgs = new ArrayAdapter<>(ConditionStatisticsActivity.this, R.layout.simple_spinner_item, orgs);
            orgSpinner.setAdapter(listOrgs);
        }

        // For types 6 and 7, the fields are copied from the labels. After setDefaultDateRange, the
        // fields would otherwise still hold initData's defaults.
        if (imageType == 6 || imageType == 7) {
            beginDate = beginDateView.getText().toString();
            endDate = endDateView.getText().toString();

            LinearLayout dormHead = (LinearLayout) findViewById(R.id
                    .z_together_linearlayout);
            dormHead.setVisibility(View.VISIBLE);
            projectedSpinner = (Spinner) findViewById(R.id.sp_together_projected);
            List<LabelItem> projectedList = new ArrayList<LabelItem>();
            // Each item code is a grouping column (or a column plus its name column) for the
            // report. Type 6 groups matings and type 7 groups farrowings; the two lists differ
            // only in their year and staff entries.
            if (imageType == 6) {
                projectedList.add(new LabelItem("z_week", "配种周次"));
                projectedList.add(new LabelItem("z_month", "配种月份"));
                projectedList.add(new LabelItem("z_year", "配种年份"));
                projectedList.add(new LabelItem("z_birth_num", "配种胎次"));
                projectedList.add(new LabelItem("z_dorm,z_dorm_nm", "配种舍栏"));
                projectedList.add(new LabelItem("z_breed_staff,z_breed_staff_nm", "配种员"));
            } else if (imageType == 7) {
                projectedList.add(new LabelItem("z_week", "分娩周次"));
                projectedList.add(new LabelItem("z_month", "分娩月份"));
                projectedList.add(new LabelItem("z_birth_num", "分娩胎次"));
                projectedList.add(new LabelItem("z_dorm,z_dorm_nm", "分娩舍栏"));
            }
            ArrayAdapter<LabelItem> projectedAdapter = new ArrayAdapter<>(ConditionStatisticsActivity.this,
                    R.layout.simple_spinner_item, projectedList);
            projectedSpinner.setAdapter(projectedAdapter);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zcIds = ((LabelItem) orgSpinner.getSelectedItem()).getCode();
                // The dates are read from the labels at click time, so the URL uses what is
                // displayed even if the fields were never synced.
                beginDate = beginDateView.getText().toString();
                endDate = endDateView.getText().toString();

                // Default parameters are p_zc_ids, begin_dt and end_dt. Type 3 sends the
                // organisation as z_zc_id instead.
                String urlNew = baseUrl + "&p_zc_ids=" + zcIds + "&begin_dt=" + beginDate + "&end_dt=" + endDate;
                if (imageType == 3) {
                    urlNew = baseUrl + "&z_zc_id=" + zcIds + "&begin_dt=" + beginDate + "&end_dt=" + endDate;
                }

                // Types 6 and 7 use p_-prefixed date names and add the grouping. For the code
                // "z_dorm,z_dorm_nm", this gives p_small_item=z_dorm,z_dorm_nm and
                // p_order_cd=z_org_id,z_dorm,z_dorm_nm, so results are ordered by organisation
                // first.
                if (imageType == 6 || imageType == 7) {
                    urlNew = baseUrl + "&p_zc_ids=" + zcIds + "&p_begin_dt=" + beginDate + "&p_end_dt=" + endDate;
                    String urlNew_ = urlNew + "&p_small_item=" + ((LabelItem) projectedSpinner.getSelectedItem()).getCode()
                            + "&p_order_cd=z_org_id," + ((LabelItem) projectedSpinner.getSelectedItem()).getCode();
                    urlNew = urlNew_;

                }

                DebugLog.log("urlurl" + urlNew);
                openReport(urlNew, title);
            }
        });
    }

    /**
     * Builds the filter for types 10, 15 and 16 from an inflated layout. Types 15 and 16 send only
     * the organisation; type 10 also shows a year picker.
     */
    private void setupDormView(int layout_id) {
        View todayConvertView = LayoutInflater.from(ConditionStatisticsActivity.this).inflate(layout_id, null);
        conditionContainer.addView(todayConvertView);

        orgSpinner = (Spinner) todayConvertView.findViewById(R.id.sp_org);

        List<LabelItem> dormList = new ArrayList<LabelItem>();
        if (RequestUtils.session.getUsrinfo().getVindicator().split(",") != null && RequestUtils.session.getUsrinfo().getVindicator().split(",").length > 0) {
            for (int i = 0; i < RequestUtils.session.getUsrinfo().getVindicator().split(",").length; i++) {
                dormList.add(new LabelItem(RequestUtils.session.getUsrinfo().getVindicator().split(",")[i], RequestUtils.session.getUsrinfo().getVindicator_nm().split(",")[i]));
            }
            ArrayAdapter<LabelItem> dormAdapter = new ArrayAdapter<>(ConditionStatisticsActivity.this,
                    R.layout.simple_spinner_item, dormList);
            orgSpinner.setAdapter(dormAdapter);
        }

        // Only type 10 reveals the year row, and its label shows the first four characters of
        // endDate.
        if (imageType == 10) {

            LinearLayout dormHead = (LinearLayout) todayConvertView
                    .findViewById(R.id.date_dorm_linearlayout);
            dormHead.setVisibility(View.VISIBLE);

            yearView = (TextView) dormHead
                    .findViewById(R.id.tv_month_date);
            yearView.setText(endDate.substring(0, 4));
            // The field is set from the label right away, so a report opened without touching the
            // picker uses the current year.
            year = yearView.getText().toString();
            yearView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dialog 1 writes the picked year into both the field and the label. The next
                    // lines hide the month and day columns so that only the year remains.
                    showDialog(1);
                    int sdkVersion = getSdkVersion();
                    System.out.println("SDKVersion = " + sdkVersion);

                    // 只保留年份
                    DatePicker picker = findDatePicker((ViewGroup) datePickerDialog.getWindow()
                            .getDecorView());
                    // Below API 11, children 1 and 2 of the picker's first child are hidden. Above
                    // API 14, children 1 and 2 one level deeper are hidden. On API 11 to 14, all
                    // three columns stay visible.
                    if (picker != null) {
                        if (sdkVersion < 11) {
                            ((ViewGroup) picker.getChildAt(0)).getChildAt(1).setVisibility(
                                    View.GONE);
                            ((ViewGroup) picker.getChildAt(0)).getChildAt(2).setVisibility(
                                    View.GONE);
                        } else if (sdkVersion > 14) {
                            ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0))
                                    .getChildAt(1).setVisibility(View.GONE);
                            ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0))
                                    .getChildAt(2).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        // 设置 点击事件
        TextView look = (TextView) todayConvertView.findViewById(R.id.tv_total_look);
        look.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Types 15 and 16 send only p_zc_ids. Type 10 sends the singular p_zc_id, the
                // organisation's display label as p_zc_nm, and the year field as p_year.
                String url = baseUrl + "&p_zc_ids=" + ((LabelItem) orgSpinner.getSelectedItem()).getCode();

                if (imageType == 10) {
                    url = baseUrl + "&p_zc_id=" + ((LabelItem) orgSpinner.getSelectedItem()).getCode() + "&p_zc_nm=" + ((LabelItem) orgSpinner.getSelectedItem()).getLabel() + "&p_year=" + year;
                }

                openReport(url, title);
            }
        });
    }

    /**
     * Builds the filter for types 11 to 13: an organisation plus a date range. Type 13 works in
     * whole months, and types 11 and 12 use full dates.
     */
    private void setupPigView(int layout_id) {
        View todayConvertView = LayoutInflater.from(ConditionStatisticsActivity.this).inflate(layout_id, null);
        conditionContainer.addView(todayConvertView);

        orgSpinner = (Spinner) todayConvertView.findViewById(R.id.sp_org);

        List<LabelItem> orgList = new ArrayList<LabelItem>();
        if (RequestUtils.session.getUsrinfo().getVindicator().split(",") != null && RequestUtils.session.getUsrinfo().getVindicator().split(",").length > 0) {
            for (int i = 0; i < RequestUtils.session.getUsrinfo().getVindicator().split(",").length; i++) {
                orgList.add(new LabelItem(RequestUtils.session.getUsrinfo().getVindicator().split(",")[i], RequestUtils.session.getUsrinfo().getVindicator_nm().split(",")[i]));
            }
            ArrayAdapter<LabelItem> orgAdapter = new ArrayAdapter<>(ConditionStatisticsActivity.this,
                    R.layout.simple_spinner_item, orgList);
            orgSpinner.setAdapter(orgAdapter);
        }

        beginDateView = (TextView) todayConvertView.findViewById(R.id.tv_begin_date);
        beginDateView.setText(beginDate);

        endDateView = (TextView) todayConvertView.findViewById(R.id.tv_end_date);
        endDateView.setText(endDate);

        // Types 11 and 12 pick full dates through the DatePickerPopup handoff described in the
        // ablactation setup.
        if (imageType != 13) {
            beginDateView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DictTables.currentKey = beginDate;
                    DatePickerPopup dpd = new DatePickerPopup(ConditionStatisticsActivity.this, beginDateView);
                    dpd.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            beginDate = DictTables.currentKey;
                            beginDateView.setText(beginDate);
                        }
                    });
                }
            });

            endDateView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DictTables.currentKey = endDate;
                    DatePickerPopup dpd = new DatePickerPopup(ConditionStatisticsActivity.this, endDateView);
                    dpd.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            endDate = DictTables.currentKey;
                            endDateView.setText(endDate);
                        }
                    });
                }
            });
        } else if (imageType == 13) {
            // For type 13, both fields are cut from yyyy-MM-dd to yyyy-MM, so the report receives
            // month values even if the pickers are never opened.
            beginDate = beginDate.substring(0, 7);
            endDate = endDate.substring(0, 7);

            beginDateView.setText(beginDate.substring(0, 7));
            endDateView.setText(endDate.substring(0, 7));

            beginDateView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dialog 2 writes a yyyy-MM begin month into the field and the label. The
                    // version branches hide the day column in the same way as the type 10 year
                    // picker hides its columns.
                    showDialog(2);
                    int sdkVersion = getSdkVersion();
                    System.out.println("SDKVersion = " + sdkVersion);

                    DatePicker picker = findDatePicker((ViewGroup) datePickerDialog.getWindow()
                            .getDecorView());
                    if (picker != null) {
                        if (sdkVersion < 11) {
                            ((ViewGroup) picker.getChildAt(0)).getChildAt(2).setVisibility(
                                    View.GONE);
                        } else if (sdkVersion > 14) {
                            ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0))
                                    .getChildAt(2).setVisibility(View.GONE);
                        }
                    }
                }
            });

            endDateView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dialog 3 does the same as dialog 2 for the end month.
                    showDialog(3);
                    int sdkVersion = getSdkVersion();
                    System.out.println("SDKVersion = " + sdkVersion);

                    DatePicker picker = findDatePicker((ViewGroup) datePickerDialog.getWindow()
                            .getDecorView());
                    if (picker != null) {
                        if (sdkVersion < 11) {
                            ((ViewGroup) picker.getChildAt(0)).getChildAt(2).setVisibility(
                                    View.GONE);
                        } else if (sdkVersion > 14) {
                            ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0))
                                    .getChildAt(2).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // 设置 点击事件
        TextView look = (TextView) todayConvertView.findViewById(R.id.tv_total_look);
        look.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Type 11 sends p_zc_ids with p_begin_dt and p_end_dt. Type 12 sends the singular
                // p_zc_id instead. Type 13 sends month values as p_begin_month and p_end_month.
                String url = baseUrl + "&p_zc_ids=" + ((LabelItem) orgSpinner.getSelectedItem()).getCode()
                        + "&p_begin_dt=" + beginDate + "&p_end_dt=" + endDate;

                if (imageType == 12) {
                    url = baseUrl + "&p_zc_id=" + ((LabelItem) orgSpinner.getSelectedItem()).getCode()
                            + "&p_begin_dt=" + beginDate + "&p_end_dt=" + endDate;
                }
                if (imageType == 13) {
                    url = baseUrl + "&p_zc_ids=" + ((LabelItem) orgSpinner.getSelectedItem()).getCode()
                            + "&p_begin_month=" + beginDate + "&p_end_month=" + endDate;
                }
                com.ixrilia.slaughter.xcc.utils.DebugLog.debug("tagtag", "url=" + url);
                openReport(url, title);
            }
        });
    }

    // 获取今天的日期
    private String getToday() {
        // Returns today's date in the same yyyy-MM-dd layout as the other dates, which
        // setDefaultDateRange compares by year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);
    }

    // 根据天数计算日期范围
    private void setDefaultDateRange(int minusDays) {
        // 查询日期天数
        int days = minusDays;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String start;// 开始日期
        String end;// 结束日期
        Calendar cd = Calendar.getInstance();
        // Subtracting days through Calendar rolls back across month and year boundaries, so the
        // result is always a valid date.
        cd.add(Calendar.DAY_OF_MONTH, -days);
        Date date = cd.getTime();
        end = sdf.format(date);
        String year_end = end.substring(0,4);
        String year_a = getToday().substring(0,4);
        if(year_end.equals(year_a)) {
            // substring(4, 8) of yyyy-MM-dd is "-MM-", so adding "01" gives the first day of the
            // month. When the end year equals today's year, the start is simply that month's first
            // day.
            start = year_end+end.substring(4,8)+"01";	// 	年份与今天一致。
        } else {
            String start_year = Integer.parseInt(year_end)-1+"";
            start = start_year+end.substring(4,8)+"01";	// 	减去一年
        }

        beginDateView.setText(start);
        endDateView.setText(end);
    }


    /**
     * Shared click handler for the multi-button layouts of types 1 and 2, and the header buttons
     * of types 4, 5 and 8, which are the only places it is created. It appends filter parameters
     * to its fixed URL and opens the report.
     */
    private class ReportClickListener implements View.OnClickListener {

        /**
         * url is fixed at construction. params is rebuilt on each click, because the spinner and
         * dates can change between clicks.
         */
        private String url;
        private String params;

        public ReportClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // Type 1 sends only the organisation. Type 2 adds the month label text. Types 4, 5 and
            // 8 add the beginDate and endDate fields.
            if (1 == imageType) {
                params = "&p_zc_ids=" + ((LabelItem) orgSpinner.getSelectedItem()).getCode();
            }
            if (2 == imageType) {
                params = "&p_zc_ids=" + ((LabelItem) orgSpinner.getSelectedItem()).getCode() + "&p_month=" + monthView.getText().toString();
            }
            if (imageType == 4
                    || imageType == 5 || imageType == 8) {
                params = "&p_zc_ids=" + ((LabelItem) orgSpinner.getSelectedItem()).getCode()
                        + "&p_begin_dt=" + beginDate + "&p_end_dt=" + endDate;
            }
            openReport(url + params, title);
            DebugLog.log("pigmanager  " + url + params);
        }
    }

    /**
     * Called by the Activity the first time showDialog is used with a given id; the Activity then
     * reuses that dialog. Each id builds a DatePickerDialog that starts on today and records it in
     * datePickerDialog. For an unknown id, null is returned.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        datePickerDialog = null;

        // 分别处理 不同的情况
        switch (id) {
            // Id 0 is the month picker for types 2 and 9. It writes its result only into
            // monthView.
            case 0:

                calendar = Calendar.getInstance();

                datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            /**
                             * @param view
                             *            The view associated with this listener.
                             * @param year
                             *            The year that was set.
                             * @param month
                             *            The month that was set (0-11) for compatibility
                             *            with {@link java.util.Calendar}.
                             * @param dayOfMonth
                             *            The day of the month that was set.
                             */
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int dayOfMonth) {
                                // The month argument is zero-based. Months 0 to 8 need a leading
                                // zero, so month 8 becomes "-09", while month 9 becomes "-10"
                                // without padding.
                                if (month < 9) {
                                    monthView.setText(year + "-0" + (month + 1));
                                } else {
                                    monthView.setText(year + "-" + (month + 1));
                                }

                            }
                        }, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
            // Id 1 is type 10's year picker, which ignores the month and day.
            case 1:

                // 显示当前时间
                calendar = Calendar.getInstance();

                datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            /**
                             * @param view
                             *            The view associated with this listener.
                             * @param selectedYear
                             *            The year that was set.
                             * @param month
                             *            The month that was set (0-11) for compatibility
                             *            with {@link java.util.Calendar}.
                             * @param dayOfMonth
                             *            The day of the month that was set.
                             */
                            public void onDateSet(DatePicker view, int selectedYear,
                                                  int month, int dayOfMonth) {
                                // The year field must be updated, because type 10's report URL
                                // reads the field and not the label.
                                year = "" + selectedYear;
                                yearView.setText(year);
                            }
                        }, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
            // Id 2 is type 13's begin month. It writes yyyy-MM into both the field and the label,
            // using the same zero padding as id 0.
            case 2:

                // 显示当前时间
                calendar = Calendar.getInstance();

                datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            /**
                             * @param view
                             *            The view associated with this listener.
                             * @param year
                             *            The year that was set.
                             * @param month
                             *            The month that was set (0-11) for compatibility
                             *            with {@link java.util.Calendar}.
                             * @param dayOfMonth
                             *            The day of the month that was set.
                             */
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int dayOfMonth) {
                                if (month < 9) {
                                    beginDate = year + "-0" + (month + 1);
                                } else {
                                    beginDate = year + "-" + (month + 1);
                                }

                                beginDateView.setText(beginDate);
                            }
                        }, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
            // Id 3 is type 13's end month and mirrors id 2 for endDate.
            case 3:

                // 显示当前时间
                calendar = Calendar.getInstance();

                datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            /**
                             * @param view
                             *            The view associated with this listener.
                             * @param year
                             *            The year that was set.
                             * @param month
                             *            The month that was set (0-11) for compatibility
                             *            with {@link java.util.Calendar}.
                             * @param dayOfMonth
                             *            The day of the month that was set.
                             */
                            public void onDateSet(DatePicker view, int year,
                                                  int month, int dayOfMonth) {
                                if (month < 9) {
                                    endDate = year + "-0" + (month + 1);
                                } else {
                                    endDate = year + "-" + (month + 1);
                                }

                                endDateView.setText(endDate);
                            }
                        }, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
            default:
                break;
        }

        return datePickerDialog;

    }

    /**
     * Depth-first search that returns the first DatePicker found among the group's descendants, in
     * child order. It returns null when the group is null or contains no picker.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    // 在系统中打开报表
    private void openReport(String urlNew, String title) {
        String sessionUrl = urlNew + "&cached=app&session=" + RequestUtils.session.getInfo();
        Intent intent = new Intent();
        intent.setClass(ConditionStatisticsActivity.this, LoadAppFromURLActivity.class);
        intent.putExtra("url", ApiConfig.url(sessionUrl));
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
