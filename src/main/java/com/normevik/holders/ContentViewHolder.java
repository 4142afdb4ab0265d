/*
 * Binds a content item's image into the card's ImageView for a RecyclerView list. The view is
 * looked up once when the holder is created, and bindTo is called again whenever the holder is
 * reused for another item.
 */
package com.normevik.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normevik.R;
import com.normevik.domain.content.ContentItem;

public class ContentViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;

    public ContentViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.content_image_view);
    }

    public void bindTo (ContentItem item){

        // Shows the thumbnail placeholder until loading completes. Disk caching keeps both the
        // source data and the transformed result, so rebinding the same image on scroll avoids
        // refetching it.
        Glide.with(imageView.getContext())
                .load(item.getImage())
                .placeholder(R.drawable.thumbnail_content)
                .fitCenter()
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
