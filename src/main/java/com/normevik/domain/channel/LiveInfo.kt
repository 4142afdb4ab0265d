package com.normevik.domain.channel

data class LiveInfo (
        var playingUrl:String?,
        var live:Boolean = true,
        var token:String?,
        var guardTimeUI:Int = 0
){
    /**
     * Every secondary constructor sets live to false, unlike the primary default of true.
     */
    constructor() : this("",false,"",0)
    constructor(arg:String, guardTimeUI:Int) : this(arg,false,"",guardTimeUI)
    constructor(arg:String) : this(arg,false,"",0)
    constructor(arg:String, token:String?) : this(arg,false,token,0)
}
