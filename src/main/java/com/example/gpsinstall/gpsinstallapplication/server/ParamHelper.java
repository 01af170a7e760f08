/*
 * Builds ready-to-run Retrofit calls: each method takes plain values, fills in any fixed fields
 * and forwards to the matching method on the service object from RetrofitHttpUtil.getCall().
 * Nothing is sent here; the caller must execute or enqueue the returned Call and parse its
 * ResponseBody. getUpdateInstallCall and getEditAddressCall first assemble an entity and serialize
 * it with Gson into a JSON RequestBody. The other methods pass values straight through, except
 * that login and cancel add a constant type.
 */
package com.example.gpsinstall.gpsinstallapplication.server;

import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.example.gpsinstall.gpsinstallapplication.server.entity.OrderCars;
import com.example.gpsinstall.gpsinstallapplication.server.entity.Setter;
import com.example.gpsinstall.gpsinstallapplication.tools.RetrofitHttpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 服务器请求参数类
 */
public class ParamHelper {
    /**
     * 登录
     */
    public static Call<ResponseBody> getLoginCall(String loginName, String password, double lat, double lng, String token){
        // The type field is always the string "1", so callers supply only the credentials,
        // coordinates and token.
        return RetrofitHttpUtil.getCall().getLoginCall(loginName, password, lat, lng, "1", token);
    }

    /**
     * 登出
     */
    public static Call<ResponseBody> getLogoutCall(){
        return RetrofitHttpUtil.getCall().getLogoutCall();
    }

    /**
     * 获取订单列表
     */
    public static Call<ResponseBody> getGetOrderListCall(int type, int pageno){
        // The ints are boxed to the Integer parameters that the service method declares.
        return RetrofitHttpUtil.getCall().getGetOrderListCall(type, pageno);
    }

    /**
     * 取消订单
     */
    public static Call<ResponseBody> getCancelOrderCall(int id, int subType, String reason){
        // type is fixed to 1 here, so callers choose only subType and reason.
        return RetrofitHttpUtil.getCall().getCancelOrderCall(id,1, subType, reason);
    }

    /**
     * 上传图片
     */
    public static Call<ResponseBody> getUploadImageCall(String name, String base64){
        return RetrofitHttpUtil.getCall().getUploadImageCall(name, base64);
    }

    /**
     * 上传多个图片
     */
    public static Call<ResponseBody> getUploadMultipleImageCall(String nameJson, String photoJson){
        return RetrofitHttpUtil.getCall().getUploadMultipleImageCall(nameJson, photoJson);
    }

    /**
     * Passes the search text and paging values through unchanged.
     */
    public static Call<ResponseBody> getSearchOrderListCall(String querContent, int type, int pageno){
        return RetrofitHttpUtil.getCall().getSearchOrderListCall(querContent, type, pageno);
    }

    public static Call<ResponseBody> getGetUserInformationCall(){
        return RetrofitHttpUtil.getCall().getGetUserInformationCall();
    }

    /**
     * Builds an OrderCars holding only these values and the photo slots, then posts it as JSON;
     * photos must not be null. Fields not set here keep their OrderCars defaults, and by default
     * Gson leaves null fields out of the JSON.
     */
    public static Call<ResponseBody> getUpdateInstallCall(int id,
                                                          String vin,
                                                          String vehicleNo,
                                                          String vehicleType,
                                                          int actualGpsNum,
                                                          String gprsCodes,
                                                          String installPos,
                                                          ArrayList<PhotoItem> photos){
        OrderCars orderCars = new OrderCars();

        orderCars.setId(id);
        orderCars.setVehicleno(vehicleNo);
        orderCars.setVehicletype(vehicleType);
        orderCars.setActualgpsnum(actualGpsNum);
        orderCars.setGprscodes(gprsCodes);
        orderCars.setInstallPos(installPos);
        orderCars.setVin(vin);
        // Photo i goes to slot carpic(i+1) unless the index is out of range or the item reports
        // isAdd(), in which case the slot gets "". For example, three photos with the third one
        // isAdd() set carpic1 and carpic2 from getUrl() and leave carpic3 to carpic18 empty.
        // Photos beyond the 18th are ignored, and since "" is not null, all 18 slots appear in the
        // JSON.
        orderCars.setCarpic1(photos.size() > 0 && !photos.get(0).isAdd() ? photos.get(0).getUrl() : "");
        orderCars.setCarpic2(photos.size() > 1 && !photos.get(1).isAdd() ? photos.get(1).getUrl() : "");
        orderCars.setCarpic3(photos.size() > 2 && !photos.get(2).isAdd() ? photos.get(2).getUrl() : "");
        orderCars.setCarpic4(photos.size() > 3 && !photos.get(3).isAdd() ? photos.get(3).getUrl() : "");
        orderCars.setCarpic5(photos.size() > 4 && !photos.get(4).isAdd() ? photos.get(4).getUrl() : "");
        orderCars.setCarpic6(photos.size() > 5 && !photos.get(5).isAdd() ? photos.get(5).getUrl() : "");
        orderCars.setCarpic7(photos.size() > 6 && !photos.get(6).isAdd() ? photos.get(6).getUrl() : "");
        orderCars.setCarpic8(photos.size() > 7 && !photos.get(7).isAdd() ? photos.get(7).getUrl() : "");
        orderCars.setCarpic9(photos.size() > 8 && !photos.get(8).isAdd() ? photos.get(8).getUrl() : "");
        orderCars.setCarpic10(photos.size() > 9 && !photos.get(9).isAdd() ? photos.get(9).getUrl() : "");
        orderCars.setCarpic11(photos.size() > 10 && !photos.get(10).isAdd() ? photos.get(10).getUrl() : "");
        orderCars.setCarpic12(photos.size() > 11 && !photos.get(11).isAdd() ? photos.get(11).getUrl() : "");
        orderCars.setCarpic13(photos.size() > 12 && !photos.get(12).isAdd() ? photos.get(12).getUrl() : "");
        orderCars.setCarpic14(photos.size() > 13 && !photos.get(13).isAdd() ? photos.get(13).getUrl() : "");
        orderCars.setCarpic15(photos.size() > 14 && !photos.get(14).isAdd() ? photos.get(14).getUrl() : "");
        orderCars.setCarpic16(photos.size() > 15 && !photos.get(15).isAdd() ? photos.get(15).getUrl() : "");
        orderCars.setCarpic17(photos.size() > 16 && !photos.get(16).isAdd() ? photos.get(16).getUrl() : "");
        orderCars.setCarpic18(photos.size() > 17 && !photos.get(17).isAdd() ? photos.get(17).getUrl() : "");

        // The body carries the UTF-8 JSON media type in addition to the Content-Type header that
        // CallHelper declares for this endpoint.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(orderCars));
        return RetrofitHttpUtil.getCall().getUpdateInstallCall(body);
    }

    /**
     * 获取安装信息列表
     */
    public static Call<ResponseBody> getGetInstallListCall(int orderId) {
        // orderId goes out as the orderid form field.
        return RetrofitHttpUtil.getCall().getGetInstallListCall(orderId);
    }

    /**
     * The int type is boxed to the Integer the service method takes.
     */
    public static Call<ResponseBody> getAsureGpsInstallCall(int id,
                                                            String gprsCode,
                                                            int type){
        return RetrofitHttpUtil.getCall().getAsureGpsInstallCall(id, gprsCode, type);
    }

    /**
     * gprsCodes is forwarded as one string.
     */
    public static Call<ResponseBody> getGetGpsInatallIsAsureCall(String gprsCodes) {
        return RetrofitHttpUtil.getCall().getGetGpsInatallIsAsureCall(gprsCodes);
    }

    public static Call<ResponseBody> getFinishOrderCall(int id) {
        return RetrofitHttpUtil.getCall().getFinishOrderCall(id);
    }

    public static Call<ResponseBody> getOneStepTestCall(String gprsCode){
        return RetrofitHttpUtil.getCall().getOneStepTestCall(gprsCode);
    }

    public static Call<ResponseBody> getOneStepTest2Call(String gprsCode){
        return RetrofitHttpUtil.getCall().getOneStepTest2Call(gprsCode);
    }

    /**
     * Only province, city and address are set on the Setter, so its other fields stay at their
     * defaults and are left out by Gson where they are null.
     */
    public static Call<ResponseBody> getEditAddressCall(String province,
                                                        String city,
                                                        String address){
        Setter setter = new Setter();
        setter.setLocprovince(province);
        setter.setLoccity(city);
        setter.setAddress(address);
        // Serialized the same way as in getUpdateInstallCall.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(setter));
        return RetrofitHttpUtil.getCall().getEditAddressCall(body);
    }

    public static Call<ResponseBody> getGetGpsInformationCall(String gprsCode) {
        return RetrofitHttpUtil.getCall().getGetGpsInformationCall(gprsCode);
    }

    public static Call<ResponseBody> getChangePasswdCall(String loginName, String pwd, String code){
        return RetrofitHttpUtil.getCall().getChangePasswdCall(loginName, pwd, code);
    }

    public static Call<ResponseBody> getGetCodeCall(String mobile){
        return RetrofitHttpUtil.getCall().getGetCodeCall(mobile);
    }

    /**
     * Sends only the order id; the client passes no time value.
     */
    public static Call<ResponseBody> setOrderInstallTime(int orderId){
        return RetrofitHttpUtil.getCall().setOrderInstallTime(orderId);
    }

    /**
     * 意见反馈
     */
    public static Call<ResponseBody> getFeedbackCall(String problem){
        // problem is sent as a single form field.
        return RetrofitHttpUtil.getCall().getFeedbackCall(problem);
    }


}
