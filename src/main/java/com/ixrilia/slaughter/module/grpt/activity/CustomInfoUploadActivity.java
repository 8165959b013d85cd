/*
 * Collects client pictures in three categories (ID card, site and contract), each in its own grid
 * with a cap of 2, 3 and 4 images, and uploads them in one chained sequence. A "takepic" event
 * carrying key "2", "3" or "4" opens the camera-or-gallery dialog and stores the key in pickType.
 * The key decides which list and adapter onActivityResult updates when the camera (request 123) or
 * the picker (request 149) returns. Commit uploads the ID-card list, then the site list, then the
 * contract list, each started from the previous upload's completion, and the activity closes after
 * the last one. pickType and currentPhotoPath are saved with the instance state so a pending
 * result can still be routed.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.ui.GridViewForS;
import com.ixrilia.slaughter.ui.dialog.DialogBForPickImg;
import com.ixrilia.slaughter.util2.ItemUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.SdCardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户图片上传
 */
public class CustomInfoUploadActivity extends BaseActivity {
    /**
     * Extra key for the client's id_key, read in onReceiveExtras and passed to every upload.
     */
    public static String EXTRA_ID_KEY = "idkey";
    //身份证图片
    private PicGridAdapter idCardAdapter;
    /**
     * Shared with idCardAdapter; onActivityResult appends to this list and the commit chain
     * uploads it first.
     */
    private List<QueryPicGzrbDetails.InfoBean> idCardImages = new ArrayList<>();
    private GridViewForS idCardGrid;
    //现场图片
    private PicGridAdapter siteAdapter;
    private List<QueryPicGzrbDetails.InfoBean> siteImages = new ArrayList<>();
    private GridViewForS siteGrid;

    //合同图片
    private PicGridAdapter contractAdapter;
    private List<QueryPicGzrbDetails.InfoBean> contractImages = new ArrayList<>();
    private GridViewForS contractGrid;

    /**
     * Reused buffer for the picker's returned list; it is cleared before each fill.
     */
    private  List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * The caps passed to each grid adapter and used to compute how many more images the picker may
     * return.
     */
    private int idCardMax = 2;
    private int siteMax = 3;
    private int contractMax = 4;
    /**
     * Category key ("2", "3" or "4") of the pending camera or picker result, taken from the event
     * that opened the dialog.
     */
    private String pickType;

    /**
     * File the camera was told to write to; an empty string means no capture is pending.
     */
    private String currentPhotoPath = "";

    private Button commitButton;
    /**
     * Set on the first commit tap and not cleared in this class, so later taps start no second
     * upload chain.
     */
    private boolean submitting = false;
    private String idKey;

    @Override
    public void initData(Bundle savedInstanceState){
        EventBus.getDefault().register(this);
        idCardGrid = (GridViewForS)findViewById(R.id.gridSfz);
        siteGrid = (GridViewForS)findViewById(R.id.gridKhxc);
        contractGrid = (GridViewForS)findViewById(R.id.gridXsht);
        commitButton = (Button)findViewById(R.id.btn_commit);
    }

    @Override
    protected void onReceiveExtras(Bundle extras) {
        super.onReceiveExtras(extras);
        // Identifies the client for all three uploads.
        idKey = extras.getString(EXTRA_ID_KEY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_info_upload;
    }

    @Override
    protected void initViews() {
        setTitleBar("客户图片上传", 0);
        // The fifth argument is the same category key the grid's events carry; the sixth is that
        // grid's cap.
        idCardAdapter = new PicGridAdapter(this, R.layout.item_publish, idCardImages, true, 2, idCardMax);
        idCardGrid.setAdapter(idCardAdapter);

        siteAdapter = new PicGridAdapter(this, R.layout.item_publish, siteImages, true, 3, siteMax);
        siteGrid.setAdapter(siteAdapter);

        contractAdapter = new PicGridAdapter(this, R.layout.item_publish, contractImages, true, 4, contractMax);
        contractGrid.setAdapter(contractAdapter);
    }

    @Override
    protected void initListeners() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no images in any category, commit just closes the screen without uploading.
                if (idCardImages.size() == 0
                        && siteImages.size() == 0
                        && contractImages.size() == 0) {
                    finish();
                    return;
                }

                if (!submitting) {
                    submitting = true;
                    // The second UploadInfo value numbers the categories "1", "2" and "3", which
                    // differs from the grid keys "2", "3" and "4". Each upload starts only from
                    // the previous one's onComplete, so the order is fixed and finish runs after
                    // the contract upload.
                    new UploadImgPresenter(CustomInfoUploadActivity.this, idCardImages,
                            new UploadImgPresenter.UploadInfo("2", "1", idKey))
                            //上传身份证
                            .setListener(new UploadImgPresenter.OnCompleteListener() {
                                @Override
                                public void onComplete() {
                                    //上传现场图片
                                    new UploadImgPresenter(CustomInfoUploadActivity.this, siteImages,
                                            new UploadImgPresenter.UploadInfo("2", "2", idKey))
                                            .setListener(new UploadImgPresenter.OnCompleteListener() {
                                                @Override
                                                public void onComplete() {
                                                    //上传合同图片
                                                    new UploadImgPresenter(CustomInfoUploadActivity.this, contractImages,
                                                            new UploadImgPresenter.UploadInfo("2", "3", idKey))
                                                            .setListener(new UploadImgPresenter.OnCompleteListener() {
                                                                @Override
                                                                public void onComplete() {
                                                                    Logger.toast(CustomInfoUploadActivity.this, "图片上传完成");
                                                                    finish();
                                                                }
                                                            }).upload();
                                                }
                                            }).upload();
                                }
                            }).upload();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a camera or picker result can still find its category and file if the activity
        // is recreated while the other screen is open.
        outState.putString("pickType", pickType);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pickType = savedInstanceState.getString("pickType");
        // Defaults to an empty string so the capture check in onActivityResult reads "no pending
        // photo" rather than failing on null.
        currentPhotoPath = savedInstanceState.getString("currentPhotoPath", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImg(final BaseEvent event) {
        Logger.log(logTag, event.toString());
        switch (event.getType()) {
            case "takepic":
                pickType = event.getKey();
                new DialogBForPickImg(this).showWithListener(new DialogBForPickImg.PickImgListener() {
                    @Override
                    public void onTakePicture() {
                        //拍照
                        try {
                            // The photo goes into AppPaths.PHOTO_DIR under a random UUID name, and
                            // the camera writes to that file through EXTRA_OUTPUT, so the path
                            // must be stored before launching.
                            if(SdCardUtil.isAvailable()){
                                File f = new File(AppPaths.PHOTO_DIR);
                                if (!f.exists()) f.mkdirs();
                                currentPhotoPath = AppPaths.PHOTO_DIR +
                                        UUID.randomUUID().toString() + ".jpg";
                                Logger.log(logTag,"path="+currentPhotoPath);
                                Intent takenPictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takenPictureIntent.putExtra(
                                        MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(currentPhotoPath)));
                                // Request code 123 is matched in onActivityResult.
                                startActivityForResult(takenPictureIntent, 123);
                            }else{
                                Toast.makeText(CustomInfoUploadActivity.this,
                                        "检测到SD卡不可用",Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            // Any exception while preparing or launching the capture is reported
                            // as the camera being unavailable.
                            Toast.makeText(CustomInfoUploadActivity.this,"摄像头不可用",
                                    Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onPickPhoto() {
                        //挑选照片
                        Intent intent = new Intent(CustomInfoUploadActivity.this, ImageBucketChooseActivity.class);
                        // The picker receives the value of ItemUtil.availableSize for this
                        // category's list and cap, under "can_add_image_size".
                        if (event.getKey().equals("2")) {
                            intent.putExtra("can_add_image_size",
                                    ItemUtil.availableSize(idCardImages, idCardMax));
                        }
                        if (event.getKey().equals("3")) {
                            intent.putExtra("can_add_image_size",
                                    ItemUtil.availableSize(siteImages, siteMax));
                        }
                        if (event.getKey().equals("4")) {
                            intent.putExtra("can_add_image_size",
                                    ItemUtil.availableSize(contractImages, contractMax));
                        }
                        setResult(RESULT_OK, intent);
                        // Request code 149 is matched in onActivityResult.
                        startActivityForResult(intent, 149);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123: // 拍照
                // A photo is added only on RESULT_OK with a stored path. appendPathAndFill
                // receives the category's list, the new path and its cap, and its result becomes
                // the adapter data.
                if (resultCode == RESULT_OK && !currentPhotoPath.equals("")) {
                   if (pickType.equals("2")) {
                       idCardAdapter.setData(PicGridAdapter.appendPathAndFill(idCardImages, currentPhotoPath, idCardMax));
                   }
                    if (pickType.equals("3")) {
                        siteAdapter.setData(PicGridAdapter.appendPathAndFill(siteImages, currentPhotoPath, siteMax));
                    }
                    if (pickType.equals("4")) {
                        contractAdapter.setData(PicGridAdapter.appendPathAndFill(contractImages, currentPhotoPath, contractMax));
                    }
                }
                break;
            case 149: // 挑选照片
                // The picker returns a serializable ImageItem list under "image_list_return";
                // without it, nothing changes.
                if(data!=null&&(List<ImageItem>)data.getSerializableExtra(
                        "image_list_return")!=null){
                    selectedImages.clear();
                    selectedImages.addAll((List<ImageItem>)data.getSerializableExtra(
                            "image_list_return"));

                    //convert
                    List<QueryPicGzrbDetails.InfoBean> infos = new ArrayList<>();
                    for (ImageItem item: selectedImages) {
                        QueryPicGzrbDetails.InfoBean info = new QueryPicGzrbDetails.InfoBean();
                        info.setSourcePath(item.getSourcePath());
                        infos.add(info);
                    }
                    //append to list

                    if (pickType.equals("2")) {
                        // Picked images are appended to the list directly, and appendPathAndFill
                        // is then called with an empty path, unlike the camera case, which passes
                        // the new path.
                        idCardImages.addAll(infos);
                        idCardAdapter.setData(PicGridAdapter.appendPathAndFill(idCardImages, "", idCardMax));
                    }
                    if (pickType.equals("3")) {
                        siteImages.addAll(infos);
                        siteAdapter.setData(PicGridAdapter.appendPathAndFill(siteImages, "", siteMax));
                    }
                    if (pickType.equals("4")) {
                        contractImages.addAll(infos);
                        contractAdapter.setData(PicGridAdapter.appendPathAndFill(contractImages, "", contractMax));
                    }
                }
                break;
        }
    }
}
