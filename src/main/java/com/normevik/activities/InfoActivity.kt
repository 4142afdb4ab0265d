/*
 * Shows the detail page of one VOD asset, which getIntent passes in as a JSON string extra.
 * bindViewModel decodes that asset, fills the header and asks the view model for seasons.
 * subscribe turns each seasons emission into the tab list for the pager adapter. The observer
 * reads assetVod and adapter, so both must be set before seasons are emitted.
 */
package com.normevik.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.normevik.R
import com.normevik.adapters.InfoViewPagerAdapter
import com.normevik.databinding.ActivityInfoBinding
import com.normevik.domain.channel.AssetVod
import com.normevik.utils.ParentalRatingUtils
import com.normevik.viewmodels.InfoPageViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent

class InfoActivity : ActivityBase<ActivityInfoBinding>(), KoinComponent {
    private val viewModel: InfoPageViewModel by viewModel()

    lateinit var assetVod: AssetVod
    lateinit var adapter: InfoViewPagerAdapter

    override fun initializeView() {
        showViewDefaultToolbar("")
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        adapter = InfoViewPagerAdapter(this, supportFragmentManager)

        binding.viewPager.adapter = adapter
        styles.applyStylesTabLayout(binding.tabLayout)
    }

    override fun bindViewModel() {
        val gson = Gson()
        // Reverses the JSON encoding done in getIntent, so the page works on this decoded copy of
        // the asset.
        assetVod = gson.fromJson(intent.extras?.getString(ASSET_EXTRA), AssetVod::class.java)

        // An empty landscape image falls back to the "no_image" key.
        val image = if (assetVod.landscapeImage.isNotEmpty()) assetVod.landscapeImage else "no_image"

        styles.initAssetImage(binding.assetInfoImage, image)

        binding.infoTitle.text = assetVod.title
        binding.infoExtra.text = assetVod.extraInfo

        setParentalRatingLevel()

        // Results arrive later through viewModel.seasons, which subscribe observes.
        viewModel.getSeasons(assetVod.vodInfo.type, assetVod.getId())

        binding.rating.rating = assetVod.vodInfo.score

        // A score of zero or less hides the star bar.
        if (assetVod.vodInfo.score <= 0) binding.rating.visibility = View.GONE
        styles.applyStarColor(binding.rating.progressDrawable as LayerDrawable)

    }


    private fun setParentalRatingLevel() {

        val rating = assetVod.vodInfo.rating

        // The label is appended only when parentalRatingLogos returns true, and it is concatenated
        // straight onto the extra info with no separator.
        if (ParentalRatingUtils.parentalRatingLogos(rating, binding.infoPrLevelIcon)) {
            binding.infoExtra.text = binding.infoExtra.text.toString() + ParentalRatingUtils.valToLabel(
                assetVod.vodInfo.rating,
                applicationContext
            )
        }
    }

    override fun getResourceLayout() = R.layout.activity_info

    override fun loadTexts() {}

    companion object {

        private const val ASSET_EXTRA = "asset_extra"

        /**
         * Must stay paired with the decoding in bindViewModel.
         */
        fun getIntent(context: Context, assetVod: AssetVod): Intent {
            return Intent(context, InfoActivity::class.java).apply {
               putExtra(ASSET_EXTRA, Gson().toJson(assetVod))
            }
        }
    }

    override fun subscribe() {
        viewModel.seasons.observe(this, Observer { assets ->
            // First tab is the asset itself (a season is shown as its series), then its seasons
            val data = arrayListOf<AssetVod>()
            if (assetVod.subtype == "season") data.add(assetVod.copy(subtype = "series")) else data.add(assetVod)
            // A season asset with two seasons returned gives [series copy, season, season].
            data.addAll(assets.filterIsInstance<AssetVod>().filter { it.subtype == "season" })
            // If assets is non-empty but holds no season AssetVod, a season copy is added so there
            // are still two tabs; if assets is empty, only one tab shows.
            if (data.size < 2 && assets.isNotEmpty()){
                data.add(assetVod.copy(subtype = "season"))
            }

            binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            // Each emission rebuilds the whole list, so tabs don't pile up across emissions.
            adapter.submitList(data)
        })
    }

    override fun onResume() {
        super.onResume()
    }

}
