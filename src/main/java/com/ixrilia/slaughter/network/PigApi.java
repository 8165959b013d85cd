package com.ixrilia.slaughter.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.b_2;

/**
 * Every call is a form-encoded POST relative to ApiClient.baseUrl, with parameters taken from a
 * String-to-String map. The body comes back raw, so callers parse it themselves, for example with
 * readResponseBody.
 */
public interface PigApi {


    /**
     * The paths for these three queries end in "_New" but the method names do not, so search by
     * path string.
     */
    @FormUrlEncoded
    @POST("queryYesterdayBreed_New")
    b_2<ResponseBody> queryYesterdayBreed(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("queryYesterdayBirth_New")
    b_2<ResponseBody> queryYesterdayBirth(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("queryYesterdayDN_New")
    b_2<ResponseBody> queryYesterdayDn(@FieldMap Map<String, String> params);

    /**
     * 添加原始档案
     */
    @FormUrlEncoded
    @POST("saveOriginalArchives")
    b_2<ResponseBody> saveOriginalArchives(@FieldMap Map<String, String> entity);

    /**
     * Takes the same kind of map as saveOriginalArchives. Which keys the server expects is not
     * fixed here.
     */
    @FormUrlEncoded
    @POST("updateArchives")
    b_2<ResponseBody> updateArchives(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("getPigStrain")
    b_2<ResponseBody> getPigStrain(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("getPigBreed")
    b_2<ResponseBody> getPigBreed(@FieldMap Map<String, String> entity);

    /**
     * This path has a sub-path prefix. It resolves against baseUrl like the others.
     */
    @FormUrlEncoded
    @POST("UploadPictureControl/queryPicInfo")
    b_2<ResponseBody> queryPicInfo(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("UploadPictureControl/deletePicture")
    b_2<ResponseBody> deletePicture(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("warnInfo")
    b_2<ResponseBody> warnInfo(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("warnInfoDt")
    b_2<ResponseBody> warnInfoDt(@FieldMap Map<String, String> entity);

    @FormUrlEncoded
    @POST("getArchivesInfo")
    b_2<ResponseBody> getArchivesInfo(@FieldMap Map<String, String> entity);
    @FormUrlEncoded
    @POST("getBoarArchivesInfo")
    b_2<ResponseBody> getBoarArchivesInfo(@FieldMap Map<String, String> entity);
}
