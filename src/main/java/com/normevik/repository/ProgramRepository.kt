package com.normevik.repository

import com.normevik.domain.channel.LiveInfo
import com.normevik.domain.channel.Program

import kotlinx.coroutines.flow.Flow

interface ProgramRepository {

    /**
     * Fetches the channel's schedule for the span before reading it back from the store.
     */
    suspend fun getCurrentPrograms(startDate: Long, endDate: Long, channelId: String): Flow<List<Program>>
    suspend fun getProgramsByStartEndAndId(startDate: Long, endDate: Long, channelId: String): Flow<List<Program>>
    suspend fun getCatchupInformation(program: Program): Flow<LiveInfo>
}
