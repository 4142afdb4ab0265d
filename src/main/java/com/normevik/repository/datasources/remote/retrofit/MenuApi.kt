/*
 * Loads the CMS views document as a list of Section, either as a Call or through a suspend
 * function on the same URL.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.repository.datasources.remote.model.Section

import retrofit2.Call
import retrofit2.http.GET

interface MenuApi {
    @GET("https://cms.tvprovider.example/views.json")
    fun getCMSMenu(): Call<List<Section>?>

    @GET("https://cms.tvprovider.example/views.json")
    suspend fun getCoroutineMenu(): List<Section>?
}
