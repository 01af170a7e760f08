/*
 * Sets up process-wide state when the app starts. onCreate stores the running Application and its
 * context in static fields, then initialises the xUtils library with debug logging and opens the
 * database through SqliteHelper. It also builds an OkHttp logging interceptor that writes full
 * request and response bodies to the debug log. The static getters return useful values only after
 * the platform has created this Application and run onCreate.
 */
package com.example.gpsinstall.gpsinstallapplication.application;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.example.gpsinstall.gpsinstallapplication.sqlite.SqliteHelper;

import okhttp3.logging.HttpLoggingInterceptor;

import org.xutils.x;

public class MinApplication extends Application{

    private static MinApplication instance;
    private static Context context;
    private static HttpLoggingInterceptor loggingInterceptor;

    public static MinApplication getInstance() {
        if (instance == null) {
            instance = new MinApplication();
        }
        return instance;
    }
    public static Context getApplicaitonContext() {
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static HttpLoggingInterceptor getLoggingInterceptor() {
        return loggingInterceptor;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplicaitonContext dereferences instance without a null check, so it throws if called
        // before this assignment.
        instance = this;
        context = getApplicationContext();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        x.Ext.init(this);
        x.Ext.setDebug(true); // 输出debug日志
        context = getApplicationContext();
        //初始化数据库
        SqliteHelper.initDb();
        builder.detectFileUriExposure();
        loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.d("aa", "aaaa：message：" + message);
                    }
                });
        // BODY level logs the headers and bodies of each exchange that uses this interceptor;
        // getLoggingInterceptor returns null until this line has run.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

  public static Context getContext() {
		return context;
	}

}
