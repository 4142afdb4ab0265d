/*
 * Formats text for display: uppercases titles, reads string resources through LocaleHelper's
 * localized resources, and names language locales.
 */
package com.normevik.utils

import android.content.Context
import com.normevik.R
import java.util.Locale

class TextUtils {
    companion object {
        private const val ORIGINAL_VERSION = "original_version"

        fun formatTitle(title: String):String{
            return title.uppercase(Locale.getDefault())
        }

        /**
         * A null context gives an empty string; when no localized resources come back, the
         * context's own resources are used.
         */
        fun getText(context: Context?, id: Int): String{
            return context?.let {
                LocaleHelper.getLocalizedResources(
                    it,
                    Locale.forLanguageTag(LocaleHelper.getLanguage(it))
                )?.getString(id)?: context.resources.getString(id)
            }?: ""
        }

       fun getLanguages(context:Context, locale: Locale):String{
            // Under a Basque or Galician default, the name comes from a string resource whose name
            // equals the locale's language code.
            return if(Locale.getDefault().language == "eu" || Locale.getDefault().language == "gl"){
                val id = context.let {
                    LocaleHelper.getLocalizedResources(it, Locale.forLanguageTag(LocaleHelper.getLanguage(it)))
                        ?.getIdentifier(locale.language, "string", context.packageName)
                }
                return context.getString(id!!)
            }else{
                // Otherwise the ORIGINAL_VERSION marker gets a fixed string; any other locale is
                // named in the default locale, e.g. es under an es default gives español, then
                // Español.
                if(locale.language == ORIGINAL_VERSION){
                 context.getString(R.string.original_version)
                }
                else locale.getDisplayName(Locale.getDefault())
                    .replaceFirstChar { if (it.isLowerCase()) it.uppercase(Locale.getDefault()) else it.toString() }
            }
        }

        fun textTransform(text: String): String{
            return text
        }
    }
}
