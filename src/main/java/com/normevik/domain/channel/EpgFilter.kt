/*
 * Describes a selectable filter: an id, a title and a mutable list of values.
 */
package com.normevik.domain.channel

data class EpgFilter (
        val id:String,
        val title:String,
        var values:List<String>,
        val type:String = FILTER,
        var selected:Boolean = false){

    /**
     * Possible values for type; FILTER is the default when no type is given.
     */
    companion object {
        const val FILTER = "FILTER"
        const val LIVE = "LIVE_FILTER"
        const val EPG = "EPG_FILTER"
        const val WATCH_TV = "WATCH_TV"
    }
}
