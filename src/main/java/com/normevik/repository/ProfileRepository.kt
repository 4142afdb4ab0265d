/*
 * Listing profiles and selecting, updating, creating or deleting one each return a flow.
 * getAvatars instead suspends and returns a mutable list built from the profiles passed in.
 */
package com.normevik.repository

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.login.ProfileDomain

import kotlinx.coroutines.flow.Flow

interface ProfileRepository {
    suspend fun getProfilesList():Flow<List<ProfileDomain>>
    suspend fun setProfile(id: Long): Flow<BaseResponseApi>
    suspend fun updateProfile(image: String, name: String): Flow<BaseResponseApi>
    suspend fun deleteProfile(): Flow<BaseResponseApi>
    suspend fun getAvatars(profiles: List<ProfileDomain>): MutableList<ProfileDomain>
    suspend fun createProfile(image: String, name: String): Flow<BaseResponseApi>
}
