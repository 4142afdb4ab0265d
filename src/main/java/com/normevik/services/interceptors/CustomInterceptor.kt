package com.normevik.services.interceptors

import android.content.Context
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

/**
 * The old API client's cookie jar: the session cookies the backend sets are sent back on later
 * requests and survive restarts.
 */
class CustomInterceptor(
    cache: SetCookieCache,
    persistor: SharedPrefsCookiePersistor,
    context: Context
) : PersistentCookieJar(cache, persistor)
