package com.normevik.repository.datasources.remote

import com.normevik.App
import com.normevik.domain.channel.IAsset
import com.normevik.platform.PreferenceService
import com.normevik.platform.toPaginableList
import com.normevik.repository.datasources.remote.model.Channel
import com.normevik.repository.datasources.remote.model.ChannelFilterParams
import com.normevik.repository.datasources.remote.model.RecordingItem
import com.normevik.repository.datasources.remote.model.VodItem
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import com.normevik.repository.datasources.remote.retrofit.SearchApi
import com.normevik.utils.LocaleHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SearchRemoteDataSourceImpl(
    private val searchApi: SearchApi,
    private val channelsApi: ChannelsApi,
    private val preferenceService: PreferenceService
) : SearchRemoteDataSource {

    override suspend fun searchElements(
        searchValue: String,
    ): Flow<List<IAsset>> {
        val app = App.get()
        val isSpanish = LocaleHelper.getLanguage(app!!) == "es"
        return flow {
            val response = searchApi.getSearch(
                sortingCriteria = "az",
                county = preferenceService.getPreference(PreferenceService.COUNTY, "guest"),
                title = searchValue,
                groupBy = "series"
            ).execute()

            // A failed HTTP status throws inside the flow, so the collector gets the error, while
            // a successful response with a null body emits nothing at all.
            if (response.isSuccessful) {
                val idsMap: HashMap<String, Channel> = HashMap()
                val result = response.body()

                if( result != null) {
                    when  (result.getType()) {
                        "VOD" -> {
                            //Items with a series id are presented as series
                            val seriesAssets = result.vodItems?.map {
                                // map returns the same objects, so this marking changes the
                                // response items themselves and makes contentId point at the
                                // series.
                                if (!it.seriesId.isNullOrEmpty()) {
                                    it.type = "series"; it.subtype = "series"; it.contentId = it.seriesId
                                }
                                it
                            }
                            //Items without a series id are kept as they are
                            val nonSeriesAssets = seriesAssets?.filter {it.seriesId.isNullOrEmpty()} ?: emptyList()

                            //The remaining series items are reduced to one per series
                            val duplicatedSeriesAssets = (seriesAssets?.minus(nonSeriesAssets.toTypedArray()))
                                ?.run {
                                    val seen = HashSet<String?>()
                                    ArrayList<VodItem>().apply { for (item in this@run) {
                                        // HashSet.add returns false for a series id it has already
                                        // seen, so the first item of each series is kept: [A, C]
                                        // becomes [A], and the final list is [B, A], with
                                        // non-series items first.
                                        if (seen.add(item.seriesId)) {
                                            add(item)
                                        }
                                    }}
                                }
                            result.vodItems = nonSeriesAssets.toMutableList().apply {
                                addAll(duplicatedSeriesAssets ?: emptyList())
                            }

                            val token = preferenceService.getPreference(PreferenceService.TOKEN)
                            // Logged-in status depends only on whether a token is stored, not on
                            // whether it is still valid.
                            val loggedIn = token != null
                            val secondResult : List<IAsset> =
                                result.toDomain(
                                    isLogged = loggedIn, preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS) ?: ""
                                )

                            emit(secondResult.toPaginableList(result.moreItems ?: false))
                        }
                        "RECORDING" -> {
                            val idsSeriesMap: HashMap<String?, RecordingItem> = HashMap()
                            val idsMap: ArrayList<String?> = ArrayList()
                            result.recordingRequestResponse?.recordings?.forEach { recordingItem ->
                                if (!recordingItem.seriesId.isNullOrEmpty()) {
                                    // Appends the part of the series id after its first dash to
                                    // the title, before the item goes into the map.
                                    recordingItem.programmeMetaData.editorial.title = "${recordingItem.programmeMetaData.editorial.title} ${recordingItem.seriesId.split("-")[1]}"
                                    // Keying by series id means a later recording of the same
                                    // series replaces an earlier one, so the last one of each
                                    // series survives; recordings without a series id are keyed by
                                    // their own id.
                                    idsSeriesMap[recordingItem.seriesId] = recordingItem
                                } else {
                                    idsSeriesMap[recordingItem.id] = recordingItem
                                }
                                idsMap.add(recordingItem.channelId)
                            }
                            getExtendedRecording(idsMap, idsSeriesMap.values.toList())
                            result.recordingRequestResponse?.recordings = idsSeriesMap.values.toList()

                            val secondResult = result.toDomain()
                            emit(secondResult.toPaginableList(result.moreItems ?: false))
                        }
                        else -> {
                            result.channels?.forEach { channel ->
                                idsMap[channel.publicData.id] = channel
                            }
                            getExtendedChannels(idsMap)

                            val secondResult = result.toDomain()
                            emit(secondResult.toPaginableList(result.moreItems ?: false))
                        }
                    }
                }
            } else {
                throw Exception("NetworkCall error")
            }
        }
    }

    private fun getExtendedRecording(
        idsMap: List<String?>,
        recordings: List<RecordingItem>
    ) {
        val channelsImages = channelsApi.getChannelsImages(
            "EUSKALTEL",
            "[\"technical.PromoImages\"]",
            ChannelFilterParams(idsMap.filterNotNull()).toString()
        ).execute().body()

        channelsImages?.response?.forEach { channel ->
            recordings.filter { it.channelId == channel.editorial.id }.forEach {
                // Every recording on a matching channel gets that channel's image list, even when
                // it is null, and a null body leaves all recordings unchanged.
                it.channelLogoAttachments = channel.technical?.images
            }
        }
    }

    private fun getExtendedChannels(idsMap: HashMap<String, Channel>) {
        val channelsImages = channelsApi.getChannelsImages(
            "EUSKALTEL",
            "[\"technical.PromoImages\"]",
            ChannelFilterParams(idsMap.keys.toList()).toString()
        ).execute().body()

        channelsImages?.response?.forEach { channel ->
            val channelFull = idsMap[channel.editorial.id]
            // Existing attachments are replaced only when the channel comes back with images, and
            // returned ids that are not in the map are ignored.
            if( !channel.technical?.images.isNullOrEmpty()) {
                channelFull?.attachments = channel.technical?.images
            }
        }
    }
}
