/*
 * Builds the app's Retrofit ApiService on an OkHttp client with a 10 MiB disk cache and two
 * caching interceptors, and runs the resulting Single calls off the main thread. Callers start
 * from ApiClient.Builder(baseUrl, context), may add interceptors or a cookie jar, then call build.
 * Changes made to the builder after build do not reach the service already returned. buildRequest
 * subscribes on the IO scheduler and delivers the result or error to the observer on the Android
 * main thread.
 */
package com.normevik.domain.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.normevik.services.interceptors.CustomInterceptor;

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static void buildRequest(Single single, DisposableSingleObserver observer){
        // Returns nothing, so the caller disposes the subscription through the observer it passed
        // in.
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer);
    }

    public static Builder Builder(String baseUrl , Context context) {
        return new Builder(baseUrl, context) ;
    }


    public static class Builder {
        private String baseUrl;
        private OkHttpClient.Builder okhttpBuilder;
        private Context baseContext;

        private Builder(String baseUrl, Context context) {
            this.baseUrl = baseUrl;
            this.okhttpBuilder = new OkHttpClient.Builder();
            this.baseContext = context;
            // Network interceptor: it sees only real network responses, so the rewritten headers
            // are what the cache stores. A server reply marked no-cache is kept and served for 120
            // seconds instead of being skipped.
            this.okhttpBuilder.addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());

                    // Boolean.valueOf is false for an absent header and true only for "true" in
                    // any case, so the rewrite applies unless a request opts out.
                    boolean notApply =  Boolean.valueOf(chain.request().header("NotApplyResponseCache"));
                    /* CUSTOM CACHING */
                    if (!notApply) {
                        String cacheHeaderValue = response.header("Pragma");
                        String controlCacheHeaderValue = response.header("cache-control");
                        // Matching is exact, so a value like "no-cache, no-store" is left alone.
                        if ((cacheHeaderValue != null && cacheHeaderValue.contentEquals("no-cache")) || (controlCacheHeaderValue != null && controlCacheHeaderValue.contentEquals("no-cache"))) {
                            return response.newBuilder()
                                    .removeHeader("Cache-Control")
                                    .removeHeader("Pragma")
                                    // cache for 2 mins
                                    .header("Cache-Control", "public, max-age=" + 120)
                                    .build();
                        }
                    }
                    return response;
            });
            this.okhttpBuilder.retryOnConnectionFailure(true);
            // Added after the caching interceptor, so it sits inside it and sees the server's
            // original headers before they are rewritten.
            this.okhttpBuilder.addNetworkInterceptor(new StethoInterceptor());

            // Application interceptor: while offline, unless the request sets NotApplyOfflineCache
            // to true, it asks only for cached data up to 30 days stale (2,592,000 seconds).
            // OkHttp then answers with 504 when nothing is cached.
            this.okhttpBuilder.addInterceptor( chain -> {
                Request request = chain.request();
                if (!Boolean.valueOf(request.header("NotApplyOfflineCache")) && !isNetworkAvailable(baseContext)) {
                    request = request.newBuilder()
                            .removeHeader("Cache-Control")
                            // cache for 30 days
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 30 * 24 * 60 * 60)
                            .build();
                }

                return chain.proceed(request);
            });
            // 10 × 1024 × 1024 = 10,485,760 bytes in the app's cache directory. Without a Cache,
            // both interceptors above would change headers to no effect.
            this.okhttpBuilder.cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024));

        }

        //CUSTOM INTERCEPTORS
        public Builder withInterceptor(Interceptor interceptor){
            // Runs after the offline-cache interceptor added in the constructor, so it sees any
            // rewritten Cache-Control.
            okhttpBuilder.addInterceptor(interceptor);
            return this;
        }

        public Builder withAdapter(Object adapter){
            return this;
        }

        /**
         * Cookies are held in memory and persisted in SharedPreferences. Calling this replaces any
         * cookie jar set before.
         */
        public Builder withCookies() {
            CustomInterceptor customInterceptor = new CustomInterceptor(
                    new SetCookieCache(),
                    new SharedPrefsCookiePersistor(baseContext),
                    baseContext);
            okhttpBuilder.cookieJar(customInterceptor);
            return this;
        }

        public ApiService build() {
            OkHttpClient client = okhttpBuilder.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            return retrofit.create(ApiService.class);
        }

        /**
         * No active network gives false, and a network that is still connecting counts as
         * available.
         */
        public static boolean isNetworkAvailable(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
    }
}
