/*
 * Builds the Retrofit instance for the backend from two parts: an OkHttp client whose interceptors
 * attach and capture cookies and handle authorization, and a Gson converter with custom
 * deserializers. Each createRetrofit call builds a new client and a new Gson.
 */
package com.normevik.remote

import android.content.Context
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.normevik.repository.datasources.remote.model.SectionItem
import com.normevik.repository.datasources.remote.model.SectionItemDeserializer
import com.normevik.repository.datasources.remote.model.SettingItem
import com.normevik.repository.datasources.remote.model.SettingItemsDeserializer
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiFactory {
    fun createRetrofit(context: Context) : Retrofit = Retrofit.Builder()
            .baseUrl("https://backend.example/")
            .client(createHttpClient(context))
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .build()

    /**
     * OkHttp runs application interceptors in the order they are added, so the logger sees each
     * request after the cookie and authorization interceptors have changed it. Stetho is a network
     * interceptor, so it runs after all of them. Responses are cached in the app cache directory
     * up to 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private fun createHttpClient(context: Context): OkHttpClient {
        return OkHttpClient.Builder()
                .addNetworkInterceptor(StethoInterceptor())
                .addInterceptor(AddCookieInterceptor())
                .addInterceptor(ReceivedCookieInterceptor())
                .addInterceptor(AuthorizationInterceptor(context))
                .also { client ->

                    // Session cookies are kept out of the logs
                    val logging = HttpLoggingInterceptor()
                            .apply {
                                level = HttpLoggingInterceptor.Level.BODY
                                redactHeader("Cookie")
                                redactHeader("Set-Cookie")
                            }
                    client.addInterceptor(logging)

                }
                .cache(Cache(context.cacheDir, 10 * 1024 * 1024))
                .retryOnConnectionFailure(true)
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build()
    }

    /**
     * Lenient parsing accepts slightly malformed JSON. In the date pattern the trailing Z is
     * quoted, so it is matched as a literal character rather than read as a time zone.
     */
    private fun createGson(): Gson {
        return GsonBuilder()
                .registerTypeAdapter(SettingItem::class.java, SettingItemsDeserializer())
                .registerTypeAdapter(SectionItem::class.java, SectionItemDeserializer())
                .setLenient()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create()
    }
}
