/*
 * Passes a list of Channel records unchanged to the BaseResponse constructor, typed to Channel.
 */
package com.normevik.repository.datasources.remote.model

class ChannelResponse (response: List<com.normevik.repository.datasources.remote.model.Channel>)
    : com.normevik.repository.datasources.remote.model.BaseResponse<com.normevik.repository.datasources.remote.model.Channel>(response)
