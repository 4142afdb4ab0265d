/*
 * Takes no input and returns the configuration items flow from the repository unchanged.
 */
package com.normevik.usecases

import com.normevik.domain.cms.ConfigurationItem
import com.normevik.repository.ConfigurationRepository

class GetConfigurationUseCase(
    private val configurationRepository: ConfigurationRepository
): FlowUseCase<List<ConfigurationItem>,Unit>(){

    override suspend fun execute(params: Unit) = configurationRepository.getConfiguration()
}
