/*
 * Each new data source comes from the subclass's getDataSource.
 */
package com.normevik.base.pagination

import androidx.paging.DataSource

abstract class PaginationFactory<T : Any> : DataSource.Factory<Int, T>() {
    override fun create(): DataSource<Int, T> {
        return getDataSource()
    }

    abstract fun getDataSource(): DataSource<Int, T>
}
