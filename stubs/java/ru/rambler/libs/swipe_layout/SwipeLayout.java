// Stand-in for the ru.rambler swipe-layout library (not served): the player's channel strip is
// inflated into it and nothing calls its members, so it lays its children out as a FrameLayout.
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
