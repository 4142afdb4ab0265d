/*
 * Fetches and changes network recordings through two Retrofit APIs, reading the access token and
 * account identifier from PreferenceService before each request. Each read method returns a cold
 * Flow, so nothing happens until it is collected. A read builds JSON filter and sort strings,
 * calls RecordingApi, and collapses the returned recordings into one entry per series or per
 * recording. It then attaches channel logos through a synchronous ChannelsApi call and maps the
 * response to domain assets. Write methods send one request each and ignore the response.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.RecordingType
import com.normevik.domain.quota.Quota
import com.normevik.platform.PaginableList
import com.normevik.platform.PreferenceService
import com.normevik.platform.toPaginableList
import com.normevik.repository.datasources.remote.model.ChannelFilterParams
import com.normevik.repository.datasources.remote.model.RecordingFilterParams
import com.normevik.repository.datasources.remote.model.RecordingItem
import com.normevik.repository.datasources.remote.model.RecordingSortParams
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import com.normevik.repository.datasources.remote.retrofit.RecordingApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject
import java.io.IOException

class RecordingRemoteDataSourceImpl(private val recordingApi: RecordingApi,
    private val channelsApi: ChannelsApi,
    private val preferenceService: PreferenceService
) : RecordingRemoteDataSource {

    // An unset NPVR profile counts as enabled
    override suspend fun getRecordingsByType(page: Int, type: RecordingType, seriesId: String?, limit: Int?):
            Flow<PaginableList<IAsset>> = if ((preferenceService.getPreference(PreferenceService.NPVR_PROFILE)?.lowercase() ?: "true").contains("true")) flow {
            // The type list has one entry; the seriesId, when given, narrows the server query as
            // well as the local filtering below.
            val filterParams = RecordingFilterParams(listOf(type), seriesId).toString()
            val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)?: ""
            val sortParams = RecordingSortParams().toString()
            // A null limit falls back to 25 items per page.
            val response = recordingApi.getRecordings(limit?:25, page, filterParams, token, sortParams)
            if (response.isSuccessful) {
                response.body()?.let {
                    val idsList = mutableListOf<String>()
                    // With no seriesId, items sharing a seriesId collapse to the first one, keyed
                    // by seriesId, and items without one are keyed by their id. For example,
                    // A(series S1), B(series S1), C(no series) gives (S1,A), (S1,B), (C.id,C), and
                    // distinctBy keeps A and C. With a seriesId, only matching items survive, as
                    // copies. The null pairs from non-matching items share one null key, and the
                    // following filter drops them.
                    val serieDataFiltered = (it.recordingRequestResponse?.recordings?.map { item ->
                        if(seriesId.isNullOrEmpty()) {
                            // This reset is overwritten to true by the first when branch for items
                            // that carry a seriesId.
                            item.serieAsset = false
                            // Channel ids are collected for every item, including items that
                            // distinctBy later drops, so the logo request may contain duplicates.
                            idsList.add(item.channelId)
                        } else {
                            if (item.seriesId == seriesId) {
                                idsList.add(item.channelId)
                            }
                        }
                        when {
                            !item.seriesId.isNullOrEmpty() && seriesId.isNullOrEmpty() -> {
                                item.serieAsset = true
                                Pair(item.seriesId, item)
                            }
                            !seriesId.isNullOrEmpty() -> {
                                if (item.seriesId == seriesId) Pair(item.id, item.copy(seriesId = seriesId))
                                else null
                            }
                            else -> Pair(item.id, item)
                        }
                    }?.distinctBy { pair -> pair?.first }?.filter { f -> f?.second != null}
                        ?.mapNotNull { pair -> pair?.second }
                        ?: emptyList())
                    getExtendedRecording(idsList, serieDataFiltered)
                    // The collapsed list replaces the server list in the response object so that
                    // the domain mapping sees only the deduplicated items.
                    it.recordingRequestResponse?.recordings = serieDataFiltered
                    emit(it.toDomain().toPaginableList(false))
                }

            } else {
                // A non-2xx response fails the flow, and the collector receives this exception; a
                // successful response with a null body emits nothing.
                throw Exception("NetworkCall error")
            }
        } else flowOf()

    override suspend fun getRecordingById(id: String): Flow<IAsset?> = if ((preferenceService.getPreference(PreferenceService.NPVR_PROFILE)?.lowercase() ?: "true").contains("true")) flow {
        val filterParams = RecordingFilterParams(id).toString()
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)?: ""
        val sortParams = RecordingSortParams().toString()
        // The request asks for at most one item on page 1, filtered by this id.
        val response = recordingApi.getRecordings(1, 1, filterParams, token, sortParams)
        if (response.isSuccessful) {
            response.body()?.let {
                val idsList = mutableListOf<String>()
                // Keying by seriesId, or by id when seriesId is empty, means a later item with the
                // same key replaces an earlier one, unlike distinctBy above, which keeps the
                // first.
                val serieDataMap = mutableMapOf<String?, RecordingItem>()
                it.recordingRequestResponse?.recordings?.forEach { item ->
                    when {
                        !item.seriesId.isNullOrEmpty() -> {
                            item.serieAsset = true
                            serieDataMap[item.seriesId] = item
                        }
                        else -> {
                            serieDataMap[item.id] = item
                        }
                    }
                    idsList.add(item.channelId)
                }
                getExtendedRecording(idsList, serieDataMap.values.toList())
                it.recordingRequestResponse?.recordings = serieDataMap.values.toList()
                // Emits null when the response holds no recordings.
                emit(it.toDomain().toPaginableList(false).firstOrNull())
            }

        } else {
            throw Exception("NetworkCall error")
        }
    } else flowOf()

    override suspend fun programRecordingEvent(programmeId: String) {
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)?: ""
        val cusId = preferenceService.getPreference(PreferenceService.IDENTIFIER)?: ""
        // The account number comes from the IDENTIFIER preference, and protection is always sent
        // as false.
        val queryMap = hashMapOf(
            "accountNumber" to  cusId,
            "isprotected" to  "false",
            "programmeId" to  programmeId
        )
        recordingApi.programEvent(token, queryMap)
    }

    override suspend fun programRecordingSeries(seriesId: String, programmeId: String) {
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)?: ""
        val cusId = preferenceService.getPreference(PreferenceService.IDENTIFIER)?: ""
        val queryMap = hashMapOf(
            "accountNumber" to  cusId,
            "isprotected" to  "false",
            "programmeId" to  programmeId,
            "seriesId" to  seriesId
        )
        // Same query as programRecordingEvent plus the seriesId, sent to the series endpoint.
        recordingApi.programSerie(token, queryMap)
    }

    override suspend fun cancelRecordingEvent(content: String) {
        val objectFilter = mutableMapOf<String, Any>(
            "programmeMetaData.contentRef" to content
        )
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)?: ""
        // JSONObject serialises the map into a filter that selects recordings by their programme
        // content reference.
        val filterParams = JSONObject(objectFilter).toString()
        recordingApi.deleteEpisodeIndividual(filterParams, token)
    }

    override suspend fun cancelRecordingSeries(serieId: String) {
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)?: ""
        // Goes to deleteSeries, a different endpoint from deleteSerie in deleteSerieDeleteContent,
        // although both take only the series id and token.
        recordingApi.deleteSeries(serieId, token)
    }

    override suspend fun deleteSerieDeleteContent(serieId: String) {
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)?: ""
        recordingApi.deleteSerie(serieId, token)
    }

    override suspend fun lockEvent(programeeId: String, lock: Boolean) {
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)?: ""
        // The lock flag is passed through unchanged, so the same call both locks and unlocks.
        recordingApi.lockEvent(programeeId, lock, token)
    }

    override suspend fun getQuota(): Flow<Quota> = if ((preferenceService.getPreference(PreferenceService.NPVR_PROFILE)?.lowercase() ?: "true").contains("true")) flow {

        val cusId = preferenceService.getPreference(PreferenceService.IDENTIFIER)?: ""
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)?: ""
        val response = recordingApi.getQuota(cusId, token)
        if (response.isSuccessful) {
            // The body is emitted without conversion.
            response.body()?.let { quota -> emit(quota) }
        } else {
            throw Exception("NetworkCall error")
        }
    } else flowOf()

    /**
     * Unlike the other reads, this one is not gated by the NPVR profile preference.
     */
    override suspend fun getSeries(): Flow<PaginableList<IAsset>> = flow {
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE) ?: ""
        val response = recordingApi.getSeries(token)
        if (response.isSuccessful) {
            response.body()?.let {
                val idsList = mutableListOf<String>()
                val serieDataMap = mutableMapOf<String?, RecordingItem>()
                it.recordingRequestResponse?.recordings?.forEach { item ->
                    when {
                        !item.seriesId.isNullOrEmpty() -> {
                            item.serieAsset = true
                            serieDataMap[item.seriesId] = item
                        }
                        else -> {
                            serieDataMap[item.id] = item
                        }
                    }
                    idsList.add(item.channelId)
                }
                getExtendedRecording(idsList, serieDataMap.values.toList())
                it.recordingRequestResponse?.recordings = serieDataMap.values.toList()
                emit(it.toDomain().toPaginableList(false))
            }

        } else {
            throw Exception("NetworkCall error")
        }
    }

    /**
     * Reuses the individual-delete endpoint with a filter on status instead of a content
     * reference.
     */
    override suspend fun deleteAllPrograms() {
        val objectFilter = mutableMapOf<String, Any>(
            "status" to mutableMapOf("\$gt" to "")
        )
        val token = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE) ?: ""
        val filterParams = JSONObject(objectFilter).toString()
        recordingApi.deleteEpisodeIndividual(filterParams, token)
    }

    /**
     * Runs the channel request with execute(), which blocks the collecting coroutine's thread and
     * throws IOException on transport failure, so the calling flow fails. Each recording whose
     * channelId equals a returned channel's editorial id receives that channel's technical images.
     * Recordings with no matching channel keep their current logo value.
     */
    @Throws(IOException::class)
    private fun getExtendedRecording(idsMap: List<String>, recordings: List<RecordingItem>?) {
        channelsApi.getChannelsImages(
            "EUSKALTEL",
            "[\"technical.PromoImages\"]",
            ChannelFilterParams(idsMap.toList()).toString()
        ).execute().run {
            body()?.response?.forEach { recording ->
                recordings?.filter { it.channelId == recording.editorial.id }?.forEach {
                    it.channelLogoAttachments = recording.technical?.images
                }
            }
        }
    }
}
