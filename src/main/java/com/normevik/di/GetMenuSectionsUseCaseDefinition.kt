/*
 * Builds a GetMenuSectionsUseCase for Koin, passing the single dependency that the given scope
 * resolves from the constructor's declared parameter type.
 */
package com.normevik.di

import com.normevik.usecases.GetMenuSectionsUseCase

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetMenuSectionsUseCaseDefinition : (Scope, DefinitionParameters) -> GetMenuSectionsUseCase {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetMenuSectionsUseCase =
        GetMenuSectionsUseCase(scope.get())
}
