/*
 * Shows the production modules as a three-column grid and opens the screen named by the tapped
 * item. Each ProductionManager item holds a title, an icon and a target class name. Items are
 * built in initData and given to StatisticsAdapter in initListeners. The click listener set in
 * initPresenter turns the item's class name into a Class by reflection. A title inside a listed
 * module must pass an ImageUploader.isEnabled check with its code before the screen starts. The
 * item, with its grid position stored, then travels in the intent together with a display label.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.StatisticsAdapter;
import com.ixrilia.slaughter.base.FormActivity;
import com.ixrilia.slaughter.bean.ProductionManager;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.xcc.utils.DebugLog;
import com.ixrilia.slaughter.xcc.utils.ImageUploader;
import com.ixrilia.slaughter.xcc.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductionManagerActivity extends FormActivity {

    private StatisticsAdapter adapter;

    protected GridView gridView;

    /**
     * Grid items in display order; the click handler indexes this list by the tapped position.
     */
    public List<ProductionManager> productionItems = new ArrayList<>();

    /**
     * Launch flag read from the intent extra "flag", -1 when the extra is absent.
     */
    public int flag;

    @Override
    public void initLayout() {
        setContentView(R.layout.production_manager_list);
    }

    @Override
    public void afterOnCreate() {

    }

    @Override
    public void initViews() {
        gridView = (GridView) findViewById(R.id.gv_statistics);
        UiUtils.hideKeyboard(findViewById(R.id.layout_top),ProductionManagerActivity.this);
    }

    /**
     * Module title that selects the permission checks and prefixes the label passed on; it starts
     * empty, and while empty the label is just the item title.
     */
    protected String moduleName = "";

    @Override
    public void initData() {

        flag = getIntent().getIntExtra("flag", -1);

        // Targets are full class names built from RequestUtils.activityPrefix, and each is
        // resolved only when its item is tapped.
        productionItems.add(new ProductionManager("", "转群记录", R.drawable.breed_but_zs, RequestUtils.activityPrefix + "TransferDormActivity"));
        productionItems.add(new ProductionManager("", "死亡记录", R.drawable.breed_but_sw, RequestUtils.activityPrefix + "SWRecordActivity"));
        productionItems.add(new ProductionManager("", "淘汰记录", R.drawable.breed_but_tt, RequestUtils.activityPrefix + "TTRecordActivity"));
        productionItems.add(new ProductionManager("", "喂料记录", R.drawable.breed_but_wl, RequestUtils.activityPrefix + "WLRecordActivity"));

        productionItems.add(new ProductionManager("", "销售模块", R.drawable.breed_xsmk, RequestUtils.activityPrefix + "SaleRecordActivity"));
        productionItems.add(new ProductionManager("", "免疫记录", R.drawable.breed_myjl, RequestUtils.activityPrefix + "MYRecordActivity"));

        // The contract approval item is added only when the logged-in user's z_is_an equals "1"; a
        // null value leaves it out.
        String z_is_an = RequestUtils.session.getUsrinfo().getZ_is_an();
        if (z_is_an!=null&&z_is_an.equals("1")){
            productionItems.add(new ProductionManager("", "合同审批", R.drawable.breed_htsp, "com.pigmanager.xcc.datainput.ContractSPActivity"));

        }
        gridView.setNumColumns(3);
    }


    @Override
    public void initListeners() {
        // The adapter is given productionItems as its data, the same list the click handler
        // indexes.
        adapter = new StatisticsAdapter(this, productionItems);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initPresenter() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the class name cannot be found, the stack trace is printed and the tap does
                // nothing.
                Class clazz = null;
                try {
                    clazz = Class.forName(productionItems.get(position).getClassName());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (clazz != null) {
                    String titleName = productionItems.get(position).getTitleName();

                    DebugLog.debug("tagtag",moduleName+titleName);
                    //按模块和子项校验权限,无权限时不跳转
                    if (moduleName.equals("转群记录")) {
                        switch (titleName) {
                            case "种猪":
                                if (!ImageUploader.isEnabled(3035833, ProductionManagerActivity.this))
                                    return;
                                break;
                            case "肥猪":
                                if (!ImageUploader.isEnabled(3035834, ProductionManagerActivity.this))
                                    return;
                                break;
                            case "批次":
                                if (!ImageUploader.isEnabled(3035836, ProductionManagerActivity.this))
                                    return;
                                break;
                        }
                    }

                    if (moduleName.equals("死亡记录")) {
                        switch (titleName) {
                            case "种猪":
                                if (!ImageUploader.isEnabled(3035837, ProductionManagerActivity.this))
                                    return;
                                break;
                            case "肥猪":
                                if (!ImageUploader.isEnabled(3035838, ProductionManagerActivity.this))
                                    return;
                                break;
                            case "批次":
                                if (!ImageUploader.isEnabled(3035839, ProductionManagerActivity.this))
                                    return;
                                break;
                        }
                    }

                    if (moduleName.equals("淘汰记录")) {
                        switch (titleName) {
                            case "种猪":
                                if (!ImageUploader.isEnabled(3035844, ProductionManagerActivity.this))
                                    return;
                                break;
                            case "肥猪":
                                if (!ImageUploader.isEnabled(3035845, ProductionManagerActivity.this))
                                    return;
                                break;
                            case "批次":
                                if (!ImageUploader.isEnabled(3035846, ProductionManagerActivity.this))
                                    return;
                                break;
                        }
                    }
                    if (moduleName.equals("喂料记录")) {
                        switch (titleName) {
                            case "舍栏":
                                if (!ImageUploader.isEnabled(3035848, ProductionManagerActivity.this))
                                    return;
                                break;
                            case "批次":
                                if (!ImageUploader.isEnabled(3035849, ProductionManagerActivity.this))
                                    return;
                                break;
                        }
                    }

                    if (moduleName.equals("销售模块")) {
                        switch (titleName) {
                            case "待售种猪维护":
                                if (!ImageUploader.isEnabled(510727, ProductionManagerActivity.this))
                                    return;
                                break;
                            // 种猪销售 and 肥猪销售 are checked against the same permission code.
                            case "种猪销售":
                                if (!ImageUploader.isEnabled(53184, ProductionManagerActivity.this))
                                    return;
                                break;
                            case "肥猪销售":
                                if (!ImageUploader.isEnabled(53184, ProductionManagerActivity.this))
                                    return;
                                break;
                        }
                    }
                    if (moduleName.equals("免疫记录")) {
                        switch (titleName) {
                            // 普免 and 种猪免疫 are checked against the same permission code.
                            case "普免":
                                if (!ImageUploader.isEnabled(3251576, ProductionManagerActivity.this))
                                    return;
                                break;
                            case "种猪免疫":
                                if (!ImageUploader.isEnabled(3251576, ProductionManagerActivity.this))
                                    return;
                                break;
                            case "肥猪免疫":
                                if (!ImageUploader.isEnabled(3251578, ProductionManagerActivity.this))
                                    return;
                                break;
                        }
                    }
                        DebugLog.debug("tagtag",moduleName+titleName+"有权限");
                    Intent intent = new Intent(ProductionManagerActivity.this, clazz);
                    // The tapped position is stored on the item before the item is put in the
                    // intent, so the opened screen receives it with the item.
                    productionItems.get(position).setPositon(position);
                    intent.putExtra("productionItem", productionItems.get(position));
                    // The label is the item title alone when moduleName is empty, otherwise
                    // "module - title".
                    if (TextUtils.isEmpty(moduleName))
                        intent.putExtra("productionStr", productionItems.get(position).getTitleName());
                    else
                        intent.putExtra("productionStr", moduleName + " - " + productionItems.get(position).getTitleName());
                    startActivity(intent);
                }
            }
        });
    }

}
