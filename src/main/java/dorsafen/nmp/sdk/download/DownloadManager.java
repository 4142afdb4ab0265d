package dorsafen.nmp.sdk.download;

import android.content.Context;

/**
 * DownloadManager class is used to have offline playback utilities functions available.
 *
 */
public class DownloadManager
{
    public final static String TAG = "DownloadManager";
    
    /**
     * Set in both constructors and never reassigned, so it is never null after construction. Every
     * public method forwards to it and returns its result unchanged.
     */
    private DownloadManagerImp mDManager = null;

    /**
     * Constructs a DownloadManager object.
     *
     * @param xContext
     *            The android application context.
     */
    public DownloadManager(Context xContext)
    {
        // Same as the two-argument constructor with the refresh flag set to false.
        mDManager = new DownloadManagerImp(xContext, false);
    }
    
    /**
     * Constructs a DownloadManager object with just in time refresh of Metadata(DRM license).
     *
     * @param xContext
     *            The android application context.
     * @param xRefreshMetadataOnResume
     * 			  Specify whether Metadata needs to be refreshed when DownloadManager resumes a corresponding Download/Partialdownload (defaults to false)
     */
    public DownloadManager(Context xContext, boolean xRefreshMetadataOnResume)
    {
        // The flag is only handed on; the implementation decides when metadata is refreshed on
        // resume.
        mDManager = new DownloadManagerImp(xContext, xRefreshMetadataOnResume);  
    }
    
    /**
     * Register a DownloadStateListener to be notified of the download events
     *
     * @param xListener
     *            The listener for the download events
     * @return true if success, false otherwise.
     */
    public boolean registerDownloadStateListener(IDownloadListener xListener)
    {
        return mDManager.registerDownloadStateListener(xListener);
    }
    
    /**
     * Unregister a DownloadStateListener so it won't be notified of the download events
     *
     * @param xListener
     *            The listener for the download events
     * @return true if success, false otherwise.
     */    
    public boolean unregisterDownloadStateListener(IDownloadListener xListener)
    {
        return mDManager.unregisterDownloadStateListener(xListener);
    }
    
    /**
     * Sets the persistence storage to be used by the DownloadManager
     *
     * @param xPath
     *            The mount point of the storage device.
     * @return true if success, false otherwise.
     */    
    public boolean setStorage(String xPath)
    {
        // The path is passed on as given, and the return value says whether it was accepted.
        return mDManager.setStorage(xPath);
    }
    
    /**
     * Returns the device's mount point used by DownloadManager.
     *
     * @return The device's mount point used by DownloadManager.
     */
    public String getStorage()
    {
        return mDManager.getStorage();
    }
    
    /**
     * Registers a download manifest and returns a download object.
     *
     * This method must be invoked prior to starting the offline download.
     * @param xUrl The download url to be registered
     * @return The download uuid.
     */
    public String registerDownload(String xUrl)
    {
        // The returned uuid is the key used by getDownloadByUUID, startDownload, pauseDownload,
        // resumeDownload, removeDownload and the private metadata methods.
        return mDManager.registerDownload(xUrl);
    }

    /**
     * Retrieves information about all downloads registered with DownloadManager.
     *
     * @return An array of Download objects.
     */
    public Download[] getDownloads()
    {
        return mDManager.getDownloads();
    }

    /**
     * Retrieve information about downloads registered with DownloadManager by their uuids.
     *
     * @param xUUID identifies the downloads of interest
     *
     * @return The Download object of interest.
     */    
    public Download getDownloadByUUID(String xUUID)
    {
        return mDManager.getDownloadByUUID(xUUID);
    }

    /**
     *
     * Retrieves downloads registered with DownloadManager by their content id.
     *
     * @param xContentId identifies the content of interest
     *
     * @return the list of downloads corresponding to same content id.
     */    
    public Download[] getDownloadByContentId(String xContentId)
    {
        // Several downloads may share one content id, which is why an array is returned.
        return mDManager.getDownloadByContentId(xContentId);
    }

    /**
     * Removes download from DownloadManager by its uuid.
     *
     * @param xUUID identifies the download to be removed
     *
     * @return true if success, false otherwise.
     */    
    public boolean removeDownload(String xUUID)
    {
        return mDManager.removeDownload(xUUID);
    }

    /**
     * Start the download identified by its uuid.
     *
     * @param xUUID identifies the download to be started
     * @param xBitrate the bit rate to download
     *
     * @return true if success, false otherwise.
     */    
    public boolean startDownload(String xUUID, int xBitrate)
    {
        // The bitrate is forwarded without any range check at this level.
        return mDManager.startDownload(xUUID, xBitrate);
    }

    /**
     * Pause the download identified by its uuid.
     *
     * @param xUUID identifies the download to be paused
     *
     * @return true if success, false otherwise.
     */    
    public boolean pauseDownload(String xUUID)
    {
        return mDManager.pauseDownload(xUUID);
    }


    /**
     * Resume the download identified by its uuid.
     *
     * @param xUUID identifies the download to be resumed
     *
     * @return true if success, false otherwise.
     */    
    public boolean resumeDownload(String xUUID)
    {
        return mDManager.resumeDownload(xUUID);
    }

    /**
     * Add private metadata stored in DownloadManager for the download identified by its uuid.
     *
     * @param xUUID identifies the download to associate its private metadata
     *
     * @param xMetadata the private metadata to be stored
     */    
    public void setPrivateMetadata(String xUUID, String xMetadata)
    {
        // There is no return value, so a failure to store the metadata is not reported.
        mDManager.setPrivateMetadata(xUUID, xMetadata);
    }

    /**
     * Get private metadata stored in DownloadManager for the download identified by its uuid.
     *
     * @param xUUID identifies the download to associate its private metadata
     *
     * @return the private metadata that was stored
     */      
    public String getPrivateMetadata(String xUUID)
    {
        return mDManager.getPrivateMetadata(xUUID);
    }
}
