/*
 * Koin factory function that builds a HelpFragmentViewModel from the given scope.
 */
package com.normevik.di

import com.normevik.viewmodels.HelpFragmentViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HelpFragmentViewModelDefinition : Function2<Scope, DefinitionParameters, HelpFragmentViewModel> {
  override fun invoke(scope: Scope, params: DefinitionParameters): HelpFragmentViewModel {
    // scope.get() resolves the dependency by the constructor's parameter type, and params is not
    // used.
    return HelpFragmentViewModel(scope.get())
  }
}
