/*
 * Builds category lists for a menu section by reading cached categories from the local source,
 * filling each category's channel list from the channel repository, and wrapping the result as a
 * VOD or live category. getSingleCategory reads the cache and starts a background remote refresh
 * when the cache is empty. getCategories and getItemsOfCategory replace the {TOKEN} and
 * {ACCOUNT_ID} placeholders with stored preferences, then filter and reorder the fetched items by
 * each category's include and exclude id lists. splitQuery reads VOD metadata from the resolved
 * URI's query string, and clearAll empties the local cache.
 */
package com.normevik.repository

import com.normevik.domain.channel.IAsset
import com.normevik.domain.home.categories.Category
import com.normevik.domain.home.categories.LiveCategory
import com.normevik.domain.home.categories.VodCategory
import com.normevik.domain.home.menu.MenuSectionTypes
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.local.CategoryLocalDataSource
import com.normevik.repository.datasources.remote.CategoryRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.model.SectionItem
import com.normevik.utils.TextUtils
import com.normevik.utils.flowFlatMap
import java.net.URLDecoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList

/**
 * Keeps no mutable state of its own; all cached data lives in the local data source.
 */
class CategoryRepositoryImpl(
    private val local: CategoryLocalDataSource,
    private val remote: CategoryRemoteDataSourceImpl,
    private val preferenceService: PreferenceService,
    private val channelRepository: ChannelRepository
) : CategoryRepository {

    override suspend fun getSingleCategory(menuSectionType: MenuSectionTypes): Flow<List<Category>> {
        return local.getCategories(menuSectionType).flowFlatMap {
            // Nothing cached locally yet: refresh from the remote source in the background
            if (it.isEmpty()) {
                // fetchRemote returns without waiting for the refresh, so this call still yields
                // the empty list. Any categories written by the refresh reach the caller only if
                // the local flow emits again.
                fetchRemote(menuSectionType)
            }
            it
        }
    }

    /**
     * Unlike getCategories, this fills {ACCOUNT_ID} from ACCOUNT_NUMBER instead of ACCOUNT_UID,
     * and reads channels through getChannelsByUri instead of the WithoutCache variant.
     */
    suspend fun getItemsOfCategory(category: Category): Flow<Category> {
        return flow {
            var auxUri = category.uri

            // When the preference is null or empty, the literal "{TOKEN}" stays in the URI.
            if(!preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE).isNullOrEmpty()){
               auxUri = auxUri.replace("{TOKEN}", preferenceService.getPreference(
                   PreferenceService.TOKEN_MEDIALIVE) ?: "")
            }

            if(!preferenceService.getPreference(PreferenceService.ACCOUNT_NUMBER).isNullOrEmpty()){
                auxUri = auxUri.replace("{ACCOUNT_ID}", preferenceService.getPreference(
                    PreferenceService.ACCOUNT_NUMBER) ?: "")
            }

            // toList gathers every upstream value before the first emit, so nothing reaches the
            // collector until the channel flow completes.
            channelRepository.getChannelsByUri(auxUri).flowFlatMap { listItems ->
                var includeChannelIds: MutableList<IAsset> = mutableListOf()

                // An empty exclude list keeps every item, and an empty include list adds no
                // filtering. Exclusion runs first, so an id in both lists is dropped.
                val filteredItems: List<IAsset> = listItems.filter { category.excludeChannelIds.isEmpty() || !category.excludeChannelIds.contains(it.idAsset) }
                val includedItems: List<IAsset> = filteredItems.filter { category.includeChannelIds.isEmpty() || category.includeChannelIds.contains(it.idAsset) }

                // Keep the order given by includeChannelIds
                if (category.includeChannelIds.isNotEmpty()) {
                    // With include ids ["c3","c1","c9"] and items c1, c2, c3, the result is [c3,
                    // c1]. c9 is skipped because no item matches it, and an id listed twice adds
                    // its item twice.
                    category.includeChannelIds.forEach {
                        val item = includedItems.find { channel -> channel.idAsset == it }
                        if (item != null) {
                            includeChannelIds.add(item)
                        }
                    }
                } else {
                    includeChannelIds = includedItems.toMutableList()
                }

                // The first item's type alone picks the category class. With no items at all, a
                // placeholder LiveCategory with blank ids and title is returned in place of the
                // original category.
                val categoryResponse = if (listItems.isNotEmpty()) {
                    if (listItems[0].type == "VOD") {
                        // If the URI has no '?', substringAfter returns the whole URI, so it is
                        // parsed as a query. Missing keys fall back to category.id or to an empty
                        // string.
                        val query = splitQuery(auxUri.substringAfter('?'))
                        VodCategory(
                            query["originalId"] ?: category.id,
                            TextUtils.textTransform(category.title),
                            category.uri,
                            category.includeChannelIds,
                            category.excludeChannelIds,
                            includeChannelIds,
                            listItems.hasMoreItems(),
                            query["origin"] ?: "",
                            query["type"] ?: ""
                        )
                    } else
                        LiveCategory(
                            category.id,
                            TextUtils.textTransform(category.title),
                            category.uri,
                            category.includeChannelIds,
                            category.excludeChannelIds,
                            includeChannelIds,
                            listItems.hasMoreItems()
                        )
                } else LiveCategory("", "", "", listOf(""), listOf(""), listItems, false)

                categoryResponse
            }.toList().forEach { emit(it) }
        }
    }

    /**
     * Categories with an empty uri are dropped before any channel fetch. The channel flows of the
     * remaining categories are gathered one after another, in list order, into a single flattened
     * list.
     */
    override suspend fun getCategories(menuSectionType: MenuSectionTypes): Flow<List<Category>> {
        return this.getSingleCategory(menuSectionType).flowFlatMap { initialCategories ->
            initialCategories.filter { it.uri.isNotEmpty() }
        }.flowFlatMap { categories ->
            categories.flatMap { category ->
                var auxUri = category.uri

                if(!preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE).isNullOrEmpty()){
                    auxUri = auxUri.replace("{TOKEN}", preferenceService.getPreference(
                        PreferenceService.TOKEN_MEDIALIVE) ?: "")
                }

                // This path fills {ACCOUNT_ID} from ACCOUNT_UID. When that preference is null or
                // empty, the placeholder stays in the URI.
                if(!preferenceService.getPreference(PreferenceService.ACCOUNT_UID).isNullOrEmpty()){
                    auxUri = auxUri.replace("{ACCOUNT_ID}", preferenceService.getPreference(
                        PreferenceService.ACCOUNT_UID) ?: "")
                }

                // Each category can produce several entries here if its channel flow emits more
                // than once, because toList keeps every emission.
                channelRepository.getChannelsByUriWithoutCache(auxUri).flowFlatMap { listItems ->
                    var includeChannelIds: MutableList<IAsset> = mutableListOf()

                    val filteredItems: List<IAsset> = listItems.filter { category.excludeChannelIds.isEmpty() || !category.excludeChannelIds.contains(it.idAsset) }

                    val includedItems: List<IAsset> = filteredItems.filter { category.includeChannelIds.isEmpty() || category.includeChannelIds.contains(it.idAsset) }

                    // Keep the order given by includeChannelIds
                    if (category.includeChannelIds.isNotEmpty()) {
                        category.includeChannelIds.forEach {
                            val item = includedItems.find { channel -> channel.idAsset == it }
                            if (item != null) {
                                includeChannelIds.add(item)
                            }
                        }
                    } else {
                        includeChannelIds = includedItems.toMutableList()
                    }


                    val categoryResponse = if (listItems.isNotEmpty()) {
                        if (listItems[0].type == "VOD") {
                            val query = splitQuery(auxUri.substringAfter('?'))

                            VodCategory(
                                query["originalId"] ?: category.id,
                                TextUtils.textTransform(category.title),
                                category.uri,
                                category.includeChannelIds,
                                category.excludeChannelIds,
                                includeChannelIds,
                                listItems.hasMoreItems(),
                                query["origin"] ?: "",
                                query["type"] ?: ""
                            )
                        } else
                            LiveCategory(
                                category.id,
                                TextUtils.textTransform(category.title),
                                category.uri,
                                category.includeChannelIds,
                                category.excludeChannelIds,
                                includeChannelIds,
                                listItems.hasMoreItems()
                            )
                    } else LiveCategory("", "", "", listOf(""), listOf(""), listItems, false)

                    categoryResponse
                }.toList()
            }
        }
    }

    private suspend fun fetchRemote(menuSectionType: MenuSectionTypes) {
        // The coroutine is started in GlobalScope and its Deferred is discarded. It outlives the
        // caller, and any failure is never rethrown to the caller.
        GlobalScope.async {
            remote.getCategories(menuSectionType).flowFlatMap {
                updateCategories(it, menuSectionType)
            }.collect()
        }
    }

    private fun updateCategories(data: List<SectionItem>, menuSectionType: MenuSectionTypes) {
        local.updateCategories(data, menuSectionType)
    }

    /**
     * Splits on '&' and then at the first '=' only, decoding both sides as UTF-8. For example,
     * "origin=a&type=b%20c&flag&k=x=y" gives {origin: "a", type: "b c", k: "x=y"}. A part without
     * '=' is skipped, and a repeated key keeps its last value.
     */
    private fun splitQuery(query: String): Map<String, String> {
        val queryPairs: MutableMap<String, String> = mutableMapOf()
        Regex("&").split(query).forEach {
            if (it.contains("=")) {
                val idx = it.indexOf("=")
                // URLDecoder also turns '+' into a space. A malformed percent escape throws
                // IllegalArgumentException.
                queryPairs[URLDecoder.decode(it.substring(0, idx), "UTF-8")] = URLDecoder.decode(it.substring(idx + 1), "UTF-8")
            }
        }
        return queryPairs
    }

    /**
     * The flow is cold, so the local cache is cleared only when the flow is collected, and again
     * on each collection.
     */
    override suspend fun clearAll(): Flow<Unit> {
        return flow {
            local.removeAll()
            emit(Unit)
        }
    }
}
