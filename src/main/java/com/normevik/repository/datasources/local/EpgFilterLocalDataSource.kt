package com.normevik.repository.datasources.local

import com.normevik.database.dao.EpgFilterDao
import com.normevik.database.model.toDomain
import com.normevik.domain.channel.EpgFilter
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow

class EpgFilterLocalDataSource(
        private val liveFilterDao : EpgFilterDao)  {

    fun getFilter(): Flow<List<EpgFilter>> {
        // Each stored filter row is converted to its domain form, keeping the order the DAO
        // returns.
        return liveFilterDao.getFilters().flowFlatMap { filter -> filter.map { it.toDomain()} }
    }

}
