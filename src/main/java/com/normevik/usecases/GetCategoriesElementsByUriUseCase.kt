package com.normevik.usecases

import com.normevik.domain.channel.IAsset
import com.normevik.repository.ChannelRepository

/**
 * Use case to get the elements of a category by its uri.
 */
class GetCategoriesElementsByUriUseCase(private val channelRepository: ChannelRepository) : FlowUseCase<List<IAsset>, String>() {

    /**
     * Use case implementation.
     */
    override suspend fun execute(params: String) = channelRepository.getChannelsByUri(params)
}
