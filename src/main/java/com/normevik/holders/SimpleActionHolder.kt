/*
 * Binds a simple action row with an icon and a title, and passes the SimpleAction to onClick when
 * the row is tapped.
 */
package com.normevik.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.normevik.R
import com.normevik.common.styles.StylesUtils
import com.normevik.domain.SimpleAction
import com.normevik.platform.BaseViewHolder
import org.koin.core.KoinComponent
import org.koin.core.inject

class SimpleActionHolder(containerView: View, val onClick: (SimpleAction) -> Unit) : BaseViewHolder<SimpleAction>(containerView), KoinComponent {
    override fun bind(item: SimpleAction) {
        containerView.findViewById<ImageView>(R.id.action_icon).setImageResource(item.icon)
        // The title is lowercased with the default locale unless StylesUtils reports that titles
        // are all caps. The text is then set on the row unchanged.
        val asset = item.title.let {
            if (!styles.isTitleAllCaps()) it.toLowerCase() else it
        }
        containerView.findViewById<TextView>(R.id.action_text).text = asset
        containerView.setOnClickListener {
            onClick(item)
        }

    }
val styles: StylesUtils by inject()
}
