/*
 * Declares the menu and bottom bar lookups; only the bottom bar one needs an Android Context,
 * which the implementation hands to its remote source.
 */
package com.normevik.repository

import android.content.Context

import com.normevik.domain.home.menu.MenuElement
import com.normevik.domain.home.menu.MenuResElement

import kotlinx.coroutines.flow.Flow

interface MenuElementsRepository {

    suspend fun getMenuElements() : Flow<List<MenuElement>>
    suspend fun getBottomBarElements(context: Context) : Flow<List<MenuResElement>>
}
