/*
 * Builds a pie chart legend from pairs of a label and an optional color, using data-bound rows. A
 * pair with a null color is drawn with no swatch, white text and extra vertical margins. A pair
 * with a color shows its swatch tinted with that color and grey text.
 */
package com.normevik.adapters

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normevik.R
import com.normevik.databinding.ItemPieChartBinding
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.platform.BaseViewHolder

class PieChartLegendAdapter :
    BaseRecyclerAdapter<Pair<String, Int?>, PieChartLegendAdapter.PieChartLegendHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PieChartLegendHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemPieChartBinding.inflate(inflater, parent, false)
        return PieChartLegendHolder(binding)
    }

    inner class PieChartLegendHolder(private val binding: ItemPieChartBinding) :
        BaseViewHolder<Pair<String, Int?>>(binding.root) {

        /**
         * Keeps the row's layout params as inflated, so a recycled row that last showed a
         * null-color item gets its original margins back.
         */
        val params = itemView.layoutParams as RecyclerView.LayoutParams

        override fun bind(item: Pair<String, Int?>) {
            when (item.second) {
                null -> {
                    // Copies the params so the margin change affects only this row and the saved
                    // params stay as they were.
                    val params = RecyclerView.LayoutParams(itemView.layoutParams as RecyclerView.LayoutParams)
                    // Margins are raw pixels, 12 above and below.
                    params.setMargins(0, 12, 0, 12)
                    itemView.layoutParams = params
                    binding.color.visibility = View.GONE
                    binding.text.setTextColor(binding.root.resources.getColor(R.color.white))
                }
                else -> {
                    itemView.layoutParams = params
                    binding.color.visibility = View.VISIBLE
                    // MULTIPLY tints the swatch by the item's color; the !! holds because this
                    // branch runs only for a non-null color.
                    binding.color.setColorFilter(item.second!!, PorterDuff.Mode.MULTIPLY)
                    binding.text.setTextColor(binding.root.resources.getColor(R.color.grey))
                }
            }
            binding.text.text = item.first
            // Applies the new values at once instead of waiting for the next frame, so a recycled
            // row does not briefly keep the old label.
            binding.executePendingBindings()
        }
    }
}
