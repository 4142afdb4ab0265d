/*
 * Loads the bottom bar menu elements from the repository for the given context and, while a
 * profile is logged in, sets the settings entry's icon to that profile's image.
 */
package com.normevik.usecases

import android.content.Context

import com.normevik.R
import com.normevik.domain.home.menu.MenuResElement
import com.normevik.domain.login.ProfileDomain
import com.normevik.repository.MenuElementsRepository
import com.normevik.utils.flowFlatMap

import kotlinx.coroutines.flow.Flow

class GetBottomBarElementsUseCase(
    private val menuRepository: MenuElementsRepository,
    private val context: Context
) : FlowUseCase<List<MenuResElement>, Unit>() {
    override suspend fun execute(params: Unit): Flow<List<MenuResElement>> {
        return menuRepository.getBottomBarElements(context).flowFlatMap { elements ->
            // With a logged profile, the settings entry shows the profile image as its icon
            if (ProfileDomain.ProfileLogged.instance != null) {
                // Only the first element whose itemId is R.id.settings changes, in place; without
                // one, the list is returned unchanged.
                elements.find { elem -> elem.itemId == R.id.settings }
                    ?.let { it.iconRes = ProfileDomain.ProfileLogged.instance?.image!! }
            }
            elements
        }
    }
}
