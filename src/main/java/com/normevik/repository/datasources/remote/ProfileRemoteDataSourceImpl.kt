package com.normevik.repository.datasources.remote

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.login.ProfileDomain
import com.normevik.repository.datasources.remote.retrofit.ProfileApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Every method returns a flow that completes without emitting. Collectors get no value and no
 * error, so first() fails with NoSuchElementException.
 */
class ProfileRemoteDataSourceImpl(private val profilesApi: ProfileApi) :
    ProfileRemoteDataSource {
    override suspend fun getProfilesList(): Flow<List<ProfileDomain>> {
        return flow { }
    }

    override fun setProfile(id: Long): Flow<BaseResponseApi> {
        return flow { }
    }

    override fun updateProfile(image: String, name: String): Flow<BaseResponseApi> {
        return flow { }
    }

    override fun deleteProfile(): Flow<BaseResponseApi> {
        return flow { }
    }

    override fun createProfile(image: String, name: String): Flow<BaseResponseApi> {
        return flow { }
    }

}
