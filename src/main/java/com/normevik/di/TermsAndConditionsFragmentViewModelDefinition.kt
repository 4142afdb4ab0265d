/*
 * Gives Koin a factory function that wraps the GetTermsAndConditionsUseCase resolved from the
 * scope in a new TermsAndConditionsFragmentViewModel. Being an object, it keeps no state between
 * calls.
 */
package com.normevik.di

import com.normevik.usecases.GetTermsAndConditionsUseCase
import com.normevik.viewmodels.TermsAndConditionsFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TermsAndConditionsFragmentViewModelDefinition :
    (Scope, DefinitionParameters) -> TermsAndConditionsFragmentViewModel {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): TermsAndConditionsFragmentViewModel = TermsAndConditionsFragmentViewModel(
        scope.get<GetTermsAndConditionsUseCase>()
    )
}
