package com.normevik.repository.datasources.remote

import com.normevik.domain.channel.IAsset
import com.normevik.domain.channel.RecordingType
import com.normevik.domain.quota.Quota
import com.normevik.platform.PaginableList
import kotlinx.coroutines.flow.Flow

/**
 * page defaults to 1 and seriesId defaults to null. limit has no default, so it must always be
 * passed, even as null. The list, detail and quota calls return Flows. The lock, cancel, program
 * and delete calls are plain suspend functions that return nothing to inspect.
 */
interface RecordingRemoteDataSource {
    /**
     * Get list of programs recording by type.
     * @param page default value 1
     */
    suspend fun getRecordingsByType(page: Int = 1, type: RecordingType, seriesId: String? = null, limit: Int?): Flow<PaginableList<IAsset>>

    /**
     * Get series recordings list
     */
    suspend fun getSeries(): Flow<PaginableList<IAsset>>

    /**
     * Get recordings detail asset
     */
    suspend fun getRecordingById(id: String): Flow<IAsset?>

    /**
     * Lock recording event
     * @param programeeId program id
     * @param lock true is locked to set, false to unset
     */
    suspend fun lockEvent(programeeId: String, lock: Boolean)

    /**
     * Cancels programmed recording event
     * @param content content
     */
    suspend fun cancelRecordingEvent(content: String)

    /**
     * Record programm event
     * @param programmeId program id
     */
    suspend fun programRecordingEvent(programmeId: String)

    /**
     * Cancels entire series recording
     * @param serieId Serie id
     */
    suspend fun cancelRecordingSeries(serieId: String)

    /**
     * Delete entire serie content
     * @param seriesId Serie id
     */
    suspend fun deleteSerieDeleteContent(seriesId: String)

    /**
     * Deleted all recorded and programmed. Full recording clean
     */
    suspend fun deleteAllPrograms()

    /**
     * Program entire series recording
     * @param seriesId Serie id
     * @param programmeId program id
     */
    suspend fun programRecordingSeries(seriesId: String, programmeId: String)

    /**
     * Get quota recording info
     */
    suspend fun getQuota(): Flow<Quota>

}
