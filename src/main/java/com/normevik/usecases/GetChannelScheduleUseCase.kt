/*
 * Exposes a channel's program schedule for a date range as a flow by delegating to the program
 * repository.
 */
package com.normevik.usecases

import com.normevik.domain.channel.Program
import com.normevik.domain.channel.ProgramFilter
import com.normevik.repository.ProgramRepository
import kotlinx.coroutines.flow.Flow

class GetChannelScheduleUseCase(
    private val programRepository: ProgramRepository
) : FlowUseCase<List<Program>, ProgramFilter>() {

    /**
     * The filter's dates and channel id pass through unchanged.
     */
    override suspend fun execute(params: ProgramFilter): Flow<List<Program>> {
        // Each emission from the repository flow reaches the caller with no filtering or mapping.
        return programRepository.getCurrentPrograms(
            params.startDate,
            params.endDate,
            params.channelId
        )
    }

}
