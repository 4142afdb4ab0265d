/*
 * Passes a list of ChannelExtended records unchanged to the BaseResponse constructor, typed to
 * that element class.
 */
package com.normevik.repository.datasources.remote.model

class ChannelExtendedResponse(
    response: List<com.normevik.repository.datasources.remote.model.ChannelExtended>)
    : com.normevik.repository.datasources.remote.model.BaseResponse<com.normevik.repository.datasources.remote.model.ChannelExtended>(response)
