/*
 * Describes a user profile, and its companion keeps one shared current profile. invoke() creates a
 * blank profile under a lock on the companion when none exists, and destroy() clears it so the
 * next invoke() builds a new one. The avatar helpers compare profiles' image names with the
 * build's default avatar list to pick a free avatar for the add-more entry.
 */
package com.normevik.domain.login

import com.normevik.BuildConfig
import com.normevik.repository.datasources.remote.model.defineImageIdSource
import java.io.Serializable

data class ProfileDomain(var id: Long, var name: String, var image: Int, var imageName : String?, var edit: Boolean, var addMore: Boolean) : Serializable {
    constructor() : this(-1, "", 0, null, false, false)

    companion object ProfileLogged {

        // Public and settable, so direct assignments bypass the lock taken in invoke().
        var instance : ProfileDomain? = null

        operator fun invoke() : ProfileDomain? {
            return synchronized(this) {
                if (instance == null) {
                    instance = ProfileDomain()
                }
                instance
            }
        }

        fun destroy() {
            instance = null
        }

        fun buildAddMoreProfilesItem(it: List<ProfileDomain>) : ProfileDomain {
            // Falls back to the first default avatar when every default avatar is already used.
            val imageName = getUnusedImages(it).firstOrNull() ?: BuildConfig.DEFAULT_PROFILE_AVATARS.first()
            val imageId = defineImageIdSource(imageName)
            return ProfileDomain(-1, "", imageId, imageName, edit = false, addMore = true)
        }

        // Default avatars not already taken by one of the given profiles
        fun getUnusedImages(it: List<ProfileDomain>): MutableList<String> {
            val imageList = mutableListOf<String>()

            BuildConfig.DEFAULT_PROFILE_AVATARS.forEach {
                imageList.add(it)
            }

            // remove drops only the first matching entry, so a name repeated in the defaults stays
            // in the list once.
            it.forEachIndexed { _, profile ->
                if(imageList.contains(profile.imageName)) imageList.remove(profile.imageName)
            }
            return imageList
        }
    }
}
