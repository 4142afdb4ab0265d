/*
 * Builds a DevicesViewModel for Koin from three use cases pulled out of the resolving scope. The
 * object holds no state, so its one instance can serve every resolution.
 */
package com.normevik.di

import com.normevik.usecases.DeleteDevicesUseCase
import com.normevik.usecases.GetDevicesUseCase
import com.normevik.usecases.UpdateNameDeviceUseCase
import com.normevik.viewmodels.DevicesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DevicesViewModelDefinition : (Scope, DefinitionParameters) -> DevicesViewModel {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): DevicesViewModel = DevicesViewModel(
        scope.get<GetDevicesUseCase>(),
        scope.get<DeleteDevicesUseCase>(),
        scope.get<UpdateNameDeviceUseCase>()
    )
}
