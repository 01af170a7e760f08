/*
 * Decides whether a prepared Retrofit call is sent. With the network check on, an offline device
 * gets a handler message instead. Otherwise the call goes to RetrofitHttpUtil.send along with the
 * ResponseFilter that handles its outcome.
 */
package com.example.gpsinstall.gpsinstallapplication.filter;

import android.os.Handler;
import android.os.Message;

import com.example.gpsinstall.gpsinstallapplication.constant.HandlerConstant;
import com.example.gpsinstall.gpsinstallapplication.tools.RetrofitHttpUtil;
import com.example.gpsinstall.gpsinstallapplication.tools.SystemUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;

//请求过滤
public class RequestFilter {
    private Handler handler;
    private ResponseFilter filter;
    /**
     * Stays true unless the four-argument constructor turns it off; when false, send skips the
     * network check and always sends the call.
     */
    private boolean isOpenFilter = true;
    Call<ResponseBody> call;

    public RequestFilter(Call<ResponseBody> call, Handler handler, ResponseFilter filter) {
        this.call = call;
        this.handler = handler;
        this.filter = filter;
    }

    public RequestFilter(boolean _isOpenFilter, Call<ResponseBody> call, Handler _handler, ResponseFilter _filter) {
        isOpenFilter = _isOpenFilter;
        this.call = call;
        this.handler = _handler;
        this.filter = _filter;
    }

    public void send() {
        // With filtering on and no network, the call is never sent and the handler gets
        // INTERNET_USELESS instead.
        if (isOpenFilter && !SystemUtil.isNetworkAvailable()) {
            Message msg = new Message();
            msg.what = HandlerConstant.INTERNET_USELESS;//网络不可用
            handler.sendMessage(msg);
        } else {
            RetrofitHttpUtil.send(call, filter);
        }
    }
}
