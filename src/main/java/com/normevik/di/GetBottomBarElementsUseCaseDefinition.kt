/*
 * Builds a GetBottomBarElementsUseCase for Koin by resolving both a MenuElementsRepository and an
 * Android Context from the given scope.
 */
package com.normevik.di

import android.content.Context
import com.normevik.repository.MenuElementsRepository
import com.normevik.usecases.GetBottomBarElementsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetBottomBarElementsUseCaseDefinition : Function2<Scope, DefinitionParameters, GetBottomBarElementsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetBottomBarElementsUseCase {
        // Arguments are evaluated in the order written, so a missing MenuElementsRepository throws
        // before the Context is looked up.
        return GetBottomBarElementsUseCase(
            menuRepository = scope.get<MenuElementsRepository>(),
            context = scope.get<Context>(),
        )
    }
}
