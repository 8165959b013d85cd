package com.ixrilia.slaughter.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.b_2;

/**
 * Retrofit endpoints. Each call posts the map as form-urlencoded fields and returns the raw
 * ResponseBody, so callers parse the JSON themselves. Paths are relative to the Retrofit base URL,
 * and a leading slash would resolve them from the host root instead. Retrofit rejects a null field
 * map or null keys. All calls except login send the token header.
 */
public interface ApiService {

    /**
     * 修改差旅费用
     */
    @FormUrlEncoded
    @POST("travelexpense/Update")
    b_2<ResponseBody> updateTravelExpense(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除差旅费用
     */
    @FormUrlEncoded
    @POST("travelexpense/Delete")
    b_2<ResponseBody> deleteTravelExpense(@Header("token") String token, @FieldMap Map<String, String> params);


    /**
     * 查询借款
     */
    @FormUrlEncoded
    @POST("borrow/query")
    b_2<ResponseBody> queryBorrow(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 添加借款
     */
    @FormUrlEncoded
    @POST("borrow/Add")
    b_2<ResponseBody> addBorrow(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 修改借款
     */
    @FormUrlEncoded
    @POST("borrow/Update")
    b_2<ResponseBody> updateBorrow(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除借款
     */
    @FormUrlEncoded
    @POST("borrow/Delete")
    b_2<ResponseBody> deleteBorrow(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询销售信息
     */
    @FormUrlEncoded
    @POST("querySale")
    b_2<ResponseBody> querySale(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询客户销售信息
     */
    @FormUrlEncoded
    @POST("querySaleClient")
    b_2<ResponseBody> querySaleClient(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询发货跟踪数据
     */
    @FormUrlEncoded
    @POST("queryFHGZ")
    b_2<ResponseBody> queryFHGZ(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询订单
     */
    @FormUrlEncoded
    @POST("queryOrders")
    b_2<ResponseBody> queryOrders(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询订单详情
     */
    @FormUrlEncoded
    @POST("queryOrderDetail")
    b_2<ResponseBody> queryOrderDetail(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("deleteOrders ")
    b_2<ResponseBody> deleteOrders(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询问卷Title
     */
    @FormUrlEncoded
    @POST("queryWjTitle")
    b_2<ResponseBody> queryWjTitle(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询问卷详情
     */
    @FormUrlEncoded
    @POST("queryWjInfo")
    b_2<ResponseBody> queryWjInfo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 执行问卷填写
     */
    @FormUrlEncoded
    @POST("referWj")
    b_2<ResponseBody> referWj(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询欠款信息
     */
    @FormUrlEncoded
    @POST("queryQK")
    b_2<ResponseBody> queryQK(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询区域信息
     */
    @FormUrlEncoded
    @POST("LeadeQuery/getReginSQLInfo")
    b_2<ResponseBody> getReginSqlInfo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Team daily query under LeadeQuery. It takes the same token and form fields as the other
     * leader queries.
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryDailyTeam")
    b_2<ResponseBody> queryDailyTeam(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 保存点评
     */
    @FormUrlEncoded
    @POST("LeadeQuery/saveReview")
    b_2<ResponseBody> saveReview(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Daily statistics query under LeadeQuery. It needs a valid token header like the other leader
     * queries.
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryDailyStatistics")
    b_2<ResponseBody> queryDailyStatistics(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询用户签到
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryUsrSignIn")
    b_2<ResponseBody> queryUsrSignIn(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Leader sign-in query. It differs from querySignIn_Team only by path; the fields go in the
     * map.
     */
    @FormUrlEncoded
    @POST("LeadeQuery/querySignIn_lead")
    b_2<ResponseBody> querySignInLead(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询团队签到情况
     */
    @FormUrlEncoded
    @POST("LeadeQuery/querySignIn_Team")
    b_2<ResponseBody> querySignInTeam(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Sale bill query under LeadeQuery. The response is returned raw for the caller to parse.
     */
    @FormUrlEncoded
    @POST("LeadeQuery/querySaleBill")
    b_2<ResponseBody> querySaleBill(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询欠款分析
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryQKAnalyze")
    b_2<ResponseBody> queryQKAnalyze(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询客户分布数据
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryClientArea")
    b_2<ResponseBody> queryClientArea(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 保存签到
     */
    @FormUrlEncoded
    @POST("saveSign")
    b_2<ResponseBody> saveSign(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("login")
    b_2<ResponseBody> login(@FieldMap Map<String, String> params);

    /**
     * 销售分布
     */
    @FormUrlEncoded
    @POST("LeadeQuery/querySalesArea")
    b_2<ResponseBody> querySalesArea(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 发货跟踪分布
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryFHGZArea")
    b_2<ResponseBody> queryFHGZArea(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询组织编码
     */
    @FormUrlEncoded
    @POST("clientLocation/queryOrgCode")
    b_2<ResponseBody> queryOrgCode(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询组织下客户
     */
    @FormUrlEncoded
    @POST("clientLocation/queryOrgClients")
    b_2<ResponseBody> queryOrgClients(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Totals-by-sale query under clientLocation. It uses the same token and form-field contract as
     * the other calls.
     */
    @FormUrlEncoded
    @POST("clientLocation/getTotalBySale")
    b_2<ResponseBody> getTotalBySale(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询品牌信息
     */
    @FormUrlEncoded
    @POST("getBrand")
    b_2<ResponseBody> getBrand(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 保存订单
     */
    @FormUrlEncoded
    @POST("saveOrders")
    b_2<ResponseBody> saveOrders(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 更新客户信息
     */
    @FormUrlEncoded
    @POST("updateClient")
    b_2<ResponseBody> updateClient(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 获取销售报表
     */
    @FormUrlEncoded
    @POST("getSaleRpTb")
    b_2<ResponseBody> getSaleRpTb(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询客户销售明细
     */
    @FormUrlEncoded
    @POST("querySaleClientMX")
    b_2<ResponseBody> querySaleClientMx(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询报表信息
     */
    @FormUrlEncoded
    @POST("ReportUrlControl/queryReportInfo_New")
    b_2<ResponseBody> queryReportInfoNew(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询签到信息
     */
    @FormUrlEncoded
    @POST("querySignInfo")
    b_2<ResponseBody> querySignInfo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询照片
     */
    @FormUrlEncoded
    @POST("queryPicture")
    b_2<ResponseBody> queryPicture(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除照片
     */
    @FormUrlEncoded
    @POST("deletePicture")
    b_2<ResponseBody> deletePicture(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 上传照片
     */
    @FormUrlEncoded
    @POST("uploadPicture")
    b_2<ResponseBody> uploadPicture(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 添加
     */
    @FormUrlEncoded
    @POST("Add")
    b_2<ResponseBody> add(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 分页查询
     */
    @FormUrlEncoded
    @POST("queryPag")
    b_2<ResponseBody> queryPage(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("Delete")
    b_2<ResponseBody> delete(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询评价表
     */
    @FormUrlEncoded
    @POST("GetEvaluation")
    b_2<ResponseBody> getEvaluation(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 修改
     */
    @FormUrlEncoded
    @POST("Update")
    b_2<ResponseBody> update(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询客户
     */
    @FormUrlEncoded
    @POST("queryClient")
    b_2<ResponseBody> queryClient(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 保存客户位置
     */
    @FormUrlEncoded
    @POST("clientLocation/saveClientLocation")
    b_2<ResponseBody> saveClientLocation(@Header("token") String token, @FieldMap Map<String, String> params);


    /**
     * Posts to GG. The path is case-sensitive on the server side, so keep it as written.
     */
    @FormUrlEncoded
    @POST("GG")
    b_2<ResponseBody> queryGG(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Posts to Xw, with the token header and form fields.
     */
    @FormUrlEncoded
    @POST("Xw")
    b_2<ResponseBody> queryXw(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Posts to Hy, with the token header and form fields.
     */
    @FormUrlEncoded
    @POST("Hy")
    b_2<ResponseBody> queryHy(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Detail call paired with GG. The map carries whatever key selects the entry.
     */
    @FormUrlEncoded
    @POST("GGInfo")
    b_2<ResponseBody> queryGGInfo(@Header("token") String token, @FieldMap Map<String, String> params);


    /**
     * Detail call paired with Hy. The map carries whatever key selects the entry.
     */
    @FormUrlEncoded
    @POST("HyInfo")
    b_2<ResponseBody> queryHyInfo(@Header("token") String token, @FieldMap Map<String, String> params);


    /**
     * 分页查询报销
     */
    @FormUrlEncoded
    @POST("reimbursement/queryPag")
    b_2<ResponseBody> queryReimbursementPage(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 添加报销
     */
    @FormUrlEncoded
    @POST("reimbursement/Add")
    b_2<ResponseBody> addReimbursement(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查看报销详情
     */
    @FormUrlEncoded
    @POST("reimbursement/Detail")
    b_2<ResponseBody> getReimbursementDetail(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询报销发票号
     */
    @FormUrlEncoded
    @POST("reimbursement/queryInvoiceNO")
    b_2<ResponseBody> queryReimbursementInvoiceNo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除报销
     */
    @FormUrlEncoded
    @POST("reimbursement/Delete")
    b_2<ResponseBody> deleteReimbursement(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 修改报销
     */
    @FormUrlEncoded
    @POST("reimbursement/Update")
    b_2<ResponseBody> updateReimbursement(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除报销发票
     */
    @FormUrlEncoded
    @POST("reimbursement/deleteInvoice")
    b_2<ResponseBody> deleteReimbursementInvoice(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 分页查询差旅费用
     */
    @FormUrlEncoded
    @POST("travelexpense/queryPag")
    b_2<ResponseBody> queryTravelExpensePage(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 添加差旅费用
     */
    @FormUrlEncoded
    @POST("travelexpense/Add")
    b_2<ResponseBody> addTravelExpense(@Header("token") String token, @FieldMap Map<String, String> params);

}
