/*
 * Supplies home-menu categories and fills each one with its assets. getCategories reads the local
 * cache first, and only when the cache is empty does it fetch from the remote source, store the
 * result and read the cache again. loadAssetOfCategory fills placeholders in the category URI from
 * stored preferences and loads assets through the channel repository. It then applies the exclude
 * and include lists and builds a VodCategory or a LiveCategory from the first asset's type.
 * clearAll empties only the local cache.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.channel.IAsset
import com.normevik.domain.home.categories.Category
import com.normevik.domain.home.categories.LiveCategory
import com.normevik.domain.home.categories.VodCategory
import com.normevik.domain.home.menu.MenuSectionTypes
import com.normevik.platform.PreferenceService
import com.normevik.repository.CategoryPagingRepository
import com.normevik.repository.ChannelRepository
import com.normevik.repository.datasources.local.CategoryLocalDataSource
import com.normevik.utils.TextUtils

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CategoryPagingRepositoryImpl(
    private val local: CategoryLocalDataSource,
    private val remote: CategoryRemoteDataSourceImpl,
    private val preferenceService: PreferenceService,
    private val channelRepository: ChannelRepository,
) : CategoryPagingRepository {

    override suspend fun getCategories(menuSectionType: MenuSectionTypes): List<Category> {
        val cached = local.getCategoriesFactory(menuSectionType = menuSectionType)

        return if (cached.isNotEmpty()) cached
        else {
            val serverItems = remote.getCategoriesFactory(menuSectionType = menuSectionType)
            local.updateCategories(categories = serverItems, menuSectionType = menuSectionType)
            // Re-reading the cache instead of returning serverItems gives callers the same stored
            // form as the cached path.
            local.getCategoriesFactory(menuSectionType = menuSectionType)
        }
    }

    override suspend fun loadAssetOfCategory(category: Category): Category {
        var uri = category.uri
        val token: String? = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)
        // A placeholder stays in the URI when its preference is null or empty; with token "abc",
        // ".../{TOKEN}/list" becomes ".../abc/list".
        if (!token.isNullOrEmpty()) {
            uri = uri.replace(
                "{TOKEN}",
                preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE) ?: ""
            )
        }
        val accountNumber: String? = preferenceService.getPreference(PreferenceService.ACCOUNT_NUMBER)
        if (!accountNumber.isNullOrEmpty()) {
            uri = uri.replace(
                "{ACCOUNT_ID}",
                preferenceService.getPreference(PreferenceService.ACCOUNT_NUMBER) ?: ""
            )
        }

        val assets = channelRepository.getChannelsByUriFactory(uri)
        // Exclusions are applied first, then inclusions; an empty id list skips that filter.
        val assetsChannelId = if (category.excludeChannelIds.isNotEmpty()) assets.filter {
            !category.excludeChannelIds.contains(it.idAsset)
        } else {
            assets
        }
        val includeChannelIds = if (category.includeChannelIds.isNotEmpty()) assetsChannelId.filter {
            category.includeChannelIds.contains(it.idAsset)
        } else {
            assetsChannelId
        }
        val assetsList: MutableList<IAsset> = mutableListOf<IAsset>()
        if (category.includeChannelIds.isNotEmpty()) {
            // Keep the order given by includeChannelIds
            category.includeChannelIds.forEach {
                // Ids with no matching asset are skipped; include ids [B, A] and assets A, B give
                // the order B then A.
                includeChannelIds.firstOrNull { asset -> asset.idAsset == it }?.let { iAsset ->
                    assetsList.add(
                        iAsset
                    )
                }
            }
        } else {
            assetsList.addAll(includeChannelIds)
        }

        // This tests the unfiltered list, so filters that remove every asset still yield a
        // category with no assets, while an empty fetch throws.
        if (assets.isEmpty()) {
            throw Exception()
        } else {
            val modelAsset = assets[0]
            // The first unfiltered asset decides the kind, and only the exact type "VOD" yields a
            // VodCategory.
            return when (modelAsset.type) {
                "VOD" -> {
                    // For a URI ending in "?originalId=42&type=movie", id becomes "42", originType
                    // "movie" and origin "". Without a '?', the whole URI is parsed.
                    val queryParams = splitQuery(uri.substringAfter('?'))
                    VodCategory(
                        id = queryParams?.get("originalId") ?: category.id,
                        title = TextUtils.textTransform(category.title),
                        uri = category.uri,
                        includeChannelIds = category.includeChannelIds,
                        excludeChannelIds = category.excludeChannelIds,
                        assetList = assetsList,
                        hasMoreItems = assets.hasMoreItems(),
                        origin = queryParams?.get("origin") ?: "",
                        originType = queryParams?.get("type") ?: "",
                    )
                }
                else -> {
                    LiveCategory(
                        id = category.id,
                        title = TextUtils.textTransform(category.title),
                        uri = category.uri,
                        includeChannelIds = category.includeChannelIds,
                        excludeChannelIds = category.excludeChannelIds,
                        assets = assetsList,
                        hasMoreItems = assets.hasMoreItems(),
                    )
                }
            }
        }
    }

    override suspend fun clearAll(): Flow<Unit> = flow {
        local.removeAll()
        emit(Unit)
    }

    // Parses '&'-separated "key=value" pairs, URL-decoding keys and values
    @Throws(UnsupportedEncodingException::class)
    private fun splitQuery(query: String): Map<String, String?>? {
        // Pairs without '=' are dropped. Only the first '=' splits, so "a=b=c" maps a to "b=c",
        // and a repeated key overwrites its value but keeps its first position.
        val query_pairs: MutableMap<String, String> = LinkedHashMap()
        val pairs: List<String> = query.split("&")
        for (pair in pairs) {
            if (pair.contains("=")) {
                val idx = pair.indexOf("=")
                query_pairs[URLDecoder.decode(pair.substring(0, idx), "UTF-8")] = URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
            }
        }
        return query_pairs
    }
}
