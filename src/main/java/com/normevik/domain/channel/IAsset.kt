package com.normevik.domain.channel

/**
 * Most members are read-only; only idAsset, ingestType, uri, type, drmToken, bookmarkPosition and
 * program can be reassigned.
 */
interface IAsset {

    var idAsset:String
    val serviceId:String
    var ingestType:String
    var uri:String
    var type:String
    var drmToken:String
    var bookmarkPosition:String
    fun startOverUrl():String
    fun defaultStartOverUrl():String
    val creators:String
    val synopsisAsset:String
    val cast:String
    var program: Program
    val originAsset:String
    val originTypeAsset:String
    /**
     * startDate and endDate are nullable, so callers must handle an asset without them.
     */
    val startDate:Long?
    val endDate:Long?
    val displayNumber:Int
    val logo:String
    val titleAsset:String
    val serieIDAsset:String
    val nameEpisodeAsset:String
    val prlevel:Int
    val backgroundImage:String
    val bookmarkId:String
    val guardTime:Int
    val endTime:String
    val startTime:String
    val formattedStartAndEnd:String
    val progressPercentage:Int
    val extraInfo:String
    val currentEvent:Program
    val status:AssetStatus

    fun setGuardTimeUIPosition(newValue:Int):Unit
    fun startOverTime():Int
    fun setNewStartOverUrl(url:String):Unit
    fun setLevel(level:Int):Unit
}
