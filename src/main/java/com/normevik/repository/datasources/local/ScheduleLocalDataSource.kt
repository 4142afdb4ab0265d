/*
 * Serves program schedules from ProgramDao. Two queries take a time window and a channel id and
 * return flows of domain Program objects. The write path converts programs and stores them in one
 * batch.
 */
package com.normevik.repository.datasources.local

import com.normevik.database.dao.ProgramDao
import com.normevik.database.model.toDBModel
import com.normevik.domain.channel.Program
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow

class ScheduleLocalDataSource(
        private val programDao : ProgramDao)  {

    fun findCurrentPrograms(start:Long, end: Long, channelId: String): Flow<List<Program>> {
        return programDao.getCurrentPrograms(start, end, channelId).flowFlatMap { programList -> programList.map { it.toDomain()} }
    }

    fun findProgramsByDateAndChannelId(start: Long, end:Long, channelId: String): Flow<List<Program>> {
        return programDao.getProgramsByStartEndId(start,end, channelId).flowFlatMap { programList -> programList.map { it.toDomain()} }
    }

    /**
     * Converts each Program with toDBModel and passes them all in a single insertAll call.
     */
    fun updateChannels(channels: List<Program>) {
        programDao.insertAll(*channels.map { it.toDBModel() }.toTypedArray())
    }

}
