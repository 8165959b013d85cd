/*
 * Shows a web report for one pig record. initViews reads the record id and individual number from
 * the intent extras and builds the report url from a fixed base, the session info and the id.
 * initData puts the individual number in the toolbar, and initListeners attaches a WebViewManager
 * that loads the url into the flipper alongside the progress bar. The url field is only set once
 * initViews has run.
 */
package com.ixrilia.slaughter.activity;

import com.ixrilia.slaughter.ui.ApiConfig;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseToolbarActivity;
import com.ixrilia.slaughter.debug.logging.DebugLog;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.webview.WebViewManager;

public class BreedBrowserActivity extends BaseToolbarActivity {
    private ViewFlipper viewFlipper;
    private ProgressBar progressBar;
    // 跳转web网页
    private String url;
    private String zzda_id = "";
    private String oneNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views are already in place if the base
        // class calls initLayout during onCreate.
        setContentView(R.layout.dangan_search_register);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initLayout() {
        viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
        progressBar = (ProgressBar) findViewById(R.id.WebViewProgress);
    }

    @Override
    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        zzda_id = bundle.getString("id_key");
        oneNo = bundle.getString("z_one_num");
        url = ApiConfig.url("http://oa.reports.example:9980/DirectReport/"
                + RequestUtils.session.getInfo()
                + "?reportlet=zzda/zzda_sow_fzgc.cpt&zzda_id=" + zzda_id);

        DebugLog.log("url" + url);
    }

    @Override
    public void initData() {
        setTitleText("个体号：" + oneNo);
    }

    @Override
    public void initListeners() {

        new WebViewManager(this, url, viewFlipper, progressBar).attachWebView();

    }


}
