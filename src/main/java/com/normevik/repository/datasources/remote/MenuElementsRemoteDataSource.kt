/*
 * Contract for remote navigation content: a flow of menu sections, and a flow of bottom-bar
 * elements that needs an Android Context.
 */
package com.normevik.repository.datasources.remote

import android.content.Context
import com.normevik.domain.home.menu.MenuResElement
import com.normevik.repository.datasources.remote.model.Section
import kotlinx.coroutines.flow.Flow

interface MenuElementsRemoteDataSource {
    suspend fun getMenuSections(): Flow<List<Section>>
    suspend fun getBottombarSections(context: Context): Flow<List<MenuResElement>>
}
