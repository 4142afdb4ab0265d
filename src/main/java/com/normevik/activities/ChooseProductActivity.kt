/*
 * Lists the products passed in the launching intent and, when one is picked, saves its ids to
 * preferences and starts two view-model requests: a device registration post and an account
 * migration check. Observers then route the user onward. A "0" device result opens the main screen
 * or plays the asset passed in the intent, "authentication_1141" opens device removal, and a true
 * migration result opens the migration banner and closes this screen. Back navigation clears
 * stored token data and returns to login.
 */
package com.normevik.activities

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.adapters.ProductAdapter
import com.normevik.databinding.ActivityChooseProductBinding
import com.normevik.domain.channel.IAsset
import com.normevik.domain.login.Product
import com.normevik.platform.PreferenceService
import com.normevik.viewmodels.ChooseProductActivityViewModel
import com.normevik.viewmodels.LoginActivityViewModel
import com.normevik.viewmodels.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseProductActivity : ActivityBase<ActivityChooseProductBinding>() {

    private val viewModel: ChooseProductActivityViewModel by viewModel()
    private val loginViewModel: LoginActivityViewModel by viewModel()
    private var asset : IAsset? = null

    /**
     * Set only by the migration observer; once true, later device results no longer navigate.
     */
    private var hasMigrated = false

    companion object {
        fun getIntent(context: Context) = Intent(context, ChooseProductActivity::class.java)
    }

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: ProductAdapter

    override fun initializeView() {
        configureRecycler()
        val backBtn: ImageButton? = this.findViewById(R.id.backButtonToolbar)
        backBtn?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                removeToken()
                navigator.goToLogin(null)
            }
        }

        // Callers must put a "products" list in the intent, because this unchecked cast has no
        // fallback.
        val products = intent.extras?.get("products") as List<Product>
        // The asset is optional. Without it, a "0" device result goes to the main screen instead
        // of the player.
        if(intent.extras?.get("asset") != null) asset = intent.extras?.get("asset") as IAsset
        viewAdapter.setItems(products.toMutableList())
    }

    private fun removeToken(){
        preferenceService.removeTokenData()
    }

    override fun loadTexts() {
    }

    override fun bindViewModel() {
        binding.vm = viewModel
        binding.lifecycleOwner = this
    }

    override fun subscribe() {
        binding.vm?.state?.observe(this, { state ->
            when (state) {
                ViewState.ERROR -> hideLoading()
                ViewState.LOADING -> showLoading()
                else -> {
                } //Do nothing
            }
            // Every state other than LOADING hides the indicator, so IDLE and success states clear
            // it too, not just ERROR.
            if(state !is ViewState.LOADING){
                hideLoading()
            }
        })

        binding.vm?.stateDevices?.observe(this) { state ->
            state?.let {
                when (it) {
                    "0" -> {
                        // A missing or empty uri counts as having no asset. An asset whose type is
                        // neither LIVE nor VOD leads to no navigation at all.
                        if (asset?.uri.isNullOrEmpty()) {
                            if (!hasMigrated) navigator.goToMain()
                        } else {
                            when (asset?.type) {
                                "LIVE" -> navigator.goToVideo(asset!!, true, false)
                                "VOD" -> navigator.goToVideo(asset!!, false, false)
                            }
                        }
                    }
                    // Device limit reached: let the user remove a registered device
                    "authentication_1141" -> {
                        if (!hasMigrated) navigator.goToRemoveDevices(it)
                    }
                }
            }
        }
        loginViewModel.migrateAccount.observe(this) { migrated ->
            if (migrated) {
                hasMigrated = true
                navigator.goToMigrationBanner()
                preferenceService.savePreference(PreferenceService.SHOW_MIGRATION_SCREEN, true)
                finish()
            }
        }
    }

    override fun getResourceLayout() = R.layout.activity_choose_product

    private fun configureRecycler() {
        viewManager = LinearLayoutManager(this)
        // Both requests start on the same tap, so both observers can fire for one selection. The
        // hasMigrated flag only blocks device navigation if the migration result arrives first.
        viewAdapter = ProductAdapter {product->
            preferenceService.savePreference(PreferenceService.IDPRODUCT, product.idProduct)
            preferenceService.savePreference(PreferenceService.IDACCOUNT, product.idAccount)
            preferenceService.savePreference(PreferenceService.IDENTIFIER, product.identifier)
            viewModel.postDevicesBran()
            loginViewModel.migrateAccount(product.identifier)
        }

        findViewById<RecyclerView>(R.id.products_container).apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }
    }

    override fun onResume() {
        // Resetting to IDLE clears a leftover LOADING state, so the state observer hides the
        // indicator when the screen returns.
        viewModel.refreshState(ViewState.IDLE)
        super.onResume()
    }

    /**
     * Super is not called, so the default finish is replaced by clearing the token and reopening
     * login.
     */
    override fun onBackPressed() {
       removeToken()
        navigator.goToLogin(null)
    }
}
