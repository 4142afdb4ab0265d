package com.normevik.holders

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import com.normevik.R
import com.normevik.domain.device.DeviceItem
import com.normevik.platform.BaseViewHolder
import com.normevik.platform.PreferenceService

/**
 * A registered device: a tap on the row asks for it to be removed. Only this device's name can be
 * edited, since the rename call names this device's media player.
 */
open class DeviceViewHolder(
    private val onItemClick: (DeviceItem) -> Unit,
    private val preferenceService: PreferenceService,
    private val onUpdateName: (DeviceItem, String) -> Unit,
    containerView: View
) : BaseViewHolder<DeviceItem>(containerView) {

    override fun bind(item: DeviceItem) {
        containerView.findViewById<ImageView>(R.id.device_icon).setImageResource(MapTypeToDrawable(item.type))
        val nameView = containerView.findViewById<EditText>(R.id.device_title)
        nameView.setText(item.name)
        nameView.isEnabled = item.id == preferenceService.getPreference(PreferenceService.CURRENT_DEVICE)
        nameView.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                item.name = view.text.toString()
                onUpdateName(item, view.text.toString())
            }
            false
        }
        containerView.setOnClickListener { onItemClick(item) }
    }
}
