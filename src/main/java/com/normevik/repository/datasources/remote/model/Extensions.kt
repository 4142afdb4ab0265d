package com.normevik.repository.datasources.remote.model

import com.normevik.R
import com.normevik.database.model.REpgFilter
import com.normevik.database.model.RProgram
import com.normevik.domain.api.ResponseAttr
import com.normevik.domain.asset.Genres
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.AssetSortingElement
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.EpgFilter
import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.LiveInfo
import com.normevik.domain.channel.ProgramType
import com.normevik.domain.channel.RecordingType
import com.normevik.domain.channel.VodInfo
import com.normevik.domain.device.DeviceItem
import com.normevik.domain.device.DeviceItemClient
import com.normevik.domain.device.GetTerminalResponse
import com.normevik.domain.device.PostTerminalResponse
import com.normevik.domain.login.Household
import com.normevik.domain.login.LoginResponseApi
import com.normevik.domain.login.ProfileDomain
import com.normevik.domain.settings.ParentalRatingLevels
import com.normevik.domain.settings.ParentalRatingTypeValues
import com.normevik.domain.vod.FilterVod
import com.normevik.utils.TextUtils
import com.normevik.utils.dateToLong
import com.normevik.utils.dateToLongSimpleFormat
import com.normevik.utils.toDate

/**
 * Only the preference with id selected_rating is rewritten. Its value goes through definePRLevel
 * and is replaced by that level's numeric value as a string, so an unknown code becomes
 * NOT_RATED's value. Every other preference is copied as is, and a null preferences list stays
 * null.
 */
fun SettingsList.toDomain() = com.normevik.domain.settings.SettingsList(
        com.normevik.domain.settings.SettingsFavoritesList(
                favoritesList?.originalId
        ),
        preferences?.map {
            if (it.preferenceId == "selected_rating") com.normevik.domain.settings.SettingsPreferences(it.preferenceId, definePRLevel(it.preferenceValue).value.toString())
            else com.normevik.domain.settings.SettingsPreferences(it.preferenceId, it.preferenceValue)
        }
)

fun HouseHoldResponse.toDomain() = com.normevik.domain.login.Household(
        response.id,
        response.username,
        response.parentalPin
)

/**
 * Only address is defaulted, to an empty string. The product type comes from getTypeProduct() on
 * the remote model.
 */
fun com.normevik.repository.datasources.remote.model.Product.toDomain() = com.normevik.domain.login.Product(
        idProduct.toString(),
        idCrm,
        idAccount,
        identifier,
        name,
        description,
        address ?: "",
        getTypeProduct()
)

/**
 * A code of 0 keeps "0" as its status. Any other code becomes authentication_ followed by the
 * code, so 401 gives authentication_401. Terminals are mapped only when responseEdonon is present;
 * otherwise the device list is null.
 */
fun PostTerminalResponse.toDomain() = com.normevik.domain.device.DeviceResponse(
        ResponseAttr(responseDefault.description,
                if (responseDefault.code == 0) responseDefault.code.toString() else "authentication_${responseDefault.code}"),
        if (responseEdonon != null) terminals?.map { it.toDomain() } else null
)

/**
 * The display name joins name and serial number with a hyphen, so name "TV" and serial "123" give
 * "TV-123". With a null or empty name it is just the serial. The raw name is kept separately as
 * type, empty when null.
 */
fun DeviceItemClient.toDomain() = DeviceItem(
        id = id ?: "",
        name = (if (name.isNullOrEmpty()) "" else "$name-") + serialNumber,
        last_time_used = registeredDate ?: "",
        type = name ?: ""
)

/**
 * Unlike the post-terminal mapping, the status is the raw code string for every code, and the
 * terminals come from getTerminals().
 */
fun GetTerminalResponse.toDomain() = com.normevik.domain.device.DeviceResponse(
        ResponseAttr(msg = responseDefault.description,
                status = responseDefault.code.toString()),
        getTerminals()?.map { it.toDomain() }
)

/**
 * Positional mapping: deviceId, alias, registrationDate and typeDescription fill DeviceItem's
 * parameters in declaration order, so reordering those parameters silently swaps fields.
 */
fun DeviceResponse.toDomain() = DeviceItem(
        deviceId,
        alias,
        registrationDate,
        typeDescription
)

fun BaseResponseApi.toDomain() = com.normevik.domain.api.BaseResponseApi(ResponseAttr(response.msg, response.status))

/**
 * Builds the asset list for whichever kind getType() reports. The matching source list (channels,
 * vodItems or recordings) is required, and a null one throws. isLogged and chSubscriptionsUser
 * feed checkAssetStatus only for live and VOD items, while recordings are always GUEST. Any other
 * type yields an empty list.
 */
fun AssetResponse.toDomain(isLogged: Boolean = false, chSubscriptionsUser: String = ""): List<IAsset> {
    // One Genres instance resolves genre and subgenre names for every VOD item in the response.
    val genres = Genres()
    val list: List<IAsset> = when (getType()) {
        "LIVE" -> {
            // Channels get an empty event list and a status from their productsRef, and the whole
            // list is then ordered by display_number.
            channels!!.map {
                AssetLive(
                        title = it.title,
                        url = it.publicData.urls?.dash.orEmpty(),
                        image = it.getImage(),
                        carouselImage = "",
                        id = it.publicData.id,
                        events = listOf(),
                        prLevel = it.prLevel,
                        assetStatus = checkAssetStatus(isLogged, chSubscriptionsUser, it.productsRef),
                        typeAsset = getType(),
                        startOverUrl = it.publicData.startOverUrls?.dash.orEmpty(),
                        catchUpUrl = it.publicData.catchUpUrls?.dash.orEmpty(),
                        startOverWindow = it.publicData.tsWindow ?: 0,
                        display_number = it.displayNumber
                )
            }.sortedBy {
                it.display_number
            }
        }
        "VOD" -> {
            vodItems!!.map {
                // Most VOD fields come from the first version only, and the id falls back from
                // contentId to seriesId to originalId. Items with no versions are GUEST regardless
                // of login, with an empty url and zero event times. guardTimeUI is multiplied by
                // 1000, so 5 becomes 5000. A missing episode is -1 at this level but 0 inside
                // VodInfo. A genre that Genres cannot resolve becomes "None" after capitalize.
                AssetVod(
                        title = it.title,
                        url = it.versions?.getOrNull(0)?.media?.mediaUrl ?: "",
                        id = it.contentId ?: it.seriesId ?: it.originalId,
                        prLevel = definePRLevel(it.rating.toString()).value,
                        assetStatus = if (it.versions.isNullOrEmpty()) AssetStatus.GUEST else checkAssetStatus(isLogged, chSubscriptionsUser, it.versions[0]?.productItemOriginalIds),
                        typeAsset = getType(),
                        subtype = it.subtype,
                        posterImage = it.posterImage?.imageUrl ?: "",
                        posterImageOrigin = it.posterImage?.origin ?: "",
                        landscapeImage = it.landscapeImage?.imageUrl ?: "",
                        vodInfo = VodInfo(
                                synopsis = it.synopsis ?: "",
                                cast = it.cast,
                                year = it.year,
                                rating = definePRLevel(it.rating.toString()).value,
                                genre = (genres.getGenre(it.genre) ?: "none").capitalize(),
                                subgenre = (genres.getSubGenre(it.genre, it.subgenre) ?: "none").capitalize(),
                                type = it.type,
                                seriesId = it.seriesId ?: "",
                                season = it.season ?: 0,
                                episode = it.episode ?: 0,
                                origin = it.origin,
                                originType = it.type,
                                bookmarkId = it.bookmarkId ?: "",
                                ingestType = it.versions?.getOrNull(0)?.ingestType ?: "",
                                eventStart = it.versions?.getOrNull(0)?.period?.getStart() ?: 0L,
                                eventEnd = it.versions?.getOrNull(0)?.period?.getEnd() ?: 0L,
                                score = it.score?.getScore() ?: 0F,
                                creators = it.creators,
                                directors = if (it.directors.isNullOrEmpty()) listOf() else it.directors

                        ),
                        originalId = it.originalId,
                        guardTimeUI = (it.guardTimeUI ?: 0) * 1000,
                        episodeNumber = it.episode ?: -1,
                        episodeTitle = it.episodeTitle,
                        servicesId = it.serviceIds?.firstOrNull() ?: ""
                )
            }
        }
        "RECORDING" -> {
            // Both recordingRequestResponse and its recordings list must be non-null here.
            recordingRequestResponse!!.recordings!!.map {
                // The stream url is the value of the ConsumptionUrl_DASH_MDRM metadata entry, or
                // empty when that entry is absent.
                var url = it.metadata.firstOrNull { entry -> entry.key == "ConsumptionUrl_DASH_MDRM" }?.value ?: ""
                // Relative consumption URLs are resolved against the VOD host
                if (!url.contains("http") && url.isNotEmpty()) {
                    url = "http://vod.tvprovider.example$url"
                }
                // The start time takes the first source that yields a value. The order is the
                // availability start date, then the programme's start, then its period start, then
                // the EventStartDate metadata entry. The end time below follows the same chain
                // using end values.
                val startDate = it.availabilityStartDate.dateToLongSimpleFormat() ?: it.programmeMetaData.start?.toDate()?.time ?: it.programmeMetaData.period?.start?.toDate()?.time
                ?: it.metadata.firstOrNull { meta -> meta.key == "EventStartDate" }?.value.dateToLong()
                val endDate = it.availabilityEndDate.dateToLongSimpleFormat() ?: it.programmeMetaData.end?.toDate()?.time ?: it.programmeMetaData.period?.end?.toDate()?.time
                ?: it.metadata.firstOrNull { meta -> meta.key == "EventEndDate" }?.value.dateToLong()
                // year is read from the first four characters of availabilityStartDate, and is 0
                // when they do not parse as a number or the date is null.
                AssetRecording(
                        title = it.name,
                        synopsis = it.programmeMetaData.editorial.synopsis,
                        url = url,
                        image = it.programmeMetaData.imageUrl,
                        smallImage = it.channelLogo,
                        id = it.programmeId,
                        assetStatus = AssetStatus.GUEST,
                        typeAsset = getType(),
                        serieID = it.seriesId,
                        nameEpisode = it.programmeMetaData.nameEpisode,
                        start = startDate,
                        end = endDate,
                        status_2 = try {
                            // A status string with no matching RecordingType constant makes
                            // valueOf throw, and the catch turns that into NONE.
                            RecordingType.valueOf(it.status)
                        } catch (e: Exception) {
                            RecordingType.NONE
                        },
                        contentId = it.contentId,
                        protected = it.isProtected,
                        prLevel = definePRLevel((it.programmeMetaData.rating?.code ?: 0).toString()).value,
                        guardTimeUI = (it.programmeMetaData.guardTimeUI?.toInt() ?: 0) * 1000,
                        year = it.availabilityStartDate?.take(4)?.toIntOrNull() ?: 0
                )
            }
        }
        else -> {
            listOf()
        }
    }
    return list
}

/**
 * Keeps every VOD item except those whose originalId is frontPage or NODO10_OUT_EKT. Each kept
 * item becomes a filter entry whose title passes through TextUtils.textTransform. vodItems must be
 * non-null.
 */
fun AssetResponse.toFilterVodDomain(): List<FilterVod> {
    return vodItems!!.filter { it.originalId != "frontPage" && it.originalId != "NODO10_OUT_EKT" }.map {
        FilterVod(it.originalId, TextUtils.textTransform(it.title), it.origin, it.type)
    }
}

fun ChannelReference.toDomain() = com.normevik.domain.channel.ChannelReference(
        channelId
)

/**
 * A null or empty token gives status NOT-LOGGED with an empty message. Otherwise the token itself
 * travels in the msg slot with status SUCCESS-TOKEN. The second field is null in both cases.
 */
fun LoginResponse.toDomain() = when (token?.token.isNullOrEmpty()) {
    true -> LoginResponseApi(ResponseAttr("", "NOT-LOGGED"), null)
    else -> LoginResponseApi(ResponseAttr(token!!.token, "SUCCESS-TOKEN"), null)
}

fun LivePlayingInfo.toDomain() = LiveInfo(
        playingUrl
)

/**
 * The URL is built from a fixed base, the path RTEFacade/images and the attachment value, with
 * width and height as query parameters. value is appended directly after "images", so it must
 * supply its own leading separator.
 */
fun Attachment.getImageUrl(width: Int, height: Int): String {
    val url = String.format("%s%s%s?width=%s&height=%s", "https://frontend.tvprovider.example/",
            "RTEFacade/images", value, width, height)
    return url
}

/**
 * The stored start and end are multiplied by 1000. Every program is typed PAST, and the trailing
 * string fields are left empty.
 */
fun RProgram.toDomain() = com.normevik.domain.channel.Program(
        id,
        title,
        shortDescription,
        startDate * 1000,
        endDate * 1000,
        channelId,
        image,
        prLevel,
        ProgramType.PAST,
        "",
        showCatchUp,
        reference,
        year,
        isnPvr,
        categories,
        actors,
        seriesRef,
        guardTimeUI,
        "",
        "",
        "",
        ""
)

/**
 * id, title, start and end must be present or this throws. start and end come in seconds and are
 * scaled to milliseconds, as in the stored program mapping.
 */
fun Program.toDomain(channelId: String) = com.normevik.domain.channel.Program(
        id!!,
        title!!,
        shortDescription,
        getStart()!! * 1000,
        getEnd()!! * 1000,
        channelId,
        getImage(),
        definePRLevel((rating.code ?: 0).toString()).value,
        ProgramType.PAST,
        "",
        this.isCatchUpUI ?: false,
        this.reference ?: "",
        this.year,
        this.isnPvr ?: false,
        this.categories,
        this.actors,
        this.editorial?.seriesRef,
        (this.guardTimeUI?.toInt() ?: 0) * 1000,
        "",
        "",
        "",
        ""
)

fun BookmarkPostResponse.toDomain() = com.normevik.domain.api.BaseResponseApi(
        ResponseAttr(result.message, result.code)
)

/**
 * The bookmark position is the first non-zero of ltcu, canned and npvr on the first bookmark,
 * checked in that order and multiplied by 1000. For example, ltcu 0 and canned 30 give 30000. An
 * empty or null bookmarks list gives 0. Otherwise the first entry and each field consulted must be
 * non-null, or the !! throws.
 */
fun BookmarkGetResponse.toDomain() = com.normevik.domain.bookmark.Bookmark(
        if (bookmarks.isNullOrEmpty()) 0
        else when (bookmarks[0]?.position!!.ltcu) {
            0 -> when (bookmarks[0]!!.position?.canned!!) {
                0 -> when (bookmarks[0]!!.position?.npvr!!) {
                    0 -> 0
                    else -> bookmarks[0]!!.position?.npvr!! * 1000
                }
                else -> bookmarks[0]!!.position?.canned!! * 1000
            }
            else -> bookmarks[0]!!.position?.ltcu!! * 1000
        }
)

/**
 * Maps one catch-up item like a VOD item, with these differences: status is always GUEST, genre
 * and subgenre are fixed to "none", and the guard time is set after construction through
 * setGuardTimeUIPosition, scaled by 1000. When versions is present it must have a first element,
 * since get(0) throws on an empty list.
 */
fun CatchUpResponse.toDomain() =
        AssetVod(
                title = this.item.title,
                url = this.item.versions?.get(0)?.media?.mediaUrl ?: "",
                id = item.contentId ?: item.seriesId ?: item.originalId,
                prLevel = definePRLevel(item.rating.toString()).value,
                assetStatus = AssetStatus.GUEST,
                typeAsset = "VOD",
                subtype = this.item.subtype,
                posterImage = item.posterImage?.imageUrl ?: "",
                posterImageOrigin = item.posterImage?.origin ?: "",
                landscapeImage = item.landscapeImage?.imageUrl ?: "",
                vodInfo = VodInfo(
                        synopsis = item.synopsis ?: "",
                        cast = item.cast,
                        year = item.year,
                        rating = definePRLevel(item.rating.toString()).value,
                        genre = "none",
                        subgenre = "none",
                        type = item.type,
                        seriesId = item.seriesId ?: "",
                        season = item.season ?: 0,
                        episode = item.episode ?: 0,
                        origin = item.origin,
                        originType = item.type,
                        creators = item.creators
                )
        ).apply {  setGuardTimeUIPosition((item.guardTimeUI ?: 0) * 1000)  }

/**
 * Reuses the VOD's url and its already scaled guard time as playback info.
 */
fun AssetVod.toLiveInfo(): LiveInfo {
        return LiveInfo(url,
                guardTimeUI)
}

/**
 * A missing selected flag maps to false.
 */
fun List<AssetSortingRemote>.toDomain() = map {
        AssetSortingElement(
                id = it.id,
                title = it.title,
                criteria = it.criteria,
                selected = it.selected ?: false
        )
}

// Stream URLs are rewritten from the ".tv" to the ".com" domain
fun Channel.toDomain(assetStatus: AssetStatus?) = AssetLive(
        title = title,
        url = publicData.urls?.dash?.replaceFirst(".tv", ".com") ?: "",
        image = getImage(),
        carouselImage = "",
        id = publicData.id,
        events = listOf(),
        prLevel = prLevel,
        assetStatus = assetStatus ?: AssetStatus.GUEST,
        typeAsset = "LIVE",
        startOverUrl = publicData.startOverUrls?.dash?.replaceFirst(".tv", ".com") ?: "",
        catchUpUrl = publicData.catchUpUrls?.dash?.replaceFirst(".tv", ".com") ?: "",
        startOverWindow = publicData.tsWindow ?: 0,
        display_number = displayNumber
)

/**
 * The stored title is a wrapper, so its value is unwrapped.
 */
fun REpgFilter.toDomain() = EpgFilter(
        id,
        title.value,
        values
)

/**
 * level is both translated through definePRLevel and kept raw as id. Only level "12" is typed
 * DEFAULT; every other level is NORMAL.
 */
fun ParentalRating.toDomain() = com.normevik.domain.rating.ParentalRating(
        level = definePRLevel(level),
        name = name,
        id = level,
        type = if (level == "12") ParentalRatingTypeValues.DEFAULT
        else ParentalRatingTypeValues.NORMAL
)

/**
 * The last two list fields are always empty lists, whatever the remote item holds.
 */
fun com.normevik.repository.datasources.remote.model.ConfigurationItem.toDomain() = com.normevik.domain.cms.ConfigurationItem(
        login.registerUri,
        login.toggleLogin,
        profile,
        guestMode,
        listOf(),
        listOf()
)

/**
 * Translates a backend rating code into a level. For example, "13" maps to LEVEL_16 and "12" maps
 * to LEVEL_18, so the codes do not rise in step with the levels. Any other string gives NOT_RATED.
 * Callers that default a missing rating code to 0 therefore get LEVEL_TP.
 */
fun definePRLevel(level: String): ParentalRatingLevels = when (level) {
    "0" -> ParentalRatingLevels.LEVEL_TP
    "4" -> ParentalRatingLevels.LEVEL_7
    "10" -> ParentalRatingLevels.LEVEL_12
    "13" -> ParentalRatingLevels.LEVEL_16
    "12" -> ParentalRatingLevels.LEVEL_18
    "15" -> ParentalRatingLevels.LEVEL_X
    else -> ParentalRatingLevels.NOT_RATED
}

/**
 * Goes the other way, from a level's numeric value to its label. Any value that equals none of the
 * five listed levels' values gives "X".
 */
fun getPRLevel(level: Int) = when (level) {
        ParentalRatingLevels.LEVEL_TP.value -> "TP"
        ParentalRatingLevels.LEVEL_7.value -> "7"
        ParentalRatingLevels.LEVEL_12.value -> "12"
        ParentalRatingLevels.LEVEL_16.value -> "16"
        ParentalRatingLevels.LEVEL_18.value -> "18"
        else -> "X"
}

/**
 * A user who is not logged in always gets GUEST. A logged user gets LOGGED_ALLOWED when any of the
 * asset's product refs occurs as a substring of chSubscriptionsUser; for example, refs [A1, B2]
 * against "X,B2" match on B2. Because of the substring test, a ref contained in a longer
 * subscription id also matches. A null or empty ref list, or an empty user string, gives
 * LOGGED_NOT_ALLOWED.
 */
fun checkAssetStatus(
        isLogged: Boolean,
        chSubscriptionsUser: String,
        chSubscriptions: List<String>?
): AssetStatus {
        if (!isLogged) {
                return AssetStatus.GUEST
        }

        if (!chSubscriptions.isNullOrEmpty()) {
                if (chSubscriptionsUser.isNotEmpty()) {
                        for (assetProductRef in chSubscriptions) {
                                if (chSubscriptionsUser.contains(assetProductRef)) {
                                        return AssetStatus.LOGGED_ALLOWED
                                }
                        }
                }
        }

        return AssetStatus.LOGGED_NOT_ALLOWED
}

/**
 * The image name is resolved to a drawable id, which is 0 for unknown names, and the raw name is
 * kept alongside it. Both boolean flags start false.
 */
fun Profile.toDomain() = ProfileDomain(id, name, defineImageIdSource(image), image, false, false)

/**
 * An avatar name's drawable; 0 for a name that is not one of BuildConfig.DEFAULT_PROFILE_AVATARS.
 */
fun defineImageIdSource(name: String) = when (name) {
        "avatar_1" -> R.drawable.avatar_1
        "avatar_2" -> R.drawable.avatar_2
        "avatar_3" -> R.drawable.avatar_3
        "avatar_4" -> R.drawable.avatar_4
        else -> 0
}

/**
 * The same avatar drawn in lines, as the profiles that are not the logged one show it.
 */
fun defineImageLinesSource(name: String) = when (name) {
        "avatar_1" -> R.drawable.avatar_1_lines
        "avatar_2" -> R.drawable.avatar_2_lines
        "avatar_3" -> R.drawable.avatar_3_lines
        "avatar_4" -> R.drawable.avatar_4_lines
        else -> 0
}
