/*
 * Fills one device row from a DeviceItem: an icon chosen from the item's type, the name as title,
 * and an activated-date line built from the item's parser date. All four constructor arguments go
 * unchanged to DeviceViewHolder, and this class only replaces bind.
 */
package com.normevik.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.normevik.R
import com.normevik.domain.device.DeviceItem
import com.normevik.platform.PreferenceService

class DetailedDeviceViewHolder(onItemClick: (DeviceItem) -> Unit,
                               preferenceService : PreferenceService,
                               onUpdateName: (DeviceItem, String) -> Unit,
                               containerView: View)
    : DeviceViewHolder(onItemClick, preferenceService, onUpdateName, containerView) {

    /**
     * Views are looked up by id on every call, so bind can run repeatedly on the same
     * containerView.
     */
    override fun bind(item: DeviceItem) {

        containerView.findViewById<ImageView>(R.id.device_icon).setImageResource(MapTypeToDrawable(item.type))
        val titleView = containerView.findViewById<TextView>(R.id.device_title)
        titleView.text = item.name

        val parserDate = item.getParserDate()
        // The activated-date text is filled only when the device has a parser date. When it is
        // null, the text is cleared.
        if (parserDate != null) {
            val activatedDateView = containerView.findViewById<TextView>(R.id.activated_date)
            // The parser date is passed as the format argument of the activated_at string
            // resource.
            val text = containerView.resources.getString(R.string.activated_at, parserDate)
            activatedDateView.text = text
        } else {
            // If bind runs again on this view for a device without a date, the text from an
            // earlier bind would otherwise stay.
            containerView.findViewById<TextView>(R.id.activated_date).text = ""
        }

    }
}
