/*
 * Builds a SearchViewModel for Koin, resolving all four constructor arguments from the scope; each
 * lookup's type comes from the constructor parameter in that position.
 */
package com.normevik.di

import com.normevik.viewmodels.SearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchViewModelDefinition : Function2<Scope, DefinitionParameters, SearchViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SearchViewModel {
        return SearchViewModel(
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
