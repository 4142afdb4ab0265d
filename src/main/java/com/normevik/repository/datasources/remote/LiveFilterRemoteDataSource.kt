/*
 * Fetches the CMS menu over the network, keeps only sections named EPG, flattens their nested
 * items into local filter records, stores them through the DAO, then emits them as domain filters.
 */
package com.normevik.repository.datasources.remote

import com.normevik.database.dao.EpgFilterDao
import com.normevik.database.model.REpgFilter
import com.normevik.database.model.toDomain
import com.normevik.database.model.toLocalEpgFilter
import com.normevik.domain.channel.EpgFilter
import com.normevik.repository.datasources.remote.retrofit.MenuApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LiveFilterRemoteDataSource(
    private val epgFilterDao: EpgFilterDao,
    private val menuApi: MenuApi
    ): ILiveFilterRemoteDataSource {
    override fun getFilters(): Flow<List<EpgFilter>> = flow {
        // execute() is synchronous and blocks the collecting thread.
        val response = menuApi.getCMSMenu().execute()
        // Any unsuccessful HTTP status fails the flow instead of emitting.
        if (!response.isSuccessful) throw Exception("NetworkCall error")

        val typeName = "EPG"
        // An empty body emits nothing
        response.body()?.let { sections ->
            val playlistMenuList = sections
                .filter { it.name == typeName }
                .flatMap { it.items }
                .flatMap { it.items?.map { i -> i.toLocalEpgFilter() } ?: emptyList() }
                .also { saveLocal(it) }
            // Saving happens before emitting, so the database holds the list even if the collector
            // stops.
            emit(playlistMenuList.map { it.toDomain() })
        }
    }

    private fun saveLocal(movieMenu: List<REpgFilter>) {
        epgFilterDao.insertAll(*movieMenu.toTypedArray())
    }
}
