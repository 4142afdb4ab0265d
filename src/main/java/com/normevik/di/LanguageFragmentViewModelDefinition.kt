/*
 * Koin factory function that builds a LanguageFragmentViewModel from the given scope.
 */
package com.normevik.di

import com.normevik.viewmodels.LanguageFragmentViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LanguageFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, LanguageFragmentViewModel> {
  override fun invoke(scope: Scope, params: DefinitionParameters): LanguageFragmentViewModel {
    // scope.get() resolves the single dependency by the constructor's parameter type, and params
    // is not used.
    return LanguageFragmentViewModel(scope.get())
  }
}
