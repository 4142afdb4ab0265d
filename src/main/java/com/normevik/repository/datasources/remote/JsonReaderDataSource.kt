/*
 * Loads a named asset file as text and parses it with Gson into the requested type, emitted once
 * by a cold flow.
 */
package com.normevik.repository.datasources.remote

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normevik.App
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class JsonReaderDataSource {
    fun <T> getJson(fileName: String, type: Type): Flow<T> = flow {
        // Runs on collection; App.get() being null throws here.
        emit(Gson().fromJson<T>(App.get()!!.assets.open(fileName).bufferedReader().use { it.readText() }, type))
    }

    private inline fun <reified T> getObject(fileName: String): T {
        val typeOfT = object : TypeToken<T>() {}.getType()
        return Gson().fromJson(fileName, typeOfT)
    }
}
