/*
 * Pairs an action type with a display title and a drawable resource ID.
 */
package com.normevik.domain

import androidx.annotation.DrawableRes

data class SimpleAction(val id: SimpleActionTypes, val title: String, @DrawableRes val icon: Int)
