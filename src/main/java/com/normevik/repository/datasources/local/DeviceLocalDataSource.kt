/*
 * Holds devices in memory in one list on the companion object, so every instance shares that
 * state. Reads come through a flow, and writes either swap in a new list or change an item in
 * place.
 */
package com.normevik.repository.datasources.local

import com.normevik.domain.device.DeviceItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeviceLocalDataSource {

    fun getDevices(): Flow<List<DeviceItem>> {
        return flow {
            // Emits one snapshot taken when collection starts, so later edits reach only new
            // collectors.
            emit(list)
        }
    }

    fun removeDevice(deviceId: String) {
        // Drops every item with this id, duplicates included, and an unknown id changes nothing.
        list = list.filter { it.id != deviceId }.toMutableList()
    }

    fun saveDevices(toSave: List<DeviceItem>) : List<DeviceItem> {
        list = mutableListOf()
        // Previously stored devices that are also in toSave go after the new ones
        val kept = list.filter { element -> toSave.find { it.id == element.id } != null }
        list = toSave.toMutableList().also { it.addAll(kept) }
        return list;
    }

    fun removeAllDevices() {
        list = mutableListOf()
    }

    fun updateNameDevice(deviceId: String, name: String) {
        val device = list.find { it.id == deviceId }
        // Renames only the first match, in place, and an unknown id does nothing.
        device?.name = name
    }

    init {
        if (list.isEmpty()) {
            list = mutableListOf()
        }
    }

    companion object {
        var list: List<DeviceItem> = mutableListOf()
    }
}
