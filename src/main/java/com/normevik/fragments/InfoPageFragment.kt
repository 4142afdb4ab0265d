/*
 * Shows a VOD asset's synopsis and cast. getInstance stores the asset as JSON in the fragment
 * arguments, and onViewCreated parses it back and fills the binding. The synopsis is lowercased
 * unless the styles say titles are all caps. The cast line is filled only when there are names to
 * show.
 */
package com.normevik.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.databinding.FragmentInfoPageBinding
import com.normevik.domain.channel.AssetVod
import org.koin.android.ext.android.inject

class InfoPageFragment : androidx.fragment.app.Fragment() {
    lateinit var infoPageBinding: FragmentInfoPageBinding

    val styles: StylesUtils by inject()

    companion object {
        private const val ASSET_EXTRA = "asset_extra"

        // Serializes the asset with Gson into a string argument so it survives fragment
        // recreation. onViewCreated reads the same ASSET_EXTRA key back.
        fun getInstance(assetVod: AssetVod): InfoPageFragment {
            val fragment = InfoPageFragment()
            val bundle = Bundle()
            val gson = Gson()

            bundle.putString(ASSET_EXTRA, gson.toJson(assetVod))
            fragment.arguments = bundle

            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        infoPageBinding = FragmentInfoPageBinding.inflate(inflater, container, false)
        return infoPageBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gson = Gson()
        // Rebuilds the AssetVod from the JSON that getInstance stored.
        val asset = gson.fromJson(arguments?.getString(ASSET_EXTRA), AssetVod::class.java)
        infoPageBinding.text.text = styleString(asset.vodInfo.synopsis)

        // For example, cast ["A", "B"] is joined as "A, B", inserted into cast_placeholder and
        // rendered as HTML. With an empty cast the view keeps its layout text.
        if (asset.vodInfo.cast.isNotEmpty())
            infoPageBinding.cast.text =
                Html.fromHtml(
                    getString(
                        R.string.cast_placeholder,
                        asset.vodInfo.cast.joinToString(", ")
                    )
                )
    }

    /**
     * Returns the text unchanged when titles are all caps. Otherwise it lowercases the text with
     * the default locale, so "The Movie" becomes "the movie".
     */
    fun styleString (text: String): String {
        var stringResult = text
        when (styles.isTitleAllCaps()) {
            false -> stringResult = text.toLowerCase()
            else -> {}
        }

        return stringResult
    }
}
