package com.normevik.navigation

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normevik.R
import com.normevik.domain.login.ProfileDomain

/**
 * Drives the main graph from the bottom navigation: each item's id is the id of a destination of
 * the graph in navHostFragment (settings is the settings graph).
 */
class MainNavigationUtils(
    private val navHostFragment: NavHostFragment,
    private val bottomNavigation: BottomNavigationView
) {

    /** Shows the bar with the items it holds now, each selecting its destination. */
    fun showMenu() {
        bottomNavigation.visibility = View.VISIBLE
        NavigationUI.setupWithNavController(bottomNavigation, navHostFragment.navController)
    }

    /** The settings item shows the logged profile's avatar, or the settings icon when none is logged. */
    fun changeBottomIcon() {
        bottomNavigation.menu.findItem(R.id.settings)
            ?.setIcon(ProfileDomain.ProfileLogged.instance?.image ?: R.drawable.ic_settings)
    }

    /** Back to the home tab, leaving the settings screens behind. */
    fun resetGoToHome() {
        navHostFragment.navController.popBackStack(R.id.home, false)
        bottomNavigation.selectedItemId = R.id.home
    }
}
