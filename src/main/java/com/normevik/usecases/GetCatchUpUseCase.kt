package com.normevik.usecases

import com.normevik.domain.channel.LiveInfo
import com.normevik.domain.channel.Program
import com.normevik.repository.ProgramRepository

import kotlinx.coroutines.flow.Flow

/**
 * [FlowUseCase] implementation to get CatchUp information.
 */
class GetCatchUpUseCase(
    private val programRepository: ProgramRepository
) : FlowUseCase<LiveInfo, Program>() {

    /**
     * UseCase implementation.
     */
    override suspend fun execute(params: Program): Flow<LiveInfo> = programRepository.getCatchupInformation(params)
}
