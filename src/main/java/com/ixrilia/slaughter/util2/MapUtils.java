/*
 * Wraps map SDK work. It turns a coordinate into an address string asynchronously, builds a
 * track-service entity update request, and builds a two-entry parameter map. reverseGeocode
 * creates one GeoCoder per call and destroys it inside the reverse-geocode callback, then passes
 * the address to the SingleCallback. The two builders only assemble objects and send nothing
 * themselves.
 */
package com.ixrilia.slaughter.util2;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.trace.api.entity.UpdateEntityRequest;
import com.ixrilia.slaughter.module.common.CallbackContracts.SingleCallback;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    // 根据经纬度获取地址
    public static void reverseGeocode(final LatLng latLng, final SingleCallback callback) {
        // latLng must be non-null, because toString is called on it before the request.
        Logger.log("GjmxActivityLog", "latlngToAddress=" + latLng.toString());
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                result.getAddress();
                Logger.log("GjmxActivityLog", "onGetGeoCodeResult=");
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The coder is destroyed first, whatever the outcome. A null result or any error
                // code yields an empty address, and the callback still fires as long as it is
                // non-null.
                geoCoder.destroy();
                String address = "";
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    address = result.getAddress();
                }
                if (callback != null) {
                    callback.onResult(address);
                }
            }
        });
        // Starts the lookup and returns at once. The address arrives later through
        // onGetReverseGeoCodeResult.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

    }

    public static UpdateEntityRequest buildUpdateRequest(Map<String,String> columns, long serviceId, String entityName){
        UpdateEntityRequest updateEntityRequest = new UpdateEntityRequest();
        updateEntityRequest.setColumns(columns);
        updateEntityRequest.setServiceId(serviceId);
        updateEntityRequest.setEntityName(entityName);
        updateEntityRequest.setTag(6);
        return updateEntityRequest;
    }

    public static Map buildParams(String phoneType,String deviceIdkey){
        Map<String,String> map = new HashMap<>();
        map.put("phoneType",phoneType);
        // The device key is stored under the "userName" key, next to phoneType.
        map.put("userName",deviceIdkey);
        Logger.log("tagtag","value1="+phoneType);
        Logger.log("tagtag","value2="+deviceIdkey);
        return map;
    }

}
