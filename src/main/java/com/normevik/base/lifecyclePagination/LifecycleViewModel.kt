package com.normevik.base.lifecyclePagination

import androidx.lifecycle.ViewModel
import org.koin.core.KoinComponent

/**
 * A view model that a row creates for itself (not through a ViewModelProvider) and that takes its
 * dependencies from Koin.
 */
abstract class LifecycleViewModel : ViewModel(), KoinComponent
