/*
 * Maps the integer under the "idComponente" key to idComponent.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class Component(
    @SerializedName ("idComponente")
    var idComponent: Int
)
