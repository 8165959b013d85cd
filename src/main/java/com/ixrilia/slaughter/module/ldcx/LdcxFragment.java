/*
 * Shows two menu grids. The first is a fixed icon grid in which each position opens one report
 * activity. The second is a dynamic grid built from the statistics menu cached in AppPaths. The
 * fragment registers with EventBus in bindViews and unregisters in onDestroy; while registered, a
 * "menu" event rebuilds the dynamic grid, and initData also tries once at start. The dynamic grid
 * uses the first cached entry with bigMenuID 109910. Each of its items routes by how many
 * second-level entries it has and by its is_lock and is_sms_valid flags: through a gesture screen
 * started for a result, through a same-day SMS check in per-user preferences, or straight to a
 * query activity.
 */
package com.ixrilia.slaughter.module.ldcx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.base.BaseFragment;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.entity.ItemIcon;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction.GestureActivity;
import com.ixrilia.slaughter.module.grpt.anoa.Jurisdiction.StatisticsActivity;
import com.ixrilia.slaughter.module.grpt.entity.StatisticsCacheEntity;
import com.ixrilia.slaughter.module.ldcx.activity.ConditionStatisticsActivityOa;
import com.ixrilia.slaughter.module.ldcx.activity.FhgzActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GjckActivity;
import com.ixrilia.slaughter.module.ldcx.activity.GzrbActivity;
import com.ixrilia.slaughter.module.ldcx.activity.KhdtfxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.KhxxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.QkfxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.SIgnSearchActivity;
import com.ixrilia.slaughter.module.ldcx.activity.XlcxActivity;
import com.ixrilia.slaughter.module.ldcx.activity.XsdzdActivity;
import com.ixrilia.slaughter.module.ldcx.activity.phb.PhbActivity;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.ui.GridViewForS;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.ItemUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.MenuConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LdcxFragment extends BaseFragment {
    private GridViewForS mainMenuGrid;
    /**
     * Only ever set to 1, by showStatisticsMenu once it finds its entry; nothing in this class
     * resets it to 0.
     */
    private int mainMenuShown = 0;// 0没有大菜单 1大菜单已显示
    public final String gridItemTitleKey = "grid_item_title";
    public final String formIdKey = "form_id";
    /**
     * Request code used when the gesture screen is started for a result, so that its result comes
     * back to this fragment with 117.
     */
    public final int REQUEST_CODE = 117;
    protected String activityPrefix = "activity.";
    /**
     * Reassigned on each SMS-protected click to the preferences file named "smsIsChecked" followed
     * by the logged-in user id.
     */
    protected SharedPreferences smsPrefs;
    private GridViewForS iconGrid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ldcx;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindViews; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because refreshing the menu touches views; only the "menu" type
     * is handled, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            case "menu":
                Logger.log("StatisticeHelp", "领导查询来了");
                refreshStatisticsMenu();
                break;
        }
    }

    // 领导查询
    private void refreshStatisticsMenu() {
        // 判断领导查询的动态菜单并显示
        showStatisticsMenu();
    }

    @Override
    protected void bindViews(View view) {
        // Registration here is undone in onDestroy; while registered, a "menu" event rebuilds the
        // dynamic grid.
        EventBus.getDefault().register(this);
        iconGrid = (GridViewForS) view.findViewById(R.id.gv_ldcx);
        mainMenuGrid = (GridViewForS) view.findViewById(R.id.fragment_main_ldcx);
    }

    @Override
    protected void initData() {
        Logger.log("StatisticeHelp", "片段初始化");
        setTitleBar("领导查询", 8);
        setupIconGrid();
        // Covers the case where the statistics cache is already ready at start; if it is not, the
        // dynamic grid is left as laid out until a "menu" event arrives.
        refreshStatisticsMenu();
    }

    private void setupIconGrid() {
        // Icons and titles come from MenuConstants in matching order, and the click switch in
        // initListeners maps positions to activities by that same order.
        iconGrid.setAdapter(new ViewHolderListAdapter<ItemIcon>(getActivity(), R.layout.item_grpt_gv, ItemUtil.buildIcons(MenuConstants.reportIcons, MenuConstants.reportTitles)) {
            @Override
            public void convert(CommonViewHolder holder, ItemIcon item,int position) {
                holder.setText(R.id.tv, item.getName());
                holder.setImageResource2(R.id.img, item.getRes());
            }
        });
    }

    @Override
    protected void initListeners() {
        iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Positions 0 to 9 each open one fixed activity, and any other position does
                // nothing; reordering the icon arrays changes which activity each icon opens.
                switch (position) {
                    case 0:
                        navigateTo(PhbActivity.class);
                        break;
                    case 1:
                        navigateTo(SIgnSearchActivity.class);
                        break;
                    case 2:
                        navigateTo(GzrbActivity.class);
                        break;
                    case 3:
                        navigateTo(KhxxActivity.class);
                        break;
                    case 4:
                        navigateTo(XsdzdActivity.class);
                        break;
                    case 5:
                        navigateTo(FhgzActivity.class);
                        break;
                    case 6:
                        navigateTo(XlcxActivity.class);
                        break;
                    case 7:
                        navigateTo(QkfxActivity.class);
                        break;
                    case 8:
                        navigateTo(KhdtfxActivity.class);
                        break;
                    case 9:
                        navigateTo(GjckActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * 判断领导查询的动态菜单
     */
    public void showStatisticsMenu() {
        // The cache is read only when statisticsReady is 1; otherwise the method returns and
        // leaves the dynamic grid untouched.
        if (AppPaths.statisticsReady == 1) {
            Logger.log("StatisticeHelp", AppPaths.statisticsCache.size() + "==");
            // Entries are checked in cache order and the loop stops at the first with bigMenuID
            // 109910; if none matches, nothing is shown and mainMenuShown stays unchanged.
            for (final StatisticsCacheEntity entity : AppPaths.statisticsCache) {
                Logger.log("StatisticeHelp", "entity.bigMenuID=" + entity.bigMenuID);
                // 只显示第一个匹配的菜单节点
                if (109910 == entity.bigMenuID) {
                    if (mainMenuGrid != null) {
                        mainMenuGrid.setVisibility(View.VISIBLE);
                    }
                    showSecondMenu(entity);
                    mainMenuShown = 1;
                    break;
                }
            }
        }
    }

    // 显示2级菜单
    private void showSecondMenu(final StatisticsCacheEntity menu) {
        Logger.log(logTag, menu.bigMenuList.toString());
        // Each cell shows item.s_menu_img resolved through loadIconBitmap, with item.oa_menu_nm as
        // its label; the adapter list is menu.bigMenuList, so click positions index that same
        // list.
        mainMenuGrid.setAdapter(new ViewHolderListAdapter<StatisticsCacheEntity.SecondStatisticsCacheEntity>(context, R.layout.item_grpt_gv,
                menu.bigMenuList) {
            @Override
            public void convert(CommonViewHolder holder, StatisticsCacheEntity.SecondStatisticsCacheEntity item,int position) {
                holder.setImageBitmap2(R.id.img, loadIconBitmap(item.s_menu_img));
                holder.setText(R.id.tv, item.oa_menu_nm);
            }
        });
        // Clicks route on the size of the clicked item's secondList. Exactly one entry opens
        // ConditionStatisticsActivityOa with that entry, more than one opens StatisticsActivity
        // with the whole item, and an empty list does nothing. In each branch, is_lock "1" is
        // checked before is_sms_valid.
        mainMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // 若中间父item下只有一个2级Item
                if (menu.bigMenuList.get(position).secondList
                        .size() == 1) {
                    // 需要手势密码保护
                    if ("1".equals(menu.bigMenuList.get(position).is_lock)) {
                        // The gesture screen receives the whole clicked item, not just its single
                        // second-level entry, together with form id 103.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "statisticsSecondInfo",
                                menu.bigMenuList
                                        .get(position));
                        bundle.putInt(formIdKey, 103);
                        launchActivity(GestureActivity.class, bundle, REQUEST_CODE);// 打开手势密码引导界面
                    } else if ("1".equals(menu.bigMenuList.get(position).is_sms_valid)) {
                        // Because the file name includes the login user id, an SMS check stored
                        // for one user does not count for another.
                        smsPrefs = context.getSharedPreferences(
                                "smsIsChecked"
                                        + God.sLogin.getInfo().getUsrid(),
                                Context.MODE_PRIVATE);
                        String current_date = smsPrefs.getString("date", "");
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "statisticsName",
                                menu.bigMenuList
                                        .get(position).oa_menu_nm);
                        bundle.putSerializable(
                                "statisticsSecondInfo",
                                menu.bigMenuList
                                        .get(position).secondList
                                        .get(0));
                        // Opens the query only when the stored date equals DateUtil.getToday(); an
                        // empty or older date leaves the click without any navigation.
                        if (DateUtil.getToday().equals(current_date)) {
                            navigateTo(ConditionStatisticsActivityOa.class, bundle);
                        }
                    } else {
                        // Items with neither flag set start the activity directly, with an Intent
                        // carrying the same two extras the SMS branch puts in its Bundle.
                        Intent intent = new Intent(getActivity(), ConditionStatisticsActivityOa.class);
                        intent.putExtra("statisticsName",
                                menu.bigMenuList.get(position).oa_menu_nm);
                        intent.putExtra(
                                "statisticsSecondInfo",
                                menu.bigMenuList.get(position).secondList
                                        .get(0));
                        startActivity(intent);
                    }
                }

                // 多项查询则跳转到二级统计界面
                else if (menu.bigMenuList.get(position).secondList
                        .size() > 1) {
                    // 需要手势密码保护
                    if ("1".equals(menu.bigMenuList.get(position).is_lock)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "statisticsSecondInfo",
                                menu.bigMenuList
                                        .get(position));
                        bundle.putInt(formIdKey, 103);
                        launchActivity(GestureActivity.class, bundle, REQUEST_CODE);// 打开手势密码引导界面
                    } else if ("1".equals(menu.bigMenuList.get(position).is_sms_valid)) {
                        smsPrefs = context.getSharedPreferences(
                                "smsIsChecked"
                                        + God.sLogin.getInfo().getUsrid(),
                                Context.MODE_PRIVATE);
                        String current_date = smsPrefs.getString("date", "");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "statisticsSecondInfo",
                                menu.bigMenuList
                                        .get(position));
                        // Uses the same same-day check as the single-entry branch, but passes only
                        // the whole item, with no statisticsName.
                        if (DateUtil.getToday().equals(current_date)) {
                            navigateTo(StatisticsActivity.class, bundle);
                        }
                    } else {
                        // Items with neither flag set pass the whole item, including all its
                        // secondList entries, for StatisticsActivity to list.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                "statisticsSecondInfo",
                                menu.bigMenuList
                                        .get(position));
                        navigateTo(StatisticsActivity.class, bundle);
                    }
                }
            }
        });
    }

    // 加载指定名称的Bitmap
    public Bitmap loadIconBitmap(String img) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        Bitmap image = null;
        int src = 0;
        try {
            // The resource name is "b" + img, e.g. img "12" looks up drawable b12. The a31
            // drawable is used when this lookup or decode fails.
            src = getResources().getIdentifier("b" + img, "drawable",
                    applicationInfo.packageName);
            // getIdentifier returns 0 when no drawable of that name exists; decoding then yields
            // null or throws, and both cases reach the a31 fallback.
            image = BitmapFactory.decodeResource(getResources(), src);
            if (image == null) {
                image = BitmapFactory.decodeResource(
                        getResources(),
                        getResources().getIdentifier("a31", "drawable",
                                applicationInfo.packageName));
            }
        } catch (Exception e) {
            image = BitmapFactory.decodeResource(
                    getResources(),
                    getResources().getIdentifier("a31", "drawable",
                            applicationInfo.packageName));
        }
        return image;
    }

    /**
     * Adds the bundle's extras only when the bundle is non-null, and starts the activity for a
     * result, so requestCodeTag comes back to this fragment's onActivityResult.
     */
    public void launchActivity(Class<?> clazz, Bundle bundle,
                               int requestCodeTag) {
        Intent intent = new Intent();
        intent.setClass(getContext(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCodeTag);
    }
}
