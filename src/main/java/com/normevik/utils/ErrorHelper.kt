/*
 * Looks up a user-facing error message by code in a JSON raw resource and picks the translation
 * for the app's language. If that fails it uses the API message, and failing that a generic string
 * resource. The parsed list is cached in a companion field on first use.
 */
package com.normevik.utils

import android.content.Context
import com.google.gson.Gson
import com.normevik.App
import com.normevik.R
import com.normevik.domain.cms.ErrorItem

class ErrorHelper {

    companion object {

        var errorList: Array<ErrorItem>? = null

        fun getError(c: Context, errorCode: String, defaultMessageApi: String): String {

            // The list is parsed once, and later calls reuse the cached array even when given a
            // different Context.
            if (errorList == null) {
                errorList = Gson().fromJson(c.resources.openRawResource(R.raw.errors).bufferedReader().use { it.readText() }, Array<ErrorItem>::class.java)
            }

            val error = errorList?.filter { it.code == errorCode }

            // When codes repeat, only the first match is used; the language comes from App rather
            // than c, and unlisted languages use errorPt.
            error?.takeIf { it.isNotEmpty() }?.let { list ->

                val message = when (LocaleHelper.getLanguage(App.get() as Context)) {
                    "ca" -> list[0].errorCa
                    "gl" -> list[0].errorGl
                    "es" -> list[0].errorEs
                    "en" -> list[0].errorEn
                    "eu" -> list[0].errorEu
                    else -> list[0].errorPt
                }

                // An empty or missing translation falls through to the API message.
                if (!message.isNullOrEmpty())
                    return message
            }
            if (defaultMessageApi.isNotEmpty()) {
                return defaultMessageApi
            } else {
                return c.resources.getString(R.string.process_error)
            }
        }
    }


}
