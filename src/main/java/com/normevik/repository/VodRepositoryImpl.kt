/*
 * Serves video-on-demand catalogue data by forwarding requests to the remote data source and
 * reshaping the results into flows of domain types. getCategoriesVod picks one of two paths. With
 * fromCategory set, it reads the VOD menu categories from the paging repository and loads each
 * category's items by URI. Otherwise it requests a page of assets and turns each asset into a
 * VodCategory with empty asset lists. Filter and sorting calls pass straight through, and sorted
 * results are wrapped as paginable lists; the class keeps no state beyond its two injected
 * sources.
 */
package com.normevik.repository

import com.normevik.domain.channel.AssetSortingElement
import com.normevik.domain.channel.IAsset
import com.normevik.domain.home.categories.VodCategory
import com.normevik.domain.home.menu.MenuSectionTypes
import com.normevik.domain.vod.FilterVod
import com.normevik.platform.PaginableList
import com.normevik.platform.toPaginableList
import com.normevik.repository.datasources.remote.VodRemoteDataSourceImpl
import com.normevik.utils.TextUtils
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList

class VodRepositoryImpl(
    private val vodRemoteDataSource: VodRemoteDataSourceImpl,
    private val categoryPagingRepository: CategoryPagingRepository
) : VodRepository {
    /**
     * Filters are requested from the remote source on every call, with no caching in this class.
     */
    override suspend fun getFiltersVod(): Flow<List<FilterVod>> = getRemoteFiltersVod()

    private suspend fun getRemoteFiltersVod(): Flow<List<FilterVod>> =
        vodRemoteDataSource.getFiltersVod()

    override suspend fun getCategoriesVod(
        origin: String?,
        originalId: String?,
        type: String?,
        limit: String?,
        fromCategory: Boolean,
        pageSize: Int,
        pageIndex: Int
    ): Flow<List<VodCategory>> {
        return if (fromCategory) {
            // The category path loads every category in a single pass, so any page index above
            // zero yields an empty list, while zero or below loads everything; for example,
            // pageIndex 1 ends paging at once.
            if (pageIndex > 0) flowOf(emptyList())
            else getRemoteItemsVodFromCategory()
        } else
            getRemoteItemsVod(origin, originalId, type, limit, pageSize, pageIndex)
    }

    override suspend fun getAssetsByCategoryVod(
        origin: String?,
        originalId: String?,
        type: String?,
        limit: String?
    ): Flow<PaginableList<IAsset>> {
        return vodRemoteDataSource.getItemsVod(origin, originalId, type, limit, null)
    }

    override suspend fun getAssetsVodSorting(
        origin: String?,
        originalId: String?,
        type: String?
    ): Flow<List<AssetSortingElement>> {
        return vodRemoteDataSource.getItemsVodSorting(origin, originalId, type)
    }

    override suspend fun applySortingAssetsVod(
        origin: String?,
        originalId: String?,
        type: String?,
        sortingId: String?,
        sortingCriteria: String?,
        limit: Int?,
        pageIndex: Int?
    ): Flow<PaginableList<IAsset>> {
        return vodRemoteDataSource.applySortingItemsVod(
            origin, originalId, type, sortingId, sortingCriteria, limit, pageIndex
        ).map {
            it.toPaginableList(false)
        }
    }

    private suspend fun getRemoteItemsVodFromCategory(): Flow<List<VodCategory>> {
        // Each category's item flow is collected with toList inside this block, so categories are
        // fetched one after another. Their results are then flattened into one list before empty
        // categories are dropped.
        return flowOf(categoryPagingRepository.getCategories(MenuSectionTypes.VOD)).flowFlatMap { categories ->
            categories.flatMap { category ->
                vodRemoteDataSource.getItemsByUri(category.uri).flowFlatMap { vodItems ->
                    VodCategory(
                        category.id,
                        TextUtils.formatTitle(category.title),
                        "",
                        emptyList(),
                        emptyList(),
                        vodItems,
                        category.hasMoreItems,
                        "",
                        ""
                    )
                }.toList()
            }.filter {
                // Categories without any assets are not shown
                it.assets.isNotEmpty()
            }
        }
    }

    private suspend fun getRemoteItemsVod(
        origin: String?,
        originalId: String?,
        type: String?,
        limit: String? = null,
        pageSize: Int,
        pageIndex: Int
    ): Flow<List<VodCategory>> {
        return vodRemoteDataSource.getItemsVod(
            origin = origin,
            originalId = originalId,
            type = type,
            limit = limit,
            pageIndex = pageIndex
        ).flowFlatMap {
            // Each asset becomes a VodCategory with no assets and hasMoreItems false, carrying the
            // asset's id, formatted title, origin, origin type and service id.
            it.map { asset ->
                VodCategory(
                    asset.idAsset,
                    TextUtils.formatTitle(asset.titleAsset),
                    "",
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    false,
                    asset.originAsset,
                    asset.originTypeAsset,
                    asset.serviceId
                )
            }
        }
    }
}
