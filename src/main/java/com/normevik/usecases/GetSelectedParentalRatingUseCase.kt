/*
 * Returns the stored parental rating preference as is, which may be null.
 */
package com.normevik.usecases

import com.normevik.platform.PreferenceService

class GetSelectedParentalRatingUseCase(val preferenceService: PreferenceService) {
    fun execute(): String? = preferenceService.getPreference(PreferenceService.PARENTAL_RATING)
}
