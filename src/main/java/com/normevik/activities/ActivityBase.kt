/*
 * Base activity that inflates a data-binding layout, runs the subclass hooks in a fixed order, and
 * offers shared helpers for the toolbar and its menu, snackbar messages, the loading overlay and
 * the keyboard. A local receiver turns "INTENT_ERROR" broadcasts into an analytics ERROR event
 * plus a red snackbar. It is registered in onCreate and onRestart and unregistered in onStop, so
 * it listens only between creation or restart and the next stop. Views are looked up by id on
 * every call: most helpers use nullable lookups and do nothing when a view is missing, but some
 * require the toolbar or bottom navigation to exist.
 */
package com.normevik.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.normevik.R
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.common.analytics.DefaultAnalytics
import com.normevik.common.styles.StylesUtils
import com.normevik.platform.Navigator
import com.normevik.platform.PreferenceService
import com.normevik.utils.ErrorHelper
import com.normevik.utils.LocalBroadcastComponent
import com.normevik.utils.LocaleHelper
import com.normevik.utils.hide
import com.normevik.utils.setMaxLines
import com.normevik.utils.show

import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * T is the generated binding class for the layout that the subclass returns from
 * getResourceLayout.
 */
abstract class ActivityBase <T : ViewDataBinding> : AppCompatActivity(){

    protected abstract fun getResourceLayout(): Int

    /**
     * Set in onCreate before any subclass hook runs; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var binding : T

    protected abstract fun bindViewModel()

    protected abstract fun subscribe()

    protected abstract fun initializeView()

    /**
     * Injected lazily with this activity passed as the parameter, so the navigator is resolved on
     * first use.
     */
    val navigator: Navigator by inject { parametersOf(this) }

    val preferenceService: PreferenceService by inject()

    val styles: StylesUtils by inject()

    val analytics: DefaultAnalytics by inject()

    /**
     * Receives local "INTENT_ERROR" broadcasts registered in onCreate and again in onRestart.
     */
    val broadcastReceiver = object : BroadcastReceiver() {
        // The analytics event is sent only when a code is present. Its message is resolved with an
        // empty default, while the snackbar uses the broadcast's default message.
        override fun onReceive(context: Context?, intent: Intent?) {
            val intentCode = intent?.getStringExtra("INTENT_CODE")
            val intentMessage = intent?.getStringExtra("INTENT_DEFAULT_MESSAGE")

            intentCode?.let {
                analytics.sendData(arrayListOf(
                    AnalyticsRequest("errorCode",intentCode),
                    AnalyticsRequest("message",ErrorHelper.getError(this@ActivityBase,intentCode,""))
                ),
                    AnalyticsEvents.ERROR)}

            // A missing code or message reaches ErrorHelper as an empty string, so a snackbar is
            // always shown. The context argument is asserted non-null here.
            showErrorMessage(ErrorHelper.getError(context!!,intentCode ?: "",intentMessage ?: ""))
        }
    }

    /**
     * Replace removes any fragments already in the container. Commit is asynchronous, so the
     * fragment is not attached when this returns.
     */
    protected fun initializeFragmentContainer(containerId: Int, fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerId, fragment)
        transaction.commit()
    }

    abstract fun loadTexts()

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before bindViewModel and initializeView run. setTopBar comes
        // after the content view is set so its findViewById calls can succeed.
        binding = DataBindingUtil.setContentView(this, getResourceLayout())
        bindViewModel()
        initializeView()
        styles.applyBackgroundActivity(window)
        subscribe()
        setTopBar()
        loadTexts()
        LocaleHelper.setLocale(this)
        registerBroadcast()
    }

    private fun setTopBar(){
        // Only layouts containing the topbar Toolbar get a support action bar; its title is
        // cleared so the system title is not shown.
        if(findViewById<Toolbar?>(R.id.topbar) != null){
            title = ""
            setSupportActionBar(findViewById(R.id.topbar))
        }

        // The back button is optional; when present it calls onBackPressed.
        val backButton = findViewById<ImageButton?>(R.id.backButtonToolbar)
        backButton?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleHelper.setLocale(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.topbar, menu)

        CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.media_route_menu_item)

        // The mytv item is shown only if the bottom navigation has home selected and a token is
        // stored. Without a bottom navigation the comparison is null versus home, which is false,
        // so the item stays hidden.
        findViewById<Toolbar>(R.id.topbar)?.menu?.findItem(R.id.mytv_item)?.isVisible = findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.selectedItemId == R.id.home
                && preferenceService.getPreference(PreferenceService.TOKEN) != null

        return true
    }

    /**
     * A null tag leaves the toolbar untouched. Otherwise the menu is cleared and reinflated, so
     * visibility set on earlier items is lost. This requires the topbar to exist, because the
     * lookups at the clear and inflate steps are non-null.
     */
    open fun changeTopBar(tag: String?){
        if(tag == null) return
         toolbarClickListener()
         findViewById<Toolbar>(R.id.topbar).menu.clear()
         menuInflater.inflate(R.menu.topbar, findViewById<Toolbar>(R.id.topbar).menu)
         findViewById<Toolbar?>(R.id.topbar)?.visibility = View.VISIBLE
         // For "menu_home" the app bar layout is shown but the toolbar itself is hidden.
         if(tag == "menu_home"){
           findViewById<AppBarLayout?>(R.id.topbar_layout)?.visibility = View.VISIBLE
           findViewById<Toolbar?>(R.id.topbar)?.visibility = View.GONE
         }
         findViewById<Toolbar?>(R.id.topbar)?.menu?.findItem(R.id.mytv_item)?.isVisible = tag == "menu_home" && preferenceService.getPreference(PreferenceService.TOKEN) != null
         CastButtonFactory.setUpMediaRouteButton(applicationContext, findViewById<Toolbar>(R.id.topbar).menu, R.id.media_route_menu_item)
    }

    /**
     * Same effect as the String overload, but the title comes from a string resource id.
     */
    open fun showViewDefaultToolbar(title: Int) {
            findViewById<AppBarLayout?>(R.id.topbar_layout)?.visibility = View.VISIBLE
            findViewById<ImageButton?>(R.id.backButtonToolbar)?.visibility = View.VISIBLE
            findViewById<TextView?>(R.id.toolbar_title)?.apply {
                visibility = View.VISIBLE
                setText(title)
            }
    }

    open fun showViewDefaultToolbar(title: String) {
        findViewById<ImageButton?>(R.id.backButtonToolbar)?.visibility = View.VISIBLE
        findViewById<TextView?>(R.id.toolbar_title)?.apply {
            visibility = View.VISIBLE
            text = title
        }
        findViewById<AppBarLayout?>(R.id.topbar_layout)?.visibility = View.VISIBLE
    }

    open fun hideViewDefaultToolbar() {
        findViewById<ImageButton?>(R.id.backButtonToolbar)?.visibility = View.GONE
        findViewById<TextView?>(R.id.toolbar_title)?.visibility = View.GONE
        findViewById<AppBarLayout?>(R.id.topbar_layout)?.visibility = View.GONE
    }

    /**
     * Shows the progress_overlay frame if the layout has one; show and hide are view extension
     * helpers.
     */
    fun showLoading() {
            findViewById<FrameLayout?>(R.id.progress_overlay)?.apply {
                show()
            }
    }

     fun hideLoading() {
            findViewById<FrameLayout?>(R.id.progress_overlay)?.apply {
                hide()
            }
    }

    /**
     * Nothing happens when no view has focus, because the window token comes from the focused
     * view.
     */
    fun hideKeyboard() {
        val view = currentFocus
        view?.let {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

     /**
      * The background is a success colour looked up by the name stored in the colorSuccess string
      * resource.
      */
     fun showMessage(stringRes: Int) {
         val view = findViewById<View>(android.R.id.content)
         view?.let {
             val snackbar = Snackbar.make(it, stringRes, Snackbar.LENGTH_LONG).setMaxLines(5)
             snackbar.view.setBackgroundColor(
                     AppResource.getInstance().getColor(applicationContext.getString(R.string.colorSuccess))
             )
             snackbar.show()
         }
    }

    fun showErrorMessage(stringRes: Int) {
         val view = findViewById<View>(android.R.id.content)
         view?.let {
            // The custom duration is 5 seconds converted to 5000 milliseconds. The text is capped
            // at 5 lines.
            val snackbar = Snackbar.make(it, stringRes, TimeUnit.SECONDS.toMillis(5).toInt()).setMaxLines(5)
            snackbar.view.setBackgroundColor(resources.getColor(R.color.red))
            snackbar.show()
        }
    }

    /**
     * Same as the resource overload above, except the text is passed directly.
     */
    fun showErrorMessage(stringRes: String) {
        val view = findViewById<View>(android.R.id.content)
        view?.let {
            val snackbar = Snackbar.make(it, stringRes, TimeUnit.SECONDS.toMillis(5).toInt()).setMaxLines(5)
            snackbar.view.setBackgroundColor(resources.getColor(R.color.red))
            snackbar.show()
        }
    }

    fun showMessage(message: String) {
        val view = findViewById<View>(android.R.id.content)
        view?.let {
            val snackbar = Snackbar.make(it, message, Snackbar.LENGTH_LONG).setMaxLines(5)
            snackbar.view.setBackgroundColor(
                AppResource.getInstance().getColor(applicationContext.getString(R.string.colorSuccess))
            )
            snackbar.show()
        }
    }

    /**
     * The assignment is skipped when the item is already selected. This requires bottom_navigation
     * in the layout.
     */
    fun setCheckedBottomNavigation(int: Int){
        if(int != findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId){
            findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = int
        }
    }

    /**
     * Returns true only when the bottom navigation menu contains an epg item.
     */
    fun showImageTopBar(): Boolean{
        return findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
                .findItem(R.id.epg) != null
    }

    /**
     * The whole title is recoloured by a span, using the checked colour by default or the
     * unchecked colour when check is false. An id not in the menu is ignored.
     */
    fun setCheckedTopBar(int: Int, check: Boolean = true){
        val item = findViewById<Toolbar>(R.id.topbar).menu.findItem(int)
        if( item != null){
            val titleS = SpannableString(item.title)
            if(check)
                titleS.setSpan(ForegroundColorSpan(styles.applyCheckedColor()), 0, titleS.length, 0)
            else  titleS.setSpan(ForegroundColorSpan(styles.applyNotCheckedColor()), 0, titleS.length, 0)
            item.title = titleS
        }
    }

    open fun hideMyTvItem(){
        findViewById<Toolbar?>(R.id.topbar)?.menu?.findItem(R.id.mytv_item)?.isVisible = false
    }

    open fun showMyTvItem(){
        // With no stored token the item is left as it was, not hidden.
        if(preferenceService.getPreference(PreferenceService.TOKEN) != null)
        findViewById<Toolbar?>(R.id.topbar)?.menu?.findItem(R.id.mytv_item)?.isVisible = true
    }

    /**
     * Every menu item click returns true, so all clicks are consumed, but only the mytv item
     * navigates anywhere.
     */
    private fun toolbarClickListener(){
        findViewById<Toolbar>(R.id.topbar).setOnMenuItemClickListener {
            when(it.itemId){
                R.id.mytv_item -> navigator.goToMyTv()
            }
            true
        }
    }

    /**
     * Re-registers the receiver that onStop removed. The first start is already covered by the
     * registration in onCreate.
     */
    protected override fun onRestart() {
        super.onRestart()
        registerBroadcast()
    }

    protected override fun onStop() {
        super.onStop()
        unRegisterBroadcast()
    }

    private fun registerBroadcast() {
        LocalBroadcastComponent.localBroadCast.registerReceiver(broadcastReceiver,IntentFilter("INTENT_ERROR"))
    }

    private fun unRegisterBroadcast() {
        LocalBroadcastComponent.localBroadCast.unregisterReceiver(broadcastReceiver)
    }
}
