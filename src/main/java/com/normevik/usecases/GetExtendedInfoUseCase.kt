/*
 * Passes the params' type and id, in that order, to the channel repository's extended lookup and
 * returns the resulting flow of asset lists.
 */
package com.normevik.usecases

import com.normevik.domain.asset.ExtendedAssetParams
import com.normevik.domain.channel.IAsset
import com.normevik.repository.ChannelRepository

class GetExtendedInfoUseCase constructor(
    private val channelRepository: ChannelRepository
): FlowUseCase<List<IAsset>,ExtendedAssetParams>(){

    override suspend fun execute(params: ExtendedAssetParams) =
        channelRepository.getExtendedItem(params.type,params.id)
}
