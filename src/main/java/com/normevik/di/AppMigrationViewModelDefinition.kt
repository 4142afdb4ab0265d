/*
 * Builds an AppMigrationViewModel for Koin by resolving its single MigrateAccountUseCase
 * dependency from the scope it is given.
 */
package com.normevik.di

import com.normevik.usecases.MigrateAccountUseCase
import com.normevik.viewmodels.AppMigrationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppMigrationViewModelDefinition : Function2<Scope, DefinitionParameters, AppMigrationViewModel> {
    /**
     * Scope.get throws if no MigrateAccountUseCase is registered, so no view model is built.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppMigrationViewModel =
        AppMigrationViewModel(
			scope.get<MigrateAccountUseCase>(),
		)
}
