/*
 * On a menu click, hides the recording item, asks the view model to delete this asset's recording
 * and consumes the click.
 */
package com.normevik.activities

import android.view.MenuItem
import com.normevik.domain.channel.AssetRecording
import com.normevik.domain.channel.IAsset

class DeleteRecordingListener3(
    private val owner: SubscribeMenuOwner,
    private val asset: IAsset
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(it: MenuItem): Boolean {
        owner.activity.recordingItem?.setVisible(false)
        // The asset must be an AssetRecording or the cast throws; a null contentId is sent as an
        // empty string.
        owner.activity.viewModel.deleteRecording((asset as AssetRecording).contentId ?: "")
        return true
    }
}
