/*
 * Exposes the menu repository's flow of menu elements unchanged, as a use case that takes no
 * input.
 */
package com.normevik.usecases

import com.normevik.domain.home.menu.MenuElement
import com.normevik.repository.MenuElementsRepository

import kotlinx.coroutines.flow.Flow

class GetMenuSectionsUseCase(
    private val menuRepository: MenuElementsRepository
) : FlowUseCase<List<MenuElement>, Unit>() {

    override suspend fun execute(params: Unit): Flow<List<MenuElement>> =
        menuRepository.getMenuElements()
}
