/*
 * Passes profile calls to the remote data source and adds two behaviours. Selecting a profile
 * stores a token taken from the response in preferences. Avatar choices are built locally from the
 * images the given profiles do not use. The only state is the injected remote source and
 * preference service.
 */
package com.normevik.repository

import android.util.Log

import com.normevik.domain.api.BaseResponseApi
import com.normevik.domain.login.ProfileDomain
import com.normevik.platform.PreferenceService
import com.normevik.repository.datasources.remote.ProfileRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.model.defineImageIdSource
import com.normevik.utils.flowFlatMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class ProfileRepositoryImpl(
    private val remote: ProfileRemoteDataSourceImpl,
    private val preferenceService: PreferenceService,
) : ProfileRepository {

    override suspend fun getProfilesList() = remote.getProfilesList()

    // The response message carries the compass token after '='.
    override suspend fun setProfile(id: Long): Flow<BaseResponseApi> =
        remote.setProfile(id).flowFlatMap {
            // Example: msg "id=abc" saves "abc", and msg "id=" saves nothing. A msg with no '=' is
            // saved whole, because substringAfter then returns the full string.
            it.let { fetch ->
                fetch.response.msg.substringAfter('=').takeIf { t -> t.isNotEmpty() }
                    ?.let { token ->
                        preferenceService.savePreference(
                            PreferenceService.TOKEN_COMPASS, token
                        )
                    }
            }
            // The response is handed on unchanged once the token is stored.
            it
        }.catch {
            // Errors are logged and then passed on to the collector.
            Log.e("ERROR", it.toString())
            throw it
        }


    override suspend fun updateProfile(image: String, name: String) =
        remote.updateProfile(image, name)

    override suspend fun deleteProfile() = remote.deleteProfile()

    override suspend fun getAvatars(profiles: List<ProfileDomain>): MutableList<ProfileDomain> {
        val images = mutableListOf<ProfileDomain>()
        // Each unused image becomes a placeholder profile with id -1 and an empty name, kept in
        // the order getUnusedImages returns them.
        ProfileDomain.ProfileLogged.getUnusedImages(profiles).forEachIndexed { index, img ->
            images.add(ProfileDomain(-1, "", defineImageIdSource(img), img, false, false))
        }
        return images
    }

    override suspend fun createProfile(image: String, name: String) =
        remote.createProfile(image, name)


}
