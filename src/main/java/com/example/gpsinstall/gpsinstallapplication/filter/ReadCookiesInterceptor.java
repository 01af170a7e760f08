/*
 * Passes each response through unchanged after copying any Set-Cookie headers into the app cache.
 * encodeCookie merges the headers into one semicolon-joined string. That string is stored under
 * both the JSESSIONID and DOMAIN keys of CacheUtil, and each write replaces the earlier value.
 */
package com.example.gpsinstall.gpsinstallapplication.filter;

import android.text.TextUtils;

import com.example.gpsinstall.gpsinstallapplication.tools.CacheUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ReadCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response original = chain.proceed(request);
        if (!original.headers("set-cookie").isEmpty()) {
            String cookie = encodeCookie(original.headers("set-cookie"));
            if (!TextUtils.isEmpty(cookie) && !TextUtils.isEmpty(request.url().toString())) {
                CacheUtil.putString("JSESSIONID", cookie);
            }
            if (!TextUtils.isEmpty(cookie) && !TextUtils.isEmpty(request.url().host())) {
                CacheUtil.putString("DOMAIN", cookie);
            }
        }
        return original;
    }

    private String encodeCookie(List<String> cookies) {
        StringBuilder sb = new StringBuilder();
        // Splitting on ';' and collecting into a HashSet drops repeated segments, but segments are
        // not trimmed and the set has no fixed order. For the headers "a=1; Path=/" and "b=2;
        // Path=/", the result holds a=1, " Path=/" and b=2 once each, in whatever order the set
        // yields, with no trailing ';'.
        Set<String> set = new HashSet<>();
        for (String cookie : cookies) {
            String[] arr = cookie.split(";");
            for (String s : arr) {
                if (!set.contains(s)) {
                    set.add(s);
                }
            }
        }
        Iterator<String> ite = set.iterator();
        while (ite.hasNext()) {
            String cookie = ite.next();
            sb.append(cookie).append(";");
        }
        int last = sb.lastIndexOf(";");
        if (sb.length() - 1 == last) {
            sb.deleteCharAt(last);
        }
        return sb.toString();
    }
}
