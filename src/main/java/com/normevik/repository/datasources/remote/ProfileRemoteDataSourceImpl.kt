/*
 * Runs each profile request as a cold flow that performs a blocking Retrofit execute() only when
 * collected. The account number and token are read from PreferenceService on each access, so a
 * request uses the values stored at collection time. The four write operations share one helper
 * that unwraps the response into its domain form.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.login.ProfileDomain
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.model.toDomain
import com.normevik.repository.datasources.remote.retrofit.ProfileApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.Call

/**
 * The account's profiles, sent with the account number and media live token that the other account
 * calls send. A non-2xx answer fails the flow.
 */
class ProfileRemoteDataSourceImpl(private val profilesApi: ProfileApi) :
    ProfileRemoteDataSource, KoinComponent {
    /**
     * Resolved from Koin on first use, so a PreferenceService must be registered before any
     * request runs.
     */
    private val preferenceService: PreferenceService by inject()

    /**
     * Custom getters re-read the preference on every request instead of caching it at
     * construction.
     */
    private val account get() = preferenceService.getPreference(PreferenceService.ACCOUNT_NUMBER)
    private val token get() = preferenceService.getPreference(PreferenceService.TOKEN_MEDIALIVE)

    override suspend fun getProfilesList(): Flow<List<ProfileDomain>> {
        return flow {
            val call = profilesApi.getProfiles(account, token).execute()
            if (call.isSuccessful) {
                // A successful response whose body or result is null emits an empty list rather
                // than failing.
                emit(call.body()?.result?.map { it.toDomain() } ?: emptyList())
            } else {
                throw Exception("NetworkCall error")
            }
        }
    }

    override fun setProfile(id: Long): Flow<BaseResponseApi> {
        return answer { profilesApi.setProfile(account, id, token) }
    }

    override fun updateProfile(image: String, name: String): Flow<BaseResponseApi> {
        // The method takes image before name, but the API call receives name before image.
        // createProfile does the same.
        return answer { profilesApi.updateProfile(account, name, image, token) }
    }

    override fun deleteProfile(): Flow<BaseResponseApi> {
        return answer { profilesApi.deleteProfile(account, token) }
    }

    override fun createProfile(image: String, name: String): Flow<BaseResponseApi> {
        return answer { profilesApi.createProfile(account, name, image, token) }
    }

    // The answer's status and message, made when the flow is collected.
    private fun answer(request: () -> Call<com.normevik.repository.datasources.remote.model.BaseResponseApi>) = flow {
        // No dispatcher is applied, so execute() blocks whichever thread collects the flow.
        val call = request().execute()
        val response = call.body()
        // Unlike getProfilesList, a successful response with a null body fails here instead of
        // emitting.
        if (call.isSuccessful && response != null) {
            emit(response.toDomain())
        } else {
            throw Exception("NetworkCall error")
        }
    }

}
