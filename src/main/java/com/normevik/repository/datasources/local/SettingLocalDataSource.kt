/*
 * Turns stored settings rows into domain Settings and writes server Setting lists into the
 * settings and setting-items tables through two DAOs. Reads come back as Flows from settingDao and
 * are mapped to domain objects. Writes insert the settings first, then each setting's items after
 * stamping them with their parent id.
 */
package com.normevik.repository.datasources.local

import com.normevik.database.dao.SettingDao
import com.normevik.database.dao.SettingItemDao
import com.normevik.database.model.toDBModel
import com.normevik.database.model.toDomain
import com.normevik.domain.settings.Settings
import com.normevik.repository.datasources.remote.model.Setting
import com.normevik.utils.DateUtils
import com.normevik.utils.flowFlatMap
import kotlinx.coroutines.flow.Flow

class SettingLocalDataSource (
    private val settingDao: SettingDao,
    private val settingItemDao: SettingItemDao
) {

    /**
     * Queries by profile and the current time in milliseconds, then maps every row of each emitted
     * list to a domain Settings.
     */
    fun getSettings(profile:Int): Flow<List<Settings>> {
        return settingDao.getSettingsAndItems(profile, DateUtils.getCurrentDateInMillis()).flowFlatMap {
            it.map { s -> s.toDomain() }
        }
    }

    /**
     * Changes the passed-in items, since their settingId is overwritten before they are stored.
     */
    fun updateSettings( settings : List<Setting>){
        // Inserta los settings en la DB
        settingDao.insertAll(*(settings.map { it.toDBModel() }.toTypedArray()))
        //recorre la lista de settings y se setea el ID de la lista para guardar en DB la lista de items
        settings.forEach { setting ->
            setting.items.forEach { s -> s.settingId = setting.id ?: "" }
            // Runs once per setting, so a setting with no items leads to an insertAll call with no
            // arguments.
            settingItemDao.insertAll(* (setting.items.map { t -> t.toDBModel() }.toTypedArray()))
        }
    }

    fun getSettingItemsBySettingName(nameSetting: String): Flow<Settings>{

        // Each emitted row is mapped to a single domain Settings, not a list.
        return settingDao.getSettingItemsBySettingName(nameSetting).flowFlatMap {
            it.toDomain()
        }
    }

}
