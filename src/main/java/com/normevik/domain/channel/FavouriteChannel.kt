/*
 * Holds a mutable name, id and externalId; the no-argument constructor sets all three to empty
 * strings.
 */
package com.normevik.domain.channel

data class FavouriteChannel (var name:String,var id:String,var externalId:String){
    constructor() : this("","","")
}
