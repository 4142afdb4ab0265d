package com.normevik.generated.callback;

// A callback class for a click event handler. When the callback is bound to a view, clicking it will call the attached listener implementation
public final class OnClickListener implements android.view.View.OnClickListener{
    /**
     * Passes its sourceId back, so one Listener can tell apart several views that share it.
     */
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
    }
    // Listener interface for receiving click events.
    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
