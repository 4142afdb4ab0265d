/*
 * Builds an InfoChapterViewModel for Koin by resolving five use cases from the given scope, in the
 * exact order of the view model's constructor parameters, and passing them positionally.
 */
package com.normevik.di

import com.normevik.usecases.DeleteRecordingEvent
import com.normevik.usecases.DoProgramRecordingEventUseCase
import com.normevik.usecases.GetCatchUpUseCase
import com.normevik.usecases.GetExtendedProgramUseCase
import com.normevik.usecases.GetRecordingByIdUseCase
import com.normevik.viewmodels.InfoChapterViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InfoChapterViewModelDefinition : Function2<Scope, DefinitionParameters, InfoChapterViewModel> {
    /**
     * Every lookup asks for a different type, so reordering these arguments compiles only if the
     * constructor's parameter types are reordered to match.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InfoChapterViewModel =
        InfoChapterViewModel(
			scope.get<DeleteRecordingEvent>(),
			scope.get<GetRecordingByIdUseCase>(),
			scope.get<DoProgramRecordingEventUseCase>(),
			scope.get<GetCatchUpUseCase>(),
			scope.get<GetExtendedProgramUseCase>(),
		)
}
