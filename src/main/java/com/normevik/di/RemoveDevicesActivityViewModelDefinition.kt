/*
 * Builds a RemoveDevicesActivityViewModel for Koin from three device use cases, resolved from the
 * given scope in the order get, delete, then post.
 */
package com.normevik.di

import com.normevik.usecases.DeleteDevicesUseCase
import com.normevik.usecases.GetDevicesUseCase
import com.normevik.usecases.PostDevicesBranUseCase
import com.normevik.viewmodels.RemoveDevicesActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RemoveDevicesActivityViewModelDefinition : Function2<Scope, DefinitionParameters, RemoveDevicesActivityViewModel> {
    /**
     * The lookups run top to bottom; if one throws, the earlier ones have already been resolved
     * and the view model is never constructed.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RemoveDevicesActivityViewModel =
        RemoveDevicesActivityViewModel(
			scope.get<GetDevicesUseCase>(),
			scope.get<DeleteDevicesUseCase>(),
			scope.get<PostDevicesBranUseCase>(),
		)
}
