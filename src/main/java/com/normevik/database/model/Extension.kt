package com.normevik.database.model

import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetStatus
import com.normevik.domain.channel.ChannelReference
import com.normevik.domain.channel.EpgFilter
import com.normevik.domain.channel.Program
import com.normevik.domain.cms.ConfigurationItem
import com.normevik.domain.home.carousel.CarouselElement
import com.normevik.domain.home.categories.Category
import com.normevik.domain.home.categories.LiveCategory
import com.normevik.domain.home.menu.MenuElement
import com.normevik.domain.home.menu.MenuSectionTypes
import com.normevik.domain.rating.ParentalRating
import com.normevik.domain.settings.Settings
import com.normevik.repository.datasources.remote.model.Section
import com.normevik.repository.datasources.remote.model.SectionItem
import com.normevik.repository.datasources.remote.model.Setting
import com.normevik.repository.datasources.remote.model.SettingItem
import com.normevik.utils.DateUtils
import com.normevik.utils.TextUtils

/**
 * The positional empty list, AssetStatus.GUEST, "LIVE" and two empty strings are constants, not
 * values read from the row, and toDBModel stores none of them.
 */
fun RChannel.toDomain() = AssetLive(
    title = title,
    url = url,
    image = image,
    carouselImage = carouselImage,
    id = id,
    emptyList(),
    prLevel = prLevel,
    AssetStatus.GUEST,
    "LIVE",
    "",
    "",
    startOverUrl = startOverUrl,
    catchUpUrl = catchUpUrl,
    startOverWindow = startOverTimeWindow,
)

/**
 * The positional 0L is a constant, and expiresIn is recomputed from RChannel.TIME_TO_LIVE each
 * time this runs, so it depends on when the asset is converted.
 */
fun AssetLive.toDBModel(): RChannel = RChannel(
    id = getIdAsset(),
    title = title,
    url = url,
    image = image,
    carouselImage = carouselImage,
    0L,
    expiresIn = DateUtils.getTimeToLiveToCurrentDate(RChannel.TIME_TO_LIVE),
    prLevel = prLevel,
    startOverUrl = startOverUrl,
    catchUpUrl = catchUpUrl,
    startOverTimeWindow = startOverWindow
)

fun RMenuElement.toDomain() = MenuElement(
    id = id,
    title = title.value,
    type = type
)

/**
 * All six language strings are copied unchanged, and the section name becomes the element type.
 */
fun Section.toDBModel() = RMenuElement(
    id = id,
    title = RLanguage(
        por = title.por,
        es = title.es,
        en = title.en,
        ca = title.ca,
        gl = title.gl,
        eu = title.eu,
    ),
    type = name
)

fun RCarouselElement.toDomain() = CarouselElement(
    title = title.value,
    uri = uri,
    id = id
)

/**
 * Every row becomes a LiveCategory, and the positional empty list and false never come from
 * storage.
 */
fun RCategory.toDomain(): Category = LiveCategory(
    id = id,
    title = title.value,
    uri = url,
    includeChannelIds = includeChannelIds,
    excludeChannelIds = excludeChannelIds,
    emptyList(),
    false
)

/**
 * Null or empty resources give an empty uri, and a null title gives six empty strings, so these
 * fields never hold null.
 */
fun SectionItem.toCarouselDBModel(): RCarouselElement =
    RCarouselElement(
        id = id,
        uri = resources?.firstOrNull()?.uri.orEmpty(),
        title = RLanguage(
            por = title?.por.orEmpty(),
            es = title?.es.orEmpty(),
            en = title?.en.orEmpty(),
            ca = title?.ca.orEmpty(),
            gl = title?.gl.orEmpty(),
            eu = title?.eu.orEmpty(),
        ),
        expiresIn = DateUtils.getTimeToLiveToCurrentDate(RCarouselElement.TIME_TO_LIVE)
    )

/**
 * menuSectionType is stored as its string value, which is the form CategoryDao's queries compare
 * against.
 */
fun SectionItem.toCategoryDBModel(menuSectionType: MenuSectionTypes): RCategory =
    RCategory(
        id = id,
        title = RLanguage(
            por = title?.por.orEmpty(),
            es = title?.es.orEmpty(),
            en = title?.en.orEmpty(),
            ca = title?.ca.orEmpty(),
            gl = title?.gl.orEmpty(),
            eu = title?.eu.orEmpty(),
        ),
        url = uri.orEmpty(),
        includeChannelIds = filter.include,
        excludeChannelIds = filter.exclude,
        expiresIn = DateUtils.getTimeToLiveToCurrentDate(RCategory.TIME_TO_LIVE),
        menuSectionType = menuSectionType.value
    )

/**
 * actors is saved as an empty list when null. The last three positional fields are always empty
 * strings. start and end are stored in seconds, as RProgram.toDomain and the ProgramDao queries
 * read them.
 */
fun Program.toDBModel() = RProgram(
    id = id,
    title = title,
    shortDescription = shortDescription,
    startDate = start / 1000,
    endDate = end / 1000,
    channelId = channelId,
    image = image,
    showCatchUp = canShowCatchUp,
    reference = reference,
    year = year,
    prLevel = prLevel,
    isnPvr = isnPvr,
    categories = categories,
    actors = actors ?: emptyList(),
    seriesRef = seriesRef,
    guardTimeUI = guardTimeUI,
    externalId = externalId,
    "",
    "",
    ""
)

fun RSetting.toDomain() = Settings(
    id = id,
    title = title.value,
    name = name,
    profile = profile,
    sections = emptyList()
)

/**
 * Items are mapped one by one in list order, and the title passes through TextUtils.textTransform.
 */
fun RSettingSettingItem.toDomain() = Settings(
    id = setting.id,
    title = TextUtils.textTransform(setting.title.value),
    name = setting.name,
    profile = setting.profile,
    sections = items.map { it.toDomain() }
)

/**
 * A null id is stored as an empty string.
 */
fun Setting.toDBModel() = RSetting(
    id = id.orEmpty(),
    title = RLanguage(
        por = title.por,
        es = title.es,
        en = title.en,
        ca = title.ca,
        gl = title.gl,
        eu = title.eu
    ),
    name = name,
    profile = profile,
    expiresIn = DateUtils.getTimeToLiveToCurrentDate(RSetting.TIME_TO_LIVE)
)

fun RSettingItem.toDomain() = com.normevik.domain.settings.Section(
    title = TextUtils.textTransform(title.value),
    value = value,
    name = name
)

/**
 * Only values[0] is kept: an empty values list throws, and a non-String first element fails the
 * cast.
 */
fun SettingItem.toDBModel() = RSettingItem(
    id = id,
    title = RLanguage(
        por = title.por,
        es = title.es,
        en = title.en,
        ca = title.ca,
        gl = title.gl,
        eu = title.eu
    ),
    value = values[0] as String,
    settingId = settingId,
    name = name
)

/**
 * Subscriptions carry nothing but channelId, in both directions.
 */
fun RChannelSubscribed.toDomain() = ChannelReference(
    channelId = channelId
)

fun ChannelReference.toDBModel() = RChannelSubscribed(
    channelId = channelId
)

/**
 * The entity's color field maps to the domain's colors field, and back again in toDBModel.
 */
fun RConfiguration.toDomain() = ConfigurationItem(
    registerUri = registerUri,
    toggleLogin = toggleLogin,
    profile = profile,
    guestMode = guestMode,
    colors = color,
    images = images
)

fun ConfigurationItem.toDBModel() = RConfiguration(
    registerUri = registerUri,
    toggleLogin = toggleLogin,
    profile = profile,
    guestMode = guestMode,
    color = colors,
    images = images
)

/**
 * type is always "FILTER", whatever was stored.
 */
fun REpgFilter.toDomain() = EpgFilter(
    id = id,
    title = TextUtils.formatTitle(title.value),
    values = values,
    type = "FILTER",
    selected = selected
)

/**
 * A null id or value becomes empty, selected always starts false, and expiresIn is the literal 360
 * rather than a DateUtils time-to-live.
 */
fun SectionItem.toLocalEpgFilter() = REpgFilter(
    id = id.orEmpty(),
    title = RLanguage(
        por = title?.por.orEmpty(),
        es = title?.es.orEmpty(),
        en = title?.en.orEmpty(),
        ca = title?.ca.orEmpty(),
        gl = title?.gl.orEmpty(),
        eu = title?.eu.orEmpty(),
    ),
    values = value ?: emptyList(),
    selected = false,
    expiresIn = 360
)

/**
 * level and type are stored as their value properties.
 */
fun ParentalRating.toDBModel(): RRating =
    RRating(
        id = id,
        name = name,
        level = level.value,
        type = type.value
    )
