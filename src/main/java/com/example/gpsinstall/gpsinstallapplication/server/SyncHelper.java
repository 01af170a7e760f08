/*
 * Sends each request the app makes to its server and turns every reply into one android.os.Message
 * for the caller's Handler. Every method is static and the class has no fields, so calls share no
 * state and can run in any order. Most methods follow the same path: ParamHelper builds a Retrofit
 * call, RequestFilter and ResponseFilter wrap it with a UtilHttpCallBack, send() starts it, and
 * the callback parses the body with Gson and picks a what code. The photo uploads differ: they
 * wait for PhotoItemModel to produce the photo value before building the call, and the multi-photo
 * variant chains one upload per photo through recursion.
 */
package com.example.gpsinstall.gpsinstallapplication.server;

import android.os.Handler;
import android.os.Message;

import com.example.gpsinstall.gpsinstallapplication.Interface.CompressBitmapCallback;
import com.example.gpsinstall.gpsinstallapplication.Interface.UploadImageCallBack;
import com.example.gpsinstall.gpsinstallapplication.Interface.UtilHttpCallBack;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.entity.GpsItem;
import com.example.gpsinstall.gpsinstallapplication.entity.PhotoItem;
import com.example.gpsinstall.gpsinstallapplication.filter.RequestFilter;
import com.example.gpsinstall.gpsinstallapplication.filter.ResponseFilter;
import com.example.gpsinstall.gpsinstallapplication.model.GpsItemModel;
import com.example.gpsinstall.gpsinstallapplication.model.PhotoItemModel;
import com.example.gpsinstall.gpsinstallapplication.server.response.AsureGpsInstallResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.CancelOrderResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.ChangePasswdResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.CommonResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.EditAddressResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.FinishOrderResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetCodeResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetGpsInformationResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetGpsInstallAsureResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetInstallListResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetOrderListResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.GetUserInformationResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.LoginResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.LogoutResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.OneStepTest2Response;
import com.example.gpsinstall.gpsinstallapplication.server.response.OneStepTestResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.UpdateInstallResponse;
import com.example.gpsinstall.gpsinstallapplication.server.response.UploadMultipleImageResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.xutils.common.util.LogUtil;

import retrofit2.Call;

/**
 * Each method builds a Retrofit call through ParamHelper, wraps it in RequestFilter and
 * ResponseFilter, and reports the outcome to the given Handler as a Message. The what values come
 * in success/failure pairs named in HandlerConstant. On failure, obj carries the server message
 * or the transport error text.
 */
public class SyncHelper {

    /**
     * Posts LOGIN_SUCCEED on success and LOGIN_FAILED with the server message or error text
     * otherwise. The coordinates and push token are sent along with the credentials.
     */
    public static void login(String phone, String pass, double latitude, double longitude, String token, final Handler handler) {
        // Only builds the request, with the coordinates and push token beside the credentials;
        // nothing goes out until send() at the end of the method.
        Call<ResponseBody> qcall = ParamHelper.getLoginCall(phone, pass, latitude, longitude, token);
        // Only login and reLogin pass a leading false to ResponseFilter; every other method uses
        // the two-argument constructor.
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(false,handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                // Success is decided by the isSuccess flag in the parsed body, so a reply that
                // reaches onSucceed can still be posted as LOGIN_FAILED.
                LoginResponse user = new Gson().fromJson(_res, LoginResponse.class);
                Message msg = new Message();
                if (user.isSuccess()) {
                    // On success obj is left null, so the handler receives only the code and no
                    // user data.
                    msg.what = HandlerConstant.LOGIN_SUCCEED;
                }
                else{
                    msg.what = HandlerConstant.LOGIN_FAILED;
                    msg.obj = user.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.LOGIN_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        // Starts the request; the result only reaches the handler later through onSucceed or
        // onFailed above.
        call.send();
    }

    /**
     * Sends the same login request as login, but both callbacks are empty, so none of these
     * callbacks posts a message to the handler.
     */
    public static void reLogin(String phone, String pass, double latitude, double longitude, String token, final Handler handler) {

        Call<ResponseBody> qcall = ParamHelper.getLoginCall(phone, pass, latitude, longitude, token);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(false,handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
            }

            @Override
            public void onFailed(String errorInfo) {
            }
        }));

        call.send();
    }

    /**
     * Posts LOGOUT_SUCCEED on success and LOGOUT_FAILED with the message otherwise.
     */
    public static void logout(final Handler handler) {

        Call<ResponseBody> qcall = ParamHelper.getLogoutCall();
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                // Parsed into LogoutResponse only to read its success flag and message.
                LogoutResponse logoutRes = new Gson().fromJson(_res, LogoutResponse.class);
                Message msg = new Message();
                // A false success flag posts LOGOUT_FAILED with the server's message rather than
                // with transport error text.
                if (logoutRes.isSuccess()) {
                    msg.what = HandlerConstant.LOGOUT_SUCCEED;
                }
                else{
                    msg.what = HandlerConstant.LOGOUT_FAILED;
                    msg.obj = logoutRes.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.LOGOUT_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    /**
     * Posts GET_ORDER_LIST_SUCCEED with the converted order items or GET_ORDER_LIST_FAILED with an
     * error text.
     */
    public static void getOrderList(Integer type, Integer page, final Handler handler) {

        // The type and page values are handed to ParamHelper unchanged; this method applies no
        // paging or default of its own.
        Call<ResponseBody> qcall = ParamHelper.getGetOrderListCall(type, page);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                GetOrderListResponse orders = new Gson().fromJson(_res, GetOrderListResponse.class);
                Message msg = new Message();
                // Gson returns null for an empty body, which is the case this branch catches; any
                // non-null parse goes to conversion, even one with no orders in it.
                if (orders != null) {
                    msg.what = HandlerConstant.GET_ORDER_LIST_SUCCEED;
                    // obj holds whatever EntityHelper.Order2OrderItem returns, so the handler must
                    // cast to that type when it reads GET_ORDER_LIST_SUCCEED.
                    msg.obj = EntityHelper.Order2OrderItem(orders);
                }
                else {
                    msg.what = HandlerConstant.GET_ORDER_LIST_FAILED;
                    // A fixed Chinese text goes in obj, so obj is a String on both failure paths.
                    msg.obj = "获取订单失败";
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.GET_ORDER_LIST_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    public static void searchOrderList(String searchString, int type, int page, final Handler handler) {

        // The search string, type and page are all sent in a single call; the reply is parsed
        // exactly as a normal order list.
        Call<ResponseBody> qcall = ParamHelper.getSearchOrderListCall(searchString, type, page);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                // Search results reuse the same codes as getOrderList. A handler that
                // receives both cannot tell them apart by what alone.
                GetOrderListResponse orders = new Gson().fromJson(_res, GetOrderListResponse.class);
                Message msg = new Message();
                if (orders != null) {
                    msg.what = HandlerConstant.GET_ORDER_LIST_SUCCEED;
                    msg.obj = EntityHelper.Order2OrderItem(orders);
                }
                else {
                    msg.what = HandlerConstant.GET_ORDER_LIST_FAILED;
                    msg.obj = "获取订单失败";
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.GET_ORDER_LIST_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    /**
     * Posts CANCEL_ORDER_SUCCEED on success and CANCEL_ORDER_FAILED with the message otherwise.
     */
    public static void cancelOrder(int orderId,int reason,String describe,final Handler handler) {

        // The cancel reason travels as an int code, with describe as the free-text part.
        Call<ResponseBody> qcall = ParamHelper.getCancelOrderCall(orderId, reason, describe);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                CancelOrderResponse cancelOrderRes = new Gson().fromJson(_res, CancelOrderResponse.class);
                Message msg = new Message();
                // Only the success flag decides the code; on success no data is passed back to the
                // handler.
                if (cancelOrderRes.isSuccess()) {
                    msg.what = HandlerConstant.CANCEL_ORDER_SUCCEED;
                }
                else {
                    msg.what = HandlerConstant.CANCEL_ORDER_FAILED;
                    msg.obj = cancelOrderRes.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.CANCEL_ORDER_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    public static void uploadImage(final PhotoItem photo, Handler handler) {

        // Posts UPLOAD_IMAGE_SUCCEED with the updated PhotoItem on success and UPLOAD_IMAGE_FAILED
        // with the error text on failure.
        PhotoItemModel.getPhotoValue(photo, new CompressBitmapCallback() {
            @Override
            public void onFinish(String _photo) {
                // The call is built only once compression has finished, from the photo's own name
                // and the compressed value handed to onFinish, so the upload always waits for
                // getPhotoValue.
                Call<ResponseBody> qcall = ParamHelper.getUploadImageCall(PhotoItemModel.getPhotoName(photo),_photo);
                RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
                    @Override
                    public void onSucceed(String _res) {
                        Message msg = new Message();
                        msg.what = HandlerConstant.UPLOAD_IMAGE_SUCCEED;
                        // The raw response body is stored as the URL without parsing, and the same
                        // PhotoItem instance is posted, so any other holder of that object sees
                        // the new URL as well.
                        photo.setUrl(_res);
                        msg.obj = photo;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String errorInfo) {
                        Message msg = new Message();
                        msg.what = HandlerConstant.UPLOAD_IMAGE_FAILED;
                        // On failure the photo's URL is left untouched; only the error text is
                        // posted.
                        msg.obj = errorInfo;
                        handler.sendMessage(msg);
                    }
                }));
                call.send();
            }
        });
    }

    // Uploads the photos one after another; each result, success or failure, moves on to the next photo.
    public static void uploadMultipleImage(final int position,final ArrayList<PhotoItem> photos,final UploadImageCallBack callBack,final Handler handler) {
        // The recursion ends here once every photo has been tried. An empty list goes straight to
        // this point, so it posts UPLOAD_MULTIPLE_IMAGE_SUCCEED and calls onFinish without ever
        // calling onUploading. The handler message is posted before callBack.onFinish runs.
        if (position >= photos.size()) {
            Message msg = new Message();
            msg.what = HandlerConstant.UPLOAD_MULTIPLE_IMAGE_SUCCEED;
            msg.obj = photos;
            handler.sendMessage(msg);
            callBack.onFinish();
            return;
        }
        // Progress is reported before compression starts, with the total and the zero-based index;
        // for three photos the calls are (3, 0), (3, 1) and (3, 2).
        callBack.onUploading(photos.size(), position);

        // Compresses this position's photo; the recursion goes on only from the upload callbacks
        // below, so the next photo is not touched until this one ends.
        PhotoItemModel.getPhotoValue(photos.get(position), new CompressBitmapCallback() {
            @Override
            public void onFinish(String _photo) {
                // The photo is looked up again by position inside the callback, so the list must
                // not be reordered or shrunk while the chain runs.
                Call<ResponseBody> qcall = ParamHelper.getUploadImageCall(PhotoItemModel.getPhotoName(photos.get(position)),_photo);
                RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
                    @Override
                    public void onSucceed(String _res) {
                        // The callback is told of the success before setUrl runs, so during
                        // onSucceed the photo still holds its previous URL; the URL is passed to
                        // the callback directly instead.
                        callBack.onSucceed(position, _res);
                        photos.get(position).setUrl(_res);
                        // Each step starts from inside the previous request's callback, so only
                        // one upload is in flight at a time; with three photos the chain runs
                        // positions 0, 1 and 2, then position 3 hits the end check and finishes.
                        uploadMultipleImage(position +1, photos, callBack, handler);
                    }

                    @Override
                    public void onFailed(String errorInfo) {
                        // The callback hears of the failure before the URL is cleared and before
                        // the chain moves on.
                        callBack.onFailed(position, errorInfo);
                        // A failed photo gets an empty URL instead of its old value, and the chain
                        // still moves on. The list posted with UPLOAD_MULTIPLE_IMAGE_SUCCEED can
                        // therefore hold a mix of server URLs and empty strings, one entry per
                        // photo.
                        photos.get(position).setUrl("");
                        uploadMultipleImage(position +1, photos, callBack, handler);
                    }
                }));
                call.send();
            }
        });
    }

    /**
     * Sends all photos in one request instead of a chain: the names and values for the whole list
     * are both worked out from PhotoItemModel before the call is built, and no progress callbacks
     * exist on this path.
     */
    public static void uploadMultipleImage(final ArrayList<PhotoItem> photos,final Handler handler) {

        Call<ResponseBody> qcall = ParamHelper.getUploadMultipleImageCall(PhotoItemModel.getPhotoName(photos),PhotoItemModel.getPhotoValue(photos));
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                // The reply is parsed as UploadMultipleImageResponse, which is read below both by
                // contains and by index.
                UploadMultipleImageResponse imagesRes = new Gson().fromJson(_res, UploadMultipleImageResponse.class);
                Message msg = new Message();
                // A single "error" entry anywhere in the reply fails the whole batch, and then no
                // photo gets a URL at all.
                if (!imagesRes.contains("error")) {
                    msg.what = HandlerConstant.UPLOAD_MULTIPLE_IMAGE_SUCCEED;
                    // URLs are matched by index: entry i of the reply goes to photo i, so the
                    // server's list must come back in the order the photos were sent and be at
                    // least as long as the photo list.
                    for (int i = 0;i<photos.size();i++) {
                        photos.get(i).setUrl(imagesRes.get(i));
                    }
                    // The same list instance the caller passed in is posted, now updated in place.
                    msg.obj = photos;
                }
                else{
                    msg.what = HandlerConstant.UPLOAD_MULTIPLE_IMAGE_FAILED;
                    // On a failed batch obj is a fixed Chinese text, not the server's reply.
                    msg.obj = "上传失败";
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.UPLOAD_MULTIPLE_IMAGE_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    /**
     * Posts GET_USER_INFORMATION_SUCCEED with the converted user item or
     * GET_USER_INFORMATION_FAILED with the message.
     */
    public static void getUserInformation(final Handler handler) {

        // The request takes no arguments; ParamHelper supplies everything it sends.
        Call<ResponseBody> qcall = ParamHelper.getGetUserInformationCall();
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                GetUserInformationResponse userInfo = new Gson().fromJson(_res, GetUserInformationResponse.class);
                Message msg = new Message();
                // Success is judged by a non-null user name, not by an isSuccess flag; a reply
                // without a name counts as a failure and posts its message.
                if (userInfo.getUserName() != null) {
                    msg.what = HandlerConstant.GET_USER_INFORMATION_SUCCEED;
                    // obj holds EntityHelper's conversion of the reply, not the raw
                    // GetUserInformationResponse.
                    msg.obj = EntityHelper.UserInfo2UserItem(userInfo);
                }
                else {
                    msg.what = HandlerConstant.GET_USER_INFORMATION_FAILED;
                    msg.obj = userInfo.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.GET_USER_INFORMATION_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    /**
     * Posts UPDATE_INSTALL_SUCCEED on success and UPDATE_INSTALL_FAILED with the message otherwise.
     * The photos list is handed to ParamHelper as is, so any URLs must already be set, for example
     * by uploadMultipleImage.
     */
    public static void updateInstall(int vehicleId,String vin,String vehicleNo,String vehicleType,int actualGpsNum,String gprsCodes,String installPos,ArrayList<PhotoItem> photos,final Handler handler) {

        // Every install field and the photo list go into one call; whatever URLs the PhotoItems
        // hold at this moment are what get sent.
        Call<ResponseBody> qcall = ParamHelper.getUpdateInstallCall(vehicleId, vin, vehicleNo, vehicleType, actualGpsNum, gprsCodes, installPos, photos);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                UpdateInstallResponse updateRes = new Gson().fromJson(_res, UpdateInstallResponse.class);
                Message msg = new Message();
                // On success obj stays null, so the handler must already hold any data it wants to
                // show.
                if (updateRes.isSuccess()) {
                    msg.what = HandlerConstant.UPDATE_INSTALL_SUCCEED;
                }
                else{
                    msg.what = HandlerConstant.UPDATE_INSTALL_FAILED;
                    msg.obj = updateRes.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.UPDATE_INSTALL_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    /**
     * Posts GET_INSTALL_LIST_SUCCEED with the converted install items or GET_INSTALL_LIST_FAILED
     * with an error text.
     */
    public static void getInstallList(int orderId,final Handler handler) {

        // Only the order id is sent; the reply lists the vehicles under that order.
        Call<ResponseBody> qcall = ParamHelper.getGetInstallListCall(orderId);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                GetInstallListResponse orderCars = new Gson().fromJson(_res, GetInstallListResponse.class);
                Message msg = new Message();
                // As in getOrderList, only a null parse (an empty body) is a failure; any other
                // reply is converted, even an empty one.
                if (orderCars != null) {
                    msg.what = HandlerConstant.GET_INSTALL_LIST_SUCCEED;
                    // obj holds the items built by EntityHelper.OrderCars2InstallItem from the
                    // parsed reply.
                    msg.obj = EntityHelper.OrderCars2InstallItem(orderCars);
                }
                else {
                    msg.what = HandlerConstant.GET_INSTALL_LIST_FAILED;
                    msg.obj = "获取信息失败";
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.GET_INSTALL_LIST_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    /**
     * Posts ASURE_GPS_INSTALL_SUCCEED with position and action on success and
     * ASURE_GPS_INSTALL_FAILED with the message otherwise.
     */
    public static void asureGpsInstall(final int position,int vehicleId,String gpsCode,final int action,final Handler handler) {

        // position is not sent to the server; only vehicleId, gpsCode and action go into the call.
        Call<ResponseBody> qcall = ParamHelper.getAsureGpsInstallCall(vehicleId, gpsCode, action);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                AsureGpsInstallResponse res = new Gson().fromJson(_res, AsureGpsInstallResponse.class);
                Message msg = new Message();
                if (res.isSuccess()) {
                    msg.what = HandlerConstant.ASURE_GPS_INSTALL_SUCCEED;
                    // arg1 and arg2 echo back the caller's position and action, so the handler
                    // knows which row to update and with which action without keeping state of its
                    // own.
                    msg.arg1 = position;
                    msg.arg2 = action;
                }
                else{
                    // On failure arg1 and arg2 keep the default of 0 from new Message(), so the
                    // handler cannot tell from this message which row failed.
                    msg.what = HandlerConstant.ASURE_GPS_INSTALL_FAILED;
                    msg.obj = res.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.ASURE_GPS_INSTALL_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    /**
     * Posts GET_GPS_INSTALL_IS_ASURE_SUCCEED with the refreshed list on success and
     * GET_GPS_INSTALL_IS_ASURE_FAILED when the request, parsing or refreshing fails, or the status
     * list does not match the GPS list.
     */
    public static void getGpsInstallIsAsure(final ArrayList<GpsItem> gpsList,final Handler handler) {

        // The GPS codes are pulled out of gpsList to build the request, and the reply is later
        // matched against that same list.
        Call<ResponseBody> qcall = ParamHelper.getGetGpsInatallIsAsureCall(GpsItemModel.getGpsCode(gpsList));
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                Message msg = new Message();
                // Parse errors and any exception from refreshGpsStatus are caught here and turned
                // into GET_GPS_INSTALL_IS_ASURE_FAILED, so the handler always receives exactly one
                // message.
                try {
                    GetGpsInstallAsureResponse statusRes = new Gson().fromJson(_res, GetGpsInstallAsureResponse.class);
                    // The status list must have exactly one entry per GPS item; for example three
                    // items with two statuses in reply post the failure and leave the list
                    // unchanged.
                    if (statusRes == null || statusRes.size() != gpsList.size()) {
                        msg.what = HandlerConstant.GET_GPS_INSTALL_IS_ASURE_FAILED;
                        msg.obj = "获取GPS状态失败";
                    }
                    else {
                        msg.what = HandlerConstant.GET_GPS_INSTALL_IS_ASURE_SUCCEED;
                        // The items are refreshed in place and the same list object is posted, so
                        // the caller's own reference already holds the new statuses.
                        GpsItemModel.refreshGpsStatus(gpsList,statusRes);
                        msg.obj = gpsList;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    msg.what = HandlerConstant.GET_GPS_INSTALL_IS_ASURE_FAILED;
                    msg.obj = "获取GPS状态失败";
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.GET_GPS_INSTALL_IS_ASURE_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));
        call.send();
    }

    /**
     * Posts FINISH_ORDER_SUCCEED on success and FINISH_ORDER_FAILED with the message otherwise.
     */
    public static void finishOrder(int orderId,final Handler handler) {

        // Only the order id is sent to close the order.
        Call<ResponseBody> qcall = ParamHelper.getFinishOrderCall(orderId);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                FinishOrderResponse finishRes = new Gson().fromJson(_res, FinishOrderResponse.class);
                Message msg = new Message();
                // On success no data is posted; a false flag posts the server's message.
                if (finishRes.isSuccess()) {
                    msg.what = HandlerConstant.FINISH_ORDER_SUCCEED;
                }
                else{
                    msg.what = HandlerConstant.FINISH_ORDER_FAILED;
                    msg.obj = finishRes.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.FINISH_ORDER_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    public static void oneStepTest(String gps, final Handler handler) {

        Call<ResponseBody> qcall = ParamHelper.getOneStepTestCall(gps);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                // The reply is parsed into OneStepTestResponse, and that whole object is posted
                // rather than just a code.
                OneStepTestResponse testRes = new Gson().fromJson(_res, OneStepTestResponse.class);
                Message msg = new Message();
                // A type of 0 is not reported as a failure. It is rewritten to type 1 with result 5
                // and still posted as ONE_STEP_TEST_SUCCEED, so the handler never receives a type
                // of 0 from this call. Only a transport failure produces ONE_STEP_TEST_FAILED.
                if (testRes.getType() != 0) {
                    msg.what = HandlerConstant.ONE_STEP_TEST_SUCCEED;
                    msg.obj = testRes;
                }
                else {
                    msg.what = HandlerConstant.ONE_STEP_TEST_SUCCEED;
                    testRes.setType(1);
                    testRes.setResult(5);
                    msg.obj = testRes;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.ONE_STEP_TEST_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));
        call.send();
    }

    public static void oneStepTest2(String gps, final Handler handler) {

        // Same request pattern as oneStepTest but through getOneStepTest2Call and
        // OneStepTest2Response.
        Call<ResponseBody> qcall = ParamHelper.getOneStepTest2Call(gps);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                OneStepTest2Response testRes = new Gson().fromJson(_res, OneStepTest2Response.class);
                Message msg = new Message();
                // Unlike oneStepTest, a type of 0 here is a real failure: ONE_STEP_TEST2_FAILED is
                // posted with the server's message, and only a non-zero type posts the response
                // object.
                if (testRes.getType() != 0) {
                    msg.what = HandlerConstant.ONE_STEP_TEST2_SUCCEED;
                    msg.obj = testRes;
                }
                else {
                    msg.what = HandlerConstant.ONE_STEP_TEST2_FAILED;
                    msg.obj = testRes.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.ONE_STEP_TEST2_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));
        call.send();
    }

    /**
     * Posts EDIT_ADDRESS_SUCCEED on success and EDIT_ADDRESS_FAILED with the message otherwise.
     */
    public static void editAddress(String provinceId,String cityId,String address,final Handler handler) {

        // Province and city go as string ids with the free-text address; nothing is checked here
        // before sending.
        Call<ResponseBody> qcall = ParamHelper.getEditAddressCall(provinceId, cityId, address);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                EditAddressResponse editRes = new Gson().fromJson(_res, EditAddressResponse.class);
                Message msg = new Message();
                // The success flag alone picks the code; no updated address comes back in the
                // message.
                if (editRes.isSuccess()) {
                    msg.what = HandlerConstant.EDIT_ADDRESS_SUCCEED;
                }
                else{
                    msg.what = HandlerConstant.EDIT_ADDRESS_FAILED;
                    msg.obj = editRes.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.EDIT_ADDRESS_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    public static void getGpsInformation(String gps,final Handler handler) {

        // Same request as the two-argument overload, with isRefresh fixed at 0, so arg1 is 0 in
        // any success message that comes through this path.
        getGpsInformation(0, gps, handler);
    }

    /**
     * isRefresh is not sent to the server; it is only carried through to arg1 so the handler can
     * tell a refresh from a first load.
     */
    public static void getGpsInformation(final int isRefresh,String gps,final Handler handler) {

        Call<ResponseBody> qcall = ParamHelper.getGetGpsInformationCall(gps);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                GetGpsInformationResponse info = new Gson().fromJson(_res, GetGpsInformationResponse.class);
                Message msg = new Message();
                // Success is judged by a non-null GPS id, not by a flag; a reply without an id
                // posts a fixed Chinese failure text instead of the server's message.
                if (info.getGpsId() != null) {
                    msg.what = HandlerConstant.GET_GPS_INFORMATION_SUCCEED;
                    msg.arg1 = isRefresh;
                    // obj holds EntityHelper's conversion of the reply, with isRefresh already
                    // copied into arg1.
                    msg.obj = EntityHelper.GpsPosition2GpsItem(info);
                }
                else {
                    msg.what = HandlerConstant.GET_GPS_INFORMATION_FAILED;
                    msg.obj = "获取数据失败";
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.GET_GPS_INFORMATION_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));
        call.send();
    }

    /**
     * Posts CHANGE_PASSWD_SUCCEED on success and CHANGE_PASSWD_FAILED with the message otherwise.
     * The phone, new password and code are sent as given.
     */
    public static void changePasswd(String loginName,String passwd,String code,final Handler handler) {

        // The login name, new password and code are handed to ParamHelper together, so the code is
        // normally the one requested through getCode.
        Call<ResponseBody> qcall = ParamHelper.getChangePasswdCall(loginName,passwd,code);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                ChangePasswdResponse changeRes = new Gson().fromJson(_res, ChangePasswdResponse.class);
                Message msg = new Message();
                // On success obj is null; on a false flag the server's message is posted.
                if (changeRes.isSuccess()) {
                    msg.what = HandlerConstant.CHANGE_PASSWD_SUCCEED;
                }
                else{
                    msg.what = HandlerConstant.CHANGE_PASSWD_FAILED;
                    msg.obj = changeRes.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.CHANGE_PASSWD_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));

        call.send();
    }

    /**
     * Posts GET_CODE_SUCCEED on success and GET_CODE_FAILED with the message otherwise.
     */
    public static void getCode(String phone, final Handler handler){
        // Only the phone number is sent; no code comes back in the success message.
        Call<ResponseBody> qcall = ParamHelper.getGetCodeCall(phone);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                GetCodeResponse msgRes = new Gson().fromJson(_res, GetCodeResponse.class);
                Message msg = new Message();
                if (msgRes.isSuccess()) {
                    msg.what = HandlerConstant.GET_CODE_SUCCEED;
                }
                else {
                    msg.what = HandlerConstant.GET_CODE_FAILED;
                    msg.obj = msgRes.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.GET_CODE_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));
        call.send();
    }

    public static void setOrderInstallTime(final int orderId, final Handler handler){
        // Builds the call through ParamHelper.setOrderInstallTime, whose name has no get prefix,
        // unlike the other builders; only the order id is sent.
        Call<ResponseBody> qcall = ParamHelper.setOrderInstallTime(orderId);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                // The raw reply body is logged before it is parsed.
                LogUtil.d("setOrderInstallTime = " + _res);
                // The reply is read with GetCodeResponse just for its success flag and message; no
                // field specific to install time is used.
                GetCodeResponse msgRes = new Gson().fromJson(_res, GetCodeResponse.class);
                Message msg = new Message();
                if (msgRes.isSuccess()) {
                    // Posts SET_ORDER_INSTALL_TIME_SUCCEED on success and
                    // SET_ORDER_INSTALL_TIME_FAILED with the message otherwise.
                    msg.what = HandlerConstant.SET_ORDER_INSTALL_TIME_SUCCEED;
                } else {
                    msg.what = HandlerConstant.SET_ORDER_INSTALL_TIME_FAILED;
                    msg.obj = msgRes.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.SET_ORDER_INSTALL_TIME_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));
        call.send();
    }

    /**
     * Posts FEEDBACK_SUCCEED on success and FEEDBACK_FAILED with the message otherwise.
     */
    public static void feedback(String problem, final Handler handler) {
        // The problem text is the only field sent.
        Call<ResponseBody> qcall = ParamHelper.getFeedbackCall(problem);
        RequestFilter call = new RequestFilter(qcall, handler, new ResponseFilter(handler, new UtilHttpCallBack() {
            @Override
            public void onSucceed(String _res) {
                // Parsed into CommonResponse for just its success flag and message.
                CommonResponse feedbackRes = new Gson().fromJson(_res, CommonResponse.class);
                Message msg = new Message();
                if (feedbackRes.isSuccess()) {
                    msg.what = HandlerConstant.FEEDBACK_SUCCEED;
                } else {
                    // A false flag posts the server's message; a transport failure below posts the
                    // error text under the same code.
                    msg.what = HandlerConstant.FEEDBACK_FAILED;
                    msg.obj = feedbackRes.getMsg();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(String errorInfo) {
                Message msg = new Message();
                msg.what = HandlerConstant.FEEDBACK_FAILED;
                msg.obj = errorInfo;
                handler.sendMessage(msg);
            }
        }));
        call.send();
    }
}
