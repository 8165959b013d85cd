/*
 * Wraps a Baidu LocationClient that each constructor configures (GPS on, bd09ll coordinates, one
 * fix per second, high accuracy) and starts at once. Every fix reaches onReceiveLocation, which
 * may swap in fixed coordinates, builds marker data and a map status centred there at zoomLevel,
 * and passes them with the raw fix to the listener from setListener. Unless keepListening is set,
 * a positive real latitude then triggers stop().
 */
package com.ixrilia.slaughter.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度定位辅助类
 */
public class LocationHelper implements BDLocationListener {

	LocationClient locationClient;
	private float zoomLevel = 13;// 标记图层的放大Level
	/**
	 * Only fixedLatitude is tested, so a fixed latitude of 0 leaves the real fix in use; the zoom
	 * constructor leaves both at 0.
	 */
	private double fixedLongitude = 0;// 固定的经纬度，非0时代替定位结果
	private double fixedLatitude = 0;
	private boolean keepListening = false;//定位成功是否停止监听，yes表示持续监听
	private int scanSpan = 1 * 1000;//默认每秒定位一次
	LocationCallback listener;

	/**
	 * Keeps zoomLevel 13 and keepListening false, so with a listener set it stops after the first
	 * positive real fix.
	 */
	public LocationHelper(Context c, double longitude, double latittude) {
		super();
		locationClient = new LocationClient(c);
		LocationClientOption option = new LocationClientOption();
		fixedLongitude = longitude;
		fixedLatitude = latittude;
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1 * 1000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);// 设置显示手机方位的时候，是否需要用
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this);
		locationClient.start();
	}
	
	/**
	 * 
	 * @param zoomLevel 地图的放大级别，可根据实际的地图放大状况来传
	 * @param keepListening 是否持续监听
	 */
	public LocationHelper(Context c, float zoomLevel, boolean keepListening) {
		super();
		this.keepListening = keepListening;
		this.zoomLevel = zoomLevel;
		locationClient = new LocationClient(c);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(scanSpan);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);// 设置显示手机方位的时候，是否需要用
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this);
		locationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		// 设置了固定经纬度时使用固定值
		if (fixedLatitude != 0) {
			lat = fixedLatitude;
			lng = fixedLongitude;
		}
		// The heading is always 100 and the accuracy radius comes from the real fix, even when
		// fixed coordinates replace the position.
		MyLocationData data = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(100).latitude(lat)
				.longitude(lng).build();
		LatLng ll = new LatLng(lat, lng);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll).zoom(zoomLevel);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(builder.build());
		// Without a listener nothing is reported and locating stops only at stop().
		if (listener != null) {
			listener.onLocate(data, mapStatusUpdate, location);
			//定位成功且不持续监听时停止定位
			if(location.getLatitude() > 0 && location.getLatitude() != Double.MIN_VALUE && !keepListening){
				stop();
			}
		}

	}

	public void setListener(LocationCallback listener) {
		this.listener = listener;
	}

	/**
	 * Stops locating and drops this listener; for the screen's onDestroy, as a screen closed
	 * before a fix would otherwise keep locating.
	 */
	public void stop() {
		locationClient.unRegisterLocationListener(this);
		locationClient.stop();
	}

	public interface LocationCallback {
		void onLocate(MyLocationData data, MapStatusUpdate mapStatusUpdate, BDLocation location);
	}
}
