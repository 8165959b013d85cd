/*
 * Shows a client's stored coordinates and address on a Baidu map screen, tracks the device's
 * current position, and lets the user upload that position as the client's location. The client
 * arrives as JSON in the EXTRA_LOCATION extra. initViews fills the fields from it and starts a
 * LocationHelper whose callback moves the map and overwrites the latitude and longitude fields
 * with each fix. The commit button sends whatever those fields hold through the injected
 * presenter. onFirstPair handles the reply, posting an event and closing the screen on success.
 */
package com.ixrilia.slaughter.module.grpt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrilia.slaughter.R;
import com.ixrilia.slaughter.base.BaseActivity;
import com.ixrilia.slaughter.base.Callback2;
import com.ixrilia.slaughter.entity.God;
import com.ixrilia.slaughter.location.LocationHelper;
import com.ixrilia.slaughter.module.common.CallbackContracts.TwoArgCallback;
import com.ixrilia.slaughter.module.common.CurrencyModule;
import com.ixrilia.slaughter.module.common.SlaughterComponentImpl;
import com.ixrilia.slaughter.module.grpt.entity.CommonEntity;
import com.ixrilia.slaughter.module.grpt.entity.QueryClient;
import com.ixrilia.slaughter.module.grpt.event.BaseEvent;
import com.ixrilia.slaughter.ui.dialog.MyAlertDialog;
import com.ixrilia.slaughter.util2.DateUtil;
import com.ixrilia.slaughter.util2.Logger;
import com.ixrilia.slaughter.util2.ViewUtils;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class MapLocationActivity extends BaseActivity implements TwoArgCallback
{
     private TextView addressText;
     private TextView latitudeText;
     private TextView longitudeText;
     private Button commitButton;
     private MapView mapView;
     private BaiduMap baiduMap;
     private TextView addressView;
     private QueryClient.InfoBean clientInfo;
     private LocationHelper helper;

     /**
      * Extra key whose value is the client serialized as JSON.
      */
     public static String EXTRA_LOCATION = "location";
     /**
      * Provided by the injection in initData, which must happen before commit uses presenter.
      */
     @Inject
     Callback2 presenter;

     @Override
     public void initData(Bundle bundle)
     {
          //注入presenter
          SlaughterComponentImpl.builder()
                  .setAppModule(new CurrencyModule(this, this))
                  .build()
                  .inject(this);

          mapView = (MapView) findViewById(R.id.map_view);
          addressView = (TextView) findViewById(R.id.tv_adress);
          latitudeText = (TextView) findViewById(R.id.tv_lat);
          longitudeText = (TextView) findViewById(R.id.tv_long);
          addressText = (TextView) findViewById(R.id.tv_client_adress);
          commitButton = (Button) findViewById(R.id.btn_commit);
     }

     @Override
     protected void onReceiveExtras(Bundle extras)
     {
          super.onReceiveExtras(extras);

          String location = extras.getString(EXTRA_LOCATION);
          Gson gson = new Gson();
          // Gson returns null for a null string, so without the extra clientInfo stays null and no
          // helper or client fields are set up.
          clientInfo = gson.fromJson(location, QueryClient.InfoBean.class);
     }

     @Override
     protected int getLayoutId()
     {
          return R.layout.activity_map_location;
     }

     @Override
     protected void onResume()
     {
          super.onResume();
          // The MapView is forwarded each lifecycle step: resumed after the activity here, paused
          // before it in onPause, destroyed before it in onDestroy.
          mapView.onResume();
     }

     @Override
     protected void onPause()
     {
          mapView.onPause();
          super.onPause();
     }

     @Override
     protected void onDestroy()
     {
          // The helper exists only for a client given in the extras.
          if (helper != null)
          {
               helper.stop();
          }
          mapView.onDestroy();
          super.onDestroy();
     }

     @Override
     protected void initViews()
     {
          setTitleBar("位置信息", 0);

          baiduMap = mapView.getMap();
          // My-location display must be on for setMyLocationData in the helper callback to draw
          // the current position.
          baiduMap.setMyLocationEnabled(true);

          if (clientInfo != null)
          {
               // The stored coordinates are shown first. The helper callback replaces them with
               // the live fix, so once a fix has arrived, commit uploads the live values.
               latitudeText.setText(clientInfo.getS_latitude());
               longitudeText.setText(clientInfo.getS_longitude());
               addressText.setText(clientInfo.getClient_address());

               Logger.log(logTag, "getS_longitude=" + ViewUtils.parseDoubleSafe(clientInfo.getS_longitude()));
               Logger.log(logTag, "getS_latitude=" + ViewUtils.parseDoubleSafe(clientInfo.getS_latitude()));

               // The helper is given the client's stored longitude and latitude, in that order,
               // each parsed with parseDoubleSafe.
               helper = new LocationHelper(this, ViewUtils.parseDoubleSafe(clientInfo.getS_longitude()), ViewUtils.parseDoubleSafe(clientInfo.getS_latitude()));
               helper.setListener(new LocationHelper.LocationCallback()
               {
                    @Override
                    public void onLocate(MyLocationData data, MapStatusUpdate update, BDLocation location)
                    {
                         // Each fix updates the location marker, animates the map, and shows the
                         // located address separately from the client's address.
                         baiduMap.setMyLocationData(data);
                         baiduMap.animateMapStatus(update);

                         addressView.setText(location.getAddrStr());
                         latitudeText.setText(location.getLatitude() + "");
                         longitudeText.setText(location.getLongitude() + "");
                         mapView.removeViewAt(1);
                    }
               });
          }
     }

     @Override
     protected void initListeners()
     {
          commitButton.setOnClickListener(new View.OnClickListener()
          {
               @Override
               public void onClick(View v)
               {
                    // An empty latitude field means there is nothing to upload, so the user is
                    // told and no dialog is shown.
                    if (latitudeText.getText().toString().trim().equals(""))
                    {
                         Logger.toast(MapLocationActivity.this ,"经纬度获取失败，无法更改客户位置");
                         return;
                    }
                    // The dialog warns that coordinates can be uploaded only once; the request is
                    // sent only after the user confirms.
                    new MyAlertDialog.AlertBuilder(MapLocationActivity.this)
                            .setMessage("只能上传一次经纬度，请确认当前定位经纬度就是当前客户位置")
                            .setPositiveButton("确认上传", new MyAlertDialog.ButtonClickListener()
                            {
                                 @Override
                                 public void onClick()
                                 {
                                      Map<String, String> params = getCommonParams();
                                      // The client's fields go into a separate map, serialized to
                                      // JSON and sent as the single "detail" parameter alongside
                                      // the common parameters. s_source is fixed at "1" and
                                      // s_opt_dt is today's date.
                                      Map<String, String> detail = new HashMap<>();
                                      detail.put("id_key", "" + clientInfo.getId_key());
                                      detail.put("client_nm", clientInfo.getClient_nm());
                                      detail.put("org_code", God.sLogin.getInfo().getOrg_code());
                                      detail.put("s_longitude", ViewUtils.getTrimmedText(longitudeText));
                                      detail.put("s_latitude", ViewUtils.getTrimmedText(latitudeText));
                                      detail.put("s_opt_id", God.sLogin.getInfo().getUsrid());
                                      detail.put("s_opt_nm", God.sLogin.getInfo().getStaff_name());
                                      detail.put("s_opt_dt", DateUtil.getToday());
                                      detail.put("s_source", "1");

                                      Gson gson = new Gson();
                                      params.put("detail", gson.toJson(detail));
                                      Logger.log(logTag, params.toString());
                                      // The tag "saveClientLocation" identifies this call; its
                                      // reply is handled in onFirstPair.
                                      presenter.onResponse(createPresenter().saveClientLocation(God.TOKEN, params), "saveClientLocation");
                                 }
                            }).create().show();
               }
          });
     }

     @Override
     public void onFirstPair(String loadData, String firstPair)
     {
          CommonEntity entity = new Gson().fromJson(loadData, CommonEntity.class);
          // Replies with a status other than "200" are ignored; status and flag must be non-null.
          if (entity.getStatus().equals("200"))
          {
               String msg = entity.getMessage();
               // On a "true" flag the message is shown, a "REFRUSH" BaseEvent is posted to
               // subscribers, and this screen closes; otherwise only the message is shown.
               if (entity.getFlag().equals("true"))
               {
                    Logger.toast(this, msg);
                    EventBus.getDefault().post(new BaseEvent<>("REFRUSH"));
                    finish();
               } else
               {
                    Logger.toast(this, msg);
               }
          }
     }

     @Override
     public void onSecondPair(String errorMsg, String secondPair)
     {

     }
}
