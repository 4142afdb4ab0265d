/*
 * Returns the programme list for one channel in a time window, passing the filter's start date,
 * end date and channel id in that order.
 */
package com.normevik.usecases

import com.normevik.domain.channel.Program
import com.normevik.domain.channel.ProgramFilter
import com.normevik.repository.ProgramRepository

class GetEpgEventsUseCase(
    private val programRepository: ProgramRepository
) : FlowUseCase<List<Program>, ProgramFilter>() {

    override suspend fun execute(params: ProgramFilter) =
        programRepository.getProgramsByStartEndAndId(params.startDate, params.endDate, params.channelId)
}
