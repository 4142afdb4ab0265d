/*
 * Declares the remote schedule calls: a channel's programmes between a start and an end date, and
 * one programme's catch-up live info, each as a flow.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.channel.LiveInfo
import com.normevik.domain.channel.Program
import kotlinx.coroutines.flow.Flow

interface ScheduleRemoteDataSource {

    suspend fun getProgramByChannelId(startDate: Long, endDate: Long, channelId: String): Flow<List<Program>>
    suspend fun getCatchUpLiveInfo(program: Program): Flow<LiveInfo>
}
