/*
 * Koin definition that creates GetLanguagesUseCase from a SettingsRepository and a
 * CategoryPagingRepository resolved in the given scope.
 */
package com.normevik.di

import com.normevik.repository.CategoryPagingRepository
import com.normevik.repository.SettingsRepository
import com.normevik.usecases.GetLanguagesUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetLanguagesUseCaseFactory : Lambda<GetLanguagesUseCase>(2),
    Function2<Scope, DefinitionParameters, GetLanguagesUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): GetLanguagesUseCase {
        // Arguments follow constructor order, settings first and paging second, and each is looked
        // up by type.
        return GetLanguagesUseCase(
            scope.get<SettingsRepository>(),
            scope.get<CategoryPagingRepository>()
        )
    }
}
