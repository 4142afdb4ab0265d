/*
 * Supplies menu data as cold flows that do their work only when collected and emit at most one
 * list each. The CMS menu sections come from a blocking network call moved onto the IO dispatcher.
 * The bottom bar entries are a fixed list whose labels are resolved from Android resources through
 * the caller's context.
 */
package com.normevik.repository.datasources.remote

import android.content.Context
import com.normevik.R
import com.normevik.domain.home.menu.MenuResElement
import com.normevik.repository.datasources.remote.model.Section
import com.normevik.repository.datasources.remote.retrofit.MenuApi
import com.normevik.utils.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MenuElementsRemoteDataSourceImpl(private val menuApi: MenuApi) :
    MenuElementsRemoteDataSource {

    /**
     * The upstream is moved to Dispatchers.IO because execute() blocks the thread until the
     * response arrives. A successful response with a null body emits nothing, so the flow
     * completes empty. Any non-2xx status throws to the collector.
     */
    override suspend fun getMenuSections(): Flow<List<Section>> {
        return flow {
            val call = menuApi.getCMSMenu()

            val response = call.execute()
            if (response.isSuccessful) {
                response.body()?.let {
                    emit(it)
                }
            } else {
                throw Exception("NetworkCall error")
            }
        }.flowOn(Dispatchers.IO)

    }

    /**
     * Emits one list of five entries in fixed order: live TV, VOD, home, search, settings. There
     * is no flowOn here, so labels are read through the given context on the collector's
     * dispatcher when the flow is collected.
     */
    override suspend fun getBottombarSections(context: Context): Flow<List<MenuResElement>> {
        return flow {
            val res = listOf(
                MenuResElement(
                    0,
                    R.id.live_tv,
                    0,
                    R.string.live_tv,
                    TextUtils.getText(context, R.string.tv_channels),
                    R.drawable.ic_tv_directo,
                ),
                MenuResElement(
                    0,
                    R.id.vod,
                    0,
                    R.string.vod,
                    TextUtils.getText(context, R.string.vod),
                    R.drawable.ic_series,
                ),
                MenuResElement(
                    0,
                    R.id.home,
                    0,
                    R.string.home,
                    TextUtils.getText(context, R.string.home),
                    R.drawable.ic_portada,
                ),
                MenuResElement(
                    0,
                    R.id.search,
                    0,
                    R.string.search,
                    TextUtils.getText(context, R.string.search),
                    R.drawable.ic_search,
                ),
                MenuResElement(
                    0,
                    R.id.settings,
                    0,
                    R.string.settings,
                    TextUtils.getText(context, R.string.settings),
                    R.drawable.ic_settings,
                )
            )
            emit(res)
        }
    }
}
