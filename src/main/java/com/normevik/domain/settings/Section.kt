/*
 * Settings entry with title and value. Its no-arg constructor gives empty strings, with name set
 * to "" rather than null.
 */
package com.normevik.domain.settings

class Section(val title: String, val value: String, val name: String?) {

    constructor() : this("", "", "")
}
