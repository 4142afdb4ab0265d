/*
 * Hosts the profile navigation graph and picks whether it opens on the profile selector or the
 * profile edition screen, based on intent extras. The nav host, controller and graph are created
 * lazily in that order, and the graph's start destination is set before the graph is handed to the
 * controller. A logged-deleted flag read from the intent is stored in the companion object, so it
 * is shared by every instance. On back press, an edition fragment is asked to log in when a
 * profile is already logged.
 */
package com.normevik.activities

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.normevik.R
import com.normevik.databinding.ActivityProfileSelectorBinding
import com.normevik.domain.login.ProfileDomain
import com.normevik.fragments.ProfilesEditionFragment

class ProfileSelectorActivity : ActivityBase<ActivityProfileSelectorBinding>() {

    val navHost: NavHostFragment by lazy {
        val navHost = supportFragmentManager.findFragmentById(R.id.profile_nav_host_fragment) as NavHostFragment
        navHost
    }

    val navController: NavController by lazy {
        navHost.navController
    }

    val navGraph: NavGraph by lazy {
        navController.navInflater.inflate(R.navigation.nav_graph_profile)
    }

    override fun getResourceLayout(): Int = R.layout.activity_profile_selector

    override fun loadTexts() {
        // Empty
    }

    override fun initializeView() {
        val startDestination = when {
            // The edition screen is chosen only when the extra is true; with no extras or a false
            // value the selector is used.
            intent?.extras?.getBoolean("PROFILE_EDITION_FROM_SETTINGS") != null &&
                intent?.extras?.getBoolean("PROFILE_EDITION_FROM_SETTINGS", false) as Boolean -> {
                R.id.profile_edition
            }
            else -> {
                R.id.profile_selector
            }
        }
        // The shared flag is written only when extras exist; otherwise it keeps whatever value an
        // earlier instance left.
        intent?.extras?.getBoolean("PROFILE_LOGGED_DELETED")?.let {
            profileLoggedDeleted = intent?.extras?.getBoolean("PROFILE_LOGGED_DELETED", false) as Boolean
        }
        // The start destination must be set before the graph is assigned, because assigning the
        // graph to the controller navigates to its start destination.
        navGraph.setStartDestination(startDestination)
        navController.graph = navGraph
    }

    override fun bindViewModel() {
        // nothing to do
    }

    override fun subscribe() {
        // nothing to do
    }

    companion object {
        var profileLoggedDeleted: Boolean = false
        fun getIntent(context: Context): Intent = Intent(context, ProfileSelectorActivity::class.java)
    }
    lateinit var listener: LoginToCompassListener

    interface LoginToCompassListener {
        fun loginToCompass()
    }

    override fun onBackPressed(){
        // Only the first fragment held by the nav host's child manager is inspected.
        val fragment = navHost.childFragmentManager.fragments[0]
        if (fragment is ProfilesEditionFragment){
            listener = fragment
            // The login callback runs only while a profile is logged; default back handling runs
            // in every case.
            if (ProfileDomain.ProfileLogged.instance!=null){
                listener.loginToCompass()
            }
        }
        super.onBackPressed()
    }

}
