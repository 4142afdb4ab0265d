/*
 * Holds the process-wide text, image and color resources, which the setters replace wholesale.
 * Each lookup by id takes the first matching entry; text and color fall back to App and images
 * fall back to an empty string. resetInstance swaps in an empty holder, so the setters must be
 * called again.
 */
package com.normevik.common

import android.graphics.Color
import com.normevik.App
import com.normevik.common.domain.Resource

class AppResource {

    private val textResources = mutableListOf<Resource>()
    private val imageResources = mutableListOf<Resource>()
    private val colorResources = mutableListOf<Resource>()

    fun setTextResources(resources: List<Resource>) {
        // Clearing before addAll copies the caller's entries, so later changes to that list do not
        // show here.
        textResources.clear()
        textResources.addAll(resources)
    }

    fun setImageResources(resources: List<Resource>) {
        imageResources.clear()
        imageResources.addAll(resources)
    }

    fun setColorResources(resources: List<Resource>) {
        colorResources.clear()
        colorResources.addAll(resources)
    }

    fun getText(id: String) = textResources.find { it.id == id }?.value ?: App.getText(id)

    fun getImage(id: String): String {
        val url = imageResources.find { resource -> resource.id == id }?.value
        if (url != null) {
            return url
        }
        return ""
    }

    fun getColor(id: String): Int {
        val color = colorResources.find { it.id == id }
        return if (color != null) {
            // Color.parseColor throws IllegalArgumentException if the stored value is not a
            // parsable color string.
            Color.parseColor(color.value)
        } else {
            App.getColor(id)
        }
    }

    fun getColorListSize() = colorResources.size

    companion object {
        private var INSTANCE: AppResource? = null

        fun getInstance(): AppResource {
            if (INSTANCE == null)
                INSTANCE = AppResource()
            return INSTANCE!!
        }

        fun resetInstance() {
            INSTANCE = AppResource()
        }
    }
}
