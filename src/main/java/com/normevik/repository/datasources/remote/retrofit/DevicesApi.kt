/*
 * Retrofit declarations for renaming, reading, registering, listing and removing devices across
 * two hosts. Every URL is absolute, so Retrofit ignores the service's base URL. The middleware
 * calls send the media player id as query arg0 and the token as a query parameter. The other calls
 * send token and idioma as headers and address the list by idcrm and idProducto path segments.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.domain.device.DevicePost
import com.normevik.domain.device.GetTerminalResponse
import com.normevik.domain.device.PostTerminalResponse
import com.normevik.domain.device.UnregisterTerminalResponse
import com.normevik.repository.datasources.remote.model.CurrentDeviceResponse
import com.normevik.repository.datasources.remote.model.PostDeviceResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DevicesApi {
    /**
     * Renames a media player: arg0 is its id and arg1 the new alias. Retrofit leaves a null
     * argument out of the query string instead of sending it empty.
     */
    @GET("http://middleware.tvprovider.example/qsp/gateway/http/js/deviceService/updateMpName")
    @Headers("Content-Type: application/json")
    fun setDevice(@Query("arg0") mediaPlayerId: String?,
                  @Query("arg1") alias: String?,
                  @Query("token") token: String?): Call<PostDeviceResponse>

    @GET("http://middleware.tvprovider.example//qsp/gateway/http/js/deviceService/getMpById")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1", "idioma: es")
    fun getCurrentDevice(@Query("arg0") mediaPlayerId: String?,
                         @Query("token") token: String?): Call<CurrentDeviceResponse>

    /**
     * Retrofit throws IllegalArgumentException when idcrm or idProduct is null, and also rejects a
     * null body, so these nullable parameters still need values.
     */
    @POST("https://api.tvprovider.example/API/edonon/v1/{idcrm}/{idProducto}")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1")
    fun postDevicesBran(@Header("token") token: String?,
                        @Header("idioma") language: String?,
                        @Path("idcrm") idcrm: String?,
                        @Path("idProducto") idProduct: String?,
                        @Body device: DevicePost?): Call<PostTerminalResponse>

    /**
     * Reads the same resource that postDevicesBran writes. When a Kotlin caller omits
     * cacheControl, the request carries Cache-Control: no-cache.
     */
    @GET("https://api.tvprovider.example/API/edonon/v1/{idcrm}/{idProducto}")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1")
    fun getDevices(@Header("token") token: String?,
                   @Path("idcrm") idcrm: String?,
                   @Path("idProducto") idProduct: String?,
                   @Header("idioma") language: String?,
                   @Header("Cache-Control") cacheControl: String = "no-cache"): Call<GetTerminalResponse?>

    /**
     * The only suspend call here: it returns the parsed body directly and throws HttpException on
     * a non-2xx status.
     */
    @DELETE("https://api.tvprovider.example/API/edonon/v1/{idcrm}/{idProducto}/{idDispositivo}")
    @Headers("Content-Type: application/json", "componenteConsumidor: 1")
    suspend fun deleteDevice(@Header("token") token: String?,
                             @Path("idcrm") idcrm: String?,
                             @Path("idProducto") idProductor: String?,
                             @Path("idDispositivo") device: String?,
                             @Header("idioma") language: String?): UnregisterTerminalResponse?
}
