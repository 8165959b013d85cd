/*
 * Records a sign of one of three kinds at the device's current map position: start of work, client
 * visit or end of work. It also carries an optional remark and up to three photos. The location
 * callback set in initListeners fills the address text and the location field. Each button handler
 * checks isSignBlocked, asks for confirmation, then sends buildSignParams through the injected
 * presenter with the tag "saveSign"; either reply callback clears the in-flight state. A saved
 * sign may post startTrace, uploads the photos against the returned id, then finishes the
 * activity.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.bean.ImageItem;
import com.ixrilia.slaughter.location.LocationHelper;
import com.ixrilia.slaughter.module.common.CallbackContracts;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.adapter.PicGridAdapter;
import com.ixrilia.slaughter.module.grpt.entity.QueryPicGzrbDetails;
import com.ixrilia.slaughter.module.grpt.entity.Sign;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.module.ldcx.activity.GjckActivity;
import com.ixrilia.slaughter.api.RetrofitManager;
import com.ixrilia.slaughter.ui.AppPaths;
import com.ixrilia.slaughter.ui.dialog.DialogBForPickImg;
import com.ixrilia.slaughter.ui.dialog.MyAlertDialog;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.DeviceIdUtil;
import com.ixrilia.slaughter.util2.ItemUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.SdCardUtil;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.ixrilia.slaughter.widget.HorizontalListView;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签到
 */
public class SignActivity extends BaseActivity implements CallbackContracts.TwoArgCallback {

    private HorizontalListView pictureList;
    private BDLocation location;

    /**
     * Shows pictureInfos; onActivityResult replaces its data with whatever
     * PicGridAdapter.appendPathAndFill returns after each camera or gallery return.
     */
    private PicGridAdapter imageAdapter;

    /**
     * Holds only the latest gallery selection: it is cleared and refilled on each request 149
     * result, while pictureInfos keeps growing across selections.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();

    private BaiduMap baiduMap;
    private MapView mapView;
    /**
     * Target file of the pending camera capture, chosen before the camera starts and kept in the
     * saved instance state so the request 123 result can still find it if the activity was
     * recreated in between.
     */
    private String photoPath;
    private EditText remarkInput;
    /**
     * Pictures to upload once the sign is saved; the grid adapter and UploadImgPresenter are both
     * handed this same list.
     */
    private List<QueryPicGzrbDetails.InfoBean> pictureInfos = new ArrayList<>();
    /**
     * Picture limit, passed to the adapter, to appendPathAndFill and, through
     * ItemUtil.availableSize, to the gallery picker.
     */
    private int maxPicCount = 3;
    /**
     * Sent as z_type: commit sets "1", visit sets "2", exit sets "3"; SignQueryActivity maps the
     * same codes back to labels.
     */
    private String signType = "1";
    /**
     * Its text doubles as the location-ready flag, because isSignBlocked refuses to sign while it
     * is blank.
     */
    private TextView addressView;
    /**
     * Filled once in initViews and sent as s_qd_date, so the submitted time is when the screen was
     * set up, not when the user confirms.
     */
    private TextView timeView;
    private LocationHelper locationHelper;
    @Inject
    Callback2 presenter;
    /**
     * False only while a save is in flight: each confirm sets it false before saveSign and either
     * reply callback sets it back to true, so isSignBlocked rejects another sign until the reply
     * arrives.
     */
    private boolean uploading = true;
    int retryCount = 0;
    /**
     * Id returned by a successful save; the photos are uploaded against it.
     */
    private String signId = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        // presenter is only set by this injection, and every request in this class goes through
        // it.
        SlaughterComponentImpl
                .builder()
                .setAppModule(new CurrencyModule(this,this))
                .build()
                .inject(SignActivity.this);
        // Pairs with the unregister in onDestroy; onEventImg receives events only while
        // registered.
        EventBus.getDefault().register(this);
        // Views are looked up here because initViews dereferences mapView and pictureList, so this
        // method has to run before it.
        mapView = findViewById(R.id.map_view);
        addressView = findViewById(R.id.tv_adress);
        timeView = findViewById(R.id.tv_time);
        remarkInput = findViewById(R.id.et_remark);
        pictureList = findViewById(R.id.gridv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initViews() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        setTitleBar("签到",0);
        commonBar.setRightImg(R.drawable.search);
        commonBar.setImgRightFrontImg(R.drawable.grgj);
        timeView.setText(DateUtil.getCurrentDateTime());
        imageAdapter = new PicGridAdapter(SignActivity.this, R.layout.item_publish, pictureInfos, true, 3, maxPicCount);
        pictureList.setAdapter(imageAdapter);
    }


    @Override
    protected void onBarThirdClick() {
        Intent intent = new Intent(this, GjckActivity.class);
        intent.putExtra("userId", "mine");
        startActivity(intent);
    }

    @Override
    protected void onBarSecondClick() {
        super.onBarSecondClick();
        navigateTo(SignQueryActivity.class);
    }

    @Override
    protected void initListeners() {
        // onDestroy calls stop() on this helper, so it has to exist by the time the activity is
        // destroyed.
        locationHelper = new LocationHelper(this, 18, false);
        locationHelper.setListener(new LocationHelper.LocationCallback() {
            @Override
            public void onLocate(MyLocationData locationData,
                                 MapStatusUpdate mapStatusUpdate,BDLocation location) {
                //设置定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(0)
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // Each fix moves the own-location marker to the reported coordinates; accuracy 0
                // and direction 100 are fixed and not taken from the fix.
                baiduMap.setMyLocationData(locData);
                //设置地图状态
                baiduMap.animateMapStatus(mapStatusUpdate);
                //获取地址
                String addrStr = location.getAddrStr();
                // Until the first fix this field stays null. buildSignParams reads it without a
                // check, relying on isSignBlocked, which refuses to sign while the address text is
                // blank. That text is only set here, right after this field.
                SignActivity.this.location = location;
                addressView.setText(addrStr);
                //移除地图的第二个子视图
                mapView.removeViewAt(1);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventImg(BaseEvent event) {
        // Only "takepic" has an effect; "traceYes", "traceExit" and any other type do nothing
        // here.
        switch (event.getType()) {
            case "takepic":
                new DialogBForPickImg(this)
                        .showWithListener(new DialogBForPickImg.PickImgListener() {
                            @Override
                            public void onTakePicture() {
                                try {
                                    // The photo goes to the SD card path, so capture is refused
                                    // with a toast when the card is not available.
                                    if (!SdCardUtil.isSdCardAvailable()) {
                                        Toast.makeText(SignActivity.this, "检测到SD卡不可用", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    File file = new File(AppPaths.photoDir);
                                    if (!file.exists()) {
                                        // Creates the photo directory, with any missing parents,
                                        // when it does not exist yet.
                                        file.mkdirs();
                                    }
                                    // A random UUID name gives each capture its own file, in the
                                    // form photoDir + uuid + ".jpg".
                                    photoPath = AppPaths.photoDir + UUID.randomUUID().toString() + ".jpg";
                                    Logger.log(TAG, "path=" + photoPath);
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    Uri uri = Uri.fromFile(new File(photoPath));
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    // Request code 123 is matched in onActivityResult, which uses
                                    // photoPath only when the result is RESULT_OK.
                                    startActivityForResult(intent, 123);
                                } catch (Exception e) {
                                    // Any exception in the steps above, including starting the
                                    // capture intent, ends in this camera-unavailable toast.
                                    Toast.makeText(SignActivity.this, "摄像头不可用", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onPickPhoto() {
                                Intent intent = new Intent(SignActivity.this, ImageBucketChooseActivity.class);
                                // Passes the remaining room, as computed by ItemUtil.availableSize
                                // from the current list and maxPicCount.
                                intent.putExtra("can_add_image_size",
                                        ItemUtil.availableSize(pictureInfos, maxPicCount));
                                setResult(RESULT_OK, intent);
                                // Request code 149 is matched in onActivityResult.
                                startActivityForResult(intent, 149);
                            }
                        });
                break;
            case "traceYes":break;
            case "traceExit":break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                // A cancelled capture or a missing path leaves the list unchanged.
                if (resultCode == RESULT_OK && photoPath != null && !photoPath.equals("")) {
                    imageAdapter.setData(PicGridAdapter.appendPathAndFill(pictureInfos, photoPath, maxPicCount));
                }
                break;
            case 149:
                // The gallery reply is read whenever data is present, with no resultCode check.
                if (data != null) {
                    List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("image_list_return");
                    if (list != null) {
                        selectedImages.clear();
                        selectedImages.addAll(list);
                        // Each returned ImageItem becomes an InfoBean that carries only its source
                        // path, the form that pictureInfos and the upload use.
                        List<QueryPicGzrbDetails.InfoBean> madeBeans = new ArrayList<>();
                        for (ImageItem item : selectedImages) {
                            QueryPicGzrbDetails.InfoBean bean = new QueryPicGzrbDetails.InfoBean();
                            bean.setSourcePath(item.getSourcePath());
                            madeBeans.add(bean);
                        }
                        // New picks are appended to the beans already in pictureInfos rather than
                        // replacing them, unlike selectedImages.
                        pictureInfos.addAll(madeBeans);
                        // The picked beans were added above, so an empty path is passed; the
                        // returned list becomes the adapter data.
                        imageAdapter.setData(PicGridAdapter.appendPathAndFill(pictureInfos, "", maxPicCount));
                    }
                }
                break;
        }
    }


    /**
     * 组装签到请求参数
     */
    private Map<String, String> buildSignParams() {
        // Sign fields go into their own map, which is sent as one JSON string under "data" next to
        // the common parameters from getCommonParams.
        Map<String, String> data = new HashMap<>();
        Map<String, String> mapAll = getCommonParams();
        data.put("z_type", signType);
        // Address, date and remark are read from the visible views at confirm time.
        data.put("s_qd_place", addressView.getText().toString());
        data.put("s_qd_date", timeView.getText().toString());
        // Unit and staff fields come from the logged-in session in God.sLogin.
        data.put("s_qd_org_id", God.sLogin.getInfo().getC_unitname_id_hs() + "");
        data.put("s_qd_org_nm", God.sLogin.getInfo().getC_unitname_hs());
        data.put("s_qd_remark", remarkInput.getText().toString());
        // String concatenation turns the coordinates into text, so a latitude of 31.5 is sent as
        // "31.5".
        data.put("s_latitude", location.getLatitude()+"");
        data.put("s_longitude", location.getLongitude()+"");
        data.put("s_qd_staff_id", God.sLogin.getInfo().getUsrid());
        data.put("s_qd_staff_nm", God.sLogin.getInfo().getStaff_name());
        // Gson turns the nested map into a single JSON object string, such as {"z_type":"1",...}.
        mapAll.put("data", new Gson().toJson(data));
        mapAll.put("s_pic_byte", "");
        // s_pid carries the id returned by DeviceIdUtil.
        mapAll.put("s_pid", new DeviceIdUtil(this).getDeviceId().toString());
        Logger.log(TAG, mapAll.toString());
        return mapAll;
    }

    /**
     * 签到
     */
    private void saveSign() {
        // The reply comes back in onFirstPair or onSecondPair with the tag "saveSign", which is
        // what the switch in onFirstPair keys on.
        presenter.onResponse(RetrofitManager.createService(this).saveSign(God.TOKEN, buildSignParams()), "saveSign");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle: it is resumed here and destroyed in
        // onDestroy.
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getString gives null when no path was saved, so photoPath is null if no capture had been
        // started.
        photoPath = savedInstanceState.getString("photoPath");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register made in initData; locationHelper and mapView are both dereferenced
        // here, so they must have been created.
        EventBus.getDefault().unregister(this);
        locationHelper.stop();
        mapView.onDestroy();
    }

    @Override
    public void onFirstPair(String response, String tag) {
        switch (tag) {
            case "saveSign":
                // The flag is cleared before parsing, so a rejected save still lets the user try
                // again.
                uploading = true;
                Sign stationName = new Gson().fromJson(response, Sign.class);
                // A sign counts as saved only when status is "200" and the message is exactly
                // "保存成功". Any other message under status 200 is shown with a note to contact
                // personnel, and other statuses show nothing.
                if (stationName.getStatus().equals("200")) {
                    if (stationName.getMessage().equals("保存成功")) {
                        Logger.toast(SignActivity.this, "签到成功");
                        signId = stationName.getId_key();

                        //发送开始轨迹通知 (not for 下班签退, whose stopTrace exit() has posted)
                        if (!"3".equals(signType)) {
                            postStartTrace();
                        }

                        // Photos are sent with the new sign id and the fixed values "3" and "4";
                        // the activity finishes only in onComplete.
                        UploadImgPresenter.UploadInfo uploadInfo =
                                new UploadImgPresenter.UploadInfo("3", "4", signId);
                        new UploadImgPresenter(this, pictureInfos, uploadInfo).setListener(new UploadImgPresenter.OnCompleteListener() {
                            @Override
                            public void onComplete() {
                                // The completion toast appears only when the list has more than
                                // one entry; finish() runs either way.
                                if (pictureInfos.size() > 1) {
                                    Logger.toast(SignActivity.this, "图片上传完成");
                                }
                                finish();
                            }
                        }).upload();
                    } else {
                        Logger.toast(SignActivity.this, stationName.getMessage() + " 解除请联系人事");
                    }
                }
                break;
        }
    }

    @Override
    public void onSecondPair(String response, String tag) {
        // Resets the flag whatever the response or tag, so signing is possible again after this
        // callback.
        uploading = true;
    }

    public void commit(View view) {
        // Rejected while a save is in flight or before the first location fix.
        if (isSignBlocked()) return;
        // The type is set before the dialog opens, so buildSignParams reads it when the user
        // confirms.
        signType = "1";
        MyAlertDialog builder = new MyAlertDialog.AlertBuilder(this)
                .setMessage("上班签到，是否确认签到？")
                .setPositiveButton("确定", new MyAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        // Marks the save as in flight before sending, so taps during the request
                        // are blocked.
                        uploading = false;
                        saveSign();
                    }
                })
                .create();
        builder.show();
    }

    private void postStartTrace() {
        // Posted only after a successful start-of-work or visit sign.
        EventBus.getDefault().post(new BaseEvent<>("startTrace"));
    }

    public void visit(View view) {
        if (isSignBlocked()) return;
        signType = "2";
        MyAlertDialog builder = new MyAlertDialog.AlertBuilder(this)
                .setMessage("拜访客户，是否确认签到？")
                .setPositiveButton("确定", new MyAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        uploading = false;
                        saveSign();
                    }
                })
                .create();
        builder.show();
    }

    public void exit(View view) {
        if (isSignBlocked()) return;
        signType = "3";
        MyAlertDialog builder = new MyAlertDialog.AlertBuilder(this)
                .setMessage("下班签退，是否确认签到？")
                .setPositiveButton("确定", new MyAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        uploading = false;
                        // saveSign only sends the request, so stopTrace is posted without waiting
                        // for the reply; onFirstPair then skips startTrace for type "3".
                        saveSign();
                        //停止轨迹
                        EventBus.getDefault().post(new BaseEvent<>("stopTrace"));
                    }
                })
                .create();
        builder.show();
    }

    /**
     * 是否禁止签到<br>
     * <p>判断阻塞条件:</p>
     * <p>1.签到信息是否正在提交</p>
     * <p>2.位置信息是否为空</p>
     *
     * @return boolean
     */
    private boolean isSignBlocked() {
        // Checked first, so while a save is in flight the location check is not reached.
        if (!uploading) {
            Logger.toast(this, "位置信息正在上传，请稍微");
            return true;
        } else if (ViewUtils.getTrimmedText(addressView).equals("")) {
            // An address that trims to empty means no fix has arrived yet, which also keeps
            // buildSignParams from reading a null location.
            Logger.toast(this, "正在定位您的位置，请稍后");
            return true;
        }
        return false;
    }
}
