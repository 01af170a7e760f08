/*
 * Declares the Retrofit service interface for the app's server. Each method maps to a POST on a
 * path from URLConstant and returns an unexecuted Call, whose ResponseBody the caller parses. Most
 * endpoints send form-encoded fields, while the install-update and address-edit endpoints take a
 * prebuilt JSON RequestBody instead. ParamHelper reaches these methods through the object returned
 * by RetrofitHttpUtil.getCall() and fixes some fields itself, such as the login type.
 */
package com.example.gpsinstall.gpsinstallapplication.server;

import com.example.gpsinstall.gpsinstallapplication.constant.URLConstant;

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
    @POST(URLConstant.LOGIN)
    Call<ResponseBody> getLoginCall(@Field("loginName") String loginName,
                                    @Field("password") String password,
                                    @Field("lat") double lat,
                                    @Field("lng") double lng,
                                    @Field("type") String type,
                                    @Field("token") String token);

    /**
     * 登出
     */
    @POST(URLConstant.LOGOUT)
    Call<ResponseBody> getLogoutCall();

    /**
     * Fetches one page of orders; type and pageno are boxed Integers sent as form fields, and
     * ParamHelper passes plain ints that are autoboxed.
     */
    @FormUrlEncoded
    @POST(URLConstant.GET_ORDER_LIST)
    Call<ResponseBody> getGetOrderListCall(@Field("type") Integer type, @Field("pageno") Integer pageno);

    /**
     * 上传图片
     */
    @FormUrlEncoded
    @POST(URLConstant.UPLOAD_IMAGE)
    Call<ResponseBody> getUploadImageCall(@Field("name") String name, @Field("photo") String base64);


    /**
     * 上传多个图片
     */
    @FormUrlEncoded
    @POST(URLConstant.UPLOAD_MULTIPLE_IMAGE)
    Call<ResponseBody> getUploadMultipleImageCall(@Field("names") String nameJson, @Field("photos") String photoJson);

    /**
     * Searches orders by free text under the form key querContent, spelled exactly as written
     * here, together with the same type and pageno paging fields as the order list.
     */
    @FormUrlEncoded
    @POST(URLConstant.SEARCH_ORDER_LIST)
    Call<ResponseBody> getSearchOrderListCall(@Field("querContent") String querContent, @Field("type") int type, @Field("pageno") int pageno);

    /**
     * Takes no parameters and is not form-encoded, so it sends a POST with an empty body.
     */
    @POST(URLConstant.GET_USER_INFORMATION)
    Call<ResponseBody> getGetUserInformationCall();

    /**
     * 更新安装信息
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST(URLConstant.UPDATE_INSTALL)
    Call<ResponseBody> getUpdateInstallCall(@Body RequestBody body);

    /**
     * 获取安装信息列表
     */
    @FormUrlEncoded
    @POST(URLConstant.GET_INSTALL_LIST)
    Call<ResponseBody> getGetInstallListCall(@Field("orderid") int orderId);

    /**
     * Sends one device code for the given id, with type as a boxed Integer; ParamHelper passes its
     * int type through unchanged.
     */
    @FormUrlEncoded
    @POST(URLConstant.ASURE_GPS_INSTALL)
    Call<ResponseBody> getAsureGpsInstallCall(@Field("id") int id,
                                              @Field("gprsCode") String gprsCode,
                                              @Field("type") Integer type);

    /**
     * gprsCodes is a single string field, so any joining of several codes into it is left to the
     * caller.
     */
    @FormUrlEncoded
    @POST(URLConstant.GET_GPS_INSTALL_IS_ASURE)
    Call<ResponseBody> getGetGpsInatallIsAsureCall(@Field("gprsCodes") String gprsCodes);

    /**
     * Only the id is sent.
     */
    @FormUrlEncoded
    @POST(URLConstant.FINISH_ORDER)
    Call<ResponseBody> getFinishOrderCall(@Field("id") int id);

    /**
     * Sends id, type, subType and reason as form fields; ParamHelper.getCancelOrderCall always
     * passes 1 as type.
     */
    @FormUrlEncoded
    @POST(URLConstant.CANCEL_ORDER)
    Call<ResponseBody> getCancelOrderCall(@Field("id") Integer id,  @Field("type") Integer type,@Field("subType") Integer subType, @Field("reason") String reason);

    /**
     * Sends only the gprsCode field.
     */
    @FormUrlEncoded
    @POST(URLConstant.ONE_STEP_TEST)
    Call<ResponseBody> getOneStepTestCall(@Field("gprsCode") String gprsCode);

    /**
     * Same single gprsCode field as getOneStepTestCall, but posted to ONE_STEP_TEST2.
     */
    @FormUrlEncoded
    @POST(URLConstant.ONE_STEP_TEST2)
    Call<ResponseBody> getOneStepTest2Call(@Field("gprsCode") String gprsCode);

    /**
     * Takes the JSON body that ParamHelper.getEditAddressCall builds from a Setter holding
     * province, city and address.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    @POST(URLConstant.EDIT_ADDRESS)
    Call<ResponseBody> getEditAddressCall(@Body RequestBody body);

    @FormUrlEncoded
    @POST(URLConstant.GET_GPS_INFORMATION)
    Call<ResponseBody> getGetGpsInformationCall(@Field("gprsCode") String gprsCode);

    /**
     * Sends the three values as the form fields loginName, pwd and code.
     */
    @FormUrlEncoded
    @POST(URLConstant.CHANGE_PASSWD)
    Call<ResponseBody> getChangePasswdCall(@Field("loginName") String loginName, @Field("pwd") String pwd, @Field("code") String code);

    @FormUrlEncoded
    @POST(URLConstant.GET_CODE)
    Call<ResponseBody> getGetCodeCall(@Field("mobile") String mobile);

    /**
     * Unlike the other methods, its name has no get prefix, and it sends only the orderid field.
     */
    @FormUrlEncoded
    @POST(URLConstant.SET_ORDER_INSTALL_TIME)
    Call<ResponseBody> setOrderInstallTime(@Field("orderid") int orderId);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST(URLConstant.FEEDBACK)
    Call<ResponseBody> getFeedbackCall(@Field("problem") String problem);
}
