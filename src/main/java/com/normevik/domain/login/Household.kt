/*
 * Holds a household's id, username and parental PIN; the no-argument form uses zero and empty
 * strings.
 */
package com.normevik.domain.login

class Household (val id: Long, val username: String, val parentalPin: String) {
    constructor(): this(0, "", "")
}
