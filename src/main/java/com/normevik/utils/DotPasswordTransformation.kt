package com.normevik.utils

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * Shows each typed character of a PIN field as a dot, at once.
 */
class DotPasswordTransformation : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence =
        DotCharSequence(source)

    private class DotCharSequence(private val source: CharSequence) : CharSequence {
        override val length: Int get() = source.length
        override fun get(index: Int): Char = '\u2022'
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            DotCharSequence(source.subSequence(startIndex, endIndex))
    }
}
