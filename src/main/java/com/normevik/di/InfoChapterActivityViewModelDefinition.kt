/*
 * Builds an InfoChapterActivityViewModel for Koin by resolving GetBookmarkUseCase and then
 * GetLiveInfoUseCase from the given scope and passing them positionally.
 */
package com.normevik.di

import com.normevik.usecases.GetBookmarkUseCase
import com.normevik.usecases.GetLiveInfoUseCase
import com.normevik.viewmodels.InfoChapterActivityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InfoChapterActivityViewModelDefinition : Function2<Scope, DefinitionParameters, InfoChapterActivityViewModel> {
    /**
     * If either use case has no registration, Scope.get throws and no view model is built.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InfoChapterActivityViewModel =
        InfoChapterActivityViewModel(
			scope.get<GetBookmarkUseCase>(),
			scope.get<GetLiveInfoUseCase>(),
		)
}
