/*
 * Drives item_audio_selector. Each of three setters stores a value, sets its own bit in
 * mDirtyFlags (0x1 entry, 0x2 selected, 0x4 listener) and requests a rebind. setVariable routes
 * ids 2, 4 and 3 to those setters, and invalidateAll sets a separate 0x8 bit. executeBindings
 * clears all bits and reapplies every expression from the current fields, whichever bit was set.
 * It writes the name and selected state to the TextView and a click handler to the root
 * LinearLayout.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class ItemAudioSelectorBindingImpl extends ItemAudioSelectorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemAudioSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Count 2 with no id table yields slot 0 for the root and slot 1 for the TextView that
        // carries the text and selected expressions.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemAudioSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setAudioSelected((com.normevik.domain.explayer.AudioSelector) variable);
        }
        else if (4 == variableId) {
            // A null variable fails to unbox and throws NullPointerException; a non-Boolean one
            // throws ClassCastException.
            setSelected((boolean) (java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setListener((com.normevik.adapters.AudioSelectorAdapter.OnAudioSelected) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell the variable is not part of this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setAudioSelected(@Nullable com.normevik.domain.explayer.AudioSelector AudioSelected) {
        this.mAudioSelected = AudioSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The library merges setter calls made before the next frame into one executeBindings. For
        // example, setAudioSelected then setSelected leaves flags 0x3, and one pass applies both.
        super.requestRebind();
    }
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setListener(@Nullable com.normevik.adapters.AudioSelectorAdapter.OnAudioSelected Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // android:text="@{audioSelected.name}", android:selected="@{selected}" and
        // android:onClick="@{() -> listener.selectAudio(audioSelected)}".
        final com.normevik.domain.explayer.AudioSelector audioSelected = mAudioSelected;
        final com.normevik.adapters.AudioSelectorAdapter.OnAudioSelected listener = mListener;
        this.mboundView1.setText(audioSelected == null ? null : audioSelected.getName());
        this.mboundView1.setSelected(mSelected);
        // The lambda captures the entry and the listener read in this pass, so a click uses those
        // values until the next rebind replaces the handler. A null listener makes the click do
        // nothing.
        this.mboundView0.setOnClickListener(v -> {
            if (listener != null) listener.selectAudio(audioSelected);
        });
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
