/*
 * Combines a local schedule store with a remote source. Program queries are answered from the
 * local flow, and remote results are written into that store. getCurrentPrograms waits for a
 * remote fetch before querying, the date-range query fetches only when a local emission is small,
 * and catch-up info comes straight from the remote source.
 */
package com.normevik.repository

import com.normevik.domain.channel.LiveInfo
import com.normevik.domain.channel.Program
import com.normevik.repository.datasources.local.ScheduleLocalDataSource
import com.normevik.repository.datasources.remote.ScheduleRemoteDataSourceImpl
import com.normevik.utils.TimeUtils
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import timber.log.Timber

class ProgramRepositoryImpl(
    private val local: ScheduleLocalDataSource,
    private val remote: ScheduleRemoteDataSourceImpl
) : ProgramRepository {

    override suspend fun getCurrentPrograms(
        startDate: Long,
        endDate: Long,
        channelId: String
    ): Flow<List<Program>> {
        // The remote fetch and local store update finish before the local query is built.
        fetchRemote(startDate, endDate, channelId)
        val timeNow = TimeUtils.getNowEpoch()
        // Both bounds are the current time in seconds, so the passed dates only steer the remote
        // fetch; for example, 90,500 ms becomes 90.
        return local.findCurrentPrograms(
            timeNow / 1000, timeNow / 1000, channelId)
    }

    /**
     * If the local datasource holds fewer than three items, it makes the API call and returns an empty list.
     */
    override suspend fun getProgramsByStartEndAndId(
        startDate: Long,
        endDate: Long,
        channelId: String
    ): Flow<List<Program>> {

        // The local store takes seconds, while fetchRemote receives the original milliseconds.
        return local.findProgramsByDateAndChannelId(
            startDate / 1000,
            endDate / 1000,
            channelId)
            .flowFlatMap { localProgram ->
                if (localProgram.isNullOrEmpty() || localProgram.size < 3) {
                    // Each small emission triggers another remote fetch.
                    fetchRemote(startDate, endDate, channelId)
                    listOf<Program>()
                } else {
                    localProgram
                }
            }
    }

    override suspend fun getCatchupInformation(program: Program): Flow<LiveInfo> {
        return remote.getCatchUpLiveInfo(program)
    }

    // Loads the schedule from the remote source and stores it locally.
    private suspend fun fetchRemote(startDate: Long, endDate: Long, channelId: String){
        // withContext waits for its async child, so await returns at once; collecting then runs in
        // the caller's context.
        withContext(Dispatchers.IO) {
            async {
                remote.getProgramByChannelId(
                    startDate,
                    endDate, channelId
                )
            }
        }.await().collect {
            updateMenuElements(it)
        }
    }

    private fun updateMenuElements(elements: List<Program>) {
        // Storage failures are only logged, so collection of later remote lists continues.
        try {
            local.updateChannels(elements)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }
}
