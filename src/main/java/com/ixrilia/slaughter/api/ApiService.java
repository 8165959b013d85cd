/*
 * Declares the app's server calls as a Retrofit interface, with one method per endpoint. Each
 * method is a form-url-encoded POST. Retrofit resolves the annotation path against the base URL
 * and writes every entry of the params map as a form field. The reply comes back undecoded as an
 * okhttp ResponseBody inside an RxJava 1 Observable. All methods except login also send a header
 * named token. Paths are grouped by prefixes such as travelexpense, borrow, reimbursement,
 * LeadeQuery, clientLocation and ReportUrlControl, and many others sit directly under the base
 * URL.
 */
package com.ixrilia.slaughter.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations at runtime, so nothing here runs a
 * request by itself. The returned Observable is cold: the HTTP call starts on subscribe, so an
 * unsubscribed Observable sends nothing and two subscriptions send two requests. The body type is
 * ResponseBody, so no converter runs; callers read and parse the text themselves, and a non-2xx
 * status reaches onError instead of onNext. For every method, a null token value makes Retrofit
 * omit the header. A null params map, or a null key or value inside it, makes Retrofit throw
 * IllegalArgumentException while building the request.
 */
public interface ApiService {

    /**
     * 修改差旅费用
     */
    @FormUrlEncoded
    @POST("travelexpense/Update")
    Observable<ResponseBody> updateTravelExpense(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除差旅费用
     */
    @FormUrlEncoded
    @POST("travelexpense/Delete")
    Observable<ResponseBody> deleteTravelExpense(@Header("token") String token, @FieldMap Map<String, String> params);


    /**
     * 查询借款
     */
    @FormUrlEncoded
    @POST("borrow/query")
    Observable<ResponseBody> queryBorrow(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 添加借款
     */
    @FormUrlEncoded
    @POST("borrow/Add")
    Observable<ResponseBody> addBorrow(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 修改借款
     */
    @FormUrlEncoded
    @POST("borrow/Update")
    Observable<ResponseBody> updateBorrow(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除借款
     */
    @FormUrlEncoded
    @POST("borrow/Delete")
    Observable<ResponseBody> deleteBorrow(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询销售信息
     */
    @FormUrlEncoded
    @POST("querySale")
    Observable<ResponseBody> querySale(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询客户销售信息
     */
    @FormUrlEncoded
    @POST("querySaleClient")
    Observable<ResponseBody> querySaleClient(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询发货跟踪数据
     */
    @FormUrlEncoded
    @POST("queryFHGZ")
    Observable<ResponseBody> queryFHGZ(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询订单
     */
    @FormUrlEncoded
    @POST("queryOrders")
    Observable<ResponseBody> queryOrders(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询订单详情
     */
    @FormUrlEncoded
    @POST("queryOrderDetail")
    Observable<ResponseBody> queryOrderDetail(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("deleteOrders ")
    Observable<ResponseBody> deleteOrders(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询问卷Title
     */
    @FormUrlEncoded
    @POST("queryWjTitle")
    Observable<ResponseBody> queryWjTitle(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询问卷详情
     */
    @FormUrlEncoded
    @POST("queryWjInfo")
    Observable<ResponseBody> queryWjInfo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 执行问卷填写
     */
    @FormUrlEncoded
    @POST("referWj")
    Observable<ResponseBody> referWj(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询欠款信息
     */
    @FormUrlEncoded
    @POST("queryQK")
    Observable<ResponseBody> queryQK(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询区域信息
     */
    @FormUrlEncoded
    @POST("LeadeQuery/getReginSQLInfo")
    Observable<ResponseBody> getReginSqlInfo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Posts to LeadeQuery/queryDailyTeam with the same token header and form-field rules as its
     * neighbours. The signature fixes no field names and any key put in params is sent as given,
     * so the expected fields are set by the server, not by this interface.
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryDailyTeam")
    Observable<ResponseBody> queryDailyTeam(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 保存点评
     */
    @FormUrlEncoded
    @POST("LeadeQuery/saveReview")
    Observable<ResponseBody> saveReview(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Has the same shape as queryDailyTeam but posts to LeadeQuery/queryDailyStatistics. The two
     * differ only in path, so swapping the annotations would silently swap which data a caller
     * receives.
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryDailyStatistics")
    Observable<ResponseBody> queryDailyStatistics(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询用户签到
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryUsrSignIn")
    Observable<ResponseBody> queryUsrSignIn(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * The Java name drops the underscore, but the request goes to the annotation path
     * LeadeQuery/querySignIn_lead exactly as written. Renaming the method is harmless, while
     * editing the string changes the endpoint, including its case.
     */
    @FormUrlEncoded
    @POST("LeadeQuery/querySignIn_lead")
    Observable<ResponseBody> querySignInLead(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询团队签到情况
     */
    @FormUrlEncoded
    @POST("LeadeQuery/querySignIn_Team")
    Observable<ResponseBody> querySignInTeam(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Posts to LeadeQuery/querySaleBill. Like every method here it returns the raw body, so the
     * caller decides how to parse the result.
     */
    @FormUrlEncoded
    @POST("LeadeQuery/querySaleBill")
    Observable<ResponseBody> querySaleBill(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询欠款分析
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryQKAnalyze")
    Observable<ResponseBody> queryQKAnalyze(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询客户分布数据
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryClientArea")
    Observable<ResponseBody> queryClientArea(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 保存签到
     */
    @FormUrlEncoded
    @POST("saveSign")
    Observable<ResponseBody> saveSign(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("login")
    Observable<ResponseBody> login(@FieldMap Map<String, String> params);

    /**
     * 销售分布
     */
    @FormUrlEncoded
    @POST("LeadeQuery/querySalesArea")
    Observable<ResponseBody> querySalesArea(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 发货跟踪分布
     */
    @FormUrlEncoded
    @POST("LeadeQuery/queryFHGZArea")
    Observable<ResponseBody> queryFHGZArea(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询组织编码
     */
    @FormUrlEncoded
    @POST("clientLocation/queryOrgCode")
    Observable<ResponseBody> queryOrgCode(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询组织下客户
     */
    @FormUrlEncoded
    @POST("clientLocation/queryOrgClients")
    Observable<ResponseBody> queryOrgClients(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Sits under the clientLocation prefix with queryOrgCode and queryOrgClients, so all three
     * move together if that prefix changes. It posts to clientLocation/getTotalBySale with the
     * token header and form fields.
     */
    @FormUrlEncoded
    @POST("clientLocation/getTotalBySale")
    Observable<ResponseBody> getTotalBySale(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询品牌信息
     */
    @FormUrlEncoded
    @POST("getBrand")
    Observable<ResponseBody> getBrand(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 保存订单
     */
    @FormUrlEncoded
    @POST("saveOrders")
    Observable<ResponseBody> saveOrders(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 更新客户信息
     */
    @FormUrlEncoded
    @POST("updateClient")
    Observable<ResponseBody> updateClient(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 获取销售报表
     */
    @FormUrlEncoded
    @POST("getSaleRpTb")
    Observable<ResponseBody> getSaleRpTb(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询客户销售明细
     */
    @FormUrlEncoded
    @POST("querySaleClientMX")
    Observable<ResponseBody> querySaleClientMx(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询报表信息
     */
    @FormUrlEncoded
    @POST("ReportUrlControl/queryReportInfo_New")
    Observable<ResponseBody> queryReportInfoNew(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询签到信息
     */
    @FormUrlEncoded
    @POST("querySignInfo")
    Observable<ResponseBody> querySignInfo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询照片
     */
    @FormUrlEncoded
    @POST("queryPicture")
    Observable<ResponseBody> queryPicture(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除照片
     */
    @FormUrlEncoded
    @POST("deletePicture")
    Observable<ResponseBody> deletePicture(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 上传照片
     */
    @FormUrlEncoded
    @POST("uploadPicture")
    Observable<ResponseBody> uploadPicture(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 添加
     */
    @FormUrlEncoded
    @POST("Add")
    Observable<ResponseBody> add(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 分页查询
     */
    @FormUrlEncoded
    @POST("queryPag")
    Observable<ResponseBody> queryPage(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("Delete")
    Observable<ResponseBody> delete(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询评价表
     */
    @FormUrlEncoded
    @POST("GetEvaluation")
    Observable<ResponseBody> getEvaluation(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 修改
     */
    @FormUrlEncoded
    @POST("Update")
    Observable<ResponseBody> update(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询客户
     */
    @FormUrlEncoded
    @POST("queryClient")
    Observable<ResponseBody> queryClient(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 保存客户位置
     */
    @FormUrlEncoded
    @POST("clientLocation/saveClientLocation")
    Observable<ResponseBody> saveClientLocation(@Header("token") String token, @FieldMap Map<String, String> params);


    /**
     * Posts to the root-level path GG. This method and the four that follow carry no prefix, so
     * each lands directly under the base URL, and the path is sent exactly as written, including
     * its case.
     */
    @FormUrlEncoded
    @POST("GG")
    Observable<ResponseBody> queryGG(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Posts to the root-level path Xw with the shared token header and form fields.
     */
    @FormUrlEncoded
    @POST("Xw")
    Observable<ResponseBody> queryXw(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Posts to the root-level path Hy with the shared token header and form fields.
     */
    @FormUrlEncoded
    @POST("Hy")
    Observable<ResponseBody> queryHy(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * Posts to GGInfo, a separate path from GG that only shares its leading letters. Retrofit
     * matches nothing by prefix, so each of these strings names its own endpoint.
     */
    @FormUrlEncoded
    @POST("GGInfo")
    Observable<ResponseBody> queryGGInfo(@Header("token") String token, @FieldMap Map<String, String> params);


    /**
     * Posts to HyInfo, which is distinct from the Hy path above. The method name adds a query
     * prefix that the request itself never carries.
     */
    @FormUrlEncoded
    @POST("HyInfo")
    Observable<ResponseBody> queryHyInfo(@Header("token") String token, @FieldMap Map<String, String> params);


    /**
     * 分页查询报销
     */
    @FormUrlEncoded
    @POST("reimbursement/queryPag")
    Observable<ResponseBody> queryReimbursementPage(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 添加报销
     */
    @FormUrlEncoded
    @POST("reimbursement/Add")
    Observable<ResponseBody> addReimbursement(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查看报销详情
     */
    @FormUrlEncoded
    @POST("reimbursement/Detail")
    Observable<ResponseBody> getReimbursementDetail(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 查询报销发票号
     */
    @FormUrlEncoded
    @POST("reimbursement/queryInvoiceNO")
    Observable<ResponseBody> queryReimbursementInvoiceNo(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除报销
     */
    @FormUrlEncoded
    @POST("reimbursement/Delete")
    Observable<ResponseBody> deleteReimbursement(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 修改报销
     */
    @FormUrlEncoded
    @POST("reimbursement/Update")
    Observable<ResponseBody> updateReimbursement(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 删除报销发票
     */
    @FormUrlEncoded
    @POST("reimbursement/deleteInvoice")
    Observable<ResponseBody> deleteReimbursementInvoice(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 分页查询差旅费用
     */
    @FormUrlEncoded
    @POST("travelexpense/queryPag")
    Observable<ResponseBody> queryTravelExpensePage(@Header("token") String token, @FieldMap Map<String, String> params);

    /**
     * 添加差旅费用
     */
    @FormUrlEncoded
    @POST("travelexpense/Add")
    Observable<ResponseBody> addTravelExpense(@Header("token") String token, @FieldMap Map<String, String> params);

}
