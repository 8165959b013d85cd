/*
 * Base screen for the app's activities. onCreate first restores the login object and token from
 * the saved bundle when the static holder is empty, then sets the shared activity_base layout and
 * registers with the exit registry. It then hands intent extras to a hook, inflates the subclass
 * layout into a stub, and calls initData, initViews and initListeners in that order. A title bar
 * routes click positions 0 to 3 to overridable hooks. Three views take turns on screen: the
 * content, a no-data view and a reload view; the last two are inflated from stubs the first time
 * they are shown. onSaveInstanceState writes the login object and token back under the keys that
 * onCreate reads.
 */
package com.ixrilia.slaughter.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.ui.CommonBar;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.widget.ExitApplication;
import com.fr.Login;
import com.gyf.barlibrary.ImmersionBar;

public abstract class BaseActivity extends BaseSupportActivity {
    /**
     * Log tag of the screen: its simple class name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Created lazily by setStatusBarColor or initImmersionBar, and reused on later calls.
     */
    protected ImmersionBar immersionBar;
    protected CommonBar commonBar;
    /**
     * Stays null when getLayoutId returns -1; the show methods then skip it.
     */
    protected View contentView;
    /**
     * The query's date range, both computed once, when the activity object is constructed.
     */
    protected String rangeStart = DateUtil.getFirstDayOfMonth();
    protected String rangeEnd = DateUtil.getToday();
    /**
     * Set to -1 while the reload view is shown and to 2 after content or no-data is shown; nothing
     * in this class sets any other value.
     */
    protected int pageState = -1;
    //重新加载
    protected View reloadView;
    /**
     * Inflated on the first showNoDataView call and reused after that.
     */
    protected ViewGroup noDataContainer;
    protected TextView noDataText;
    /**
     * 右上角项返回键右边的模块
     */
    protected LinearLayout actionBarRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are restored only when the static login is null, so a process that still holds
        // them keeps its current values. After the process is recreated, the static fields are
        // empty and are refilled from the bundle that onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            if (God.sLogin == null) {
                God.sLogin = (Login) savedInstanceState.getSerializable("snUserInfo");
                God.TOKEN = savedInstanceState.getString("snUserToken");
            }
        }
        // This has to come before initToolbar, which looks up base_bar, action_bar_ll_right and
        // stub_content in this layout.
        setContentView(R.layout.activity_base);
        if (shouldRegisterExit()) {
            //将此类注册到退出中心
            ExitApplication.getInstance().addActivity(this);
        }
        // 接收extras
        handleIntentExtras();
        // Extras were passed to onReceiveExtras just above, before the content stub is inflated,
        // so that hook cannot reach subclass views yet; initData runs after the inflation and
        // before initViews.
        initToolbar();
        initData(savedInstanceState);
        initViews();
        initListeners();

    }

    /**
     * When the intent carries no extras, the hook is not called at all.
     */
    private void handleIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            onReceiveExtras(extras);
        }
    }

    /**
     * 接收extras
     *
     * @param bundle
     */
    protected void onReceiveExtras(Bundle bundle) {

    }

    /**
     * @return false，表示不注册到退出中心
     */
    protected boolean shouldRegisterExit() {
        // The default registers every screen; a subclass returns false to stay out of the exit
        // registry.
        return true;
    }

    private void initToolbar() {
        // -1 means there is no subclass layout, so commonBar, actionBarRight and contentView all
        // stay null.
        if (getLayoutId() != -1) {
            commonBar = ((CommonBar) findViewById(R.id.base_bar));
            actionBarRight = (LinearLayout) findViewById(R.id.action_bar_ll_right);
            ViewStub contentViewStub = (ViewStub) findViewById(R.id.stub_content);
            // The layout resource must be set before inflate. A ViewStub can be inflated only
            // once, because it replaces itself with the inflated view.
            contentViewStub.setLayoutResource(getLayoutId());
            contentView = contentViewStub.inflate();
        }
    }

    /**
     * Receives the same bundle as onCreate, which is null on a fresh start; it runs after the
     * content layout is in place and before initViews.
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * Return -1 to skip the content stub and the bar lookups.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    /**
     * Bar position 0; the default closes the screen.
     */
    protected void onBarBackClick() {
        finish();
    }

    ;

    /**
     * Bar position 1; does nothing unless overridden.
     */
    protected void onBarFirstClick() {

    }

    ;

    /**
     * 第二个选项
     */
    protected void onBarSecondClick() {

    }

    /**
     * 第三个选项
     */
    protected void onBarThirdClick() {

    }

    //-------------------------------------------------------------
    protected void setStatusBarColor(int color) {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        // The builder call applies fitsSystemWindows and the colour to this activity's window.
        immersionBar.fitsSystemWindows(true).statusBarColor(color).init();
        // The instance was created just above if it was missing, so this branch always runs;
        // commonBar must therefore be non-null here.
        if (immersionBar != null) {
            commonBar.setBarBgColor(color);
        }
    }


    /**
     * setBackImgVisible方法设置
     * VISIBLE   显示回退箭头
     * INVISIBLE 隐藏回退箭头，图片会消失但是会占用位置
     * GONE      隐藏回退箭头，图没了也不占用空间。如果title不是居中显示，一般选用该属性
     */
    protected void setTitleBar(String title, int visible) {
        // A no-op when getLayoutId returned -1, because the bar is then never looked up.
        if (commonBar != null) {
            commonBar.setTitleText(title);
            commonBar.setBackImgVisible(visible);
            setStatusBarColor(R.color.app_style);
            commonBar.setOnClickListener(new CommonBar.OnBarClickListener() {
                @Override
                public void onBarClick(int position) {
                    // Positions 0 to 3 map to back, first, second and third; any other position is
                    // ignored.
                    switch (position) {
                        case 0:
                            onBarBackClick();
                            break;
                        case 1:
                            onBarFirstClick();
                            break;
                        case 2:
                            onBarSecondClick();
                            break;
                        case 3:
                            onBarThirdClick();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Has no null check, so the screen must have a layout id other than -1.
     */
    protected void setBarVisibility(int visibility) {
        commonBar.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state kept for this activity.
        ImmersionBar.with(this).destroy();
    }

    protected void initImmersionBar() {
        //设置共同沉浸式样式
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        // Makes the status bar transparent and sets commonBar as the title bar below it.
        ImmersionBar.with(this).titleBar(commonBar, false).transparentStatusBar().init();
    }
    //-------------------------------------------------------------

    protected void showReloadView() {
        pageState = -1;
        // The reload view is inflated only on the first call. If the layout has no stub_reload,
        // reloadView stays null and only the other views are hidden.
        if (this.reloadView == null) {
            ViewStub reloadStub = (ViewStub) findViewById(R.id.stub_reload);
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
        if (this.noDataContainer != null) {
            this.noDataContainer.setVisibility(View.GONE);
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
        if (this.noDataContainer != null) {
            this.noDataContainer.setVisibility(View.GONE);
        }
        if (this.reloadView != null) {
            this.reloadView.setVisibility(View.GONE);
        }
    }

    protected void showNoDataView() {
        // The no-data state records the same value, 2, as the content state.
        pageState = 2;
        if (this.noDataContainer == null) {
            // There is no null check on the stub, so the layout must contain stub_nodata.
            ViewStub noDataStub = (ViewStub) findViewById(R.id.stub_nodata);
            View noDataContainer = noDataStub.inflate();
            this.noDataContainer = ((ViewGroup) noDataContainer.findViewById(R.id.no_data));
            noDataText = (TextView) noDataContainer.findViewById(R.id.tv_nodata);
        }
        if (this.noDataContainer != null) {
            this.noDataContainer.setVisibility(View.VISIBLE);
        }
        if (this.contentView != null) {
            this.contentView.setVisibility(View.GONE);
        }
        if (this.reloadView != null) {
            this.reloadView.setVisibility(View.GONE);
        }
    }

    /**
     * Has an effect only after showNoDataView has inflated the text view; earlier calls are
     * dropped.
     */
    protected void setNoDataText(String text) {
        if (noDataText != null) {
            noDataText.setText(text);
        }
    }

    /**
     * Called when the reload view is tapped; empty by default.
     */
    protected void onReloadClick() {

    }

    /**
     * 带参数跳转页
     *
     * @param target
     */
    public void navigateTo(Class<?> target, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        // A null bundle adds no extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads back.
        outState.putSerializable("snUserInfo", God.sLogin);
        outState.putString("snUserToken", God.TOKEN);
    }
}
