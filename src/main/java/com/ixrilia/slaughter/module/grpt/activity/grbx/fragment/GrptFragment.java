/*
 * Builds the home screen of the personal platform: an auto-playing banner at the top and a grid of
 * menu entries. initData fills both views, and initListeners ties each grid position to a screen.
 * Grid cells come from MenuConstants.menuTitles and menuIcons in array order. The switch in the
 * click listener picks targets by that same position, so reordering the arrays changes what each
 * cell opens unless the switch is changed to match. The title bar's back button is turned into a
 * shortcut to MineActivity.
 */
package com.ixrilia.slaughter.module.grpt.activity.grbx.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrilia.slaughter.ui.ApiConfig;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.adapter.CommonViewHolder;
import com.ixrilia.slaughter.adapter.ViewHolderListAdapter;
import com.ixrilia.slaughter.base.BaseFragment;
import com.ixrilia.slaughter.component.GlideImageLoader;
import com.ixrilia.slaughter.entity.ItemIcon;
import com.ixrilia.slaughter.module.grpt.activity.CustomInfoActivity;
import com.ixrilia.slaughter.module.grpt.activity.DbsyActivity;
import com.ixrilia.slaughter.module.grpt.activity.DdglActivity;
import com.ixrilia.slaughter.module.grpt.activity.FhgzActivity;
import com.ixrilia.slaughter.module.grpt.activity.GgModelActivity;
import com.ixrilia.slaughter.module.grpt.activity.GzrbActivity;
import com.ixrilia.slaughter.module.grpt.activity.MineActivity;
import com.ixrilia.slaughter.module.grpt.activity.SignActivity;
import com.ixrilia.slaughter.module.grpt.activity.WjdcActivity;
import com.ixrilia.slaughter.module.grpt.activity.YszkActivity;
import com.ixrilia.slaughter.module.grpt.activity.grbx.GrbxActivity;
import com.ixrilia.slaughter.module.grpt.activity.xsqk.XsqkActivity;
import com.ixrilia.slaughter.util2.ItemUtil;
import com.ixrilia.slaughter.util2.MenuConstants;
import com.ixrilia.slaughter.widget.LineGridView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/*** 功能:个人平台
 *
 */
public class GrptFragment extends BaseFragment {

    /**
     * Found in bindViews and filled in setupBanner.
     */
    private Banner banner;
    /**
     * Found in bindViews. Filled in setupGrid and given its click listener in initListeners.
     */
    private LineGridView gridView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grpt;
    }

    @Override
    protected void bindViews(View v) {
        banner = (Banner) v.findViewById(R.id.banner);
        gridView = (LineGridView) v.findViewById(R.id.grid_view);
    }

    @Override
    protected void initData() {
        setTitleBar("个人平台", View.VISIBLE);
        // The back image is swapped here because onBarBackClick opens MineActivity instead of
        // going back.
        commonBar.setBackImg(R.drawable.grpt_mine);
        // The banner is set up before the grid; the two do not depend on each other.
        setupBanner();
        setupGrid();
    }

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The target is chosen only by position, which follows the order of
                // MenuConstants.menuTitles. Positions past 12 fall through and do nothing.
                switch (position) {
                    case 0://待办事件
                        navigateTo(DbsyActivity.class);
                        break;
                    case 1://个人工作
                        // Cells 1, 2 and 3 all open GgModelActivity and differ only in
                        // EXTRA_MODEL_TYPE. Note the mapping: cell 1 sends 2, cell 2 sends 1 and
                        // cell 3 sends 3.
                        Intent personalWorkIntent = new Intent(getActivity(),GgModelActivity.class);
                        personalWorkIntent.putExtra(GgModelActivity.EXTRA_MODEL_TYPE,2);
                        startActivity(personalWorkIntent);
                        break;
                    case 2://部门工作
                        Intent deptWorkIntent = new Intent(getActivity(),GgModelActivity.class);
                        deptWorkIntent.putExtra(GgModelActivity.EXTRA_MODEL_TYPE,1);
                        startActivity(deptWorkIntent);
                        break;
                    case 3://分公司工作
                        Intent branchWorkIntent = new Intent(getActivity(),GgModelActivity.class);
                        branchWorkIntent.putExtra(GgModelActivity.EXTRA_MODEL_TYPE,3);
                        startActivity(branchWorkIntent);
                        break;
                    case 4://考勤登记
                        navigateTo(SignActivity.class);
                        break;
                    case 5://工作日报
                       navigateTo(GzrbActivity.class);
                        break;
                    case 6://个人报销
                        navigateTo(GrbxActivity.class);
                        break;
                    case 7://客户信息
                        navigateTo(CustomInfoActivity.class);
                        break;
                    case 8://销售情况
                        navigateTo(XsqkActivity.class);
                        break;
                    case 9://应收账款
                        navigateTo(YszkActivity.class);
                        break;
                    case 10://发货跟踪
                        navigateTo(FhgzActivity.class);
                        break;
                    case 11://订单管理
                       navigateTo(DdglActivity.class);
                        break;
                    case 12://问卷调查
                        navigateTo(WjdcActivity.class);
                        break;
                }
            }
        });
    }


    /*** 功能:首页轮转区
     *
     */

    private void setupBanner() {

        // Exactly three images go into the banner, and ItemUtil.enabled() picks which set.
        List<String> images = new ArrayList<>();

        if (ItemUtil.enabled()) {

            // Each address goes through ApiConfig.url before it is handed to the banner.
            images.add(ApiConfig.url("http://www.banner-north.example//attached/timg2.jpg"));
            images.add(ApiConfig.url("http://www.banner-north.example//attached/timg1.jpg"));
            images.add(ApiConfig.url("http://www.banner-north.example//attached/timg3.jpg"));

        } else {
            images.add(ApiConfig.url("http://www.banner-south.example/up/photos/photo-201462516534431331_a.JPG"));
            images.add(ApiConfig.url("http://www.banner-south.example/up/photos/photo-20166114305324578_a.jpg"));
            images.add(ApiConfig.url("http://www.banner-south.example/up/photos/photo-20146251659780088_a.jpg"));
        }
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());

        //设置图片集合
        banner.setImages(images);

        banner.isAutoPlay(true);
        // The delay is in milliseconds, so each slide shows for 3 seconds.
        banner.setDelayTime(3000);

        banner.setIndicatorGravity(BannerConfig.RIGHT);

        banner.setBannerAnimation(Transformer.CubeIn);

        // Called last, so that the images, timing, indicator and animation are all applied when
        // the banner starts.
        banner.start();
    }

    /*** 功能:勾画grid Item功能列表
     *
     */

    private void setupGrid() {

        List<ItemIcon> data = new ArrayList<>();

        // The loop count comes from menuTitles. menuIcons must have at least as many entries, or
        // the index runs past its end.
        for (int i = 0; i < MenuConstants.menuTitles.length; i++) {
            data.add(new ItemIcon(MenuConstants.menuTitles[i], MenuConstants.menuIcons[i]));
        }

        ViewHolderListAdapter<ItemIcon> adapter = new ViewHolderListAdapter<ItemIcon>(getActivity(), R.layout.item_grpt_gv, data) {
            @Override
            public void convert(CommonViewHolder holder, ItemIcon item, int position) {
                holder.setText(R.id.tv, item.getName());
                // The cell shows the icon resource id that was paired with its title at the same
                // array index.
                holder.setImageResource2(R.id.img, item.getRes());
            }
        };

        gridView.setAdapter(adapter);

    }

    @Override
    protected void onBarBackClick() {
        // Opens MineActivity instead of closing this screen.
        navigateTo(MineActivity.class);
    }

    @Override
    public void onDestroy() {
        // Only calls the parent. There are no listeners or registrations here to release.
        super.onDestroy();
    }


}
