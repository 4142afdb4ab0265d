/*
 * Gson wrapper for the "programmes" list, exposing it as list and the first programme's id.
 */
package com.normevik.repository.datasources.remote.model

import com.google.gson.annotations.SerializedName

class Schedule(
        @SerializedName("programmes")
        val response: List<Program>
) {
        val list
                get() = response

        /**
         * Throws IndexOutOfBoundsException when the list is empty.
         */
        val id
                get() = response[0].id
}
