/*
 * Fetches breeding-pig counts per farm on a background thread and shows them as pie entries in a
 * two-page pager. onCreate builds a main-thread Handler and a loading dialog, then starts a thread
 * that posts "sowPigCount" with no parameters and sends the raw response as message 10, and only
 * then calls super.onCreate. handleMessage closes the dialog, shows an alert for flag "false" or
 * "error", and otherwise converts each "info" item into a PieListViewEntity with share values,
 * adds a summary entry, and hands the list to boarFragment. Page 0 holds boarFragment and page 1
 * holds sowFragment; the two header texts switch pages and the page listener swaps their
 * backgrounds.
 */
package com.ixrilia.slaughter.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.BreedFragmentAdapter;
import com.ixrilia.slaughter.base.PieActivity;
import com.ixrilia.slaughter.base.BreedBaseFragment;
import com.ixrilia.slaughter.bean.PieListViewEntity;
import com.ixrilia.slaughter.core.LoadingDialogs;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.fragment.ZZXXFragment;
import com.ixrilia.slaughter.mvpframework.view.MvpView;
import com.ixrilia.slaughter.util.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sowherds extends PieActivity implements MvpView {

    /**
     * This holds the previously shown page, 0 or 1, so the listener only swaps backgrounds when
     * the page really changes.
     */
    private int currentPage = 0;
    private TextView birthText, breedText, weaningText;
    private ArrayList<BreedBaseFragment> fragments2;
    private BreedFragmentAdapter pagerAdapter;
    private ZZXXFragment sowFragment;
    private ZZXXFragment boarFragment;
    private Handler dataHandler;
    private Dialog loadingDialog;
    /**
     * This list is filled from one response, and the same instance is passed to boarFragment.
     */
    private List<PieListViewEntity> pieEntries = new ArrayList<PieListViewEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-argument Handler binds to the main thread's looper, so handleMessage runs on the
        // UI thread and can touch views.
        dataHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The dialog is closed for any message, including failures, so it never stays up
                // after the response.
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
                if(msg.what==10){
                    String result = (String) msg.obj;
                    // Parsing only proceeds when handleConnectFailure returns false and the screen
                    // is not finishing: a dialog shown on a left screen has no window to go to.
                    if(!RequestUtils.handleConnectFailure(Sowherds.this, result) && !isFinishing()){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String flag = jsonObject.getString("flag");
                            // If "flag" is missing, getString throws, the catch below prints the
                            // trace, and nothing is shown.
                            if (flag.equals("false")) {
                                new AlertDialog.Builder(Sowherds.this)
                                        .setTitle("提示")
                                        .setMessage(R.string.breed_get_data_failed)
                                        .setPositiveButton("确定", null)
                                        .show();
                            } else if (flag.equals("error")) {
                                new AlertDialog.Builder(Sowherds.this)
                                        .setTitle("提示")
                                        .setMessage("执行过程中遇到异常，执行失败!")
                                        .setPositiveButton("确定", null)
                                        .show();
                            }else if (jsonObject.toString().contains("info")) {
                                // These totals only collect counts from items that are kept, that
                                // is, items whose "heji" is above 0.
                                int lactationTotal = 0, reserveTotal = 0, pregnantTotal = 0, nonPregnantTotal = 0, presentTotal = 0;
                                JSONArray jsonArray = jsonObject.getJSONArray("info");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jItem = jsonArray.getJSONObject(i);
                                    PieListViewEntity pieEntity = new PieListViewEntity();

                                    int lactation = 0, reserve = 0, pregnant = 0, nonpregnancy = 0, bepresent = 0,total = 0;
                                    // Each key is read only where this item has it; a count the
                                    // item lacks stays 0.
                                    if (jItem.has("z_org_nm")) {
                                        pieEntity.z_org_nm = jItem.getString("z_org_nm");
                                    }
                                    if (jItem.has("z_org_id")) {
                                        pieEntity.z_org_id = jItem.getString("z_org_id");
                                    }
                                    // A missing or non-integer "heji" leaves total at 0, and that
                                    // drops the whole item below.
                                    try {
                                        total = jItem.getInt("heji");
                                    } catch (JSONException e) {

                                    }
                                    // These two shares are added before total is checked. With
                                    // total 0 the division yields Infinity or NaN, but the entity
                                    // is then discarded. Example: heji 50 and nonpregnancy 10 give
                                    // a share of 10/50 = 0.2.
                                    if (jItem.has("nonpregnancy")) {
                                        nonpregnancy = jItem.getInt("nonpregnancy");
                                        if (nonpregnancy > 0) {
                                            pieEntity.info.add(new PieListViewEntity().new PieListViewItem("空怀",String.valueOf(nonpregnancy), nonpregnancy / (float) total));
                                        }
                                    }
                                    if (jItem.has("bepresent")) {
                                        bepresent = jItem.getInt("bepresent");
                                        if(bepresent>0) {
                                            pieEntity.info.add(new PieListViewEntity().new PieListViewItem("在场",String.valueOf(bepresent), bepresent / (float) total));
                                        }
                                    }
                                    if (total > 0) {
                                        // Unlike the other counts, lactation is added even when it
                                        // is 0.
                                        if (jItem.has("lactation")) {
                                            lactation = jItem.getInt("lactation");
                                            pieEntity.info.add(new PieListViewEntity().new PieListViewItem("哺乳",String.valueOf(lactation), lactation / (float) total));
                                        }

                                        if (jItem.has("pregnant")) {
                                            pregnant = jItem.getInt("pregnant");
                                            if (pregnant>0) {
                                                pieEntity.info.add(new PieListViewEntity().new PieListViewItem("怀孕",String.valueOf(pregnant), pregnant / (float) total));
                                            }
                                        }
                                        if (jItem.has("reserve")) {
                                            reserve = jItem.getInt("reserve");
                                            if (reserve>0) {
                                                pieEntity.info.add(new PieListViewEntity().new PieListViewItem("后备",String.valueOf(reserve), reserve / (float) total));
                                            }
                                        }
                                        pieEntity.total = total;
                                        // The "小计" subtotal item is always last and carries a
                                        // share of 0.
                                        pieEntity.info.add(new PieListViewEntity().new PieListViewItem("小计",String.valueOf(total), 0));
                                        pieEntries.add(pieEntity);
                                        lactationTotal += lactation;
                                        reserveTotal += reserve;
                                        pregnantTotal += pregnant;
                                        nonPregnantTotal += nonpregnancy;
                                        presentTotal += bepresent;
                                    }
                                }
                                PieListViewEntity entity = new PieListViewEntity();
                                // The summary total is the sum of the five kept category counts,
                                // not of "heji". Example: farm A has lactation 10 and pregnant 20,
                                // and farm B has lactation 5 and reserve 5. The total is 40, and
                                // lactation's share is 15/40 = 0.375.
                                int total = lactationTotal + reserveTotal + pregnantTotal + nonPregnantTotal+presentTotal;
                                if (total > 0) {
                                    // The summary always lists all five categories, including
                                    // those with a count of 0, followed by the subtotal.
                                    entity.info.add(new PieListViewEntity().new PieListViewItem("哺乳",String.valueOf(lactationTotal), lactationTotal / (float) total));
                                    entity.info.add(new PieListViewEntity().new PieListViewItem("后备",String.valueOf(reserveTotal), reserveTotal / (float) total));
                                    entity.info.add(new PieListViewEntity().new PieListViewItem("怀孕",String.valueOf(pregnantTotal), pregnantTotal / (float) total));
                                    entity.info.add(new PieListViewEntity().new PieListViewItem("空怀",String.valueOf(nonPregnantTotal), nonPregnantTotal / (float) total));
                                    entity.info.add(new PieListViewEntity().new PieListViewItem("在场",String.valueOf(presentTotal), presentTotal / (float) total));
                                    entity.info.add(new PieListViewEntity().new PieListViewItem("小计",String.valueOf(total), 0));
                                    if (pieEntries.size() >= 1) {
                                        entity.total = total;
                                        entity.z_org_nm = "汇总";
                                        pieEntries.add(entity);
                                    }

                                    // When the user's vindicator list has a single comma-separated
                                    // element, the per-farm entries are dropped. The summary alone
                                    // remains, renamed with the session's org name and id.
                                    if (RequestUtils.session.getUsrinfo().getVindicator().split(",").length == 1) {//单一猪场显示
                                        pieEntries.clear();
                                        entity.z_org_nm = RequestUtils.session.getUsrinfo().getZ_org_nm();
                                        entity.z_org_id = RequestUtils.session.getUsrinfo().getZ_org_id();
                                        pieEntries.add(entity);
                                    }
                                     if (pieEntries.size() > 0) {
                                        for (int i = 0; i < pieEntries.size(); i++) {

                                        }

                                    // When the summed total is 0, setPieEntities is not called and
                                    // the fragment keeps whatever it had before.
                                    boarFragment.setPieEntities(pieEntries);
                                     }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // The dialog is shown before the thread starts, so it covers the whole request until
        // handleMessage cancels it.
        loadingDialog = LoadingDialogs.createLoadingDialog(Sowherds.this,"正在获取数据信息…");
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread, and the raw string, which
                // handleConnectFailure checks first, is passed on unparsed.
                String result = RequestUtils.postRequest("sowPigCount", new HashMap());
                DebugLog.log("json" + result);
                Message msg =Message.obtain();
                msg.what=10;
                msg.obj=result;
                dataHandler.sendMessage(msg);
            }
        }).start();
        // The message is queued on the main looper, so it is handled only after this onCreate
        // returns, by which point super.onCreate has run.
        super.onCreate(savedInstanceState);
    }

    // State is deliberately not saved.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void initViews() {

        super.initViews();
        ((LinearLayout) findViewById(R.id.ll_pie_parent)).setBackgroundColor(Color.WHITE);
        ((LinearLayout) findViewById(R.id.ll_yesterday_product)).setVisibility(View.VISIBLE);
        birthText = (TextView) findViewById(R.id.tv_yesterday_birth);
        birthText.setText("公猪");
        breedText = (TextView) findViewById(R.id.tv_yesterday_breed);
        breedText.setText("母猪");
        weaningText = (TextView) findViewById(R.id.tv_yesterday_weaning);
        // Only two headers are used, one per pager page.
        weaningText.setVisibility(View.GONE);
        initPager();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        mineTitleView.setTitleName("种猪信息");

    }

    @Override
    public void initPresenter() {
        pieViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // currentPage still holds the previous page at this point, because it is
                        // updated after the switch.
                        if (currentPage == 1) {
                            birthText.setBackgroundResource(R.drawable.breed_yj_title_no_click_bg);
                            breedText.setBackgroundResource(R.drawable.breed_yj_title_click_bg);
                        }

                        break;
                    case 1:
                        if (currentPage == 0) {
                            breedText.setBackgroundResource(R.drawable.breed_yj_title_no_click_bg);
                            birthText.setBackgroundResource(R.drawable.breed_yj_title_click_bg);
                            // Moving to page 1 hides zcScrollView, and nothing in this listener
                            // shows it again on return to page 0.
                            zcScrollView.setVisibility(View.GONE);
                        }
                        break;
                }

                currentPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // tv_yesterday_breed selects page 0 and tv_yesterday_birth selects page 1. The base
        // class's click handling runs first.
        switch (v.getId()) {
            case R.id.tv_yesterday_breed:
                pieViewPager.setCurrentItem(0);
                break;
            case R.id.tv_yesterday_birth:
                pieViewPager.setCurrentItem(1);
                break;
        }
    }
    public void initPager() {
        fragments2 = new ArrayList<>();

        sowFragment = new ZZXXFragment();
        // Only the page-1 fragment gets display mode 1. The page-0 fragment keeps its default mode
        // and is the one that receives the parsed data.
        sowFragment.setDisplayMode(1);

        boarFragment = new ZZXXFragment();
        // The order of insertion sets the page index: boarFragment is page 0 and sowFragment is
        // page 1.
        fragments2.add(boarFragment);
        fragments2.add(sowFragment);
        pagerAdapter = new BreedFragmentAdapter(getSupportFragmentManager(), fragments2);
        pieViewPager.setAdapter(pagerAdapter);
        pieViewPager.setCurrentItem(0);
    }

}
