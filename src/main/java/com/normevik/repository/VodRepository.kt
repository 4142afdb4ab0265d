/*
 * Declares VOD catalogue access as suspend functions that return flows. It covers categories,
 * assets per category as a pageable list, the available sorting options, sorted assets and
 * filters.
 */
package com.normevik.repository

import com.normevik.domain.channel.AssetSortingElement
import com.normevik.domain.channel.IAsset
import com.normevik.domain.home.categories.VodCategory
import com.normevik.domain.vod.FilterVod
import com.normevik.platform.PaginableList
import kotlinx.coroutines.flow.Flow

interface VodRepository {
     /**
      * Most selectors are nullable strings, while paging here takes a non-null Int page size and
      * index.
      */
     suspend fun getCategoriesVod(
        origin: String?,
        originalId: String?,
        type: String?,
        limit: String?,
        fromCategory: Boolean,
        pageSize: Int,
        pageIndex: Int
    ): Flow<List<VodCategory>>

    suspend fun getAssetsByCategoryVod(
        origin: String?,
        originalId: String?,
        type: String?,
        limit: String?
    ): Flow<PaginableList<IAsset>>

    suspend fun getAssetsVodSorting(origin: String?, originalId: String?, type: String?): Flow<List<AssetSortingElement>>

    /**
     * Takes the same origin, originalId and type selectors as getAssetsVodSorting, plus a sorting
     * id and criteria. Here limit and pageIndex are nullable Ints.
     */
    suspend fun applySortingAssetsVod(
        origin: String?,
        originalId: String?,
        type: String?,
        sortingId: String?,
        sortingCriteria: String?,
        limit: Int?,
        pageIndex: Int?
    ): Flow<PaginableList<IAsset>>

    suspend fun getFiltersVod(): Flow<List<FilterVod>>
}
