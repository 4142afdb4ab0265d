// Stand-in for Stetho's OkHttp network interceptor (stetho-okhttp3 is not served): there is no
// Chrome inspector here, so it passes every request on unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
