/*
 * Shows one daily work report for editing, or a blank one for adding, and saves it together with
 * its pictures. Network calls go through the injected presenter with a string tag, and replies
 * come back to onFirstPair or onSecondPair, where the tag picks the branch. Saving runs in a fixed
 * order: the report is sent first ("Add" or "Update"), and only after the server replies are new
 * pictures uploaded one at a time, each reply starting the next upload. The picture grid is driven
 * by picList, which camera and album results append to and which grid events received over
 * EventBus act on.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.QueryPag;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.ui.GridViewForS;
import com.ixrilia.slaughter.ui.calendar.DatePickerPopup;
import com.ixrilia.slaughter.ui.dialog.DialogBForPickImg;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.ImageUtil;
import com.ixrilia.slaughter.util2.ItemUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.SdCardUtil;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GzrbDetailsActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {
    /**
     * Intent extra key whose value is the report as JSON; when it is present the screen edits that
     * report, otherwise it adds a new one.
     */
    public static String ITEM_DETAILS_KEY = "itemdetails";
    /**
     * Shared cap on pictures per report, given to the grid adapter and used to work out how many
     * more the album picker may return.
     */
    public static int maxImages = 8;   //最多选取个数
    private GridViewForS gridView;
    private EditText finishEdit, needHelpEdit, unfinishedEdit;
    private TextView dateText;
    private Button commitButton;
    /**
     * Parsed report passed in by the caller; null means add mode, and initViews branches on it.
     */
    private QueryPag.InfoBean info;
    private PicGridAdapter picAdapter;
    /**
     * Pictures of the report; entries with an id_key are already on the server, and entries with
     * only a source path are new and still to be uploaded.
     */
    private List<QueryPicGzrbDetails.InfoBean> picList = new ArrayList<>();
    /**
     * Last batch returned by the album picker; replaced on each pick and cleared in onDestroy.
     */
    private List<ImageItem> selectedItems = new ArrayList<>();
    /**
     * Server id of the report, taken from the incoming report or from the Add reply, and sent as
     * vou_id with each upload.
     */
    private String idKey = "";
    /**
     * Target file of the last camera request, read back when the camera result (request 123)
     * arrives.
     */
    private String currentPicPath = "";
    /**
     * It is only ever increased, and each upload's tag carries its value after the increase, so
     * the first upload is tagged uploadPicture1.
     */
    private int uploadIndex = 0;    //图片上传的index
    /**
     * Only the Add branch clears it, and any onSecondPair call sets it back.
     */
    private boolean canSubmit = true;   //新增成功后禁止重复提交，请求失败时恢复
    @Inject
    Callback2 presenter;

    @Override
    protected void onReceiveExtras(Bundle extras) {
        super.onReceiveExtras(extras);
        String details = extras.getString(ITEM_DETAILS_KEY);
        Gson gson = new Gson();
        // Gson returns null for a missing extra, which leaves the screen in add mode.
        info = gson.fromJson(details, QueryPag.InfoBean.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This activity is handed to the module, and it implements the callback whose onFirstPair
        // and onSecondPair handle the tagged replies.
        SlaughterComponentImpl.builder()
                .setAppModule(new CurrencyModule(this, this))
                .build()
                .inject(this);
        // Registered here and unregistered in onDestroy, so onEventImg receives the grid's events
        // only while the screen exists.
        EventBus.getDefault().register(this);
        gridView = findViewById(R.id.gv_img_show);
        dateText = findViewById(R.id.tv_gzrq);
        unfinishedEdit = findViewById(R.id.tv_unfinish);
        needHelpEdit = findViewById(R.id.tv_needhelp);
        finishEdit = findViewById(R.id.tv_finish);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gzrb_details;
    }

    @Override
    protected void initViews() {
        if (info != null) {
            setTitleBar("工作日报详情", 0);
            dateText.setText(info.getS_day_date());
            needHelpEdit.setText(info.getS_help_content());
            unfinishedEdit.setText(info.getS_unfinished_content());
            finishEdit.setText(info.getS_finish_content());
            commitButton.setText("修改");
            idKey = "" + info.getId_key();
            // In edit mode the grid adapter is created only when this query succeeds, in the
            // queryPicture branch of onFirstPair.
            queryPictures();
        } else {
            setTitleBar("工作日报新增", 0);
            dateText.setText(DateUtil.getToday());
            // In add mode the grid is built at once from the still empty picList.
            picAdapter = new PicGridAdapter(this, R.layout.item_publish, PicGridAdapter.fillAddIcon(picList, maxImages), maxImages);
            gridView.setAdapter(picAdapter);
        }
    }

    @Override
    protected void initListeners() {
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerPopup(GzrbDetailsActivity.this, commitButton).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The field takes the day picked in the popup (DateUtil.emptyString) and
                        // keeps its date while none has been picked.
                        if (!TextUtils.isEmpty(DateUtil.emptyString)) {
                            dateText.setText(DateUtil.emptyString);
                        }
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImg(BaseEvent event) {
        // A picIdKey event carries the server id of a picture to delete; the grid changes only
        // when the delete reply reports status 200.
        if (event.getType().equals("picIdKey")) {
            String idKeyForDelete = event.getKey();
            presenter.onResponse(RetrofitManager.createService(this).deletePicture(God.TOKEN, buildDeleteParams(idKeyForDelete)), "deletePicture");
        } else if (event.getType().equals("takepic")) {
            DialogBForPickImg dialogBForPickImg = new DialogBForPickImg(this);
            dialogBForPickImg.showWithListener(new DialogBForPickImg.PickImgListener() {
                @Override
                public void onTakePicture() {
                    try {
                        if (!SdCardUtil.isAvailable()) {
                            Toast.makeText(GzrbDetailsActivity.this, "检测到SD卡不可用", Toast.LENGTH_LONG).show();
                        } else {
                            File fd = new File(AppPaths.picDir);
                            if (!fd.exists()) fd.mkdirs();
                            // A random UUID name gives each capture its own file under picDir.
                            currentPicPath = AppPaths.picDir + UUID.randomUUID().toString() + ".jpg";
                            Logger.log(logTag, "path=" + currentPicPath);
                            Intent picIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // The "output" extra asks the camera app to write the full image to
                            // that file, so onActivityResult only needs the saved path.
                            picIntent.putExtra("output", Uri.fromFile(new File(currentPicPath)));
                            startActivityForResult(picIntent, 123);
                        }
                    } catch (Exception e) {
                        Toast.makeText(GzrbDetailsActivity.this, "摄像头不可用", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onPickPhoto() {
                    Intent intent = new Intent(GzrbDetailsActivity.this, ImageBucketChooseActivity.class);
                    // The remaining capacity is passed on through the album and image screens as
                    // their selection limit.
                    intent.putExtra("can_add_image_size", ItemUtil.availableSize(picList, GzrbDetailsActivity.maxImages));
                    setResult(RESULT_OK, intent);
                    startActivityForResult(intent, 149);
                }
            });
        }
    }

    private void queryPictures() {
        // The query sends type "1", while delete and upload send AppPaths.picType.
        presenter.onResponse(createPresenter().queryPicture(God.TOKEN, buildQueryParams(idKey)), "queryPicture");
    }

    private Map<String, String> buildDeleteParams(String idKey) {
        Map<String, String> base = getCommonParams();
        base.put("id_key", idKey);
        base.put("type", AppPaths.picType);
        Logger.log(logTag, base.toString());
        return base;
    }

    private Map<String, String> buildQueryParams(String picForeignKey) {
        Map<String, String> base = getCommonParams();
        base.put("id_key", picForeignKey);
        base.put("type", "1");
        Logger.log(logTag, base.toString());
        return base;
    }

    /**
     * Checks run in order and only the first failure is reported; true means the report may be
     * sent.
     */
    private boolean validateInput() {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        Calendar cal = Calendar.getInstance();
        String hour = sdf.format(cal.getTime());
        // Example: at 14:30 with today's date in the field, hour 14 lies in 10..16 and saving is
        // refused; at 17:05 hour 17 fails the upper bound and saving goes on.
        if (Integer.parseInt(hour) >= 10 && (Integer.parseInt(hour)) < 17 && DateUtil.getToday().equals(dateText.getText().toString().trim())) {
            Toast.makeText(GzrbDetailsActivity.this, "上午10点到下午5点不能填写今天日报", Toast.LENGTH_SHORT).show();
        } else if (dateText.getText().toString().trim().equals("")) {
            Logger.toast(this, "请填写工作日期");
        } else if (finishEdit.getText().toString().trim().equals("")) {
            Logger.toast(this, "请填写已完成内容");
        } else {
            result = true;
        }
        return result;
    }

    public void commit(View view) {
        if (validateInput() && canSubmit) {
            // Edit or add is chosen by the button label set in initViews, not by info.
            if (commitButton.getText().toString().equals("修改")) {
                presenter.onResponse(createPresenter().update(God.TOKEN, buildCommitParams(info.getId_key() + "")), "Update");
            } else {
                presenter.onResponse(createPresenter().add(God.TOKEN, buildCommitParams("")), "Add");
            }
        }
    }

    /**
     * The report fields travel as one JSON string under "data" next to the common params; Add
     * passes an empty string, which leaves id_key out, and s_content repeats the finished content.
     */
    private Map<String, String> buildCommitParams(String IdKey) {
        Map<String, String> commonParams = getCommonParams();
        Map<String, String> paramsMap = new HashMap<>();
        if (!IdKey.equals("")) paramsMap.put("id_key", IdKey);
        paramsMap.put("s_content", finishEdit.getText().toString());
        paramsMap.put("s_finish_content", finishEdit.getText().toString());
        paramsMap.put("s_unfinished_content", unfinishedEdit.getText().toString());
        paramsMap.put("s_help_content", needHelpEdit.getText().toString());
        paramsMap.put("s_day_date", dateText.getText().toString());
        paramsMap.put("s_pic_byte", "");
        commonParams.put("data", new Gson().toJson(paramsMap));
        Logger.log(logTag, commonParams.toString());
        return commonParams;
    }

    /**
     * Unlike the other requests these do not start from getCommonParams; the user and unit come
     * from God.sLogin.
     */
    private Map<String, String> buildUploadParams(String pic, String idKey) {
        Map<String, String> params = new HashMap<>();
        params.put("s_pic_byte", pic);
        params.put("type", AppPaths.picType);
        params.put("vou_id", idKey);
        params.put("sUrid", God.sLogin.getInfo().getUsrid());
        params.put("sUname", God.sLogin.getInfo().getStaff_name());
        params.put("c_unitname_id_hs", God.sLogin.getInfo().getC_unitname_id_hs() + "");
        Logger.log(logTag, params.toString());
        return params;
    }

    /**
     * Encodes picList[uploadIndex] and sends it; both outcomes increase uploadIndex before the tag
     * is built, so the tag matches the check in onFirstPair. An encoding failure goes through
     * onSecondPair, which hands on to onFirstPair so the chain still moves to the next picture.
     */
    private void uploadPicture(final String idKey) {
        Logger.log(logTag, "idKey=" + idKey);
        ImageUtil.loadEncodedImage(GzrbDetailsActivity.this, picList.get(uploadIndex).getSourcePath(), new CallbackContracts.DualCallback() {
            @Override
            public void onFirst(String picString) {
                uploadIndex++;
                presenter.onResponse(RetrofitManager.createService(GzrbDetailsActivity.this).uploadPicture(God.TOKEN, buildUploadParams(picString, idKey)), "uploadPicture" + uploadIndex);
            }

            @Override
            public void onSecond(String message) {
                uploadIndex++;
                onSecondPair(message, "uploadPicture" + uploadIndex);
            }
        });
    }

    @Override
    public void onFirstPair(String response, String tag) {
        if (tag.equals("queryPicture")) {
            QueryPicGzrbDetails queryPic = new Gson().fromJson(response, QueryPicGzrbDetails.class);
            if (queryPic.getStatus().equals("200")) {
                picList = queryPic.getInfo();
                if (picList != null) {
                    picAdapter = new PicGridAdapter(this, R.layout.item_publish, PicGridAdapter.fillAddIcon(picList, maxImages), maxImages);
                    gridView.setAdapter(picAdapter);
                }
            }
        } else if (tag.equals("Add")) {
            CommonEntity common = new Gson().fromJson(response, CommonEntity.class);
            if (common.getStatus().equals("200")) {
                // A 200 reply without an id_key is treated as a failure, since every upload needs
                // it as vou_id.
                if (common.getId_key().equals("")) {
                    Logger.toast(this, common.getMessage());
                    return;
                }
                idKey = common.getId_key();
            } else {
                Logger.toast(this, common.getMessage());
                return;
            }
            // From here the report exists on the server, so later taps on the button do nothing.
            canSubmit = false;
            if (picList.size() > 1) {
                if (picList.get(uploadIndex) != null) {
                    uploadPicture(idKey);
                }
            } else {
                finish();
                EventBus.getDefault().post(new BaseEvent<>("REFRUSH", ""));
            }
        } else if (tag.equals("deletePicture")) {
            CommonEntity common = new Gson().fromJson(response, CommonEntity.class);
            if (common.getStatus().equals("200")) {
                Logger.toast(this, common.getMessage());
                Logger.log(logTag, "brf" + picList.size());
                picAdapter.removeSelectedItem();
                Logger.log(logTag, "" + picList.size());
            }
        } else if (tag.equals("uploadPicture" + uploadIndex)) {
            if (picList.size() > 0) {
                // The end of the list is reached, so every picture has been tried.
                if (uploadIndex == picList.size()) {
                    Logger.toast(this, "图片上传完毕");
                    postRefreshEvent();
                    finish();
                } else if (picList.get(uploadIndex) != null) {
                    if (picList.get(uploadIndex).isAdd()) {
                        Logger.toast(this, "图片上传完毕");
                        postRefreshEvent();
                        finish();
                    } else {
                        // An entry that already has an id_key is not sent again, and the chain
                        // stops at it.
                        if (picList.get(uploadIndex).getId_key() == null)
                            uploadPicture(idKey);
                    }
                }
            }
        } else if (tag.equals("Update")) {
            CommonEntity common = new Gson().fromJson(response, CommonEntity.class);
            if (common.getStatus().equals("200")) {
                Logger.toast(this, common.getMessage());
            }
            // The filter and the uploads run even when the status is not 200; afterwards
            // uploadIndex counts within the shorter list, which holds no add entries, so the chain
            // ends when it reaches that size.
            picList = filterNewPics(picList);
            if (picList.size() > 0) {
                if (picList.get(uploadIndex) != null) {
                    if (picList.get(uploadIndex).getId_key() == null)
                        uploadPicture(idKey);
                }
            } else {
                postRefreshEvent();
                finish();
            }
        }
    }

    //修改时只保留待上传的新图片
    private List<QueryPicGzrbDetails.InfoBean> filterNewPics(List<QueryPicGzrbDetails.InfoBean> list) {
        // Example: [uploaded X with an id_key, new Y, add entry] yields [Y].
        List<QueryPicGzrbDetails.InfoBean> tempList = new ArrayList<>();
        for (QueryPicGzrbDetails.InfoBean b : list) {
            if (b.getId_key() != null) {
                //已上传的图片
            } else if (!b.isAdd()) {
                //非添加图片
                tempList.add(b);
            }
        }
        return tempList;
    }

    @Override
    public void onSecondPair(String response, String tag) {
        // Any failure re-enables the button; failed upload tags go to onFirstPair with an empty
        // response, which that branch never reads, so the chain goes on with the next picture.
        canSubmit = true;
        if (tag.contains("uploadPicture")) {
            onFirstPair("", tag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.selectedItems.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                // A cancelled capture leaves the grid unchanged.
                if (resultCode == RESULT_OK && !currentPicPath.equals("")) {
                    picAdapter.setData(PicGridAdapter.appendPathAndFill(picList, currentPicPath, maxImages));
                }
                break;
            case 149:
                if (data != null) {
                    // The album screens return ImageItems; each becomes an InfoBean with only a
                    // source path, so it has no id_key and is uploaded on the next save.
                    List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("image_list_return");
                    if (list != null) {
                        this.selectedItems.clear();
                        this.selectedItems.addAll(list);
                        for (ImageItem item : selectedItems) {
                            QueryPicGzrbDetails.InfoBean pic = new QueryPicGzrbDetails.InfoBean();
                            pic.setSourcePath(item.getSourcePath());
                            picList.add(pic);
                        }
                        // The items were already added to picList above, so no extra path is
                        // passed.
                        picAdapter.setData(PicGridAdapter.appendPathAndFill(picList, "", maxImages));
                    }
                }
                break;
        }
    }
}
