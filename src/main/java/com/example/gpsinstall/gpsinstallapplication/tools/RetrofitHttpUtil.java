/*
 * Keeps one Retrofit CallHelper and reports its calls to a ResponseFilter. getCall() reads the
 * address from the cache on every call and compares it with baseUrl. A change of setting therefore
 * takes effect on the next request without a restart. Every request passes, in order, through the
 * cookie-adding interceptor, ReadCookiesInterceptor and, when present, the logging interceptor.
 * send() enqueues a call and sorts the outcome into success with the body text, an HTTP failure
 * with code, message and error body, or a transport failure with a message.
 */
package com.example.gpsinstall.gpsinstallapplication.tools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.gpsinstall.gpsinstallapplication.application.MinApplication;
import com.example.gpsinstall.gpsinstallapplication.constant.URLConstant;
import com.example.gpsinstall.gpsinstallapplication.filter.ReadCookiesInterceptor;
import com.example.gpsinstall.gpsinstallapplication.filter.ResponseFilter;
import com.example.gpsinstall.gpsinstallapplication.server.CallHelper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Builds the CallHelper and sends its calls. The server address is the SERVER_URL setting,
 * URLConstant.URL by default; the client is built again only when that setting changes.
 * Callbacks run on the main thread.
 */
public class RetrofitHttpUtil {
    private static CallHelper callHelper;
    /**
     * baseUrl is the address the current callHelper was built with; it is null until the first
     * build.
     */
    private static String baseUrl;

    public static CallHelper getCall() {
        // Retrofit's baseUrl() rejects an address whose path does not end in '/', so a stored
        // SERVER_URL with a path must keep its trailing slash.
        String url = CacheUtil.getString("SERVER_URL", URLConstant.URL);
        if (callHelper == null || !url.equals(baseUrl)) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    // 带上 ReadCookiesInterceptor 保存的会话 Cookie
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String cookie = CacheUtil.getString("JSESSIONID", "");
                            // An empty JSESSIONID means no session yet, so the request goes out
                            // unchanged. Otherwise header() replaces any Cookie header the request
                            // already had.
                            if (!TextUtils.isEmpty(cookie)) {
                                request = request.newBuilder().header("Cookie", cookie).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(new ReadCookiesInterceptor());
            // Application interceptors run in the order added, so the logging interceptor, added
            // last, sees the Cookie header set above.
            if (MinApplication.getLoggingInterceptor() != null) {
                builder.addInterceptor(MinApplication.getLoggingInterceptor());
            }
            callHelper = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(builder.build())
                    .callbackExecutor(new Executor() {
                        // Posting each Retrofit callback to the main looper lets the
                        // ResponseFilter methods touch views directly.
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build()
                    .create(CallHelper.class);
            // baseUrl changes only after a successful build. If Retrofit throws on a bad address,
            // the old pair stays and the next call tries again.
            baseUrl = url;
        }
        return callHelper;
    }

    /**
     * A reply with a body goes to filter.onSucceed as text; any other reply goes to
     * filter.onFailed with its code, message and error body; a transport failure with its message.
     */
    public static void send(Call<ResponseBody> call, final ResponseFilter filter) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String data;
                    try {
                        // string() reads the whole body and closes it, and can be called only
                        // once, so the text is read here and handed on.
                        data = response.body().string();
                    } catch (IOException e) {
                        filter.onFailed(e.getMessage());
                        return;
                    }
                    filter.onSucceed(data);
                } else {
                    // error stays null when there is no error body or reading it fails. onFailed
                    // still gets the code and reason, such as 404 and its message.
                    String error = null;
                    try {
                        if (response.errorBody() != null) {
                            error = response.errorBody().string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    filter.onFailed(response.code(), response.message(), error);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Also reached when the call is cancelled; t.getMessage() may be null.
                filter.onFailed(t.getMessage());
            }
        });
    }
}
