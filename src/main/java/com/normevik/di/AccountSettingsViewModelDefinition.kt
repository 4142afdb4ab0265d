/*
 * Koin factory function that builds an AccountSettingsViewModel from the given scope.
 */
package com.normevik.di

import com.normevik.viewmodels.AccountSettingsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AccountSettingsViewModelDefinition : Function2<Scope, DefinitionParameters, AccountSettingsViewModel> {
  override fun invoke(scope: Scope, params: DefinitionParameters): AccountSettingsViewModel {
    // scope.get() resolves the dependency by the constructor's parameter type, and params is not
    // used.
    return AccountSettingsViewModel(scope.get())
  }
}
