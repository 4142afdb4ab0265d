/*
 * Retrofit suspend declarations for network recordings: scheduling events or series, listing
 * recordings and series, reading quota, cancelling, and protecting recordings from deletion. Every
 * call sends the token as a query parameter and returns a Response, so a non-2xx status comes back
 * as data instead of an exception. programEvent and programSerie post a string map to the same
 * URL. Only the seriesLinking query flag sets them apart.
 */
package com.normevik.repository.datasources.remote.retrofit

import com.normevik.domain.quota.Quota
import com.normevik.repository.datasources.remote.model.AssetResponse

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin defaults shape several queries. getRecordings asks for page 1 with limit 10, and
 * getSeries sends limit=0. lockEvent writes its Boolean into the path, so lock false yields
 * .../protection/false.
 */
interface RecordingApi {

    //programar grabacion de evento
    @POST("http://middleware.tvprovider.example/api/npvrlocker/v1/recordingrequests/OPERATOR")
    suspend fun programEvent(@Query("token") token: String?,
                             @Body map: HashMap<String, String>,): Response<Unit>

    //programar grabacion de serie
    @POST("http://middleware.tvprovider.example/api/npvrlocker/v1/recordingrequests/OPERATOR")
    suspend fun programSerie(@Query("token") token: String?,
                             @Body map: HashMap<String, String>,
                             @Query("seriesLinking") seriesLinking: Boolean = true
            ): Response<Unit>

    //obtener lista de tareas
    @GET("http://middleware.tvprovider.example/api/npvrlocker/v1/recordingrequests/OPERATOR")
    suspend fun getRecordings(@Query("limit") limit: Int = 10,
                              @Query("page") page: Int = 1,
                              @Query("filter") filter: String,
                              @Query("token") token: String,
                              @Query("sort") sortBy: String): Response<AssetResponse>

    //obtener quota de grabaciones
    @GET("http://middleware.tvprovider.example/api/npvrlocker/v1/quotausage/OPERATOR")
    suspend fun getQuota(
        @Query("accountNumber") accountNumber: String,
        @Query("token") token: String?
    ): Response<Quota>

    //obtener series a grabar
    @GET("http://middleware.tvprovider.example/api/npvrlocker/v1/seriesrecording/OPERATOR")
    suspend fun getSeries(
        @Query("token") token: String?,
        @Query("limit") limit: Int = 0
    ): Response<AssetResponse>

    //cancelar grabacion serie
    @DELETE("http://middleware.tvprovider.example/api/npvrlocker/v1/seriesrecording/OPERATOR/{serieId}/deleteSeriesDeleteAllEpisodes")
    suspend fun deleteSerie(
        @Path("serieId") serieId: String,
        @Query("token") token: String?
    ): Response<Unit>

    //cancelar grabacion pero no borrar ya grabados
    @DELETE("http://middleware.tvprovider.example/api/npvrlocker/v1/seriesrecording/OPERATOR/{serieId}/cancelSeriesKeepEpisodes")
    suspend fun deleteSeries(
        @Path("serieId") serieId: String,
        @Query("token") token: String?
    ): Response<Unit>

    /**
     * Sends DELETE to the same collection URL that getRecordings lists, and the filter query picks
     * which entries are removed.
     */
    @DELETE("http://middleware.tvprovider.example/api/npvrlocker/v1/recordingrequests/OPERATOR")
    suspend fun deleteEpisodeIndividual(
        @Query("filter") filter:String,
        @Query("token") token: String?
    ):Response<Unit>

    //bloquear evento para evitar borrado
    @PUT("http://middleware.tvprovider.example/api/npvrlocker/v1/recordingrequests/OPERATOR/programme/{programmeId}/protection/{lock}")
    suspend fun lockEvent(
        @Path("programmeId") programId: String,
        @Path("lock") lock: Boolean, @Query("token") token: String?
    ): Response<Unit>
}
