/*
 * Declares the server's POST endpoints as Retrofit methods that ApiClient.createApiService binds
 * to the configured base URL. Every method is form-encoded and sends each map entry as one form
 * field. Each returns an Observable of the raw ResponseBody, so callers parse the body themselves,
 * for instance with LoadingSubscriber.readResponseBody. Nothing is sent until the Observable is
 * subscribed, as ApiClient.subscribe does.
 */
package com.ixrilia.slaughter.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PigApi {


    /**
     * The three yesterday queries post to paths ending in _New, a suffix their method names leave
     * out.
     */
    @FormUrlEncoded
    @POST("queryYesterdayBreed_New")
    Observable<ResponseBody> queryYesterdayBreed(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("queryYesterdayBirth_New")
    Observable<ResponseBody> queryYesterdayBirth(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("queryYesterdayDN_New")
    Observable<ResponseBody> queryYesterdayDn(@FieldMap Map<String, String> params);

    /**
     * 添加原始档案
     */
    @FormUrlEncoded
    @POST("saveOriginalArchives")
    Observable<ResponseBody> saveOriginalArchives(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("updateArchives")
    Observable<ResponseBody> updateArchives(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("getPigStrain")
    Observable<ResponseBody> getPigStrain(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("getPigBreed")
    Observable<ResponseBody> getPigBreed(@FieldMap Map<String, String> entity);

    /**
     * This path and deletePicture's carry an extra UploadPictureControl segment, resolved relative
     * to the base URL.
     */
    @FormUrlEncoded
    @POST("UploadPictureControl/queryPicInfo")
    Observable<ResponseBody> queryPicInfo(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("UploadPictureControl/deletePicture")
    Observable<ResponseBody> deletePicture(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("warnInfo")
    Observable<ResponseBody> warnInfo(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("warnInfoDt")
    Observable<ResponseBody> warnInfoDt(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("getArchivesInfo")
    Observable<ResponseBody> getArchivesInfo(@FieldMap Map<String, String> entity);
    @FormUrlEncoded
    @POST("getBoarArchivesInfo")
    Observable<ResponseBody> getBoarArchivesInfo(@FieldMap Map<String, String> entity);
}
