/*
 * Abstract holder type for AssetVod items that adds no behaviour of its own.
 */
package com.normevik.holders

import android.view.View
import com.normevik.domain.channel.AssetVod
import com.normevik.platform.BaseViewHolder

abstract class InfoPageHolder(private val view: View) : BaseViewHolder<AssetVod>(view)
