/*
 * Koin definition that creates a GetCarouselElementsUseCase around the CarouselRepository resolved
 * from the passed scope.
 */
package com.normevik.di

import com.normevik.repository.CarouselRepository
import com.normevik.usecases.GetCarouselElementsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetCarouselElementsUseCaseDefinition : Function2<Scope, DefinitionParameters, GetCarouselElementsUseCase> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetCarouselElementsUseCase {
        // A fresh use case is returned on each call, and scope.get throws if no CarouselRepository
        // is available.
        return GetCarouselElementsUseCase(
            carouselRepository = scope.get<CarouselRepository>()
        )
    }
}
