/*
 * Supplies device rows to a RecyclerView in one of two layouts: a compact holder by default, or a
 * detailed holder once setDetailedLayout has been called. The switch covers the whole adapter,
 * because getItemViewType returns the same type for every position. onCreateViewHolder then picks
 * both the layout and the holder class from that type. Both holders receive the same click,
 * preference and rename callbacks.
 */
package com.normevik.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevik.R
import com.normevik.domain.device.DeviceItem
import com.normevik.holders.DetailedDeviceViewHolder
import com.normevik.holders.DeviceViewHolder
import com.normevik.platform.BaseRecyclerAdapter
import com.normevik.platform.PreferenceService

class DevicesAdapter(
    private val onItemClicked: (item: DeviceItem) -> Unit,
    private val preferenceService: PreferenceService,
    private val onUpdateName: (item: DeviceItem, name: String) -> Unit
) : BaseRecyclerAdapter<DeviceItem, DeviceViewHolder>() {

    /**
     * View type returned for every row while the detailed layout is on; 0 stands for the compact
     * layout.
     */
    private val DETAILED_VIEW_TYPE = 1
    private var detailedLayout: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view: View
        val holder: DeviceViewHolder
        if (viewType == DETAILED_VIEW_TYPE) {
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.holder_device_detailed, parent, false)
            holder = DetailedDeviceViewHolder(onItemClicked, preferenceService, onUpdateName, view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.holder_device, parent, false)
            holder = DeviceViewHolder(onItemClicked, preferenceService, onUpdateName, view)
        }
        return holder
    }

    /**
     * This only ever sets the flag to true. notifyDataSetChanged makes every row rebind, so the
     * new view type takes effect on rows already on screen.
     */
    fun setDetailedLayout() {
        detailedLayout = true
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (detailedLayout) DETAILED_VIEW_TYPE else 0
    }
}
