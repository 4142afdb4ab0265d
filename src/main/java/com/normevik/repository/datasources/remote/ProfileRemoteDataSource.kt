/*
 * Declares profile operations as flows: listing the account's profiles, plus selecting, updating,
 * deleting and creating one. The last four each yield a generic API response.
 */
package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.login.ProfileDomain
import kotlinx.coroutines.flow.Flow

interface ProfileRemoteDataSource {
    suspend fun getProfilesList(): Flow<List<ProfileDomain>>
    fun setProfile(id: Long): Flow<BaseResponseApi>
    fun updateProfile(image: String, name: String): Flow<BaseResponseApi>
    fun deleteProfile(): Flow<BaseResponseApi>
    fun createProfile(image: String, name: String): Flow<BaseResponseApi>

}
