/*
 * Creates a LoginActivityViewModel from five use cases fetched through the Koin scope, in the
 * order the constructor declares them.
 */
package com.normevik.di

import com.normevik.usecases.DoLoginUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.usecases.GetSettingsListIdUseCase
import com.normevik.usecases.MigrateAccountUseCase
import com.normevik.usecases.PostDevicesBranUseCase
import com.normevik.viewmodels.LoginActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing the two-argument function type lets this object stand wherever a definition taking
 * a Scope and DefinitionParameters is expected. The parameters argument goes unused.
 */
internal object LoginActivityViewModelDefinition : (Scope, DefinitionParameters) -> LoginActivityViewModel {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): LoginActivityViewModel = LoginActivityViewModel(
        scope.get<DoLoginUseCase>(),
        scope.get<PostDevicesBranUseCase>(),
        scope.get<GetSettingsListIdUseCase>(),
        scope.get<MigrateAccountUseCase>(),
        scope.get<GetLiveInfoUseCase>()
    )
}
