/*
 * Supplies Koin with a FaqFragmentViewModel built around the one GetFaqUseCase resolved from the
 * given scope. Definition parameters are accepted to fit the function type but never read.
 */
package com.normevik.di

import com.normevik.usecases.GetFaqUseCase
import com.normevik.viewmodels.FaqFragmentViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FaqFragmentViewModelDefinition : (Scope, DefinitionParameters) -> FaqFragmentViewModel {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FaqFragmentViewModel = FaqFragmentViewModel(
        scope.get<GetFaqUseCase>()
    )
}
