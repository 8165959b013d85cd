/*
 * Shows one boar's archive. initData posts the organisation id and the record id from the intent
 * extras to the presenter under request code 1, and showData passes the reply to showArchives,
 * which fills the text views from the first info entry. When the reply has no entries, a dialog
 * offers to leave, and the header fields come from the search item passed in under "info". The
 * title bar action opens AddDangAnActivity for editing, but only for the user whose id matches the
 * "staff" extra, and this screen closes once the editor starts.
 */
package com.ixrilia.slaughter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.FormActivity;
import com.ixrilia.slaughter.bean.ArchivesBoarEntity;
import com.ixrilia.slaughter.bean.DangAnSearchEntity;
import com.ixrilia.slaughter.contract.ArchivesContract;
import com.ixrilia.slaughter.mvpframework.factory.CreatePresenter;
import com.ixrilia.slaughter.presenter.ArchivesListPresenter;
import com.ixrilia.slaughter.util.RequestUtils;
import com.ixrilia.slaughter.view.dialog.SweetAlertDialog.SweetAlertDialog;
import com.ixrilia.slaughter.xcc.datainput.AddDangAnActivity;
import com.ixrilia.slaughter.xcc.utils.ReportRows;
import com.ixrilia.slaughter.xcc.utils.UiUtils;
import com.ixrilia.slaughter.zhy.view.MineTextView;
import com.ixrilia.slaughter.zhy.view.MineTitleView;

import java.util.HashMap;
import java.util.Map;

@CreatePresenter(presenterClass = ArchivesListPresenter.class)
public class BreedArchivesBoarActivity extends FormActivity<ArchivesContract.DataView, ArchivesListPresenter> implements ArchivesContract.DataView {

    private TextView tvBoarNum;
    private MineTextView tvStatus;
    private TextView tvDqDorm;
    private TextView tvBreedType;
    private TextView tvDqTime;
    private TextView tvHappenNum;
    private TextView tvUseDay;
    private TextView tvQualifiedNum;
    private TextView tvUnQualifiedNum;
    private TextView tvTotalQualifiedNum;
    private TextView tvHadQlifiedNum;
    private TextView tvHadHappenedSwGroups;
    private TextView tvBirthRatio;
    /**
     * Presenter reply. initData seeds it with a freshly constructed entity, and showData replaces
     * it with the entity that arrives under request code 1.
     */
    private ArchivesBoarEntity archivesBoarEntity;
    /**
     * Search row passed in under "info". It is the edit payload and the fallback for the header
     * fields when the archive has no entries. It may be null.
     */
    DangAnSearchEntity.DangAnSearchItem info;
    /**
     * Id of the record's creator, read from the "staff" extra in initData. The edit action
     * compares it with the logged-in user's id_key, so nobody can edit until initData has set it
     * to their id.
     */
    private String creatorId = "";

    @Override
    public void initLayout() {
        setContentView(R.layout.breed_archives_boar_details);
    }

    @Override
    public void afterOnCreate() {

    }

    @Override
    public void initViews() {
        // getSerializableExtra returns null when the extra is absent, and both the edit click and
        // showArchives check for that.
        info = (DangAnSearchEntity.DangAnSearchItem) getIntent().getSerializableExtra("info");

        tvBoarNum = (TextView) findViewById(R.id.tv_boar_num);
        tvStatus = (MineTextView) findViewById(R.id.tv_dq_status);
        tvDqDorm = (TextView) findViewById(R.id.tv_dq_dorm);
        tvBreedType = (TextView) findViewById(R.id.tv_pig_type);
        tvDqTime = (TextView) findViewById(R.id.tv_breed_date);
        tvHappenNum = (TextView) findViewById(R.id.tv_gather_num);
        tvUseDay = (TextView) findViewById(R.id.tv_use_day);
        tvQualifiedNum = (TextView) findViewById(R.id.tv_pass_num);
        tvUnQualifiedNum = (TextView) findViewById(R.id.tv_not_pass_num);
        tvTotalQualifiedNum = (TextView) findViewById(R.id.tv_total_num);
        tvHadQlifiedNum = (TextView) findViewById(R.id.tv_breed_num);
        tvHadHappenedSwGroups = (TextView) findViewById(R.id.tv_success_breed_num);
        tvBirthRatio = (TextView) findViewById(R.id.tv_ratio_num);

        MineTitleView mineTitleView = (MineTitleView) findViewById(R.id.mine_title);
        mineTitleView.setTitleName("公猪档案");
        mineTitleView.setImageRes(R.drawable.breed_qj);
        ((TextView) mineTitleView.findViewById(R.id.btn_search)).setText("修改");
        mineTitleView.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UiUtils.isAvailable(BreedArchivesBoarActivity.this))
                    return;
                // Only the user whose id_key equals creatorId may edit. Everyone else gets a toast
                // and stays on this screen.
                if (!RequestUtils.session.getUsrinfo().getId_key().equals(creatorId)) {
                    ReportRows.showToast("抱歉，只有制单人有权限修改档案", BreedArchivesBoarActivity.this);
                    return;
                }
                Intent intent = new Intent(BreedArchivesBoarActivity.this, AddDangAnActivity.class);
                if (info == null) {
                    ReportRows.showToast("获取猪只信息失败,请稍后再试", BreedArchivesBoarActivity.this);
                } else {
                    intent.putExtra("infoBoar", info);
                    startActivity(intent);
                    // This screen closes once the editor starts, so backing out of the editor does
                    // not return here.
                    finish();
                }
            }
        });

    }

    @Override
    public void initData() {
        archivesBoarEntity = new ArchivesBoarEntity();
        Map<String, String> params = new HashMap<>();
        params.put("z_org_id", RequestUtils.session.getUsrinfo().getZ_org_id());
        params.put("zzda_id", getIntent().getExtras().getString("id_key"));
        creatorId = getIntent().getExtras().getString("staff");
        // With flag 1 the session's organisation id is replaced by YjxxXxActivity.currentOrgId,
        // because put overwrites the same key.
        if (getIntent().getExtras().getInt("flag") == 1) {
            params.put("z_org_id", YjxxXxActivity.currentOrgId);
        }

        // Request code 1 is the only code showData acts on. A reply under any other code is
        // ignored.
        getPresenter().loadArchives(ReportRows.addSessionParams(params), 1);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initPresenter() {
    }


    /**
     * Does nothing when the entity is null. The two branches cover a non-empty and an empty info
     * list, and only entry 0 of a non-empty list is shown.
     */
    private void showArchives() {
        if (archivesBoarEntity != null && archivesBoarEntity.info.size() > 0) {
            ArchivesBoarEntity.Info boarInfo = archivesBoarEntity.info.get(0);
            tvBoarNum.setText("个体号：" + boarInfo.getZ_one_no());
            tvStatus.setText(boarInfo.getZ_is_use_nm());
            tvDqDorm.setText(boarInfo.getZ_dorm_nm());
            tvBreedType.setText(boarInfo.getZ_breed_nm());
            tvDqTime.setText(boarInfo.getZ_birthday());
            tvHappenNum.setText(String.valueOf(boarInfo.getZ_count()));
            tvUseDay.setText(String.valueOf(boarInfo.getZ_use_days()));
            setSpannableText(tvQualifiedNum, "合格", boarInfo.getZ_qualified(), "次");
            setSpannableText(tvUnQualifiedNum, "不合格", boarInfo.getZ_un_qualified(), "次");
            // The total is computed here rather than read from the entity. For example, qualified
            // "3" and unqualified "2" go through parseIntSafe and display as "5".
            setSpannableText(tvTotalQualifiedNum, "总计", String.valueOf(RequestUtils.parseIntSafe(boarInfo.getZ_qualified()) + RequestUtils.parseIntSafe(boarInfo.getZ_un_qualified())), "次");
            setSpannableText(tvHadQlifiedNum, "配种", String.valueOf(boarInfo.getZ_breed_count()), "次");
            setSpannableText(tvHadHappenedSwGroups, "分娩", String.valueOf(boarInfo.getZ_birth_count()), "次");
            // The birth ratio is set only when there are breedings, so with zero breedings the
            // view keeps its layout text. For example, 3 births of 4 breedings gives
            // formatDecimal(75.0) plus "%". Equal counts show "100%". More births than breedings
            // pass the "false" tail, so the value turns red. Zero births show "0".
            if (boarInfo.getZ_breed_count() > 0)
                if (boarInfo.getZ_breed_count() > 0 && boarInfo.getZ_birth_count() > 0 && boarInfo.getZ_birth_count() < boarInfo.getZ_breed_count())
                    setSpannableText(tvBirthRatio, "分娩率", String.valueOf(RequestUtils.formatDecimal((float) boarInfo.getZ_birth_count() / boarInfo.getZ_breed_count() * 100) + "%"), new String());
                else if (boarInfo.getZ_birth_count() == boarInfo.getZ_breed_count())
                    setSpannableText(tvBirthRatio, "分娩率", "100%", new String());
                else if (boarInfo.getZ_birth_count() > boarInfo.getZ_breed_count())
                    setSpannableText(tvBirthRatio, "分娩率", String.valueOf(RequestUtils.formatDecimal((float) boarInfo.getZ_birth_count() / boarInfo.getZ_breed_count() * 100) + "%"), "false");
                else
                    setSpannableText(tvBirthRatio, "分娩率", "0", new String());

        } else if (archivesBoarEntity != null && archivesBoarEntity.info.size() == 0) {
            // An empty info list means the boar has no collection record. Confirm closes this
            // screen, while cancel only dismisses the dialog and leaves the screen open.
            new SweetAlertDialog(this)
                    .setTitleText("该公猪没有采精记录")
                    .setConfirmText("返回").setCancelText("取消")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            BreedArchivesBoarActivity.this.finish();
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    }).show();
            // The header fields fall back to the search item, so the screen still identifies the
            // boar when the archive is empty.
            if (info != null) {
                tvBoarNum.setText("个体号：" + info.getZ_one_no());
                tvDqDorm.setText(info.getZ_dq_dorm_nm());
                tvStatus.setText(info.getZ_dq_status_nm());

            }
        }

    }

    /**
     * Builds title + value + tail and colours the title and tail with one colour and the value
     * with another. For example, "合格", "5", "次" gives the text "合格5次" with spans over ranges 0–2,
     * 2–3 and 3–4.
     */
    private void setSpannableText(TextView textView, String title, String value, String tail) {
        ForegroundColorSpan head = new ForegroundColorSpan(getResources().getColor(R.color.breed_txt_back_pig));
        ForegroundColorSpan vo = new ForegroundColorSpan(getResources().getColor(R.color.breed_txt_blue_pig));
        // a "false" tail marks the value red
        if ("false".equals(tail)) {
            vo = new ForegroundColorSpan(Color.RED);
            // The marker is dropped from the text, so only the colour shows that it was given.
            tail = "";
        }

        SpannableString ss = new SpannableString(title + value + tail);

        ss.setSpan(head, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(vo, title.length(), title.length() + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(head, title.length() + value.length(), title.length() + value.length() + tail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    @Override
    public void showData(Object o, int requestCode) {
        if (requestCode == 1) {
            archivesBoarEntity = (ArchivesBoarEntity) o;
            showArchives();
        }
    }

}
