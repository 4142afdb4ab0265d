/*
 * Takes no input and returns the repository's flow of video-on-demand filters unchanged.
 */
package com.normevik.usecases

import com.normevik.domain.vod.FilterVod
import com.normevik.repository.VodRepository

class GetFiltersVodUseCase(
    private val vodRepository: VodRepository
) : FlowUseCase<List<FilterVod>, Unit>() {

    override suspend fun execute(params: Unit) = vodRepository.getFiltersVod()
}
