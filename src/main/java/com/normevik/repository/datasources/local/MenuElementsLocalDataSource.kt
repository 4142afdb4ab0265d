/*
 * Links the menu-element table to the domain: reads come out as a flow of MenuElement, and writes
 * replace the whole table with the given sections.
 */
package com.normevik.repository.datasources.local

import com.normevik.database.dao.MenuElementsDao
import com.normevik.database.model.toDBModel
import com.normevik.database.model.toDomain
import com.normevik.domain.home.menu.MenuElement
import com.normevik.repository.datasources.remote.model.Section
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow

class MenuElementsLocalDataSource(
        private val menuElementElementsDao : MenuElementsDao)  {

    fun getMenuElements() : Flow<List<MenuElement>> {
        return menuElementElementsDao.getMenuElements().flowFlatMap { menuElementList -> menuElementList.map { it.toDomain()} }
    }

    fun updateMenuElements(channels: List<Section>) {
        // Clearing first leaves only the given sections in the table, and an empty list leaves it
        // empty. Each section is a separate insert.
        menuElementElementsDao.nukeTable()
        channels.forEach { menuElementElementsDao.insert(it.toDBModel())}
    }

}
