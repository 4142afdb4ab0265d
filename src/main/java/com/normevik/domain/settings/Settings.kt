/*
 * Mutable settings record. Its no-arg constructor defaults strings to "", profile to 0 and
 * sections to an empty list.
 */
package com.normevik.domain.settings

class Settings(
    var id: String,
    var title: String,
    var name: String,
    var profile: Int,
    var sections: List<Section>
) {
    constructor() : this("", "", "", 0, emptyList())
}
