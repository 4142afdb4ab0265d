/*
 * Pairs an includes list with an excludes list; the no-argument constructor makes both lists
 * empty.
 */
package com.normevik.domain.channel

data class ChannelFilter (val includes:List<String>,val excludes:List<String>){
    constructor() : this(emptyList(),emptyList())
}
