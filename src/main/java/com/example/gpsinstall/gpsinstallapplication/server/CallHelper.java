package com.example.gpsinstall.gpsinstallapplication.server;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 服务器通讯接口类
 */
public interface CallHelper {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("order/login")
    Call<ResponseBody> getLoginCall(@Field("loginName") String loginName,
                                    @Field("password") String password,
                                    @Field("lat") double lat,
                                    @Field("lng") double lng,
                                    @Field("type") String type,
                                    @Field("token") String token);

    /**
     * 登出
     */
    @POST("order/logOut")
    Call<ResponseBody> getLogoutCall();

    @FormUrlEncoded
    @POST("order/myOrders")
    Call<ResponseBody> getGetOrderListCall(@Field("type") Integer type, @Field("pageno") Integer pageno);

    /**
     * 上传图片
     */
    @FormUrlEncoded
    @POST("fileUpload/uploadOrderImg")
    Call<ResponseBody> getUploadImageCall(@Field("name") String name, @Field("photo") String base64);


    /**
     * 上传多个图片
     */
    @FormUrlEncoded
    @POST("fileUpload/uploadOrderImgs")
    Call<ResponseBody> getUploadMultipleImageCall(@Field("names") String nameJson, @Field("photos") String photoJson);

    /**
     * Field names are the form keys sent on the wire and must keep their exact spelling,
     * querContent included.
     */
    @FormUrlEncoded
    @POST("order/searchOrders")
    Call<ResponseBody> getSearchOrderListCall(@Field("querContent") String querContent, @Field("type") int type, @Field("pageno") int pageno);

    @POST("order/userInfo")
    Call<ResponseBody> getGetUserInformationCall();

    /**
     * 更新安装信息
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("order/updateOrder")
    Call<ResponseBody> getUpdateInstallCall(@Body RequestBody body);

    /**
     * 获取安装信息列表
     */
    @FormUrlEncoded
    @POST("order/getOrderCars")
    Call<ResponseBody> getGetInstallListCall(@Field("orderid") int orderId);

    /**
     * type is boxed, so a null type drops the key. The id and gprsCode keys are always present.
     */
    @FormUrlEncoded
    @POST("order/gpsConfirm")
    Call<ResponseBody> getAsureGpsInstallCall(@Field("id") int id,
                                              @Field("gprsCode") String gprsCode,
                                              @Field("type") Integer type);

    @FormUrlEncoded
    @POST("order/isGpsConfirm")
    Call<ResponseBody> getGetGpsInatallIsAsureCall(@Field("gprsCodes") String gprsCodes);

    @FormUrlEncoded
    @POST("order/orderConfirm")
    Call<ResponseBody> getFinishOrderCall(@Field("id") int id);

    /**
     * All numeric fields are boxed and a null one is omitted. ParamHelper fixes type to 1.
     */
    @FormUrlEncoded
    @POST("order/orderCancel")
    Call<ResponseBody> getCancelOrderCall(@Field("id") Integer id,  @Field("type") Integer type,@Field("subType") Integer subType, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("message/keyDetection")
    Call<ResponseBody> getOneStepTestCall(@Field("gprsCode") String gprsCode);

    /**
     * Takes the same single gprsCode key as keyDetection but posts to the second endpoint.
     */
    @FormUrlEncoded
    @POST("message/keyDetection2")
    Call<ResponseBody> getOneStepTest2Call(@Field("gprsCode") String gprsCode);

    /**
     * The JSON body is built by ParamHelper from a Setter. These headers pair with that JSON body.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST("order/editAddress")
    Call<ResponseBody> getEditAddressCall(@Body RequestBody body);

    @FormUrlEncoded
    @POST("order/getGpsPosition")
    Call<ResponseBody> getGetGpsInformationCall(@Field("gprsCode") String gprsCode);

    @FormUrlEncoded
    @POST("order/changePwd")
    Call<ResponseBody> getChangePasswdCall(@Field("loginName") String loginName, @Field("pwd") String pwd, @Field("code") String code);

    @FormUrlEncoded
    @POST("order/sendMessageByWodongV2")
    Call<ResponseBody> getGetCodeCall(@Field("mobile") String mobile);

    /**
     * This one lacks the get prefix the other calls use.
     */
    @FormUrlEncoded
    @POST("order/setOrderInstallTime")
    Call<ResponseBody> setOrderInstallTime(@Field("orderid") int orderId);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("order/feedback")
    Call<ResponseBody> getFeedbackCall(@Field("problem") String problem);
}
