/*
 * Mutable rating record. It starts with a not-rated level, an empty name and id, and the normal
 * type, unless the four-argument constructor fills every field.
 */
package com.normevik.domain.rating

import com.normevik.domain.settings.ParentalRatingLevels
import com.normevik.domain.settings.ParentalRatingTypeValues

class ParentalRating() {
    /**
     * Delegates to the empty constructor first, so the property defaults are set before these
     * assignments overwrite them.
     */
    constructor(
        level: ParentalRatingLevels,
        name: String,
        id: String,
        type: ParentalRatingTypeValues
    ) : this() {
        this.level = level
        this.name = name
        this.id = id
        this.type = type
    }
    var level: ParentalRatingLevels = ParentalRatingLevels.NOT_RATED
    var name: String = ""
    var id: String = ""
    var type: ParentalRatingTypeValues = ParentalRatingTypeValues.NORMAL
}
