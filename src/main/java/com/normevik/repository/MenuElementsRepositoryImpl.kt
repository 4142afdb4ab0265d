/*
 * Serves menu items from the local store while a background job pulls menu sections from the
 * remote source and writes them into that store. Bottom bar items skip the store and come straight
 * from the remote source with the caller's Context.
 */
package com.normevik.repository

import android.content.Context

import com.normevik.domain.home.menu.MenuElement
import com.normevik.domain.home.menu.MenuResElement
import com.normevik.repository.datasources.local.MenuElementsLocalDataSource
import com.normevik.repository.datasources.remote.MenuElementsRemoteDataSourceImpl
import com.normevik.repository.datasources.remote.model.Section
import com.normevik.utils.flowFlatMap

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

class MenuElementsRepositoryImpl(
    private val local: MenuElementsLocalDataSource,
    private val remote: MenuElementsRemoteDataSourceImpl
) : MenuElementsRepository {

    override suspend fun getMenuElements(): Flow<List<MenuElement>> {
        // This only launches the refresh, so the local flow is returned at once and its first
        // emission can come before the remote sections are written.
        fetchRemote()
        return local.getMenuElements()
    }

    override suspend fun getBottomBarElements(context: Context): Flow<List<MenuResElement>> {
        return remote.getBottombarSections(context)
    }

    // Refreshes the stored menu in the background; callers get the local copy without waiting.
    private suspend fun fetchRemote() {
        // The Deferred is never awaited, and the job runs in GlobalScope rather than the caller's
        // scope. collect() with no action just drives the flow, so the sections reach
        // updateMenuElements.
        GlobalScope.async {
            remote.getMenuSections()
                .flowFlatMap { sections ->
                    updateMenuElements(sections)
                }.collect()
        }
    }

    private fun updateMenuElements(elements: List<Section>) {
        local.updateMenuElements(elements)
    }
}
