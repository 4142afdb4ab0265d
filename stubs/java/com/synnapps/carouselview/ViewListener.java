// Stand-in for the carouselview library (not served): builds the view of one carousel page.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
