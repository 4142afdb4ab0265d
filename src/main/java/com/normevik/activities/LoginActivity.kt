/*
 * Runs the login screen: the user and password fields feed the view model's login call, and
 * observers on its LiveData streams decide where to go next. A successful login either resumes an
 * asset passed in the intent extras ("type", "url", "id", "prLevel") or branches on the number of
 * products: none goes to main, one saves its ids, loads settings, registers the device and may
 * migrate the account, and more open the product picker. The device-registration result then opens
 * the video or main, or the remove-devices screen. The stateLogin observer sets login and
 * assetVideoPlayer, and the later observers read them, so they must not fire before a successful
 * login.
 */
package com.normevik.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.common.base.Strings
import com.normevik.R
import com.normevik.base.event.EventObserver
import com.normevik.chromecast.ChromecastUtils
import com.normevik.common.AppResource
import com.normevik.common.analytics.AnalyticsEvents
import com.normevik.common.analytics.AnalyticsRequest
import com.normevik.databinding.ActivityLoginBinding
import com.normevik.domain.channel.AssetLive
import com.normevik.domain.channel.AssetVod
import com.normevik.domain.channel.IAsset
import com.normevik.domain.login.LoginResponseApi
import com.normevik.domain.login.Product
import com.normevik.platform.PreferenceService
import com.normevik.utils.ClientProvider
import com.normevik.utils.bindImageFromUrl
import com.normevik.viewmodels.LoginActivityViewModel
import com.normevik.viewmodels.ViewState
import kotlinx.android.synthetic.main.activity_login.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : ActivityBase<ActivityLoginBinding>() {

    /**
     * Koin supplies the view model scoped to this activity; the binding shares the same instance
     * as vm.
     */
    private val viewModel: LoginActivityViewModel by viewModel()

    private val clientProvider: ClientProvider by inject()

    //============================================================
    // BINDING VIEWMODEL
    //============================================================
    override fun bindViewModel() {
        // Setting the lifecycle owner lets layout expressions on vm observe its LiveData.
        binding.apply {
            vm = viewModel
            lifecycleOwner = this@LoginActivity
        }
    }

    //============================================================
    // SUBSCRIBERS
    //============================================================
    override fun subscribe() {

        // Every state other than LOADING ends with the loading view hidden, including IDLE and any
        // other state.
        binding.vm?.state?.observe(this) { state ->

            when (state) {
                ViewState.IDLE -> {

                }
                ViewState.ERROR -> {

                    hideLoading()
                }
                ViewState.LOADING -> {

                    showLoading()
                }
                else -> {

                }
            }

            if (state !is ViewState.LOADING)
                hideLoading()
        }

        binding.vm?.stateLogin?.observe(this) {

            // Only "SUCCESS" and "SUCCESS-TOKEN" count as success; any other status re-enables the
            // button disabled on click and paints the inputs red.
            if (it.response.status != "SUCCESS" && it.response.status != "SUCCESS-TOKEN") {
                binding.btLogin.isEnabled = true
                setErrorColor()
            }
            else {
                val extras = intent.extras
                // "VOD" builds an AssetVod; any other value, or no extras at all, builds an
                // AssetLive.
                assetVideoPlayer = when(extras?.getString("type")) {
                    "VOD" -> AssetVod()
                    else -> AssetLive()
                }

                // With no extras these stay empty, so the asset branch below is skipped.
                var url: String? = ""
                var channel: String? = ""

                extras?.let {extras ->
                    url = extras.getString("url")
                    channel = extras.getString("id")
                    assetVideoPlayer.type = extras.getString("type") ?: "LIVE"
                    // Bundle.getInt gives 0 when "prLevel" is absent.
                    assetVideoPlayer.setLevel(extras.getInt("prLevel"))
                }


                // Kept for the stateLiveInfo observer and the migration check, which read the
                // products again.
                login = it
                // Both a url and an id are needed to resume the asset; the product decision then
                // waits for the live info result.
                if (!url.isNullOrEmpty() && !channel.isNullOrEmpty()) {
                    assetVideoPlayer.uri = url
                    assetVideoPlayer.idAsset = channel
                    viewModel.getLiveInfo(assetVideoPlayer)
                    // With an active cast session the activity is finished right after requesting
                    // the live info.
                    if (ChromecastUtils.getSession() != null) {
                        finish()
                    }
                }
                else {
                    // A lab client stores the response msg as the media token and registers the
                    // device with no product check.
                    if (clientProvider.isLab) {
                        preferenceService.savePreference(PreferenceService.TOKEN_MEDIALIVE, it.response.msg)
                        viewModel.postDevicesBran()
                    } else {
                        // For example, two products give 2 and fall to the else branch, which
                        // opens the product picker without an asset.
                        when (checKProducts(it.products)) {
                            0 -> {

                                navigator.goToMain()
                            }
                            1 -> {
                                // The settings token is passed as null, so any stored value is
                                // kept.
                                savePreferences(it.products?.get(0)?.idProduct, it.products?.get(0)?.idAccount, it.products?.get(0)?.identifier, null)
                                viewModel.getSettingsList()
                                viewModel.postDevicesBran()

                                // In this branch the list has exactly one entry, so migration is
                                // requested whenever that entry has an identifier.
                                if (login.products != null && login.products!!.size < 2) {
                                    login.products?.get(0)?.identifier?.let {
                                        viewModel.migrateAccount(it)
                                    }
                                }
                            }
                            else -> it.products?.let { products ->

                                navigator.goToProducts(products, null)
                            }
                        }
                    }
                }

            }
        }

        binding.vm?.settings?.observe(this) {
            // The favorites id is saved as the settings token; a missing one is saved as an empty
            // string, not skipped.
            savePreferences(null, null, null, it.favoritesList?.originalId ?: "")

            // The "selected_rating" preference becomes the parental rating, with "12" when it is
            // absent.
            preferenceService.savePreference(PreferenceService.PARENTAL_RATING, it.preferences?.find { it.preferenceId == "selected_rating" }?.preferenceValue ?: "12")

        }

        binding.vm?.stateLiveInfo?.observe(this, EventObserver {
            // With a playable uri, zero products play at once, LIVE or VOD; any other type leads
            // nowhere.
            if (!it.uri.isNullOrEmpty()) {
                when (checKProducts(login.products)) {
                    0 -> {
                        when (it.type){
                            "LIVE" -> navigator.goToVideo(it, true, false)
                            "VOD" -> navigator.goToVideo(it, false, false)
                        }
                    }
                    1 -> {
                        // The uri is kept on the shared asset so that a "0" device result opens
                        // the video.
                        assetVideoPlayer.uri = it.uri

                        savePreferences(login.products?.get(0)?.idProduct, login.products?.get(0)?.idAccount, login.products?.get(0)?.identifier, null)
                        viewModel.postDevicesBran()
                    }
                    else -> login.products?.let { products ->

                        navigator.goToProducts(products, it)
                    }
                }
            }else {
                // Without a uri the same branching runs, but no asset is passed on.
                when (checKProducts(login.products)) {
                    0 -> {

                        navigator.goToMain()
                    }
                    1 -> {

                        // Clearing the uri makes a later "0" device result go to main instead of
                        // the video.
                        assetVideoPlayer.uri = ""

                        savePreferences(login.products?.get(0)?.idProduct, login.products?.get(0)?.idAccount, login.products?.get(0)?.identifier, null)
                        viewModel.postDevicesBran()
                    }
                    else -> login.products?.let { products ->

                        navigator.goToProducts(products, null)
                    }
                }
            }

        })

        // The codes are "0" for success and "authentication_1141" for the device limit; any other
        // value is ignored.
        binding.vm?.stateDevices?.observe(this) {
            when (it) {

                "0" -> {
                    if (!assetVideoPlayer.uri.isNullOrEmpty()) {

                        when (assetVideoPlayer.type){
                            "LIVE" -> navigator.goToVideo(assetVideoPlayer, true, false)
                            "VOD" -> navigator.goToVideo(assetVideoPlayer, false, false)
                        }

                    } else {

                        navigator.goToMain()
                    }
                }

                "authentication_1141" -> {
                    // Once the account has migrated, the remove-devices screen is skipped.
                    if (!hasMigrated) {
                        navigator.goToRemoveDevices(it)
                    }
                }
            }

        }

        // A true result opens the migration banner, records that it should show, and closes login;
        // false does nothing.
        binding.vm?.migrateAccount?.observe(this) {
            if (it) {
                hasMigrated = it
                navigator.goToMigrationBanner()
                preferenceService.savePreference(PreferenceService.SHOW_MIGRATION_SCREEN, true)
                finish()
            }

        }

    }

    /**
     * Set only on a successful login; observers that read it before then would throw.
     */
    private lateinit var login: LoginResponseApi
    /**
     * Set on a successful login; either the extras or the live info path gives it a uri.
     */
    private lateinit var assetVideoPlayer : IAsset
    private var hasMigrated = false
    /**
     * Null arguments are skipped, so callers pass null to keep a stored value unchanged.
     */
    private fun savePreferences(idProduct:String?, idAccount:String?, identifier:String?, settingsToken: String?) {
        idProduct?.let {
            preferenceService.savePreference(PreferenceService.IDPRODUCT, it)
        }

        idAccount?.let {
            preferenceService.savePreference(PreferenceService.IDACCOUNT, it)
        }

        identifier?.let {
            preferenceService.savePreference(PreferenceService.IDENTIFIER, it)
        }

        settingsToken?.let {
            preferenceService.savePreference(PreferenceService.SETTINGS_TOKEN, it)
        }
    }

    /**
     * Returns 0 for a null or empty list, otherwise its size.
     */
    private fun checKProducts(products:List<Product>?): Int {
        if (products.isNullOrEmpty())
            return 0
        else
            return products.size
    }

    companion object {
        /**
         * No extras are added, so a login started this way never resumes an asset.
         */
        fun getIntent(context: Context) = Intent(context, LoginActivity::class.java)
    }

    override fun getResourceLayout(): Int {
        return R.layout.activity_login
    }

    /**
     * The empty-field check runs last so the button starts disabled until both fields have text.
     */
    override fun initializeView() {
        configureClickListeners()
        setToolbarLogo()
        applyStyles()
        checkFieldsForEmptyValues()
    }

    private fun configureClickListeners() {
        btLogin.setOnClickListener {

            binding.btLogin.isEnabled = false
            // The user name is trimmed but the password is sent as typed.
            viewModel.doLogin(etUser.text.toString().trim(),etPassword.text.toString())
            hideKeyboard()
        }
        tvLoginForgot.setOnClickListener { remember() }
        btRegister.setOnClickListener { register() }
        etUser.addTextChangedListener(mTextWatcher)
        etPassword.addTextChangedListener(mTextWatcher)
    }

    private fun applyStyles() {
        styles.apply {
            applyButtonStyle(btLogin)
            applyButtonTransparentStyle(btRegister)
            etUser.background = backgroundInputStyle()
            etPasswordLayout.background = backgroundInputStyle()
            etPassword.background = ColorDrawable(Color.TRANSPARENT)
            // The new-user question is hidden when its text is empty.
            if (tvQuestionNewUser.text.isEmpty())
                tvQuestionNewUser.visibility = View.GONE
        }
    }

    private fun setToolbarLogo() {
        (applicationContext?.let { AppResource.getInstance().getImage(it.getString(R.string.toolbar)) })?.let {
            url ->
                if (url.isNotEmpty()) {
                    toolbar_logo.bindImageFromUrl(url)
                }
        }
        styles.applyLogoPadding(toolbar_logo, isHomeScreen = false)
    }

    override fun loadTexts() {}

    //============================================================
    // COLOR INPUTS
    //============================================================
    protected fun setErrorColor() {
        // Red text, hints and backgrounds stay until the next edit calls setInputColor.
        val colorError = resources.getColor(R.color.red)

        this.etUser.setHintTextColor(colorError)
        this.etPassword.setHintTextColor(colorError)
        this.etUser.setTextColor(colorError)
        this.etPassword.setTextColor(colorError)
        this.etUser.background = styles.backgroundKOInputStyle()
        etPasswordLayout.background = styles.backgroundKOInputStyle()
    }

    protected fun setInputColor() {
        // Restores white text, grey hints and the normal backgrounds after an error.
        val colorSet = resources.getColor(R.color.white)
        val hintColor = resources.getColor(R.color.grey)

        this.etUser.setHintTextColor(hintColor)
        this.etPassword.setHintTextColor(hintColor)
        this.etUser.setTextColor(colorSet)
        this.etPassword.setTextColor(colorSet)
        this.etUser.background = styles.backgroundInputStyle()
        etPasswordLayout.background = styles.backgroundInputStyle()
    }


    //============================================================
    // ANALYTICS
    //============================================================
    private fun register() {
        // Opens the registration page in a web view and logs an OPEN_LINK event with the same url.
        navigator.goToWebView("https://portal.example/registro")

        analytics.sendData(arrayListOf(
                AnalyticsRequest("link", "https://portal.example/registro")),
                AnalyticsEvents.OPEN_LINK)
    }

    private fun remember() {
        // Opens the password recovery page and logs an OPEN_LINK event with the same url.
        navigator.goToWebView("https://portal.example/recuperar-clave")

        analytics.sendData(arrayListOf(
                AnalyticsRequest("link", "https://portal.example/recuperar-clave")),
                AnalyticsEvents.OPEN_LINK)
    }

    //============================================================
    // UTILS
    //============================================================

    private val mTextWatcher = object : TextWatcher {
        // Any edit clears the error look and checks again whether the button can be enabled.
        override fun afterTextChanged(s: Editable) {
            setInputColor()
            checkFieldsForEmptyValues()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int,
                                       count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int,
                                   before: Int, count: Int) {
        }
    }

    protected fun checkFieldsForEmptyValues() {
        val emailText = etUser.text.toString()
        val passwordText = etPassword.text.toString()

        // Both fields must be non-empty; spaces count, so a password of "  " enables the button.
        var enableIt = !Strings.isNullOrEmpty(emailText) && !Strings.isNullOrEmpty(passwordText)

        btLogin.isEnabled = enableIt
        styles.applyActiveButtonStyle(btLogin, enableIt)
    }
}
