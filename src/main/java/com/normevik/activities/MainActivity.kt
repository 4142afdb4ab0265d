/*
 * Hosts the main screen. It ties a navigation host to a bottom navigation bar, fills that bar
 * first with five fixed items, then replaces them with items supplied by the activity's view
 * model, and resets item titles on request. onCreate obtains two state-saving shared view models
 * and keeps the saved bundle so clearStateInstance can empty it later. navigationUtils is lateinit
 * and set only in initializeView, so onResume and both menu builders fail if they run before it.
 * When the view model state becomes IDLE, it requests bar elements and settings, and the
 * menuElements stream then rebuilds the whole menu.
 */
package com.normevik.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.databinding.ActivityMainBinding
import com.normevik.domain.home.menu.MenuResElement
import com.normevik.domain.login.ProfileDomain
import com.normevik.navigation.MainNavigationUtils
import com.normevik.ui.home.HomeFragmentViewModel
import com.normevik.ui.videoclub.VodFragmentViewModel
import com.normevik.utils.showIntercom
import com.normevik.viewmodels.MainActivityViewModel
import com.normevik.viewmodels.ViewState
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.androidx.viewmodel.ext.android.getStateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : ActivityBase<ActivityMainBinding>() {

    /**
     * Lambda that clears the Bundle passed to onCreate; null until onCreate runs, and a no-op when
     * there was no saved state.
     */
    private var clearState: (() -> Unit)? = null

    lateinit var homeSharedViewModel: HomeFragmentViewModel

    lateinit var navigationUtils: MainNavigationUtils

    lateinit var vodSharedViewModel: VodFragmentViewModel

    private val viewModel: MainActivityViewModel by viewModel()

    companion object {
        fun getIntent(context: Context) = Intent(context, MainActivity::class.java)
    }

    override fun getResourceLayout() = R.layout.activity_main

    /**
     * Clears the home view model's saved handle, only once onCreate has assigned it, then empties
     * the saved instance bundle.
     */
    fun clearStateInstance() {
        if (::homeSharedViewModel.isInitialized) {
            homeSharedViewModel.clearHandle()
        }
        clearState?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captures the bundle reference for clearStateInstance; a null bundle gives a lambda that
        // does nothing.
        clearState = { savedInstanceState?.clear() }
        homeSharedViewModel = getStateViewModel()
        vodSharedViewModel = getStateViewModel()
    }

    override fun onResume() {
        super.onResume()

        // Delegates to navigationUtils on every resume, which relies on initializeView having
        // assigned it.
        navigationUtils.changeBottomIcon()
    }

    override fun initializeView() {
        val navHostFragment: NavHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        // Must come before buildDefaultBottomNavigationMenu, which ends by calling
        // navigationUtils.showMenu.
        navigationUtils = MainNavigationUtils(navHostFragment, binding.bottomNavigation)

        buildDefaultBottomNavigationMenu()

        // Show Intercom
        showIntercom()

        // Show the message passed in the intent extras, if any
        val message = intent.extras?.getString("message")
        // Null and empty messages are both skipped.
        if (!message.isNullOrEmpty()) {
            showErrorMessage(message)
        }
    }

    override fun bindViewModel() {
        binding.apply {
            vm = viewModel
            lifecycleOwner = this@MainActivity
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy except configuration changes, where the activity is recreated.
        if (!isChangingConfigurations) {
            ProfileDomain.ProfileLogged.destroy()
        }
    }

    /**
     * All five items use group 0 and order 0, so they appear in the order they are added; the
     * dynamic menu later clears them.
     */
    private fun buildDefaultBottomNavigationMenu() {

        bottom_navigation.menu
            .add(0, R.id.home, 0, R.string.home)
            .setIcon(R.drawable.ic_portada)
        bottom_navigation.menu
            .add(0, R.id.live, 0, R.string.live)
            .setIcon(R.drawable.ic_tv_directo)
        bottom_navigation.menu
            .add(0, R.id.vod, 0, R.string.vod)
            .setIcon(R.drawable.ic_series)
        bottom_navigation.menu
            .add(0, R.id.search, 0, R.string.search)
            .setIcon(R.drawable.ic_search)
        bottom_navigation.menu
            .add(0, R.id.settings, 0, R.string.settings)
            .setIcon(R.drawable.ic_settings)

        defineColoursNavigationMenu()

        navigationUtils.showMenu()
    }

    private fun defineColoursNavigationMenu() {
        // Tint is applied only when the app colour list has at least one entry; otherwise the bar
        // keeps its current tint.
        if (AppResource.getInstance().getColorListSize() > 0) {
            // Colour used in icons and selected text in the bottom navigation menu
            val iconColours = styles.colorStateChecked(R.string.white, R.string.colorAccent)

            bottom_navigation.itemIconTintList = iconColours
            bottom_navigation.setItemTextColor(iconColours)
        }
    }

    /**
     * Clears the menu first so the defaults and any earlier list don't remain. Unlike the default
     * menu, this applies the tint without checking the colour list.
     */
    private fun buildDynamicBottomNavigationMenu(sections: List<MenuResElement>) {

        bottom_navigation.menu.clear()

        bottom_navigation.itemIconTintList = styles.colorStateChecked(R.string.white, R.string.colorAccent)
        bottom_navigation.setItemTextColor(styles.colorStateChecked(R.string.white, R.string.colorAccent))

        for ((index, section) in sections.withIndex()) {

            // Only the first five sections are added; a list of seven drops indices 5 and 6.
            if (index < 5) {

                val title = section.title
                // A non-empty title string wins; otherwise the titleRes string resource is used.
                if (!title.isNullOrEmpty()) {
                    bottom_navigation.menu
                        .add(section.groupId, section.itemId, section.order, title)
                        .setIcon(section.iconRes)
                } else {
                    bottom_navigation.menu
                        .add(section.groupId, section.itemId, section.order, section.titleRes)
                        .setIcon(section.iconRes)
                }
            }
        }

        navigationUtils.showMenu()
    }

    override fun subscribe() {
        // vm is set in bindViewModel, so this observer is attached only if binding ran before
        // subscribe.
        binding.vm?.state?.observe(this, { state ->
            if (state == ViewState.IDLE) {
                // IDLE triggers both fetches; the bar elements come back through menuElements
                // below.
                viewModel.getBottomBarElements()
                viewModel.getSettingsList()
            } else if (state == ViewState.ERROR) {
                showErrorMessage(R.string.process_error)
            } else if (state == ViewState.LOADING) {
                showLoading()
            }
            // Every state other than LOADING hides the loader, so ERROR and IDLE both end it.
            if (state !is ViewState.LOADING) {
                hideLoading()
            }
        })

        binding.vm?.menuElements?.observe(this, { list ->
            buildDynamicBottomNavigationMenu(list)
        })
    }

    override fun loadTexts() {
        // The null check skips the loop when the bar view isn't available.
        bottom_navigation?.let {
            val menu = it.menu

            for (position in 0 until menu.size()) {
                // Titles are reset by item id, so items whose id isn't listed keep their title;
                // live and live_tv both map to the live string.
                when (menu.getItem(position).itemId) {
                    R.id.home -> menu.getItem(position).setTitle(R.string.home)
                    R.id.epg -> menu.getItem(position).setTitle(R.string.epg)
                    R.id.vod -> menu.getItem(position).setTitle(R.string.vod_section)
                    R.id.live_tv -> menu.getItem(position).setTitle(R.string.live)
                    R.id.live -> menu.getItem(position).setTitle(R.string.live)
                    R.id.search -> menu.getItem(position).setTitle(R.string.search)
                    R.id.settings -> menu.getItem(position).setTitle(R.string.settings)
                }
            }
        }
    }

}
