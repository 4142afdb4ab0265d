/*
 * Declares the remote source for video-on-demand content: filter lists, paged asset lists by
 * origin or by URI, the sort options for a listing, and a sorted fetch. Every method is suspend
 * and returns a Flow.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.channel.AssetSortingElement
import com.normevik.domain.channel.IAsset
import com.normevik.domain.vod.FilterVod
import com.normevik.platform.PaginableList
import kotlinx.coroutines.flow.Flow

interface VodRemoteDataSource {

    suspend fun getFiltersVod(): Flow<List<FilterVod>>

    suspend fun getItemsVod(origin: String?, originalId: String?, type: String?, limit: String?, pageIndex: Int?): Flow<PaginableList<IAsset>>

    suspend fun getItemsByUri(uri: String): Flow<PaginableList<IAsset>>

    suspend fun getItemsVodSorting(origin:String?, originalId:String?, type: String?): Flow<List<AssetSortingElement>>

    /**
     * Unlike getItemsVod, this returns a plain List rather than a PaginableList, and takes limit
     * as an Int.
     */
    suspend fun applySortingItemsVod(origin: String?, originalId:String?, type:String?, sortingId:String?,  sortingCriteria:String?, limit: Int?, pageIndex:Int?): Flow<List<IAsset>>
}
