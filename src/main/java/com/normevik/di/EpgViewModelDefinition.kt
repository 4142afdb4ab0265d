/*
 * Assembles an EpgViewModel from ten use cases plus PreferenceService and DefaultAnalytics, each
 * looked up in the Koin scope handed to invoke. The object carries no state and never reads the
 * definition parameters, so every call depends only on what the scope holds.
 */
package com.normevik.di

import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.platform.PreferenceService
import com.normevik.usecases.DeleteRecordingEvent
import com.normevik.usecases.DoProgramRecordingEventUseCase
import com.normevik.usecases.DoSeriesRecordingEventUseCase
import com.normevik.usecases.GetCatchUpUseCase
import com.normevik.usecases.GetChannelUseCase
import com.normevik.usecases.GetDaysUseCase
import com.normevik.usecases.GetHoursUseCase
import com.normevik.usecases.GetLiveFiltersUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.usecases.GetRecordingByIdUseCase
import com.normevik.viewmodels.EpgViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EpgViewModelDefinition : (Scope, DefinitionParameters) -> EpgViewModel {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): EpgViewModel = EpgViewModel(
        scope.get<GetDaysUseCase>(),
        scope.get<GetChannelUseCase>(),
        scope.get<GetHoursUseCase>(),
        scope.get<GetLiveInfoUseCase>(),
        scope.get<GetLiveFiltersUseCase>(),
        scope.get<PreferenceService>(),
        scope.get<DoProgramRecordingEventUseCase>(),
        scope.get<DoSeriesRecordingEventUseCase>(),
        scope.get<DeleteRecordingEvent>(),
        scope.get<GetRecordingByIdUseCase>(),
        scope.get<GetCatchUpUseCase>(),
        scope.get<DefaultAnalytics>()
    )
}
