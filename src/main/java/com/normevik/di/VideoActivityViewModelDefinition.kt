/*
 * Builds a VideoActivityViewModel for Koin by resolving twelve dependencies from the given scope
 * and passing them positionally in constructor order. Several of them, such as GetChannelUseCase,
 * GetLiveInfoUseCase, the recording use cases and MigrateAccountUseCase, are also requested by
 * other view model definitions in this package, so whether those view models share instances
 * depends on how each type is registered.
 */
package com.normevik.di

import com.normevik.usecases.DeleteRecordingEvent
import com.normevik.usecases.DoBookmarkUseCase
import com.normevik.usecases.DoProgramRecordingEventUseCase
import com.normevik.usecases.GetChannelScheduleUseCase
import com.normevik.usecases.GetChannelUseCase
import com.normevik.usecases.GetEpgEventsUseCase
import com.normevik.usecases.GetExtendedInfoUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.usecases.GetRecordingByIdUseCase
import com.normevik.usecases.GetSeasonsUseCase
import com.normevik.usecases.MigrateAccountUseCase
import com.normevik.usecases.RefreshTokenUseCase
import com.normevik.viewmodels.VideoActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VideoActivityViewModelDefinition : Function2<Scope, DefinitionParameters, VideoActivityViewModel> {
    /**
     * Lookups run top to bottom, and the first type with no reachable definition stops
     * construction with an exception.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): VideoActivityViewModel =
        VideoActivityViewModel(
			scope.get<GetChannelUseCase>(),
			scope.get<GetChannelScheduleUseCase>(),
			scope.get<GetLiveInfoUseCase>(),
			scope.get<DoProgramRecordingEventUseCase>(),
			scope.get<DeleteRecordingEvent>(),
			scope.get<GetRecordingByIdUseCase>(),
			scope.get<RefreshTokenUseCase>(),
			scope.get<DoBookmarkUseCase>(),
			scope.get<GetEpgEventsUseCase>(),
			scope.get<GetExtendedInfoUseCase>(),
			scope.get<GetSeasonsUseCase>(),
			scope.get<MigrateAccountUseCase>(),
		)
}
