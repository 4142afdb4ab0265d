/*
 * Gson-mapped error entry that holds a code plus one message for each language key (es, pt, en,
 * gl, eu, ca), each defaulting to empty.
 */
package com.normevik.domain.cms

import com.google.gson.annotations.SerializedName

class ErrorItem {

    @SerializedName("code")
    val code: String = ""

    @SerializedName("es")
    val errorEs: String = ""

    @SerializedName("pt")
    val errorPt: String = ""

    @SerializedName("en")
    val errorEn: String = ""

    @SerializedName("gl")
    val errorGl: String = ""

    @SerializedName("eu")
    val errorEu: String = ""

    @SerializedName("ca")
    val errorCa: String = ""
}
