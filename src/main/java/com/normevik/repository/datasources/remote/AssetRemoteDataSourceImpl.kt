package com.normevik.repository.datasources.remote

import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.ChannelReference
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.LiveInfo
import com.normevik.domain.services.ApiConstants
import com.normevik.platform.PaginableList
import com.normevik.platform.PreferenceService
import com.normevik.platform.toPaginableList
import com.normevik.repository.datasources.remote.model.Channel
import com.normevik.repository.datasources.remote.model.ChannelFilterParams
import com.normevik.repository.datasources.remote.model.RecordingItem
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import com.normevik.utils.ClientProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * Remote source for channels, recordings and VOD assets. Responses are enriched in place with a
 * second images/product-refs request before being mapped to domain models.
 */
class AssetRemoteDataSourceImpl(
    private val channelsApi: ChannelsApi,
    private val preferenceService: PreferenceService,
    private val clientProvider: ClientProvider,
) : AssetRemoteDataSource {

    /**
     * This method is responsible for making a network call to retrieve channels by URI.
     * It replaces the placeholders in the parameters, makes the network call, processes the response,
     * maps the data to the domain model, and emits the result as a flow of PaginableList<IAsset>.
     * Any exceptions or errors encountered during the process are logged.
     *
     * @param param The parameter (uri vod/epg) used for constructing the network request.
     * @return Flow<PaginableList<IAsset>> Flow emitting the result of the network call as a paginable list of channel assets.
     * @see PaginableList
     */
    override suspend fun getChannelsByUri(param: String): Flow<PaginableList<IAsset>> = flow {
        // The limit is appended with "&", so the URI must already carry a query string. The
        // recording branch below also cuts the result to 15 items.
        val functionParams = replaceParams(param).plus("&limit=15")
        // execute() is a blocking call and runs on whatever dispatcher collects this flow.
        val res = channelsApi.getChannelsByUri(functionParams).execute()
        // Implementation for making the network call to retrieve channels by URI
        // use channels api
        val idsMap = hashMapOf<String, Channel>()
        val idsRecordingsMap = arrayListOf<String>()
        // Obtain the result from the network call
        if (res.isSuccessful) {
            // Process the response and map the data to the domain model / response
            val data = res.body()
            // A null body emits nothing, and the flow completes empty.
            data?.let {
                if (it.getType() != "RECORDING") {
                    it.channels?.map { ch ->
                        idsMap[ch.publicData.id] = ch
                    }
                    getExtendedChannels(idsMap)
                } else {
                    // Series recordings are stacked up under their series id
                    val idsRecordingMap = hashMapOf<String, RecordingItem>()
                    // Recordings that share a series id collapse to one entry. A later recording
                    // overwrites an earlier one, so three recordings of series S leave only the
                    // last, flagged serieAsset.
                    it.recordingRequestResponse?.recordings?.forEach { ch ->
                        if (ch.seriesId.isNullOrEmpty()) {
                            idsRecordingMap[ch.id] = ch
                        } else {
                            ch.serieAsset = true
                            idsRecordingMap[ch.seriesId] = ch
                        }
                        // A channel id is added for every recording, including the collapsed ones,
                        // so this list can hold duplicates.
                        idsRecordingsMap.add(ch.channelId)
                    }
                    getExtendedRecording(idsRecordingsMap, idsRecordingMap.values.toList())
                    // The replacement list comes from HashMap values, so the response order is not
                    // kept.
                    it.recordingRequestResponse?.recordings =  idsRecordingMap.values.toList()
                }

                // Map the data to the domain model and emit the result
                if (param.contains("recordingrequests")) {
                    // Map the data to the domain model and emit the result
                    emit(
                        data.toDomain().let { list ->
                            list.subList(0, if (list.size <= 15) list.size else 15)
                                .toPaginableList(
                                    data.toDomain().isNotEmpty()
                                )
                        }
                    )
                } else {
                    // Map the data to the domain model and emit the result
                    val hasToken = preferenceService.getPreference(PreferenceService.TOKEN) != null
                    val subcriptions = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS)
                    emit(
                        data.toDomain(hasToken, subcriptions ?: "").toPaginableList(data.moreItems ?: false)
                    )
                }
            }
        } else {
            // Handle failure scenario
            throw Exception("NetworkCall error")
        }
        // Handle any exceptions or network errors
    }.catch { e -> Timber.d(e) }

    /**
     * Same processing as getChannelsByUri. It differs only in the uncached API call and the lab
     * host rewrite.
     */
    override suspend fun getChannelsByUriWithoutCache(param: String): Flow<PaginableList<IAsset>> = flow {
        val functionParams = replaceParams(param).plus("&limit=15")
        // In lab, everything before the first "vodproxy/itemsNCG" is replaced with the fixed host,
        // and the path and query are kept.
        val functionParamsOrig = if (clientProvider.isLab && functionParams.contains("vodproxy/itemsNCG")) {  functionParams.replaceBefore("vodproxy/itemsNCG","https://frontal.example/") } else functionParams
        val res = channelsApi.getChannelsByUriWithoutCache(functionParamsOrig).execute()

        // Implementation for making the network call to retrieve channels by URI
        // use channels api
        val idsMap = hashMapOf<String, Channel>()
        val idsRecordingsMap = arrayListOf<String>()
        // Obtain the result from the network call
        if (res.isSuccessful) {
            // Process the response and map the data to the domain model / response
            val data = res.body()
            data?.let {
                if (it.getType() != "RECORDING") {
                    it.channels?.map { ch ->
                        idsMap[ch.publicData.id] = ch
                    }
                    getExtendedChannels(idsMap)
                } else {
                    // Series recordings are stacked up under their series id
                    val idsRecordingMap = hashMapOf<String, RecordingItem>()
                    it.recordingRequestResponse?.recordings?.forEach { ch ->
                        if (ch.seriesId.isNullOrEmpty()) {
                            idsRecordingMap[ch.id] = ch
                        } else {
                            ch.serieAsset = true
                            idsRecordingMap[ch.seriesId] = ch
                        }

                        idsRecordingsMap.add(ch.channelId)
                    }
                    getExtendedRecording(idsRecordingsMap, idsRecordingMap.values.toList())
                    it.recordingRequestResponse?.recordings =  idsRecordingMap.values.toList()
                }

                // Map the data to the domain model and emit the result
                if (param.contains("recordingrequests")) {
                    // Map the data to the domain model and emit the result
                    emit(
                        data.toDomain().let { list ->
                            list.subList(0, if (list.size <= 15) list.size else 15)
                                .toPaginableList(
                                    data.toDomain().isNotEmpty()
                                )
                        }
                    )
                } else {
                    // Map the data to the domain model and emit the result
                    val hasToken = preferenceService.getPreference(PreferenceService.TOKEN) != null
                    val subcriptions = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS)
                    emit(
                        data.toDomain(hasToken, subcriptions ?: "").toPaginableList(data.moreItems ?: false)
                    )
                }
            }
        } else {
            // Handle failure scenario
            throw Exception("NetworkCall error")
        }
        // Handle any exceptions or network errors
    }.catch { e -> Timber.d(e) }

    /**
     * Non-flow variant with the same processing. Nothing is caught here, so API or mapping
     * exceptions reach the caller.
     */
    override suspend fun getChannelsByUriFactory(param: String): PaginableList<IAsset> {
        val functionParams = replaceParams(param).plus("&limit=15")
        val channels = channelsApi.getChannelsByUriFactory(functionParams)

        // Implementation for making the network call to retrieve channels by URI
        // Obtain the result from the network call
        // Process the response and map the data to the domain model / response
        val idsMap = hashMapOf<String, Channel>()
        val idsRecordingsMap = arrayListOf<String>()
        channels.let {

            if (it.getType() != "RECORDING") {
                it.channels?.map { ch ->
                    idsMap[ch.publicData.id] = ch
                }
                getExtendedChannels(idsMap)
            } else {
                // Series recordings are stacked up under their series id
                val idsRecordingMap = hashMapOf<String, RecordingItem>()
                it.recordingRequestResponse?.recordings?.forEach { ch ->
                    if (ch.seriesId.isNullOrEmpty()) {
                        idsRecordingMap[ch.id] = ch
                    } else {
                        ch.serieAsset = true
                        idsRecordingMap[ch.seriesId] = ch
                    }
                    idsRecordingsMap.add(ch.channelId)
                }
                getExtendedRecording(idsRecordingsMap, idsRecordingMap.values.toList())
                it.recordingRequestResponse?.recordings =  idsRecordingMap.values.toList()
            }
        }

        // Map the data to the domain model

        return if (param.contains("recordingrequests")) {
             // Map the data to the domain model
            channels.toDomain().let { list ->
                list.subList(0, if (list.size <= 15) list.size else 15)
                    .toPaginableList(
                        channels.toDomain().isNotEmpty()
                    )
             }
         } else {
             // Map the data to the domain model
             val hasToken = preferenceService.getPreference(PreferenceService.TOKEN) != null
             val subcriptions = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS)
             channels.toDomain(hasToken, subcriptions ?: "").toPaginableList(channels.moreItems ?: false)
         }
    }

    /**
     * This method is responsible for making a network call to retrieve the live channels.
     * It makes the network call, extends the channels with images and product references,
     * maps the data to the domain model sorted by display number,
     * and emits the result as a flow of List<AssetLive>.
     * Any exceptions or errors encountered during the process are logged.
     *
     * @param param Not used.
     * @return Flow<List<AssetLive>> Flow emitting the live channels.
     */
    override suspend fun getChannels(param: String): Flow<List<AssetLive>> = flow {
        // Implementation for making the network call to retrieve channels
        // use channels api
        val res = channelsApi.getChannels(
            null,
            preferenceService.getPreference(PreferenceService.LOCALITY, ApiConstants.ENV.LOCALITY),
            preferenceService.getPreference(PreferenceService.COUNTY, "guest"),
            null,
        ).execute()
        // Keyed by channel id, so a repeated id keeps only the last channel from the response.
        val idsMap = hashMapOf<String, Channel>()
        // Obtain the result from the network call
        if (res.isSuccessful) {
            // Process the response and map the data to the domain model / response
            res.body()?.let {
                it.response?.map { ch ->
                    idsMap[ch.publicData.id] = ch
                }
            }

        } else {
            // Handle failure scenario
            throw Exception("NetworkCall error")
        }

        // This must run before mapping, because checkChannelStatus reads the productsRef it fills
        // in.
        getExtendedChannels(idsMap)

        // Map the data to the domain model and emit the result
        val mapped = idsMap.map {
            it.value.toDomain(
                checkChannelStatus(it.value.productsRef)
            )
        }.sortedBy { it.display_number }

        // Map the data to the domain model and emit the result
        emit(mapped)
        // Handle any exceptions or network errors
    }.catch { Timber.d(it) }

    /**
     * Only these placeholders are filled. Any other "{...}" token stays in the URI unchanged.
     */
    private fun replaceParams(params: String): String {
        return params
            .replace("{API_VERSION}", "3")
            .replace("{COUNTY}", preferenceService.getPreference(PreferenceService.COUNTY, "guest"))
            .replace("{DEVICE_TYPES}", "OTT4KK")
            .replace("{OPERATION_ENV}", "prod")
            .replace("{OPERATOR}", preferenceService.getPreference(PreferenceService.LOCALITY, ApiConstants.ENV.LOCALITY))
            .replace("{PF_SUBSCRIPTION_PRODUCTS}", preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS) ?: "")
            .replace("{SCAN_TYPE}", "ott")
            .replace("{ENV_PROVIDER}","EUSKALTEL")
            .replace("{LOCALE}", ApiConstants.ENV.LOCALE)
    }

    /**
     * Mutates the Channel objects in idsMap in place. A non-successful response has no body and
     * leaves the channels untouched.
     */
    private fun getExtendedChannels(idsMap: HashMap<String, Channel>) {
        val ids = idsMap.keys.toList()

        val extendedChannelsResponse = channelsApi.getChannelsImages(
            "EUSKALTEL",
            "[\"technical.PromoImages\",\"technical.productRefs\"]",
            ChannelFilterParams(ids).toString()
        ).execute()

        extendedChannelsResponse.body()?.let { channelsResponse ->
            channelsResponse.response?.forEach { extended ->
                val channel = idsMap[extended.editorial.id]
                // Images and product refs overwrite only when non-empty, so earlier values are
                // kept otherwise. Ids missing from idsMap are ignored.
                if (extended.technical?.images != null && extended.technical?.images!!.isNotEmpty() && channel != null)
                    channel.attachments = extended.technical?.images
                if (extended.technical?.productRefs != null && extended.technical?.productRefs!!.isNotEmpty() && channel != null)
                    channel.productsRef = extended.technical?.productRefs ?: emptyList()
            }
        }
    }

    /**
     * Every recording whose channelId matches gets the logos. A null idsRecordingMap attaches
     * nothing.
     */
    private fun getExtendedRecording(idsMap: List<String>, idsRecordingMap: List<RecordingItem>? = null) {
        val extendedChannelsResponse = channelsApi.getChannelsImages(
            "EUSKALTEL",
            "[\"technical.PromoImages\"]",
            ChannelFilterParams(idsMap.toList()).toString()
        ).execute()

        extendedChannelsResponse.body()?.let { channelsResponse ->
            channelsResponse.response?.forEach { extended ->
                val channel = idsRecordingMap?.filter { it.channelId == extended.editorial.id }
                channel?.forEach {
                    // This assigns even when images is null, replacing any earlier value.
                    it.channelLogoAttachments = extended.technical?.images
                }
            }
        }
    }

    /**
     * This method is responsible for checking the status of a channel based on its subscriptions.
    // If there is no token, returns GUEST status. If the subscription list is empty, returns LOGGED_NOT_ALLOWED status.
    // If any of the subscriptions match the stored products, returns LOGGED_ALLOWED status. Otherwise, returns LOGGED_NOT_ALLOWED status.
     * @param chSubscriptions List of strings representing the channel's subscriptions.
     * @return AssetStatus The status of the channel.
     * @see AssetStatus
     */
    private fun checkChannelStatus(chSubscriptions: List<String>?): AssetStatus {
        // No token means GUEST even for channels without product refs, because that check comes
        // first.
        val token = preferenceService.getPreference(PreferenceService.TOKEN)
        val products = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS)
        when {
            token == null -> {
                // If the token is null, return GUEST
                return AssetStatus.GUEST
            }

            chSubscriptions.isNullOrEmpty() -> {
                // If the class's subscriptions list is empty, return LOGGED_NOT_ALLOWED
                return AssetStatus.LOGGED_NOT_ALLOWED
            }

            // With a token but no stored products, the when falls through to LOGGED_NOT_ALLOWED.
            !products.isNullOrEmpty() -> {
                // If any of the class's subscriptions is included in the stored products, return LOGGED_ALLOWED
                chSubscriptions.forEach {
                    // Matching is a substring test against the whole stored string, not a
                    // comparison of list entries.
                    if (
                        (preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS) ?: "").contains(it)
                    ) {
                        return AssetStatus.LOGGED_ALLOWED
                    }
                }
            }
        }
        return AssetStatus.LOGGED_NOT_ALLOWED
    }

    override suspend fun getChannelsSubscribed(token: String): Flow<List<ChannelReference>> = flow {
        // Implementation for making the network call to retrieve channels
        // use channels api
        val res = channelsApi.getChannels(
            null,
            preferenceService.getPreference(PreferenceService.LOCALITY, ApiConstants.ENV.LOCALITY),
            preferenceService.getPreference(PreferenceService.COUNTY, "guest"),
            null,
        ).execute()
        val idsMap = hashMapOf<String, Channel>()
        // Obtain the result from the network call
        if (res.isSuccessful) {
            // Process the response and map the data to the domain model / response
            res.body()?.let {
                it.response?.map { ch -> ch.apply {
                    val urlsChannel = publicData.urls?.dash?.replaceFirst(".tv", ".com") ?: ""
                    val urlsStartOver = publicData.startOverUrls?.dash?.replaceFirst(".tv", ".com") ?: ""
                    val urlsCatchup = publicData.catchUpUrls?.dash?.replaceFirst(".tv", ".com") ?: ""
                    publicData.urls?.dash = urlsChannel
                    publicData.startOverUrls?.dash = urlsStartOver
                    publicData.catchUpUrls?.dash = urlsCatchup
                }
                }?.map { ch ->
                    idsMap[ch.publicData.id] = ch
                }
            }

        } else {
            // Handle failure scenario
            throw Exception("NetworkCall error")
        }

        // Product refs are needed before the status check below.
        getExtendedChannels(idsMap)

        val channelReference = mutableListOf<ChannelReference>().apply {
            idsMap.map {
                // Only LOGGED_ALLOWED channels are kept. Without a stored token every channel is
                // GUEST, and the list is empty.
                if (checkChannelStatus(it.value.productsRef) == AssetStatus.LOGGED_ALLOWED)
                    add(ChannelReference((it.key)))
            }
        }
        emit(channelReference)
        // Handle any exceptions or network errors
    }.catch { Timber.d(it) }

    override suspend fun getLivePlayingInfo(channel: IAsset): Flow<LiveInfo> = flow {
        // Lab passes the asset's URI and DRM token through. Otherwise the DRM token is always "",
        // and the URI is blanked for LOGGED_NOT_ALLOWED assets.
        if (clientProvider.isLab) {
            emit(LiveInfo(channel.uri, channel.drmToken))
        } else {
            emit(LiveInfo(if (channel.status != AssetStatus.LOGGED_NOT_ALLOWED) channel.uri else "", ""))
        }
    }

    /**
     * This flow has no catch, so network and HTTP failures reach the collector.
     */
    override suspend fun getAssetByValue(type: String, id: String): Flow<List<IAsset>> = flow {
        val res = channelsApi.getAssetByValue(
            type,
            id,
            county = preferenceService.getPreference(PreferenceService.COUNTY, "guest"),
            pfSubscriptionProducts = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS, "")
        ).execute()

        // A null body on success emits nothing.
        if (res.isSuccessful) {
            // Process the response and map to the domain model of channel
            res.body()?.let {
                emit(
                    it.toDomain()
                )
            }
        } else {
            // Handle failure scenario
            throw Exception("NetworkCall error")
        }
    }

    override suspend fun getSeasons(type: String, id: String): Flow<List<IAsset>> = flow {
        val res = channelsApi.getSeasons(
            type,
            id,
            county = preferenceService.getPreference(PreferenceService.COUNTY, "guest"),
            pfSubscriptionProducts = preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS, "")
        ).execute()

        if (res.isSuccessful) {
            // Process the response and map to the domain model of channel
            res.body()?.let {
                val token = preferenceService.getPreference(PreferenceService.TOKEN)
                // An empty token counts as logged out here, whereas checkChannelStatus tests only
                // for null.
                val isLogged = token.isNullOrEmpty().not()
                val products =
                    preferenceService.getPreference(PreferenceService.SUBSCRIPTION_PRODUCTS) ?: ""

                // Map and emit the result as a flow
                emit(
                    it.toDomain(
                        isLogged,
                        products
                    )
                )
            }
        } else {
            // Handle failure scenario
            throw Exception("NetworkCall error")
        }
    }

    /**
     * Emits the given asset unchanged, with no network call.
     */
    override suspend fun getExtendedProgram(asset: IAsset): Flow<IAsset> = flow {
        emit(asset)
    }
}
