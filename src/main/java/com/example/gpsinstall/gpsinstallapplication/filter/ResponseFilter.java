/*
 * Receives the outcome of a request and passes it on to a UtilHttpCallBack. On success the raw
 * string goes to the listener. On failure a REQUEST_ERROR message is first posted to the handler,
 * then the listener gets the failure text. The listener is used without a null check on every
 * path, and the handler on every failure path.
 */
package com.example.gpsinstall.gpsinstallapplication.filter;

import android.os.Handler;
import android.os.Message;

import com.example.gpsinstall.gpsinstallapplication.Interface.UtilHttpCallBack;
import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.server.response.CommonResponse;
import com.google.gson.Gson;

//请求返回过滤
public class ResponseFilter {
    private UtilHttpCallBack listener;
    private Handler handler;
    private boolean isOpenFilter = true;

    public ResponseFilter(Handler handler, UtilHttpCallBack listener) {
        this.listener = listener;
        this.handler = handler;
    }

    public ResponseFilter(boolean _isOpenFilter, Handler _handler, UtilHttpCallBack _listener) {
        this.listener = _listener;
        this.handler = _handler;
        this.isOpenFilter = _isOpenFilter;
    }

    public void onSucceed(String data) {
        CommonResponse commonResponse = null;
        // When filtering is on, the data is parsed as JSON into CommonResponse and any parse error
        // is swallowed. Either way the unchanged string reaches the listener, so a body that is
        // not JSON still goes to onSucceed.
        if (isOpenFilter) {
            try {
                Gson gson = new Gson();
                commonResponse = gson.fromJson(data, CommonResponse.class);
            } catch (Exception e) {
            }
        }
        listener.onSucceed(data);
    }

    /**
     * Behaves exactly like onFailed(String); code and message do not affect the result.
     */
    public void onFailed(int code, String message, String result) {
        // Posts REQUEST_ERROR to the handler before calling the listener. A null message is replaced by
        // 未知错误, so the listener never gets null.
        Message msg = new Message();
        msg.what = HandlerConstant.REQUEST_ERROR;
        handler.sendMessage(msg);
        if (result == null) {
            result = "未知错误";
        }
        listener.onFailed(result);
    }

    public void onFailed(String result) {
        Message msg = new Message();
        msg.what = HandlerConstant.REQUEST_ERROR;
        handler.sendMessage(msg);
        if (result == null) {
            result = "未知错误";
        }
        listener.onFailed(result);
    }
}
