/*
 * Lists audio options and marks the one whose id matches selected. Each row binds its option, a
 * selected flag and a wrapping listener. A tap stores the choice in selected, rebinds every row,
 * then passes the choice to the outer listener.
 */
package com.normevik.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.normevik.databinding.ItemAudioSelectorBinding
import com.normevik.domain.explayer.AudioSelector

@SuppressLint("NotifyDataSetChanged")
class AudioSelectorAdapter (var selected: AudioSelector, private val list: List<AudioSelector>, val listener: OnAudioSelected) : RecyclerView.Adapter<AudioSelectorAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemBinding = ItemAudioSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(itemBinding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class Holder(private val binding: ItemAudioSelectorBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(audioSelector: AudioSelector) {
            binding.audioSelected = audioSelector
            // Comparison is by id, so a different instance with the same id still shows as
            // selected.
            binding.selected = audioSelector.id == selected.id
            binding.listener = object : OnAudioSelected {
                override fun selectAudio(audioSelector: AudioSelector) {
                    selected = audioSelector
                    // A full refresh clears the highlight on the previously selected row, whose
                    // position is not tracked.
                    notifyDataSetChanged()
                    listener.selectAudio(audioSelector)
                }
            }
            // The bindings are applied at once, so a reused row does not briefly show the previous
            // item.
            binding.executePendingBindings()
        }
    }

    interface OnAudioSelected {
        fun selectAudio(audioSelector: AudioSelector)
    }
}
