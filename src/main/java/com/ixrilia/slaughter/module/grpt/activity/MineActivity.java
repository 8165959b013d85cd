/*
 * Shows the signed-in user's name, organization, department and a fixed version string, and logs
 * out through zx by resetting shared session state and returning to the login screen.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.LoginActivity;
import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.ui.ItemLayout;
import com.ixrilia.slaughter.widget.ExitApplication;

import org.greenrobot.eventbus.EventBus;

public class MineActivity extends BaseActivity
{
    private TextView nameText;
    private ItemLayout orgItem, deptItem, versionItem;

    @Override
    public void initData(Bundle bundle)
    {
        nameText = (TextView) findViewById(R.id.tv_name);
        orgItem = (ItemLayout) findViewById(R.id.il_szdw);
        deptItem = (ItemLayout) findViewById(R.id.il_szbm);
        versionItem = (ItemLayout) findViewById(R.id.il_bbh);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViews()
    {
        setTitleBar("个人中心", 0);

        // With no login held in God.sLogin, the fields keep their layout defaults.
        if (God.sLogin != null)
        {
            nameText.setText(God.sLogin.getInfo().getUsrdesc() + " 欢迎你");
            orgItem.setTvRightText(God.sLogin.getInfo().getOrg_name());
            deptItem.setTvRightText(God.sLogin.getInfo().getDept_nm());
            versionItem.setTvRightText("1.8");
        }
    }

    @Override
    protected void initListeners()
    {

    }

    // 注销: clears the session state and returns to the login screen
    public void zx(View view)
    {
        // Clears the login and token, then resets the AppPaths session count, lists and flags
        // below, so a later login starts from a fresh state.
        God.sLogin = null;
        God.TOKEN = "";
        AppPaths.sessionCount = 0;
        AppPaths.sessionItems.clear();
        AppPaths.sessionRecords.clear();
        AppPaths.menuLoaded = false;
        AppPaths.refreshPending = false;
        AppPaths.dataLoaded = false;
        AppPaths.traceStarted = false;
        AppPaths.uploadDone = false;
        AppPaths.syncDone = false;
        // The "stopTrace" event is posted first, then the login screen is opened and
        // ExitApplication's exit is called.
        EventBus.getDefault().post(new BaseEvent<>("stopTrace"));
        navigateTo(LoginActivity.class);
        ExitApplication.getInstance().exit();
    }
}
