/*
 * Sends the given string to the login repository's account status check and returns its flow of
 * migration responses unchanged.
 */
package com.normevik.usecases

import com.normevik.repository.LoginRepository
import com.normevik.repository.datasources.remote.model.MigrationResponse

import kotlinx.coroutines.flow.Flow

class MigrateAccountUseCase(
    private val loginRepository: LoginRepository
) : FlowUseCase<MigrationResponse, String>() {
    override suspend fun execute(params: String): Flow<MigrationResponse> =
        loginRepository.checkAccountStatus(params)
}
