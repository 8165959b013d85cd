/*
 * Base fragment that inflates fragment_base, puts the subclass layout into its content stub, and
 * then calls bindViews with that content view, followed by initData and initListeners. Its title
 * bar routes click positions 0 to 2 to hooks that are empty by default. The same content, no-data
 * and reload switching as the activity base is searched for in rootView. It also builds request
 * parameters from the static login, navigates to other screens and creates the API service.
 */
package com.ixrilia.slaughter.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.api.ApiService;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.ui.CommonBar;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {
    /**
     * Set from getActivity in onCreateView; it is null before that.
     */
    protected Context context;
    protected String logTag = getClass().getSimpleName() + "Log";
    /**
     * -1 while the reload view is shown and 2 for content or no-data.
     */
    protected int pageState = -1;
    protected View rootView;
    //内容容器
    protected View contentView;
    //空数据容器
    protected ViewGroup contentContainer;
    //重新加载
    protected View reloadView;
    /**
     * Differs in letter case from BaseSupportActivity's refreshTag, so the two are not equal
     * strings.
     */
    final protected String refreshTag = "refrush";
    final protected String deleteTag = "deletenotify";
    protected ImmersionBar immersionBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_base, null);
        // When getLayoutId returns -1, contentView stays null, and that null is what bindViews
        // receives.
        initContentView(view);
        bindViews(contentView);
        initData();
        initListeners();
        // rootView is set only after bindViews, initData and initListeners return. showReloadView
        // and showNoDataView search rootView, so they must be called later than that.
        rootView = view;
        return view;
    }

    protected abstract int getLayoutId();

    private void initContentView(View view) {
        // The bar is looked up even when getLayoutId is -1, unlike in the activity base.
        commonBar = (CommonBar) view.findViewById(R.id.bar);
        if (getLayoutId() != -1) {
            ViewStub contentViewStub = ((ViewStub) view.findViewById(R.id.stub_content));
            contentViewStub.setLayoutResource(getLayoutId());
            contentView = contentViewStub.inflate();
        }
    }

    protected CommonBar commonBar;

    protected void setTitleBar(String titleText, int visible) {
        if (commonBar != null) {
            commonBar.setVisibility(View.VISIBLE);
            commonBar.setTitleText(titleText);
            commonBar.setBackImgVisible(visible);
            setStatusBarColor(R.color.app_style);
            commonBar.setOnClickListener(new CommonBar.OnBarClickListener() {
                @Override
                public void onBarClick(int position) {
                    // Positions 0 to 2 map to back, action and right; any other position is
                    // ignored.
                    switch (position) {
                        case 0:
                            onBarBackClick();
                            break;
                        case 1:
                            onBarActionClick();
                            break;
                        case 2:
                            onBarRightClick();
                            break;
                    }
                }
            });
        }
    }

    protected void setStatusBarColor(int color) {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar.fitsSystemWindows(true).statusBarColor(color).init();
        // immersionBar is never null at this point, so commonBar must exist in fragment_base.
        if (immersionBar != null) {
            commonBar.setBarBgColor(color);
        }
    }

    /**
     * Empty by default, whereas the activity base finishes the screen on back.
     */
    protected void onBarBackClick() {

    }

    ;

    protected void onBarActionClick() {

    }

    ;

    protected void onBarRightClick() {

    }

    ;

    protected void onReloadClick() {

    }

    protected abstract void bindViews(View view);

    protected abstract void initData();

    protected abstract void initListeners();

    protected void showReloadView() {
        pageState = -1;
        // Inflated once; without a stub_reload in the layout, only the other views are hidden.
        if (this.reloadView == null) {
            ViewStub reloadStub = (ViewStub) rootView.findViewById(R.id.stub_reload);
            if (reloadStub != null) {
                View reloadContainer = reloadStub.inflate();
                this.reloadView = reloadContainer.findViewById(R.id.reload_layout);
                reloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onReloadClick();
                    }
                });
            }
        }
        if (this.reloadView != null) {
            this.reloadView.setVisibility(View.VISIBLE);
        }
        if (this.contentContainer != null) {
            this.contentContainer.setVisibility(View.GONE);
        }
        if (this.contentView != null) {
            this.contentView.setVisibility(View.GONE);
        }
    }

    protected void showContentView() {
        pageState = 2;
        if (this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }
        if (this.contentContainer != null) {
            this.contentContainer.setVisibility(View.GONE);
        }
        if (this.reloadView != null) {
            this.reloadView.setVisibility(View.GONE);
        }
    }

    protected void showNoDataView() {
        pageState = 2;
        if (this.contentContainer == null) {
            // There is no null check on the stub, so stub_nodata must be present in fragment_base.
            ViewStub noDataStub = (ViewStub) rootView.findViewById(R.id.stub_nodata);
            View noDataContainer = noDataStub.inflate();
            this.contentContainer = ((ViewGroup) noDataContainer.findViewById(R.id.no_data));
        }
        if (this.contentContainer != null) {
            this.contentContainer.setVisibility(View.VISIBLE);
        }
        if (this.contentView != null) {
            this.contentView.setVisibility(View.GONE);
        }
        if (this.reloadView != null) {
            this.reloadView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires God.sLogin and its info to be set. Compared with
     * BaseSupportActivity.getCommonParams, it has no dept_nm entry.
     */
    protected Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        map.put("sUrid", God.sLogin.getInfo().getUsrid());
        map.put("c_unitname_hs", God.sLogin.getInfo().getC_unitname_hs());
        // String concatenation turns the value into text, so a null would become "null".
        map.put("c_unitname_id_hs", God.sLogin.getInfo().getC_unitname_id_hs() + "");
        map.put("dept_id", God.sLogin.getInfo().getDept_id());
        map.put("s_phone_type", "android");
        map.put("sUname", God.sLogin.getInfo().getStaff_name());
        return map;
    }

    /**
     * 无参数跳转页
     *
     * @param target
     */
    protected void navigateTo(Class<?> target) {
        Intent intent = new Intent(getActivity(), target);
        startActivity(intent);
    }

    protected void navigateTo(Class<?> target, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the context captured in onCreateView, so it only works after the view has been
        // created.
        intent.setClass(this.context, target);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    protected ApiService createPresenter() {
        // Builds a new service on each call, using the host activity.
        return RetrofitManager.createService(getActivity());
    }
}
