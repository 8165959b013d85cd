/*
 * Builds the farm management screen: a fixed shortcut grid on top and a bottom grid whose tiles
 * change with the selected tab. A login object passed in the arguments is first copied into the
 * static `RequestUtils.session` and the push service is started. That session is then read
 * everywhere else: its resource ids decide which report tiles exist, and its organisation id and
 * token are added to every report URL. Tapping a tile goes by its label: record tiles open entry
 * screens, and report tiles either build a query URL for the report viewer or hand off to
 * ConditionStatisticsActivity, depending on `currentMode`.
 */
package com.ixrilia.slaughter.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.activity.CaiJingSearchActivity;
import com.ixrilia.slaughter.activity.ConditionStatisticsActivity;
import com.ixrilia.slaughter.activity.DanganActivity;
import com.ixrilia.slaughter.activity.DuanNaiSearchActivity;
import com.ixrilia.slaughter.activity.FenMianSearchActivity;
import com.ixrilia.slaughter.activity.PeiZhongSearchActivity;
import com.ixrilia.slaughter.activity.RenJianSearchActivity;
import com.ixrilia.slaughter.activity.ScanCodeActivity;
import com.ixrilia.slaughter.activity.ScannerResultActivity;
import com.ixrilia.slaughter.activity.Sowherds;
import com.ixrilia.slaughter.activity.WarnActivity;
import com.ixrilia.slaughter.activity.ZrstActivity;
import com.ixrilia.slaughter.activity.ZzclActivity;
import com.ixrilia.slaughter.activity.khmzActivity;
import com.ixrilia.slaughter.base.BreedBaseFragment;
import com.ixrilia.slaughter.bean.FormItem;
import com.ixrilia.slaughter.bean.ItemGvBean;
import com.ixrilia.slaughter.bean.OtherStatisticsItem;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.bean.SessionInfo;
import com.ixrilia.slaughter.bean.UserInfo;
import com.ixrilia.slaughter.core.BreedConfig;
import com.ixrilia.slaughter.core.NavigationUtil;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.listview.adapter.CommonAdapter;
import com.ixrilia.slaughter.listview.adapter.ViewHolder;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.service.PushMessageService;
import com.ixrilia.slaughter.service.SessionStore;
import com.ixrilia.slaughter.ui.ApiConfig;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.CustomDialog;
import com.ixrilia.slaughter.xcc.pigfarminfo.ZrscNewActivity;
import com.ixrilia.slaughter.xcc.view.CommonTitleBarNew;
import com.fr.Login;
import com.fr.android.activity.LoadAppFromURLActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 生产管理
 */

public class BreedScglFragment extends BreedBaseFragment implements MvpView {
    /**
     * Fixed shortcut grid; its click handler goes by tile position, so the order of the home menu
     * arrays must match the cases in `initListeners`.
     */
    private GridView gvTop;
    /**
     * Bottom grid whose contents are replaced each time the tab changes.
     */
    private GridView gvBottom;
    private RadioGroup tabGroup;
    /**
     * Tiles now shown in the bottom grid. Click handlers look up `items.get(position)` at click
     * time, so this list and the adapter's data must be replaced together, as the tab listener
     * does.
     */
    private List<ItemGvBean> items;
    /**
     * Bottom grid adapter, created once in `bindViews` and refilled through `setData` on each tab
     * change.
     */
    private CommonAdapter<ItemGvBean> adapter;
    private CommonTitleBarNew titleBar;

    // REPORT_MODE 时直接打开报表，OA_MODE 时进入条件统计界面
    private int currentMode = OA_MODE;
    private static final int OA_MODE = 1;
    private static final int REPORT_MODE = 0;
    /**
     * Report tiles allowed by the session's resource ids, filled once by `loadReportItems` and
     * turned into grid tiles when the report tab is chosen.
     */
    private List<FormItem> reportItems = new ArrayList<>();
    private List<FormItem> reportItemsExtra = new ArrayList<>();
    /**
     * Login passed in through `newInstance`. It is null when the fragment was created without
     * arguments.
     */
    private Login login;

    /**
     * The login goes into the arguments under the key "entity", which `bindViews` reads back. This
     * means the login object must be Serializable.
     */
    public static BreedScglFragment newInstance(Login session) {
        BreedScglFragment fragment = new BreedScglFragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", session);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_breed_scgl;
    }

    /**
     * Order matters here. The session must be built from the arguments before `loadReportItems`
     * runs, because that method reads `RequestUtils.session`. Without arguments, whatever session
     * was already stored is used.
     */
    @Override
    protected void bindViews(View view) {
        if (getArguments() != null) {
            login = (Login) getArguments().getSerializable("entity");
            initSession();
        }
        gvTop = (GridView) view.findViewById(R.id.gv_top);
        gvBottom = (GridView) view.findViewById(R.id.gv_bottom);
        tabGroup = (RadioGroup) view.findViewById(R.id.radio);
        titleBar = (CommonTitleBarNew) view.findViewById(R.id.bar);
        titleBar.setTitleText("猪场管理");
        titleBar.setRightImg(R.drawable.breed_title_scan);
        // The top grid gets a plain adapter with no per-tile listener, because its clicks are
        // handled by the grid's item listener.
        List<ItemGvBean> topItems = RequestUtils.buildItemList(BreedConfig.BreedMenuItems.homeMenuNames, BreedConfig.BreedMenuItems.homeMenuIcons);

        gvTop.setAdapter(new CommonAdapter<ItemGvBean>(getContext(), R.layout.breed_item_gv, topItems) {
            @Override
            public void convert(ViewHolder holder, ItemGvBean itemGvBean) {
                holder.setImageResource(R.id.img_item, itemGvBean.getImg());
                holder.setText(R.id.tv_item, itemGvBean.getText());
            }
        });

        // The bottom grid starts on the first tab's list, which matches the "sjlr" key used for
        // the left radio button.
        items = loadItems("sjlr");
        adapter = createItemAdapter();
        gvBottom.setAdapter(adapter);
        loadReportItems();
    }

    /**
     * Turns the login response into the app's `SessionInfo` and makes it global through
     * `RequestUtils.session`. Only the resource ids are copied from the login's resource list. The
     * token becomes the session info that `openReport` adds to report URLs. Requires a non-empty
     * `getManager_zc` and `getManager_zc_nm`, because their first comma-separated parts become the
     * current organisation.
     */
    private void initSession() {
        Login.UsrinfoBean usrinfoBean = login.getUsrinfo();
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setUsrinfo(new UserInfo());
        sessionInfo.setFlag("true");
        List<OtherStatisticsItem> list = new ArrayList<>();
        // Builds one statistics item per login resource and keeps only its resid.
        // `loadReportItems` matches on these resids later.
        for (int i = 0; i < login.getResinfo().size(); i++) {
            OtherStatisticsItem otherStatisticsItem = new OtherStatisticsItem();
            otherStatisticsItem.setResid(login.getResinfo().get(i).getResid());
            list.add(otherStatisticsItem);
        }
        sessionInfo.setResinfo(list);
        sessionInfo.setInfo(login.getToken());
        UserInfo info = sessionInfo.getUsrinfo();
        info.setId(usrinfoBean.getId_key());
        info.setVindicator(usrinfoBean.getManager_zc());
        info.setVindicator_nm(usrinfoBean.getManager_zc_nm());
        // Staff number and password are left empty here. The staff number is given a value further
        // down.
        info.setZ_staff_num("");
        info.setUsr_pass("");
        info.setId_key(usrinfoBean.getId_key());
        info.setInformationer(usrinfoBean.getInformationer());
        info.setIs_boss(RequestUtils.parseIntSafe(usrinfoBean.getIs_boss()));
        info.setUsername(usrinfoBean.getZ_logid());
        info.setUsrdesc(usrinfoBean.getZ_name());
        info.setZ_dj_jc(usrinfoBean.getZ_dj_jc());
        info.setZ_is_an(usrinfoBean.getZ_is_an());
        info.setZ_org_id(usrinfoBean.getZ_org_id());
        info.setZ_org_nm(usrinfoBean.getZ_org_nm());
        info.setM_org_id(usrinfoBean.getM_org_id());
        info.setZ_logid(usrinfoBean.getZ_logid());
        info.setId_key(usrinfoBean.getId_key());
        info.setZ_dept_id(usrinfoBean.getZ_dept_id());
        // Publishing the session at this point makes it visible to `RequestUtils` callers and to
        // the rest of this fragment.
        RequestUtils.session = sessionInfo;
        // The id key is written to the session store and read back from it, and that stored value
        // is what goes to PushMessageService as the "idKey" extra.
        SessionStore sessionStore = new SessionStore(getContext());
        sessionStore.put("id_key", usrinfoBean.getId_key());
        String idkey = (String) sessionStore.loadAll().get("id_key");
        Intent i = new Intent(getContext(),PushMessageService.class);
        i.putExtra("idKey", idkey);
        getContext().startService(i);
        // If the staff number is empty, it is replaced with "100".
        if (TextUtils.isEmpty(RequestUtils.session.getUsrinfo().getZ_staff_num())) {
            RequestUtils.session.getUsrinfo().setZ_staff_num("100");
        }

        // These overwrite the organisation name and id copied above with the first entry of the
        // comma-separated manager lists. For example, a manager id of "a,b" makes the organisation
        // id "a". A value with no comma is used whole.
        RequestUtils.session.getUsrinfo().setZ_org_nm(RequestUtils.session.getUsrinfo().getVindicator_nm().split(",")[0]);
        RequestUtils.session.getUsrinfo().setZ_org_id(RequestUtils.session.getUsrinfo().getVindicator().split(",")[0]);
    }

    @Override
    protected void initData() {

    }

    /**
     * Creates the bottom grid adapter over the `items` field. Each tile gets its own click
     * listener that dispatches on the tile's label.
     */
    private CommonAdapter<ItemGvBean> createItemAdapter() {
         return new CommonAdapter<ItemGvBean>(getContext(), R.layout.breed_item_gv, items) {
            @Override
            public void convert(ViewHolder holder, final ItemGvBean bean) {
                holder.setImageResource(R.id.img_item, bean.getImg());
                holder.setText(R.id.tv_item, bean.getText());
                // The listener is attached to the tile's inner view with id gv_item, not through
                // the grid's item-click listener, so the bottom grid has no `OnItemClickListener`.
                holder.getView(R.id.gv_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Dispatch goes by label text, so these strings must exactly match the
                        // names in the menu arrays and in `loadReportItems`. A label with no
                        // matching case does nothing.
                        switch (bean.getText()) {
                            case "采精":
                                // The first six cases pass a numeric code and the target class to
                                // `NavigationUtil.startActivity`. Archive uses the same code and
                                // class as position 6 of the top grid.
                                NavigationUtil.startActivity(2381, getContext(), CaiJingSearchActivity.class);
                                break;
                            case "配种":
                                NavigationUtil.startActivity(5381, getContext(), PeiZhongSearchActivity.class);
                                break;
                            case "妊检":
                                NavigationUtil.startActivity(4381, getContext(), RenJianSearchActivity.class);
                                break;
                            case "分娩":
                                NavigationUtil.startActivity(7381, getContext(), FenMianSearchActivity.class);
                                break;
                            case "断奶":
                                NavigationUtil.startActivity(8381, getContext(), DuanNaiSearchActivity.class);
                                break;
                            case "档案":
                                NavigationUtil.startActivity(506933, getContext(), DanganActivity.class);
                                break;

                            case "转群记录":
                                // Record tiles describe the target by a class name made from
                                // `RequestUtils.activityPrefix` plus a simple name. Each one
                                // passes a distinct index from 0 to 5 to
                                // `startProductionActivity`.
                                ProductionManager production = new ProductionManager("", "转群记录", R.drawable.breed_but_zs, RequestUtils.activityPrefix + "TransferDormActivity");
                                NavigationUtil.startProductionActivity(getContext(), production, 0);
                                break;
                            case "死亡记录":
                                production = new ProductionManager("", "死亡记录", R.drawable.breed_but_sw, RequestUtils.activityPrefix + "SWRecordActivity");
                                NavigationUtil.startProductionActivity(getContext(), production, 1);
                                break;
                            case "淘汰记录":
                                production = new ProductionManager("", "淘汰记录", R.drawable.breed_but_tt, RequestUtils.activityPrefix + "TTRecordActivity");
                                NavigationUtil.startProductionActivity(getContext(), production, 2);
                                break;
                            case "喂料记录":
                                production = new ProductionManager("", "喂料记录", R.drawable.breed_but_wl, RequestUtils.activityPrefix + "WLRecordActivity");
                                NavigationUtil.startProductionActivity(getContext(), production, 3);
                                break;
                            case "销售模块":
                                production = new ProductionManager("", "销售模块", R.drawable.breed_xsmk, RequestUtils.activityPrefix + "SaleRecordActivity");
                                NavigationUtil.startProductionActivity(getContext(), production, 4);
                                break;
                            case "免疫记录":
                                production = new ProductionManager("", "免疫记录", R.drawable.breed_myjl, RequestUtils.activityPrefix + "MYRecordActivity");
                                NavigationUtil.startProductionActivity(getContext(), production, 5);
                                break;
                            case "当前存栏":
                                // Report labels follow one pattern. In REPORT_MODE they build
                                // query parameters and open the viewer, or first show a choice
                                // dialog. In OA_MODE they pass the tile and a numeric flag to
                                // `openStatistics`.
                                if (currentMode == REPORT_MODE) {
                                    showStockDialog(holder.getPosition());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 1);
                                }
                                break;
                            case "生产汇总":
                                if (currentMode == REPORT_MODE) {
                                    showBreedDialog(holder.getPosition());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 2);//生产汇总
                                }
                                break;
                            case "销售汇总":
                                if (currentMode == REPORT_MODE) {
                                    // Unlike most reports, sales summary uses parameter names
                                    // without the "p_" prefix: z_zc_id, begin_dt and end_dt. Its
                                    // range runs from the first day of the month to today.
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    String begin = RequestUtils.getFirstDayOfMonth();
                                    String today = getToday();
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&z_zc_id=" + orgId + "&begin_dt=" + begin + "&end_dt=" + today;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 3);//销售汇总
                                }
                                break;
                            case "天心日报":
                                if (currentMode == REPORT_MODE) {
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    String begin = RequestUtils.getFirstDayOfMonth();
                                    String today = getToday();
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&p_zc_id=" + orgId + "&p_begin_dt=" + begin + "&p_end_dt=" + today;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatisticsByDate(holder.getPosition(), 12);
                                }
                                break;
                            case "生产情况统计":
                                if (currentMode == REPORT_MODE) {
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    // Both dates are months. With today in the form yyyy-MM-dd,
                                    // begin becomes "yyyy-01" and end becomes "yyyy-MM", which
                                    // covers January through the current month.
                                    String begin = getToday().substring(0, 4) + "-01";
                                    String end = getToday().substring(0, 7);
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&p_zc_ids=" + orgId + "&p_begin_month=" + begin + "&p_end_month=" + end;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 13);//生产情况统计
                                }
                                break;
                            case "母猪生产日报":
                                if (currentMode == REPORT_MODE) {
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    String begin = RequestUtils.getFirstDayOfMonth();
                                    String today = getToday();
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&p_zc_id=" + orgId + "&p_begin_dt=" + begin + "&p_end_dt=" + today;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 12);//母猪生产日报
                                }
                                break;
                            case "公猪汇总":
                                if (currentMode == REPORT_MODE) {
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    String begin = RequestUtils.getFirstDayOfMonth();
                                    String today = getToday();
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&p_zc_ids=" + orgId + "&p_begin_dt=" + begin + "&p_end_dt=" + today;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 11);//公猪汇总
                                }
                                break;
                            case "失配统计":
                                if (currentMode == REPORT_MODE) {
                                    showMonthCompareDialog(holder.getPosition(), 1);
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 4);//失配统计
                                }
                                break;
                            case "配种统计":
                                if (currentMode == REPORT_MODE) {
                                    showMonthCompareDialog(holder.getPosition(), 2);
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 5);//配种统计
                                }
                                break;
                            case "死淘统计":
                                if (currentMode == REPORT_MODE) {
                                    showMonthCompareDialog(holder.getPosition(), 3);
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 8);//死淘统计
                                }
                                break;
                            case "梯形表格":
                                if (currentMode == REPORT_MODE) {
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    String orgName = RequestUtils.session.getUsrinfo().getZ_org_nm();
                                    // This report is keyed by the four-digit year and also takes
                                    // the organisation name as a parameter.
                                    String year = getToday().substring(0, 4);
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&p_zc_id=" + orgId + "&p_year=" + year + "&p_zc_nm=" + orgName;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 10);//梯形表格
                                }
                                break;
                            case "分娩统计":
                                if (currentMode == REPORT_MODE) {
                                    // Passes 120 as the day offset and type 1, so the range ends
                                    // 121 days before today. See `openYearlyReport`.
                                    openYearlyReport(holder.getPosition(), 120, 1);
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 7);//分娩统计
                                }
                                break;
                            case "胎龄结构":
                                if (currentMode == REPORT_MODE) {
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    String month = getToday().substring(0, 7);
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&p_zc_ids=" + orgId + "&p_month=" + month;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 9);//胎龄结构
                                }
                                break;
                            case "配种分娩率":
                                if (currentMode == REPORT_MODE) {
                                    // Passes a 120-day offset to `openWeeklyReport`.
                                    openWeeklyReport(holder.getPosition(), 120, REPORT_MODE);
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 6);//配种分娩率
                                }
                                break;
                            case "断奶配种率":
                                if (currentMode == REPORT_MODE) {
                                    // Passes 7 as the end offset. Only 7 and 8 produce a URL in
                                    // `openBirthReport`, and the next case uses 8.
                                    openBirthReport(holder.getPosition(), 7);
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 17);//断奶配种率
                                }
                                break;
                            case "断奶空怀天数":
                                if (currentMode == REPORT_MODE) {
                                    openBirthReport(holder.getPosition(), 8);
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 18);//断奶空怀天数
                                }
                                break;
                            case "天心月报":
                                if (currentMode == REPORT_MODE) {
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    String begin = getToday().substring(0, 4) + "-01";
                                    String end = getToday().substring(0, 7);
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&p_zc_ids=" + orgId + "&p_begin_month=" + begin + "&p_end_month=" + end;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatisticsByDate(holder.getPosition(), 13);
                                }
                                break;
                            case "待配母猪":
                                if (currentMode == REPORT_MODE) {
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    // String concatenation turns the ints into text, so the
                                    // parameter reads "&p_type=1,2,3".
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&p_zc_ids=" + orgId + "&p_type=" + 1 + "," + 2 + "," + 3;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 14);//待配母猪
                                }
                                break;
                            case "待产母猪":
                                if (currentMode == REPORT_MODE) {
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&p_zc_ids=" + orgId;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 15);//待产母猪
                                }
                                break;
                            case "待断奶母猪":
                                if (currentMode == REPORT_MODE) {
                                    String orgId = RequestUtils.session.getUsrinfo().getZ_org_id();
                                    String url = items.get(holder.getPosition()).getFormUrl() + "&p_zc_ids=" + orgId;
                                    openReport(url, items.get(holder.getPosition()).getText());
                                } else if (OA_MODE == currentMode) {
                                    openStatistics(holder.getPosition(), 16);//待断奶母猪
                                }
                                break;
                        }
                    }
                });
            }
        };
    }

    /**
     * Wires the title bar's scan button, the tab switcher and the top grid. These listeners rely
     * on the views found in `bindViews`.
     */
    @Override
    protected void initListeners() {
        // The bar's scan icon (index 2) hands the scanned pig tag on to ScannerResultActivity, as
        // MineSearchScannerView.setScanResultListener hands a scan on to its form. No one_dorm_pc:
        // every code is passed on, and ScannerResultActivity names a dorm or batch code itself.
        titleBar.setOnClickListener(new CommonTitleBarNew.OnTitleBarClickListener() {
            @Override
            public void onButtonClick(int index) {
                if (index != 2) {
                    return;
                }
                // `is_boss` was parsed with `parseIntSafe` in `initSession`. Only the value 1
                // blocks scanning and shows the notice dialog. Any other value opens the scanner.
                if (RequestUtils.session.getUsrinfo().getIs_boss() != 1) {
                    Intent intent = new Intent(getContext(), ScanCodeActivity.class);
                    intent.putExtra("addClassName", ScannerResultActivity.class.getName());
                    startActivity(intent);
                } else {
                    CustomDialog.CustomBuilder builder = new CustomDialog.CustomBuilder(getContext());
                    builder.setMessage("管理员账号，扫码新增不可用");
                    builder.setTitle("提示信息");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
        // Each tab replaces `items` with a new list and pushes it into the adapter, so the indexes
        // used by the click handlers stay aligned with what is shown.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_left) {
                    items = loadItems("sjlr");
                }
                if (checkedId == R.id.rb_center) {
                    items = loadItems("dn");
                }
                if (checkedId == R.id.rb_right) {
                    items = loadItems("scgl");
                }
                // The report tab turns each permitted FormItem into a grid tile, keeping its URL,
                // icon and name. The name becomes the label that the adapter's switch matches.
                // Regular report items come first, then the extra list.
                if (checkedId == R.id.rb_report) {
                    items = new ArrayList<>();
                    for (int i = 0; i < reportItems.size(); i++) {
                        ItemGvBean bean = new ItemGvBean();
                        bean.setFormUrl(reportItems.get(i).getFormUrl());
                        bean.setImg(reportItems.get(i).getFormImg());
                        bean.setText(reportItems.get(i).getFormName());
                        items.add(bean);
                    }
                    for (int i = 0; i < reportItemsExtra.size(); i++) {
                        ItemGvBean bean = new ItemGvBean();
                        bean.setFormUrl(reportItemsExtra.get(i).getFormUrl());
                        bean.setImg(reportItemsExtra.get(i).getFormImg());
                        bean.setText(reportItemsExtra.get(i).getFormName());
                        items.add(bean);
                    }
                }
                // `setData` followed by `notifyDataSetChanged` redraws the grid with the new list.
                // Without the notify call the old tiles would stay on screen.
                adapter.setData(items);
                adapter.notifyDataSetChanged();
                // Fades the bottom grid in, using an alpha ramp from 0 to 1 and a duration value
                // of 700.
                NavigationUtil.animateFloat(gvBottom, false, "alpha", 700, 0, .2f, .4f, .8f, 1f);

            }
        });

        // Positions 0 to 6 map to fixed screens in the order of the home menu arrays. Any other
        // position is ignored.
        gvTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        openActivity(ZrscNewActivity.class);
                        break;
                    case 1:
                        openActivity(ZrstActivity.class);
                        break;
                    case 2:
                        openActivity(WarnActivity.class);
                        break;
                    case 3:
                        openActivity(khmzActivity.class);
                        break;
                    case 4:
                        openActivity(Sowherds.class);
                        break;
                    case 5:
                        openActivity(ZzclActivity.class);
                        break;
                    case 6:
                        NavigationUtil.startActivity(506933, getContext(), DanganActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Starts the given activity with no extras.
     */
    public void openActivity(Class clazz) {
        Intent intent = new Intent(getContext(), clazz);
        startActivity(intent);
    }

    /**
     * Maps a tab key to its menu arrays. Any key other than "sjlr" or "dn" falls through to the
     * record menu, so "scgl" is handled by the else branch.
     */
    private List<ItemGvBean> loadItems(String key) {
        if (key.equals("sjlr")) {
            return RequestUtils.buildItemList(BreedConfig.BreedMenuItems.breedTabNames, BreedConfig.BreedMenuItems.breedTabIcons);
        } else if (key.equals("dn")) {
            return RequestUtils.buildItemList(BreedConfig.BreedMenuItems.archiveNames, BreedConfig.BreedMenuItems.archiveIcons);
        } else {
            return RequestUtils.buildItemList(BreedConfig.BreedMenuItems.recordNames, BreedConfig.BreedMenuItems.recordIcons);
        }
    }

    /**
     * Adds report tiles for each session resource id it recognises, in the session's order. A
     * repeated resid adds its tiles again, and an unrecognised resid adds nothing. Reads
     * `RequestUtils.session`, so it must run after the session has been set.
     */
    private void loadReportItems() {
        for (int i = 0; i < RequestUtils.session.getResinfo().size(); i++) {
            // Each branch compares one resid with a fixed id and adds a FormItem holding a label,
            // a report form address resolved by `ApiConfig.url`, and an icon.
            if (1433534 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("当前存栏", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/current_amount_total_n.frm"), R.drawable.breed_dqcl_n));
            } else if (1433535 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("生产汇总", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/produce_breed_total.frm"), R.drawable.breed_schz_n));
            } else if (1433540 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("销售汇总", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/Pig_sale.frm"), R.drawable.breed_xshz_n));
            } else if (1433561 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("失配统计", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/abnormal_total.frm"), R.drawable.breed_sptj_n));
            } else if (1433562 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("配种统计", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/breed_total.frm"), R.drawable.breed_pztj_n));
            } else if (1433555 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("配种分娩率", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/breed_birth_rate_total.frm"), R.drawable.breed_pzfml_n));
            } else if (1433563 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("分娩统计", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/birth_total.frm"), R.drawable.breed_fmjl_n));
            } else if (1433564 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("死淘统计", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/disuse_die_zz_total.frm"), R.drawable.breed_sttj_n));
            } else if (1433565 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("胎龄结构", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/pig_tnjg_total.frm"), R.drawable.breed_tljg_n));
            } else if (1433553 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("梯形表格", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/trapezoid_total.frm"), R.drawable.breed_txbg_n));
            } else if (1433558 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("公猪汇总", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/boar_total.frm"), R.drawable.breed_gzhz_n));
            } else if (1433552 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("母猪生产日报", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/zlv_pig_produce_day_total.frm"), R.drawable.breed_rb_n));
            } else if (1433554 == RequestUtils.session.getResinfo().get(i).getResid()) {
                reportItems.add(new FormItem("生产情况统计", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/scqk_birth_zz_status_db.frm"), R.drawable.breed_scqktj_n));
            } else if (1433560 == RequestUtils.session.getResinfo().get(i).getResid()) {
                // This single resid unlocks three tiles: sows waiting for breeding, for farrowing
                // and for weaning.
                reportItems.add(new FormItem("待配母猪", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/wait_breed_detail.frm"), R.drawable.breed_dpmz_n));
                reportItems.add(new FormItem("待产母猪", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/wait_birth_detail.frm"), R.drawable.breed_dcmz_n));
                reportItems.add(new FormItem("待断奶母猪", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/wait_ablac_detail.frm"), R.drawable.breed_ddnmz_n));

            } else if (1433556 == RequestUtils.session.getResinfo().get(i).getResid()) {
                // This resid unlocks two tiles: weaning-to-breeding rate and weaning-to-empty
                // days.
                reportItems.add(new FormItem("断奶配种率", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/ablac_breed_rate.frm"), R.drawable.breed_dnpzl_n));
                reportItems.add(new FormItem("断奶空怀天数", ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/ablac_breed_days.frm"), R.drawable.breed_dnkhts_n));
            } else if (10572497 == RequestUtils.session.getResinfo().get(i).getResid()) {
            } else if (12143632 == RequestUtils.session.getResinfo().get(i).getResid()) {
            }
        }

    }

    /**
     * 当前存栏
     **/
    private void showStockDialog(final int position) {

        // The local `items` array holds the dialog options and hides the field with the same name,
        // which is why the field is reached through `BreedScglFragment.this.items`.
        final CharSequence[] items = new CharSequence[]{"母猪", "公猪", "肥猪", "总存栏"};
        final String zOrgId = RequestUtils.session.getUsrinfo().getZ_org_id();
        // The dialog title is the tapped tile's label. The chosen option decides which stock form
        // opens, and every choice is filtered by the current organisation id.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(BreedScglFragment.this.items.get(position).getText())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = "";
                        String baseUrl = "&p_zc_ids=" + zOrgId;
                        // Option 3 (total) uses the tile's own form URL. Options 0 to 2 use fixed
                        // forms for sows, boars and finishing pigs.
                        if (which == 3) {
                            url = BreedScglFragment.this.items.get(position).getFormUrl() + baseUrl;
                        }
                        if (which == 0) {
                            url = ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/current_amount_total_mz.frm") + baseUrl;
                        }
                        if (which == 1) {
                            url = ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/current_amount_total_gz.frm") + baseUrl;
                        }
                        if (which == 2) {
                            url = ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/current_amount_total_rz.frm") + baseUrl;
                        }
                        DebugLog.log("url" + url);
                        openReport(url, BreedScglFragment.this.items.get(position).getText());
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Adds "&cached=app&session=" and the session token to the given URL, then opens it in the
     * report viewer with a title. The incoming URL must already contain a query string, because
     * the suffix begins with "&".
     */
    private void openReport(final String baseUrl, String title) {
        Intent i = new Intent();
        i.setClass(getContext(), LoadAppFromURLActivity.class);
        // The token comes from `RequestUtils.session.getInfo()`, which `initSession` set from the
        // login token.
        String url = baseUrl + "&cached=app&session=" + RequestUtils.session.getInfo();

        i.putExtra("url",url);
        i.putExtra("title", title);
        DebugLog.log("testForm"+baseUrl);
        startActivity(i);
    }

    /**
     * Passes the tile's label, form URL and a numeric flag to ConditionStatisticsActivity under
     * the keys imageName, imageUrl and imageFlag. The flag comes from the calling case in the
     * adapter.
     */
    private void openStatistics(int position, int imageFlag) {
        final Intent intent = new Intent(getContext(), ConditionStatisticsActivity.class);
        intent.putExtra("imageName", items.get(position).getText());
        intent.putExtra("imageUrl", items.get(position).getFormUrl());
        intent.putExtra("imageFlag", imageFlag);
        startActivity(intent);
    }

    /**
     * Sends the same three extras under the same keys as `openStatistics`.
     */
    private void openStatisticsByDate(int position, int imageFlag) {
        final Intent intent = new Intent(getContext(), ConditionStatisticsActivity.class);
        intent.putExtra("imageName", items.get(position).getText());
        intent.putExtra("imageUrl", items.get(position).getFormUrl());
        intent.putExtra("imageFlag", imageFlag);
        startActivity(intent);
    }

    /**
     * Production summary dialog. Option 0 uses the tile's own breeding form, and options 1 and 2
     * use fixed farrowing and weaning forms. All three are filtered to the current month.
     */
    private void showBreedDialog(final int position) {

        final CharSequence[] items = new CharSequence[]{"配种", "分娩", "断奶"};
        final String zOrgId = RequestUtils.session.getUsrinfo().getZ_org_id();
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(BreedScglFragment.this.items.get(position).getText())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = "";
                        // `p_month` is the first seven characters of today, in the form "yyyy-MM".
                        String baseUrl = "&p_zc_ids=" + zOrgId + "&p_month=" + getToday().substring(0, 7);
                        if (which == 0) {
                            url = BreedScglFragment.this.items.get(position).getFormUrl() + baseUrl;
                        }
                        if (which == 1) {
                            url = ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/produce_birth_total.frm") + baseUrl;
                        }
                        if (which == 2) {
                            url = ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/produce_ablca_total.frm") + baseUrl;

                        }
                        DebugLog.log("url" + url);
                        openReport(url, BreedScglFragment.this.items.get(position).getText());
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Returns the current date as "yyyy-MM-dd" in the device's default time zone. Callers rely on
     * this fixed layout when they take substrings: 0–4 gives the year and 0–7 gives the year and
     * month.
     */
    private String getToday() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return format.format(date);
    }

    /**
     * Shows a two-option dialog for the report tiles of types 1 to 3. Option 0 opens the tile's
     * own form, and option 1 opens a fixed form chosen by type. Both cover the first day of the
     * current month through today.
     */
    private void showMonthCompareDialog(final int position, final int type) {

        final String zOrgId = RequestUtils.session.getUsrinfo().getZ_org_id();
        final String begin = RequestUtils.getFirstDayOfMonth();
        final String today = getToday();

        final CharSequence[] items = new CharSequence[]{"汇总", "月对比"};
        // The array is final, but its elements can be changed, so type 3 relabels the options
        // before the dialog is built.
        if (3 == type) {
            items[0] = "种猪";
            items[1] = "肥猪";
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(BreedScglFragment.this.items.get(position).getText())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The first option always uses the tapped tile's own form URL, whatever
                        // the type.
                        if (which == 0) {
                            String url = BreedScglFragment.this.items.get(position).getFormUrl() + "&p_zc_ids=" + zOrgId + "&p_begin_dt=" + begin
                                    + "&p_end_dt=" + today;
                            DebugLog.log("urlu" + url);

                            openReport(url, BreedScglFragment.this.items.get(position).getText());
                        } else {
                            // For the second option, type 1 opens a monthly abnormal-breeding
                            // form, type 2 a monthly breeding form, and type 3 a finishing-pig
                            // cull-and-death form.
                            String url = "";
                            if (1 == type) {
                                url = ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/abnormal_months.frm") + "&p_zc_ids=" + zOrgId + "&p_begin_dt=" + begin
                                        + "&p_end_dt=" + today;
                            } else if (2 == type) {
                                url = ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/breed_months.frm") + "&p_zc_ids=" + zOrgId + "&p_begin_dt=" + begin
                                        + "&p_end_dt=" + today;
                            } else if (3 == type) {
                                url = ApiConfig.url("http://203.0.113.10:8080/ReportServer?formlet=analyze/app/disuse_die_fz_total.frm") + "&p_zc_ids=" + zOrgId + "&p_begin_dt=" + begin
                                        + "&p_end_dt=" + today;
                            }

                            DebugLog.log("urlurl" + url);
                            openReport(url, BreedScglFragment.this.items.get(position).getText());
                        }


                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Builds a weekly report URL. The end date is `dayOfMonth` days before today, and the start is
     * the first day of that end date's month.
     */
    private void openWeeklyReport(int position, int dayOfMonth, int type) {
        SimpleDateFormat formatD = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Steps back the given number of days, which is 120 from the only caller. The end date
        // sent is this shifted date, not today.
        calendar.add(Calendar.DAY_OF_MONTH, -dayOfMonth);
        Date date = calendar.getTime();
        String today = formatD.format(date);
        String year = today.substring(0, 4);
        String begin = year;
        // `today.substring(4, 8)` is the "-MM-" part, so adding "01" gives the first day of that
        // month. When the shifted date falls in an earlier calendar year than today, the year is
        // lowered by one more, giving "(year-1)-MM-01".
        if (!(year.equals(getToday().substring(0, 4)))) {
            begin = (Integer.parseInt(year) - 1) + today.substring(4, 8) + "01";
        } else {
            begin = year + today.substring(4, 8) + "01";
        }
        // Grouping and ordering parameters for a weekly breakdown by organisation are added after
        // the date range.
        String url = items.get(position).getFormUrl() + "&p_zc_ids=" + RequestUtils.session.getUsrinfo().getZ_org_id() + "&p_begin_dt=" + begin
                + "&p_end_dt=" + today + "&p_small_item=z_week&p_order_cd=z_org_id,z_week";
        DebugLog.log("urlu" + url);
        openReport(url, items.get(position).getText());
    }

    /**
     * Builds a year-to-date report. The start is January 1 of the shifted date's year, or of the
     * year before when that year differs from the current one. The end is the shifted date.
     */
    private void openYearlyReport(int position, int month, int type) {
        SimpleDateFormat formatD = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -month);
        Date date = calendar.getTime();
        String today = formatD.format(date);
        String year = today.substring(0, 4);
        String begin = year;
        // Same year check as in `openWeeklyReport`, but the start is always "-01-01" of the
        // resulting year.
        if (!(year.equals(getToday().substring(0, 4)))) {
            begin = (Integer.parseInt(year) - 1) + "-01-01";
        } else {
            begin = year + "-01-01";
        }
        // Type 1 moves the end back one more day. With the caller's 120, the range ends 121 days
        // before today.
        if (type == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date date1 = calendar.getTime();
            today = formatD.format(date1);
        }
        String url = items.get(position).getFormUrl() + "&p_zc_ids=" + RequestUtils.session.getUsrinfo().getZ_org_id() + "&p_begin_dt=" + begin
                + "&p_end_dt=" + today + "&p_small_item=z_week&p_order_cd=z_org_id,z_week";
        DebugLog.log("urlu" + url);
        openReport(url, items.get(position).getText());
    }

    /**
     * Builds the weaning report URL. The start is the first day of the month containing the date
     * 40 days ago, and the end is `day` days before today.
     */
    private void openBirthReport(int position, int day) {
        SimpleDateFormat formatD = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Forty days back, with the day replaced by "01". If the shifted date is the 15th of some
        // month, begin becomes the 1st of that month.
        calendar.add(Calendar.DAY_OF_MONTH, -40);
        Date date = calendar.getTime();
        // The day part is replaced with "01" using the "yyyy-MM" prefix of the formatted date.
        String begin = formatD.format(date).substring(0, 7) + "-01";

        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.DAY_OF_MONTH, -day);
        Date date1 = calendar1.getTime();
        String end = formatD.format(date1);

        String url = "";
        // For 7 (weaning-to-breeding rate), the grouping includes the organisation order code.
        if (day == 7) {
            url = items.get(position).getFormUrl() + "&p_zc_ids=" + RequestUtils.session.getUsrinfo().getZ_org_id() + "&p_begin_dt=" + begin
                    + "&p_end_dt=" + end
                    + "&p_big_item=z_org_order_cd,z_org_id,z_org_nm&p_small_item=z_birth_num&p_order_cd=z_org_order_cd,z_org_id,z_org_nm,z_birth_num";
        }

        // For 8 (empty days), the grouping is by organisation id and name only. Both variants
        // break down by `z_birth_num`.
        if (day == 8) {
            url = items.get(position).getFormUrl() + "&p_zc_ids=" + RequestUtils.session.getUsrinfo().getZ_org_id() + "&p_begin_dt=" + begin
                    + "&p_end_dt=" + end
                    + "&p_big_item=z_org_id,z_org_nm&p_small_item=z_birth_num&p_order_cd=z_org_id,z_org_nm,z_birth_num";
        }

        DebugLog.log("urlu" + url);
        openReport(url, items.get(position).getText());
    }
}
