/*
 * Fetches channel schedules and catch-up playback info from ChannelsApi and returns each result as
 * a cold Flow. Each collection makes one blocking Retrofit call and emits at most one mapped
 * domain value. Schedule errors are swallowed, while catch-up errors reach the collector.
 */
package com.normevik.repository.datasources.remote

import android.util.Log

import com.normevik.domain.channel.LiveInfo
import com.normevik.domain.channel.Program
import com.normevik.repository.datasources.remote.model.EventsFilterParams
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.model.toLiveInfo
import com.normevik.repository.datasources.remote.retrofit.ChannelsApi
import com.normevik.utils.ClientProvider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScheduleRemoteDataSourceImpl(
    private val channelsApi: ChannelsApi,
    private val clientProvider: ClientProvider
) : ScheduleRemoteDataSource {

    override suspend fun getProgramByChannelId(
        startDate: Long,
        endDate: Long,
        channelId: String
    ): Flow<List<Program>> = flow {
        // Failures are only logged; the flow then completes without emitting.
        try {
            // The brand depends only on clientProvider.isLab: true sends "LAB", false sends
            // "EUSKALTEL".
            val brand = if (clientProvider.isLab) "LAB" else "EUSKALTEL"
            val filter =
                EventsFilterParams(channelId, startDate, endDate).toString()
            // execute() blocks the collecting coroutine's thread until the response arrives, so
            // the collector's dispatcher decides where the call runs.
            val response = channelsApi.getSchedules(
                filter,
                "[\"id\",\"editorial.seriesRef\",\"Title\",\"Categories\",\"Actors\",\"Synopsis\",\"Rating\",\"isCatchUpUI\",\"isnPvr\",\"contentRef\",\"period\",\"PromoImages\",\"Aspect\",\"guardTimeUI\"]",
                100,
                brand,
            ).execute()
            if (response.isSuccessful) {
                // A null body or a null response list emits nothing, which looks the same to the
                // collector as a failure.
                response.body()?.response?.let { programsList ->
                    emit(programsList.map { program -> program.toDomain(channelId) })
                }
            } else {
                // Thrown only to reach the catch below, so HTTP errors and network exceptions end
                // the same way.
                throw Exception("NetworkCall error")
            }
        } catch (ex: Exception) {
            Log.d("ScheduleRemote", ex.toString())
        }
    }

    override suspend fun getCatchUpLiveInfo(
        program: Program
    ): Flow<LiveInfo> = flow {
        try {
            // program.reference is passed as both the second and the third argument.
            val response = channelsApi.getCatchupLiveInfo(
                program.id,
                program.reference,
                program.reference
            ).execute()
            if (response.isSuccessful) {
                response.body()?.let { catchUpData ->
                    emit(catchUpData.toDomain().toLiveInfo())
                }
            } else throw Exception("NetworkCall error")
        } catch (ex: Exception) {
            Log.d("ScheduleRemote", ex.toString())
            // Rethrown after logging, so the collector sees the failure instead of an empty flow.
            throw ex
        }
    }
}
