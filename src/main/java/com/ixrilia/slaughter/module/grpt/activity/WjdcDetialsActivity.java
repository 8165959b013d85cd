/*
 * Shows one questionnaire, whose id comes from the launch extras, builds its form at runtime and
 * submits the answers. initViews sends a queryWjInfo request through the injected presenter, and
 * onFirstPair passes the JSON reply to renderQuestions, which adds radio, check-box and text
 * widgets to container. Each widget's listener writes its state back into the option beans held in
 * infoList, so no separate answer state is kept. The submit button sends a referWj request built
 * by buildSubmitParams from collectAnswers, and that reply also arrives in onFirstPair.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.common.activity.RecycleListActivity;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.QueryWjInfo;
import com.ixrilia.slaughter.module.grpt.entity.QueryWjTitle;
import com.ixrilia.slaughter.module.grpt.entity.WjAnswerEntity;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.widget.TextWatcherBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问卷调查详情
 */
public class WjdcDetialsActivity extends RecycleListActivity<QueryWjTitle.InfoBean>implements
        CallbackContracts.TwoArgCallback{

    /**
     * Injected in handleIntentExtras; it must be set before initViews sends the first request.
     */
    Callback2 presenter;

    private LinearLayout container;

    private String wjId;

    /**
     * Parsed questions; their option beans also carry the user's checked flags and typed text
     * until submission.
     */
    private List<QueryWjInfo.InfoBean> infoList;

    private Map<Integer, List<QueryWjInfo.InfoBean.ResultsBean>> resultsMap=new HashMap<>();


    /**
     * Rebuilt from infoList on each submit and cleared first, so repeated clicks do not pile up
     * duplicate answers.
     */
    private List<WjAnswerEntity.ResultBean> answerList = new ArrayList<>();




    /**
     * Extras key that onReceiveExtras reads to get the questionnaire id.
     */
    public static String wjIdKey="wjid";

    @Override
    protected void handleIntentExtras() {
        // Builds the Dagger component and injects presenter into this activity; container is
        // looked up here as well.
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build().inject(this);
        container = findViewById(R.id.container_layout);
    }

    @Override
    protected void onReceiveExtras(Bundle extras) {
        super.onReceiveExtras(extras);
        // wjId stays null when the key is absent.
        wjId = extras.getString(wjIdKey);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wjdc_detials;
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void initViews() {
        setTitleBar("问卷详情", 0);

        // The queryWjInfo tag routes the reply to renderQuestions in onFirstPair.
        presenter.onResponse(RetrofitManager.createService(this).queryWjInfo(God.TOKEN, buildQueryParams()), "queryWjInfo");

    }

    private Map<String, String> buildQueryParams() {
        Map<String, String> map = getCommonParams();
        map.put("wj_id", wjId);
        return map;
    }

    @Override
    protected void initListeners() {
        // renderQuestions only ever appends to container, and this is the only place its children
        // are removed.
        if (container.getChildCount() != 0) {
            container.removeAllViews();
        }
    }

    @Override
    public void onFirstPair(String result, String requestTag) {
        // The two tags are checked separately; a reply with any other tag is ignored.
        if (requestTag.equals("queryWjInfo")) {
            renderQuestions(result);
        }
        if (requestTag.equals("referWj")) {
            CommonEntity commonEntity = new Gson().fromJson(result, CommonEntity.class);
            // Nothing is shown unless status is "200", and the screen closes only when flag is
            // also "true", so a failed submit leaves the form open for another try.
            if (commonEntity.getStatus().equals("200")) {
                Logger.toast(this, commonEntity.getMessage());
                if (commonEntity.getFlag().equals("true")) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onSecondPair(String result, String requestTag) {

    }


    private void renderQuestions(String result) {

        // The margins are pixels: 30 on the left and 15 on the other sides. This one object is
        // shared by titles, groups, fields and the button.
        LinearLayout.LayoutParams params = createParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 30, 15, 15, 15);
        // A null info list returns before any widget is added, including the submit button.
        infoList = new Gson().fromJson(result, QueryWjInfo.class).getInfo();
        if (infoList == null)
            return;
        for (final QueryWjInfo.InfoBean item : infoList) {
            List<QueryWjInfo.InfoBean.ResultsBean> results = item.getResults();
            // s_types picks the widget: 1 gives a radio group, 2 check boxes and 3 text fields,
            // and any other value adds nothing for that question.
            if (item.getS_types() == 1) {
                TextView title = createTitleView(item);
                title.setLayoutParams(params);
                // The group keeps at most one button checked; checking another unchecks the
                // previous one, whose listener then clears its option's flag, so collectAnswers
                // sees one choice per question.
                RadioGroup newRg = new RadioGroup(this);
                for (int i = 0; i < results.size(); i++) {
                    final QueryWjInfo.InfoBean.ResultsBean option = results.get(i);
                    RadioButton newRb = new RadioButton(this);
                    newRb.setText(option.getS_title());
                    newRb.setLayoutParams(createParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

                    newRg.addView(newRb);

                    // Writes the checked state straight into the option bean in infoList;
                    // collectAnswers reads that flag on submit.
                    newRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            option.setCheck(isChecked);
                        }
                    });
                }

                newRg.setLayoutParams(params);
                container.addView(title);
                container.addView(newRg);

            } else if (item.getS_types() == 2) {
                TextView title = createTitleView(item);
                title.setLayoutParams(params);
                container.addView(title);
                for (int i = 0; i < results.size(); i++) {
                    final QueryWjInfo.InfoBean.ResultsBean option = results.get(i);
                    CheckBox newCb = new CheckBox(this);
                    newCb.setText(option.getS_title());
                    // The tag holds the option's index within the question's results.
                    newCb.setTag(i);
                    newCb.setLayoutParams(params);
                    // This replaces the params set just above: 30 px left, 7 px top and bottom,
                    // none on the right.
                    newCb.setLayoutParams(createParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 30, 7, 0, 7));
                    newCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            option.setCheck(isChecked);
                        }
                    });
                    container.addView(newCb);
                }

            } else if (item.getS_types() == 3) {
                TextView title = createTitleView(item);
                // Text questions show the question's own s_title instead of the type name set by
                // createTitleView.
                title.setText(item.getS_title());
                title.setLayoutParams(params);
                container.addView(title);
                // Adds one EditText per result, prefilled with that result's s_title;
                // collectAnswers reads only the first result's text.
                for (final QueryWjInfo.InfoBean.ResultsBean option : results) {
                    EditText editText = new EditText(this);
                    editText.setText(option.getS_title());
                    editText.setBackgroundResource(R.drawable.shape_white_0corner);
                    editText.setLayoutParams(params);
                    editText.addTextChangedListener(new TextWatcherBuilder()
                            .setCallback(new TextWatcherBuilder.TextChangeCallback() {
                                @Override
                                public void onTextChanged(boolean flag, String content) {
                                    // Every change stores the full current text in the option's
                                    // edStr.
                                    option.setEdStr(content);
                                }

                                @Override
                                public void afterChanged() {

                                }
                            }));
                    container.addView(editText);
                }

            }
        }
        // Added once after all questions; text size 18 is in scaled pixels, the TextView default
        // unit.
        Button button = new Button(this);
        button.setText("提交");
        button.setTextColor(getResources().getColor(R.color.white));
        button.setTextSize(18);
        button.setLayoutParams(params);
        button.setBackgroundResource(R.drawable.shape_btn_appstyle);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A service is created on each click, and the reply arrives in onFirstPair under
                // the referWj tag.
                presenter.onResponse(RetrofitManager.createService(WjdcDetialsActivity.this)
                        .referWj(God.TOKEN, buildSubmitParams()), "referWj");
            }
        });
        container.addView(button);
    }

    /**
     * Margins are raw pixels, given in left, top, right, bottom order.
     */
    private LinearLayout.LayoutParams createParams(int width, int height, int lp, int tp, int rp, int bp) {
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(lp, tp, rp, bp);
        return params;
    }

    /**
     * 参数封装
     *
     * @return Map<String, String>
     */
    private Map<String, String> buildSubmitParams() {

        // answerList must be filled before the entity below serialises it.
        collectAnswers();

        new Gson().toJson(answerList);

        Map<String, String> params = new HashMap<>();

        WjAnswerEntity wae = new WjAnswerEntity();

        // The questionnaire id comes from the first question's vou_id, so infoList must hold at
        // least one item here.
        wae.setWj_id(infoList.get(0).getVou_id());
        // The operator and organisation fields come from God.sLogin, which must already hold login
        // info.
        wae.setOpt_id(God.sLogin.getInfo().getUsrid());
        wae.setOpt_nm(God.sLogin.getInfo().getStaff_name());
        wae.setOrg_name(God.sLogin.getInfo().getOrg_name());
        wae.setOrg_code(God.sLogin.getInfo().getOrg_code());
        wae.setResults(answerList);
        // The server receives a single data parameter holding the whole entity as JSON.
        params.put("data", new Gson().toJson(wae));
        Logger.log(logTag, params.toString());

        return params;
    }

    /**
     * 收集问卷调查问题的答案
     */
    private void collectAnswers() {
        answerList.clear();
        for (int i = 0; i < infoList.size(); i++) {
            // A text question yields one answer from its first result, with the typed text as
            // s_val, so it needs at least one result.
            if (infoList.get(i).getS_types()==3){
                WjAnswerEntity.ResultBean rb = new WjAnswerEntity.ResultBean();
                rb.setWj_id(infoList.get(i).getVou_id());
                rb.setQ_id(infoList.get(i).getResults().get(0).getQ_id());
                rb.setS_id(infoList.get(i).getResults().get(0).getS_id());
                rb.setS_val(infoList.get(i).getResults().get(0).getEdStr());
                answerList.add(rb);
            }else {
                // Choice questions add one answer per checked option, each with s_val "1"; a
                // check-box question with options 0 and 2 checked gives two entries and none for
                // option 1.
                for (int j = 0; j < infoList.get(i).getResults().size(); j++) {
                    if (infoList.get(i).getResults().get(j).isCheck()) {
                        WjAnswerEntity.ResultBean rb = new WjAnswerEntity.ResultBean();
                        rb.setWj_id(infoList.get(i).getVou_id());
                        rb.setQ_id(infoList.get(i).getResults().get(j).getQ_id());
                        rb.setS_id(infoList.get(i).getResults().get(j).getS_id());
                        rb.setS_val("1");
                        answerList.add(rb);
                    }
                }
            }
        }
    }

    private TextView createTitleView(QueryWjInfo.InfoBean item) {
        TextView title = new TextView(this);
        // The default title is the question's type name; type 3 replaces it with s_title.
        title.setText(item.getS_types_nm());
        title.setTextColor(getResources().getColor(R.color.balck));
        title.setTextSize(20);
        return title;
    }
}
