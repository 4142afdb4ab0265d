package dorsafen.nmp.sdk.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dorsafen.nmp.sdk.DevicePermissions;
import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.OPYImpressionBroker;
import dorsafen.nmp.sdk.download.Playlist.MediaTrack;
import dorsafen.nmp.sdk.download.Playlist.VideoInf;

public class DownloadManagerImp {
    public static final String TAG = "DownloadManagerImp";

    // define message type constant
    private static final int MESSAGE_QUIT = 0;
    private static final int MESSAGE_REMOVE = 1;
    private static final int MESSAGE_PREPARE = 16;
    private static final int MESSAGE_ADDED = 17;
    private static final int MESSAGE_PREPARING = 18;
    private static final int MESSAGE_PREPARED = 19;
    private static final int MESSAGE_PREPARE_FAIL = 25;
    private static final int MESSAGE_START = 32;
    /**
     * Posted once per completed segment index or MP4 chunk; MESSAGE_IN_PROGRESS is posted per
     * finished track within an index.
     */
    private static final int MESSAGE_UP_PROGRESS = 33;
    private static final int MESSAGE_IN_PROGRESS = 34;
    private static final int MESSAGE_PAUSE = 37;
    private static final int MESSAGE_RESUME = 38;
    private static final int MESSAGE_REFRESHING = 39;
    private static final int MESSAGE_REFRESHING_ON_RESUME = 40;
    private static final int MESSAGE_FAIL = 41;
    private static final int MESSAGE_SUCCESS = 48;

    /**
     * When true, resume fetches the playlists again before continuing. Only the two-argument
     * constructor sets it.
     */
    private boolean mRefreshMetadataOnResume = false;

    private Context mContext  = null;
    // Download database handlers
    private DownloadDBHandler mDownloadDBHandler = null;

    // Handler to Storage
    private FileSystemStorage mFileSystemStorage = null;

    // The list of downloader downloadStateListener
    private ArrayList<IDownloadListener> mListeners = new ArrayList<IDownloadListener>();

    // Downloader objects to download playlist files and segments
    private Downloader mPlaylistDownloader = null;
    private Downloader mSegmentDownloader = null;

    // The message HandlerThread
    private HandlerThread mHandlerThread = null;
    private DownloadHandler  mDownloadHandler = null;

    private OPYImpressionBroker mImpressionBroker = null;

    // Downloads waiting to be prepared
    private ArrayList<Download> mPreparingQueue = new ArrayList<Download>();

    // Use to verify the Preparing status of DownloadState
    private static final int DOWNLOAD_IDLE = 0;
    /**
     * These values are shared by mPrepareState, which uses only IDLE and RUNNING, and
     * mDownloadState. PAUSING marks a pause request that takes effect after the in-flight segment
     * is stored.
     */
    private static final int DOWNLOAD_RUNNING = 1;
    private static final int DOWNLOAD_PAUSING = 2;
    private static final int DOWNLOAD_REMOVING = 3;
    // Use to verify the status of DownloadState
    private int mPrepareState = DOWNLOAD_IDLE;
    // Use to verify the status of Download
    private int mDownloadState = DOWNLOAD_IDLE;

    // Store the current Download
    private Download mCurDownload = null;
    /**
     * Index into mAsset.mMediasInfo of the chosen variant; it is 0 for media-only playlists and
     * MP4.
     */
    private int mSelectedBitrateIndex = 0;

    // Store all segments meta data for current download
    private ArrayList<String> mSegmentsKeylist = new ArrayList<String>();
    /**
     * Key into mSegmentsMap and index into mSegmentsKeylist of the track to fetch next.
     */
    private int mCurTrackIndex = 0;
    private Map<Integer, Segment[]> mSegmentsMap = new HashMap<Integer, Segment[]>();
    /**
     * Index of the next segment, shared by all tracks; for MP4 it counts chunks.
     */
    private int mCurSegmentIndex = 0;

    // Use to caculate the download status, cur segment size
    private int mCurSegmentSize = 0;
    /**
     * Time of the last start, resume or completed index; transfer rates are measured from it.
     */
    private long mCurMillSecond;
    /**
     * Content duration not yet covered by completed indices, in the unit of mAsset.mDuration.
     */
    private int mRemainDuration;

    // If download meet 403, only allow refresh playlist one time
    private boolean mDownloadSegmentAlreadyMeet403 = false;
    // Download Handler of For Posting Notification To Listeners
    private Handler mHandler = new Handler();

    // The size of one MP4 download chunk
    private static final int MP4_SEGMENT_SIZE = 256000;
    // High water mark basically represents amount of available storage MUST be available to avoid issuing Storage Unavailable warnings to user
    private long HIGH_WATERMARK_BUFFER = 50 * 1024 * 1024;

    // Constructor
    public DownloadManagerImp()
    {
        // mHandler, a field initialiser, binds to the Looper of the thread running this
        // constructor. Listener callbacks run on that thread, and a thread without a Looper makes
        // construction throw. The downloaders, DB handler and message handler stay null until
        // init().
        mFileSystemStorage = new FileSystemStorage();
    }

    // Constructor with the option to refresh the metadata on resume
    public DownloadManagerImp(Context xContext, boolean refreshMetadataAtResume){
        // mHandler binds to the constructing thread's Looper here as well, and that thread
        // receives all listener callbacks.
        NMPLog.d(TAG, "DownloadManagerImp created with Refresh On Resume " + refreshMetadataAtResume);
        mContext = xContext;
        mRefreshMetadataOnResume = refreshMetadataAtResume;

        mFileSystemStorage = new FileSystemStorage();
        mPlaylistDownloader = new Downloader();
        mSegmentDownloader = new Downloader();

        // Construct DownloadDBHandler
        mDownloadDBHandler = new DownloadDBHandler(xContext);
        mDownloadDBHandler.open();
        mDownloadDBHandler.scanAndUpdateDownloadState();

        // Construct the message handler thread
        mHandlerThread = new HandlerThread("DownloadManagerThread", 10);
        mHandlerThread.start();
        // Construct the mDownloadHandler
        mDownloadHandler = new DownloadHandler(mHandlerThread.getLooper());
    }

    // It is used to register the mDownloadHandler, HandlerThread and downloader
    public void init(Context xContext, Downloader xPlayListDownloader, Downloader xSegmentDownloader,
                     DownloadDBHandler xDownloadDBHandler, HandlerThread xHandlerThread, DownloadHandler xDownloadHandler)
    {
        // Replaces all collaborators. xHandlerThread is stored but not started here, and
        // mRefreshMetadataOnResume keeps its value.
        mContext = xContext;
        mPlaylistDownloader = xPlayListDownloader;
        mSegmentDownloader = xSegmentDownloader;
        mDownloadDBHandler = xDownloadDBHandler;
        mDownloadDBHandler.open();
        mDownloadDBHandler.scanAndUpdateDownloadState();

        mHandlerThread = xHandlerThread;
        mDownloadHandler = xDownloadHandler;
    }

    // Register a DownloadStateListener
    // If APP does not register DownloadStateListener, IDownloadListener event message will not be post
    public boolean registerDownloadStateListener(IDownloadListener xListener)
    {
        boolean ret = false;
        if (null == xListener)
        {
            NMPLog.e(TAG, "Error: xListener is null");
        }
        else
        {
            // The listener loops posted to mHandler lock mListeners too, so registration cannot
            // change the list while it is iterated.
            synchronized(mListeners)
            {
                if (mListeners.contains(xListener))
                {
                    NMPLog.e(TAG, "Error: xListener is already registered");
                }
                else
                {
                    // Each listener is kept once; a duplicate returns false.
                    ret = mListeners.add(xListener);
                }
            }
        }
        return ret;
    }

    // Unregister a downloadStateListener
    public boolean unregisterDownloadStateListener(IDownloadListener xListener)
    {
        boolean ret = false;
        if (null == xListener)
        {
            NMPLog.e(TAG,"Error: xListener is null");
        }
        else
        {
            synchronized(mListeners)
            {
                ret = mListeners.remove(xListener);
            }
        }
        return ret;
    }

    // APP MUST call It firstly to tell DownloadManger where is the download file store
    public boolean setStorage(String xPath)
    {
        boolean ret = false;
        if (xPath == null)
        {
            NMPLog.e(TAG, "Error: xPath is null");
        }
        else
        {
            // Required before registerDownload, startDownload and resumeDownload, which fail while
            // the root is null.
            mFileSystemStorage.setStorageRoot(xPath);
            NMPLog.d(TAG, "StorageRoot : " + xPath );
            ret = true;
        }

        return ret;
    }

    public String getStorage(){
         return mFileSystemStorage.getStorageRoot();
    }

    // Register a download to the download manager.
    public String registerDownload(String xUrl)
    {
        // Returns null when xUrl is null or the listener, storage or free-space check fails.
        // Otherwise the UUID returns at once, and the download is inserted into the DB only after
        // its master playlist arrives, so getDownloadByUUID may not find it yet.
        String uuid = null;
        NMPLog.d(TAG, "Enter with xUrl: " + xUrl);
        if (xUrl == null)
        {
            NMPLog.e(TAG,"Error xUrl is null");
        }
        else if (checkListenersAndStorage())
        {
            //Construct UUID
            uuid = UUID.randomUUID().toString();
            NMPLog.i(TAG, "uuid: " + uuid);
            // Draws again until the DB reports the UUID unused.
            while (!mDownloadDBHandler.isUUIDUsable(uuid))
            {
                uuid = UUID.randomUUID().toString();
                NMPLog.i(TAG, "uuid: " + uuid);
            }
            Download download = new Download(uuid, xUrl);
            Message msg = null;
            if (!DevicePermissions.isWritePermissionGranted(mContext,mFileSystemStorage.getStorageRoot()))
            {
                // Without write permission the download is never queued or stored; listeners get a
                // failed state for this UUID.
                download.mState = DownloadState.STATE_FAILED;
                download.mReason = DownloadError.ERROR_NO_STORAGE_ACCESS;   // create special event, for configured storage does not allow access.
                msg = Message.obtain(mDownloadHandler, MESSAGE_FAIL, download);
            }
            else
            {
                msg = Message.obtain(mDownloadHandler, MESSAGE_PREPARE, download);
            }
            mDownloadHandler.sendMessage(msg);

            NMPLog.d(TAG, "Leave with uuid: " + uuid);
        }

        return uuid;
    }

    // Get Download for UI
    public Download[] getDownloads()
    {
        // Returns an empty array, not null, when there is no DB handler, as after the no-argument
        // constructor without init.
        Download [] retDownloads = null;
        if (mDownloadDBHandler == null)
        {
            NMPLog.e(TAG,"ERROR: DownloadDB handler is null");
            retDownloads = new Download[0];
        }
        else
        {
            retDownloads = mDownloadDBHandler.getDownloads();
        }
        return retDownloads;
    }

    // Get Download for Player or other
    // APP should call getDownloads() firstly to get UUID, and call this function to get download
    public Download getDownloadByUUID(String xUUID)
    {
        Download download = null;

        if (checkStringAndDBHandler(xUUID))
        {
            download = mDownloadDBHandler.getDownloadByUUID(xUUID);
        }
        return download;
    }

    //check input string and DB handler
    private boolean checkStringAndDBHandler(String xString)
    {
        boolean bRet = true;
        if(xString == null)
        {
            bRet = false;
            NMPLog.e(TAG,"Error input string is null");
        }
        else if (mDownloadDBHandler == null)
        {
            bRet = false;
            NMPLog.e(TAG,"ERROR: DownloadDB handler is null");
        }
        return bRet;
    }

    // Get Download for Player or other
    public Download[] getDownloadByContentId(String xContentId)
    {
        return checkStringAndDBHandler(xContentId) ?
                mDownloadDBHandler.getDownloadByContentId(xContentId) :new Download[0] ;
    }

    //Check UUID and downloadState
    private boolean checkUUIDAndDownloadState(String xUUID, int downloadS)
    {
        // Compares the manager-wide mDownloadState, not the download's own state. Only one
        // download runs at a time, so a running one blocks startDownload and resumeDownload for
        // every UUID.
        boolean bRet = true;

        if (xUUID == null)
        {
            bRet = false;
            NMPLog.e(TAG,"Error xUUID is null");
        }
        else if(mDownloadState != downloadS)
        {
            bRet = false;
            NMPLog.w(TAG,"Error: DownloadManager status is not right: Expected "+ downloadS +" Actual " + mDownloadState);
        }
        return bRet;
    }

    // Check the listener and the storage
    private boolean checkListenersAndStorage()
    {
        boolean bRet = true;

        // Listeners come first because every outcome is reported only through them.
        if(mListeners.isEmpty())
        {
            bRet = false;
            NMPLog.e(TAG,"Fatal Error: APP must regist IDownloadListener firstly");
        }
        else if (mFileSystemStorage.getStorageRoot() == null)
        {
            bRet = false;
            NMPLog.e(TAG,"Fatal Error: APP must setStorage firstly");
        }
        else if (!mFileSystemStorage.hasFreeSpaceAvailable(HIGH_WATERMARK_BUFFER))
        {
            bRet = false;
            NMPLog.e(TAG,"Fatal Error: Not enough space on storage");
        }

        return bRet;
    }

    // Start a new Downlaod with xUUID and bitrate
    public boolean startDownload(String xUUID, int xBitrate)
    {
        // Returns true only for a PREPARED download with a known bitrate. The actual start runs on
        // the handler thread through MESSAGE_START, and its result reaches listeners, not this
        // return value.
        boolean ret = true;
        Download tmp = null;
        NMPLog.d(TAG, "Enter with xUUID: " + xUUID + ", xBitrate: " + xBitrate);
        // check uuid and download state
        if(!checkUUIDAndDownloadState(xUUID,DOWNLOAD_IDLE))
        {
            ret = false;
        }
        else if (checkListenersAndStorage())
        {
            if (xBitrate < 0)
            {
                ret = false;
                NMPLog.e(TAG,"Error xBitrate is less than zero");
            }
            else
            {
                tmp = mDownloadDBHandler.getDownloadByUUID(xUUID);
                if(null == tmp)
                {
                    ret = false;
                    NMPLog.e(TAG,"Error: Download with xUUID is not exist");
                }
                else if (! isBitrateValid(tmp,xBitrate))
                {
                    ret = false;
                    NMPLog.e(TAG,"Error: Download with xBitrate is not exist");
                }
                else
                {
                    // If the storage write permission has not been granted, mark the download as failed
                    if (!DevicePermissions.isWritePermissionGranted(mContext,mFileSystemStorage.getStorageRoot()))
                    {
                        // Marking FAILED here routes the switch to STATE_FAILED, which returns
                        // false and re-reports the failure through MESSAGE_FAIL.
                        tmp.mState = DownloadState.STATE_FAILED;
                        tmp.mReason = DownloadError.ERROR_NO_STORAGE_ACCESS;  // create special event, for configured storage does not allow access.
                    }
                    switch(tmp.mState)
                    {
                        case STATE_PREPARING:
                            ret = false;
                            NMPLog.e(TAG,"Error: This Download is preparing, waiting for the state changed of prepared");
                            break;
                        case STATE_PREPARED:
                            // Set before posting so a second call fails the IDLE check at once.
                            mDownloadState = DOWNLOAD_RUNNING;
                            // Clear segment data before firing download start.
                            mSegmentsKeylist.clear();
                            // Both are rebuilt by start(); stale entries would shift track
                            // indices.
                            mSegmentsMap.clear();
                            // Copy parameters
                            mCurDownload = new Download(tmp);
                            //Fire download start with argument 0 as current track index and bitrate
                            Message msg = Message.obtain(mDownloadHandler, MESSAGE_START, 0, xBitrate, null);
                            // The handler works on the copy in mCurDownload; tmp is left as read
                            // from the DB.
                            mDownloadHandler.sendMessage(msg);
                            break;
                        case STATE_RUNNING:
                            ret = false;
                            NMPLog.e(TAG,"Error: This Download is running");
                            break;
                        case STATE_PAUSED:
                            ret = false;
                            NMPLog.e(TAG,"Error: This Download is paused, call resume instead");
                            break;
                        case STATE_SUCCESSFUL:
                            ret = false;
                            NMPLog.e(TAG,"Error: This Download already success");
                            break;
                        case STATE_FAILED:
                            ret = false;
                            NMPLog.e(TAG,"Fatal error: This Download already failed before, app only can delete it");
                            // The stored failure is posted again so listeners hear it.
                            msg = Message.obtain(mDownloadHandler, MESSAGE_FAIL, tmp);
                            mDownloadHandler.sendMessage(msg);
                            break;
                        default:
                            ret = false;
                            break;
                    }
                    NMPLog.d(TAG, "Leave with " + ret);
                }
            }
        }
        else
        {
            ret = false;
        }

        return ret;
    }

    // Pause current download task by UUID if the state is DOWNLOAD_RUNNING
    // Inform DownloadState listeners that the status of the Download associated with the supplied identifier is now paused
    public boolean pauseDownload(String xUUID)
    {
        // Only the request is recorded. The in-flight segment finishes and is stored, then
        // handleSegmentDownloaded or handleMp4Downloaded turns it into MESSAGE_PAUSE. True means
        // requested, not yet paused.
        boolean ret = false;
        NMPLog.d(TAG,"Enter with UUID "+ xUUID);

        //check UUID and downloadState
        if(checkUUIDAndDownloadState(xUUID, DOWNLOAD_RUNNING))
        {
            // mCurDownload is always set while mDownloadState is RUNNING.
            if (xUUID.equals(mCurDownload.mUUID)
                    && mCurDownload.mState == DownloadState.STATE_RUNNING)
            {
                mDownloadState = DOWNLOAD_PAUSING;
                NMPLog.d(TAG, "Leave with true");
                ret = true;
            }
            else
            {
                NMPLog.e(TAG,"Error Download with xUUID is not running");
            }
        }
        return ret ;
    }

    // resume a downloading task  by uuid
    // If current downlaod is RUNNING, do not resume
    // If current downloda is FAILED, try to refresh current Download playlist and fire download resume
    // Inform DownloadState listeners that the status of the Download associated with the supplied identifier is now resumed
    public boolean resumeDownload(String xUUID)
    {
        // Resume is allowed from STATE_PAUSED, and from STATE_FAILED with one of the reasons
        // listed below. Any other state or reason returns false without posting a message.
        boolean ret = false;
        NMPLog.d(TAG,"Enter with UUID "+ xUUID);
        Message msg = null;

        // Check UUId of the download and device status.
        if (!checkUUIDAndDownloadState(xUUID, DOWNLOAD_IDLE))
        {
            NMPLog.e(TAG, "Error failed checkUUIDAndDownloadState");
        }
        else if (!checkListenersAndStorage())
        {
            NMPLog.e(TAG, "Error failed checkListenersAndStorage");
        }
        else
        {
            // Get the download information, store it to mCurDownload if there are no current one.
            if (null == mCurDownload
                    ||!xUUID.equals(mCurDownload.mUUID))
            {
                // The in-memory mCurDownload is reused when it has this UUID; otherwise the DB row
                // replaces it.
                mCurDownload = mDownloadDBHandler.getDownloadByUUID(xUUID);
            }
            if (null == mCurDownload)
            {
                ret = false;
                NMPLog.e(TAG,"Error Download with xUUID does not exist");
            }
            // Do an explicit check to ensure required permissions have been granted  - return special event, for configured storage does not allow access
            else if (!DevicePermissions.isWritePermissionGranted(mContext,mFileSystemStorage.getStorageRoot()))
            {
                // ERROR_NO_STORAGE_ACCESS is itself a resumable reason, so a later call can
                // succeed once permission is granted.
                mCurDownload.mState = DownloadState.STATE_FAILED;
                mCurDownload.mReason = DownloadError.ERROR_NO_STORAGE_ACCESS;
                // fire fail msg
                msg = Message.obtain(mDownloadHandler, MESSAGE_FAIL,mCurDownload);
                mDownloadHandler.sendMessage(msg);
                ret = false;
                NMPLog.e(TAG,"Error Device write permissions not granted");
            }
            else {
                switch(mCurDownload.mState){

                    case STATE_PAUSED:
                    {
                        NMPLog.i(TAG,"resumeDownload requested from state " + mCurDownload.mState + " with Refresh on Resume set to " + mRefreshMetadataOnResume);
                        // Check if we will be required to refresh the metadata (on resume)
                        // otherwise process resume
                        if (mRefreshMetadataOnResume)
                        {
                            // Set before posting so further start and resume calls fail.
                            // refreshPlaylistAndResume then posts MESSAGE_RESUME or MESSAGE_FAIL.
                            mDownloadState = DOWNLOAD_RUNNING;
                            msg = Message.obtain(mDownloadHandler, MESSAGE_REFRESHING_ON_RESUME, mCurDownload);
                            mDownloadHandler.sendMessage(msg);
                            NMPLog.d(TAG, "Leave with true");
                            return ret = true;
                        }
                        else
                        {
                            break;
                        }
                    }
                    case STATE_FAILED:
                    {
                        switch (mCurDownload.mReason)
                        {
                            case ERROR_UNKNOWN:
                            case ERROR_MISFORMATTED_MANIFEST:
                            case ERROR_HTTP_UNHANDLED_CODE:
                            case ERROR_HTTP_DATA_ERROR:
                            case ERROR_HTTP_TOO_MANY_REDIRECTS:
                            case ERROR_INSUFFICIENT_SPACE:
                            case ERROR_NO_STORAGE_ACCESS:
                            case ERROR_HTTP_403:
                            {
                                NMPLog.i(TAG,"resumeDownload requested from state " + mCurDownload.mState + " error code "+ mCurDownload.mReason + " with Refresh on Resume set to " + mRefreshMetadataOnResume);
                                // A fresh resume re-arms the single playlist refresh allowed after
                                // a 403.
                                mDownloadSegmentAlreadyMeet403 = false;
                                // Check if we will be required to refresh the metadata (on resume)
                                // otherwise process resume
                                if (mRefreshMetadataOnResume)
                                {
                                    mDownloadState = DOWNLOAD_RUNNING;
                                    msg = Message.obtain(mDownloadHandler, MESSAGE_REFRESHING_ON_RESUME, mCurDownload);
                                    mDownloadHandler.sendMessage(msg);
                                    NMPLog.d(TAG, "Leave with true");
                                    return ret = true;
                                }
                                else
                                {
                                    // Leaves the inner switch; the break below leaves the outer
                                    // one and reaches the common resume code.
                                    break;
                                }
                            }
                            default:
                            {
                                ret = false;
                                NMPLog.e(TAG, "Error Resume from state " + mCurDownload.mState + "error Code " + mCurDownload.mReason + " is not allowed");
                                return ret;
                            }
                        }
                        break;
                    }
                    default:
                    {
                        ret = false;
                        NMPLog.e(TAG,"Error Resume from state "+mCurDownload.mState+" is not allowed");
                        return ret;
                    }
                }

                mDownloadState = DOWNLOAD_RUNNING;

                //Resetting all segments vectors
                mSegmentsKeylist.clear();
                // Cleared because resume() rebuilds both by appending.
                mSegmentsMap.clear();

                msg = Message.obtain(mDownloadHandler, MESSAGE_RESUME);
                mDownloadHandler.sendMessage(msg);

                NMPLog.d(TAG,"Leave with true");
                ret = true;
            }
        }

        return ret;
    }

    // Remove an existing Download involved operation is store to DownloadDBhandler
    // Inform DownloadState listeners that the status of the Download associated with the supplied identifier is now removed
    // APP should pause the download firstly before remove APP
    public boolean removeDownload(String xUUID)
    {
        // Removal is queued as MESSAGE_REMOVE; files, the seekable range and DB rows are removed
        // on the handler thread. Returns false without logging when write permission is missing.
        boolean ret = false;
        NMPLog.d(TAG,"Enter with uuid "+ xUUID);
        if (null == xUUID)
        {
            NMPLog.e(TAG,"Error xUUID is null");
        }
        //Check for 'WRITE_EXTERNAL_STORAGE' and 'READ_EXTERNAL_STORAGE' permission(s)  - return immediately if these have not been granted
        else if (!DevicePermissions.isWritePermissionGranted(mContext,mFileSystemStorage.getStorageRoot()))
        {
            ret = false;
        }
        else
        {
            Download tmp = mDownloadDBHandler.getDownloadByUUID(xUUID);
            if(tmp == null)
            {
                ret = false;
                NMPLog.e(TAG,"Error Download with xUUID is not exist");
            }
            else
            {

                switch(tmp.mState)
                {
                    case STATE_PREPARING:
                        // Refused while the download is still in mPreparingQueue. contains()
                        // relies on Download.equals, since tmp is a fresh object from the DB. A
                        // PREPARING row that is not in the queue can be removed.
                        if(mPreparingQueue.contains(tmp) )
                        {
                            NMPLog.e(TAG, "Leave with Error, app need waitting for prepared triggerd firstly");
                            return ret = false;
                        }
                        break;
                    case STATE_RUNNING:
                        // Only the active download must be paused first; a RUNNING row that is not
                        // mCurDownload is removed directly.
                        if (mCurDownload != null && xUUID.equals(mCurDownload.mUUID))
                        {
                            NMPLog.e(TAG, "Leave with Error, app need pause current download firstly");
                            return ret = false;
                        }
                        break;
                    default:
                        break;
                }

                Message msg = Message.obtain(mDownloadHandler, MESSAGE_REMOVE, tmp);
                mDownloadHandler.sendMessage(msg);
                NMPLog.d(TAG, "Leave with true");
                ret = true;
            }
        }

        return ret;
    }

    // Set private metadata for a Download with UUID
    public void setPrivateMetadata(String xUUID, String xMetadata)
    {
        if (null == xUUID)
        {
            NMPLog.e(TAG,"Error xUUID is null");
        }
        else
        {
            mDownloadDBHandler.updatePrivateMetadata(xUUID,xMetadata);
        }
    }

    // Get private metadata for a Download with UUID
    public String getPrivateMetadata(String xUUID)
    {
        String metadata = null;
        if (null == xUUID)
        {
            NMPLog.e(TAG,"Error xUUID is null");
        }
        else
        {
            metadata = mDownloadDBHandler.getPrivateMetadata(xUUID);
        }
        return metadata;
    }

    // Build segment info for each media playlist
    private void prepareSegmentMap(String xMediaDir , ArrayList<MediaTrack> xMediaPlaylists)
    {
        // Construct each directory for each tracks(video stream and audio stream)
        for(int i = 0 ; i < xMediaPlaylists.size(); i++)
        {
            // Forming media folder Name
            String mediaFolderName = xMediaPlaylists.get(i).mType + "_" + xMediaPlaylists.get(i).mName;

            NMPLog.d(TAG, "mediaFolderName: " + mediaFolderName);

            String mediaFolder = xMediaDir + "/" + mediaFolderName;
            // Track type and name come from the playlist. A name that resolves outside the
            // download folder, for example one containing "..", gets no folder.
            if (isInsideDirectory(xMediaDir, mediaFolder))
            {
                File mediafile = new File(mediaFolder);
                mediafile.mkdir();
            }
            else
            {
                NMPLog.e(TAG, "Media folder is outside the download folder: " + mediaFolder);
            }

            // Segments are read from the DB under the folder name whether or not the folder was
            // created. Key i here and entry i of mSegmentsKeylist describe the same track, and
            // handleSegmentDownloaded looks up both by mCurTrackIndex.
            Segment[] segments = mDownloadDBHandler.getSegmentsInfoOfMedia(mCurDownload.mAsset.mIDInDBTable, mediaFolderName);
            // Store the segment info of each track to SegmentsMap
            mSegmentsMap.put(i, segments);
            mSegmentsKeylist.add(mediaFolderName);
        }

    }

    // Generate segment info when the playlist is mediaPlaylist only
    private Segment generateDirectSegmentMap(Playlist xPlaylist)
    {
        // Only key 0 of mSegmentsMap and one entry of mSegmentsKeylist are filled, so
        // mCurTrackIndex must be 0 when this runs; start() and resume() reset it first. The
        // segment rows were stored when the media playlist was prepared, and nothing is inserted
        // here.
        NMPLog.i(TAG,"Download has no master playlist, start from segment directly....");
        String mediaFolderName = null;
        Segment[] segments = null;
        Segment currentSegment = null;
        ArrayList<MediaTrack> mediaPlaylists = xPlaylist.getStreamInfs(0);

        // There is no master playlist, so set the index of mediasInfo to zero
        mSelectedBitrateIndex = 0;

        // A fresh start and a resume both continue after the segments already counted as
        // downloaded.
        mCurSegmentIndex = mCurDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded;

        // Getting available segment details for given play list from global table
        mediaFolderName = mediaPlaylists.get(mCurTrackIndex).mType + "_" + mediaPlaylists.get(mCurTrackIndex).mName;
        segments = mDownloadDBHandler.getSegmentsInfoOfMedia(mCurDownload.mAsset.mIDInDBTable, mediaFolderName);
        mSegmentsKeylist.add(mediaFolderName);
        // Store to segmentMap, the track index is 0
        mSegmentsMap.put(0, segments);
        // Need start the download from this segment
        currentSegment = mSegmentsMap.get(mCurTrackIndex)[mCurSegmentIndex];

        return currentSegment;
    }

    //
    // Refresh the media playlists of the selected bitrate from the master playlist
    //
    private ArrayList<Pair<String, Segment[]>> refreshPlaylistMaster(Download xDownload, Playlist playlist)
    {
        // Returns one (folder name, segments) pair per track of the selected bitrate. The list is
        // empty when no MediaInfo is selected or when any parsed track yields null segments, and
        // an empty list fails the download. A track whose fetch returns nothing or that is not a
        // media playlist is simply left out.
        ArrayList<Pair<String, Segment []>> segmentDetails = new ArrayList<Pair<String, Segment []>>();
        Downloader.DownloadResponse mediaResponse = null;
        ArrayList<MediaTrack> mediaTracks = null;
        String mediaFolderName = null;
        int selectBitrate = -1;
        // get the bitrate of playlist media selected
        for(int i = 0; i < xDownload.mAsset.mMediasInfo.length; i++)
        {
            if (xDownload.mAsset.mMediasInfo[i].mSelected)
            {
                selectBitrate = xDownload.mAsset.mMediasInfo[i].getBitrate();
                break;
            }
        }

        if(selectBitrate == -1)
        {
            return segmentDetails;
        }

        mediaTracks = playlist.getStreamInfs(selectBitrate);

        for (int i = 0; i < mediaTracks.size(); i++)
        {
            MediaTrack track = mediaTracks.get(i);
            mediaResponse = mPlaylistDownloader.startSync(track.mAbsoluteURI);
            // Check if we obtained any response and populate the segment information for the playlist downloaded
            if (null != mediaResponse) {
                byte[] mediaPlaylist = mediaResponse.getData();
                if (null != mediaPlaylist && mediaResponse.getSize() > 0)
                {
                    // Populate the segment list information for playlist downloaded
                    Playlist playlist1 = new Playlist(mediaResponse.getUrl());
                    Playlist.Type type = playlist1.parsePlaylist(new ByteArrayInputStream(mediaPlaylist));
                    if (type == Playlist.Type.PLAYLIST_MEDIA)
                    {
                        Segment[] segments = playlist1.getTrackSegments();
                        if (segments == null)
                        {
                            // One track without segments discards every track collected so far.
                            segmentDetails.clear();
                            return segmentDetails;
                        }
                        //Rebuild Global Media Name and Corresponding Segments Information
                        mediaFolderName = track.mType + "_"+ track.mName;
                        segmentDetails.add(new Pair(mediaFolderName, segments));
                    }
                }
            }
            else
            {
                NMPLog.w(TAG, "Playlist downloader has returned a null object as response while downloading URL: " + track.mAbsoluteURI);
            }
        }

        return segmentDetails;
    }

    // Refresh the playlist segment information and fire resume, or fire fail if the refresh does not succeed
    private boolean refreshPlaylistAndResume(Download xDownload)
    {
        // Runs on the handler thread for MESSAGE_REFRESHING, after a first 403, and for
        // MESSAGE_REFRESHING_ON_RESUME. startSync returns the response used directly, so no other
        // message is handled until both fetches are back.
        Download tempDownload = xDownload;
        String mediaFolderName = null;
        Downloader.DownloadResponse masterResponse  = null;
        ArrayList<Pair<String, Segment []>> segmentDetails = new ArrayList<Pair<String, Segment []>>();
        boolean refreshOk = false;

        // The stored master URI is fetched again, and the playlist type decides how the segments
        // are rebuilt.
        masterResponse = mPlaylistDownloader.startSync(tempDownload.getURI());

        // Check if we obtained any response and populate the segment information for the playlist downloaded
        if (null != masterResponse)
        {
            byte[] masterOrMediaContent = masterResponse.getData();
            if (null != masterOrMediaContent && masterResponse.getSize() > 0)
            {
                // Populate the segment list information for playlist downloaded
                Playlist playlist = new Playlist(masterResponse.getUrl());
                Playlist.Type type = playlist.parsePlaylist(new ByteArrayInputStream(masterOrMediaContent));
                switch (type)
                {
                    case PLAYLIST_MASTER:
                        segmentDetails = refreshPlaylistMaster(tempDownload, playlist);
                    break;
                    case PLAYLIST_MEDIA:
                    {
                        ArrayList<MediaTrack> mediaTracks = playlist.getStreamInfs(0);
                        Segment[] segments = playlist.getTrackSegments();
                        if (segments != null)
                        {
                            //Rebuild Global Media Name and Corresponding Segments Information
                            mediaFolderName = mediaTracks.get(0).mType + "_"+ mediaTracks.get(0).mName;
                            segmentDetails.add(new Pair(mediaFolderName, segments));
                        }
                    }
                    break;
                    default:
                        NMPLog.i(TAG,"How can it get an invalid playlist?");
                }
            }
        }
        else
        {
            NMPLog.w(TAG, "Playlist downloader has returned a null object as response while downloading URL: " + tempDownload.getURI());
        }

        // Refresh Playlist is Successful and Store Segments Data
        if(!segmentDetails.isEmpty())
        {
            refreshOk = true;
        }

        if (refreshOk)
        {
            // Old rows are removed first so the table holds only the refreshed lists. resume()
            // then rebuilds mSegmentsMap from these rows.
            mDownloadDBHandler.removeSegmentsInfoOfMedia(tempDownload.mAsset.mIDInDBTable);
            // After removal of old download segment information from global table (Content-Medianame-Segments)
            // Now iterating and inserting through each playlist inside given download
            for (int i = 0; i < segmentDetails.size();  i++){
                NMPLog.i(TAG, "Remove and re-insert segments for " + segmentDetails.get(i).first);
                mDownloadDBHandler.insertSegmentsInfoOfMedia(
                        tempDownload.mAsset.mIDInDBTable,
                        segmentDetails.get(i).first,
                        segmentDetails.get(i).second);
            }
            // Cleared because resume() rebuilds both by appending.
            mSegmentsKeylist.clear();
            mSegmentsMap.clear();
            // Fire resume.
            Message msg = Message.obtain(mDownloadHandler, MESSAGE_RESUME);
            mDownloadHandler.sendMessage(msg);
        }
        else
        {
            // The playlist could not be refreshed, so mark the download as failed
            tempDownload.mState = DownloadState.STATE_FAILED;
            // Every refresh failure, including a playlist that parsed but gave no segments, is
            // reported as ERROR_HTTP_DATA_ERROR.
            tempDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
            // fire fail msg
            Message msg = Message.obtain(mDownloadHandler, MESSAGE_FAIL, tempDownload);
            mDownloadHandler.sendMessage(msg);
        }

        return refreshOk;
    }

    // Prepare the download at the top of the preparing queue, otherwise go back to idle
    private void prepareNext(){
        // Only the head of mPreparingQueue is ever in flight. It leaves the queue on
        // MESSAGE_PREPARED or MESSAGE_PREPARE_FAIL, and that handler calls this again.
        if (mPreparingQueue.size() > 0)
        {
            Download tmpDownload = mPreparingQueue.get(0);
            prepare(tmpDownload);
        }
        else
        {
            mPrepareState = DOWNLOAD_IDLE;
        }
    }

    // issue fetchData and wait callback --> fire the message
    private boolean prepare(Download xDownload){
        // Asynchronous: the master playlist result arrives in mOnMasterPlaylistDownloadedListener,
        // with xDownload as the context object.
        NMPLog.i(TAG,"start preparing with master URI: " + xDownload.mURI);
        boolean ret = mPlaylistDownloader.start(xDownload.mURI,mOnMasterPlaylistDownloadedListener,xDownload );
        NMPLog.d(TAG,"Downloader start result: " + ret);
        return ret;
    }

    // Fire MP4 start download
    private boolean startMp4(){
        mRemainDuration = mCurDownload.mAsset.mDuration;
        // Update download state
        mCurDownload.mState= DownloadState.STATE_RUNNING;

        // Update the start timeDownload
        mCurMillSecond = System.currentTimeMillis();
        mCurDownload.mStartTime = (int) (mCurMillSecond / 1000);
        NMPLog.d(TAG,"mStartTime " + mCurDownload.mStartTime);

        // Continues from the first chunk not yet stored. The offset is chunks done ×
        // MP4_SEGMENT_SIZE, computed in long so that large files cannot overflow int.
        return mSegmentDownloader.start(mCurDownload.mURI, mOnSegmentDownloadedListener, mCurDownload,
                mCurDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded * (long) MP4_SEGMENT_SIZE,
                getMp4DownloadLength(mCurDownload));
    }

    // Fire download Start
    private boolean start(int xBitrate)
    {
        boolean ret = false;
        Playlist.Type type = Playlist.Type.PLAYLIST_INVALID;
        NMPLog.d(TAG,"Enter with bitrate "+ xBitrate);

        //Init Download Parameters for Start
        mCurTrackIndex = 0;
        mCurSegmentIndex = 0;
        mCurSegmentSize = 0;

        if (mCurDownload.mIsmp4)
        {
            ret = startMp4();
        }
        else
        {
            //Parsing main playlist
            Playlist tempPlaylist = new Playlist(mCurDownload.mURI, mCurDownload.mLocalURI.substring(6));
            type = tempPlaylist.parsePlaylist();
            Segment curSeg = null;

            switch (type)
            {
                case PLAYLIST_MASTER:
                {
                    // Select-Bitrate, if not available MainPlaylist is corrupted, return false , APP need call preparing again
                    if (!selectMediaByBitrate(tempPlaylist, xBitrate)){
                        // The requested bitrate must match a stored MediaInfo exactly. The manager
                        // returns to idle so startDownload can be called again.
                        mDownloadState = DOWNLOAD_IDLE;
                        ret = false;
                        NMPLog.e(TAG,"Error xBitrate is not exist");
                        return ret;
                    }

                    //master
                    NMPLog.i(TAG,"Download has master playlist,  modify master playlist with pointed bitrate" );
                    ArrayList<MediaTrack> mediaPlaylists = null;
                    mediaPlaylists = tempPlaylist.getStreamInfs(xBitrate);
                    NMPLog.d(TAG,"mediaPlaylists size: " + mediaPlaylists.size());

                    //Local Media Master-Media-Folder Path -- Storage/UUID
                    String mediaDir = mFileSystemStorage.getStorageRoot() + "/"
                            + mCurDownload.mUUID;

                    //Forming Master Media Folder Name -- "VIDEO_<BITRATE>"
                    String videoFolderName =  "VIDEO_" + xBitrate;

                    //modify Master Local Playlist to Compatible to LocalPlay Url for ONLY Selected Bitrate Download
                    String videoPlaylistFile = mediaDir + "/" + videoFolderName + ".m3u8";
                    // mSelectedBitrateIndex was set by selectMediaByBitrate above and must stay
                    // so. The file opened here is the one handleMediaPlaylistDownloaded wrote only
                    // when the VIDEO track's mName equals this bitrate.
                    Playlist videoPlaylist = new Playlist(mCurDownload.mAsset.mMediasInfo[mSelectedBitrateIndex].mURI, videoPlaylistFile);
                    Playlist.Type tmpType = videoPlaylist.parsePlaylist();
                    if (tmpType == Playlist.Type.PLAYLIST_MEDIA)
                    {
                        // VIDEO segment rows are inserted here rather than during preparation,
                        // because handleMediaPlaylistDownloaded stores VIDEO playlists without
                        // inserting their segments.
                        videoPlaylist.modifyMediaPlaylist(videoFolderName);
                        // Global Media Name=Name of VideoPlaylistfile ; Corresponding Segments Information
                        mDownloadDBHandler.insertSegmentsInfoOfMedia(mCurDownload.mAsset.mIDInDBTable,
                                videoFolderName, videoPlaylist.getTrackSegments());
                    }
                    else
                    {
                        NMPLog.w(TAG, "video playlist not valid");
                    }
                    //Build Segment Hash For Download With All AVAILABLE STREAM-MEDIAs
                    prepareSegmentMap(mediaDir, mediaPlaylists);
                    //Get the Current Segment, this segment will be downloaded firstly.
                    curSeg = mSegmentsMap.get(mCurTrackIndex)[mCurSegmentIndex];
                    // The first segment of the first track. mCurTrackIndex and mCurSegmentIndex
                    // were reset to 0 above.
                    NMPLog.d(TAG,"curSeg: " + curSeg);
                }
                break;
                case PLAYLIST_MEDIA:
                {
                    curSeg = generateDirectSegmentMap(tempPlaylist);
                }
                break;

                default:
                    // This is an invalid main playlist, We should not hit this case
                    NMPLog.e(TAG,"Error Main Playlist type, wild happen..." );
                    mDownloadState = DOWNLOAD_IDLE;
                    return false;
            }

            //Init valuables
            mCurDownload.mState= DownloadState.STATE_RUNNING;
            mCurMillSecond = System.currentTimeMillis();
            // Whole seconds since the epoch.
            mCurDownload.mStartTime = (int) (mCurMillSecond / 1000);
            NMPLog.d(TAG,"mStartTime " + mCurDownload.mStartTime);

            mRemainDuration = mCurDownload.mAsset.mDuration;

            // Start the downloader thread to fetch next segment
            if (curSeg.mIsByterange)
            {
                // A byte-range segment fetches only mLength bytes from mOffset of its resource;
                // other segments fetch the whole URI.
                ret = mSegmentDownloader.start(curSeg.mAbsoluteURI,mOnSegmentDownloadedListener, mCurDownload, curSeg.mOffset, curSeg.mLength);
            }
            else
            {
                ret = mSegmentDownloader.start(curSeg.mAbsoluteURI,mOnSegmentDownloadedListener, mCurDownload);
            }

            NMPLog.d(TAG,"Leave with ret "+ ret);
        }

        return  ret;
    }

    // Fire MP4 resume download
    private boolean resumeMp4(){
        int startBytes = mCurDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded ;

        mCurDownload.mState= DownloadState.STATE_RUNNING;
        mCurMillSecond = System.currentTimeMillis();
        mRemainDuration = mCurDownload.mAsset.mDuration;
        mCurSegmentSize = 0;

        mCurSegmentIndex = mCurDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded;

        // Same offset rule as startMp4: 4 stored chunks resume at byte 1,024,000.
        return mSegmentDownloader.start(mCurDownload.mURI,mOnSegmentDownloadedListener, mCurDownload, startBytes * (long) MP4_SEGMENT_SIZE,
                getMp4DownloadLength(mCurDownload));
    }

    // Fire resume download
    private boolean resume(){
        NMPLog.d(TAG,"Enter");
        boolean ret = false;
        Segment curSeg = null;

        if (mCurDownload.mIsmp4)
        {
            NMPLog.d(TAG,"Leave with start mp4");
            ret = resumeMp4();
        }
        else {
            NMPLog.i(TAG,"mCurDownload.mURI = " + mCurDownload.mURI );
            NMPLog.i(TAG,"mCurDownload.mLocalURI  = " + mCurDownload.mLocalURI  );
            Playlist tempPlaylist = new Playlist(mCurDownload.mURI , mCurDownload.mLocalURI.substring(6));

            // Parse the playlist and determine whether master or media
            Playlist.Type type = tempPlaylist.parsePlaylist();
            mCurTrackIndex = 0;
            switch (type)
            {
                case PLAYLIST_MASTER:
                {
                    // Besides returning the bitrate, this sets mSelectedBitrateIndex. That index
                    // must be in place before the downloaded count is read below and before any
                    // segment completes.
                    int bitrate = getSelectMediaBitrate();
                    if(bitrate == -1){
                        mDownloadState = DOWNLOAD_IDLE;
                        NMPLog.e(TAG,"Error xBitrate is not exist");
                        return false;
                    }
                    else{
                        NMPLog.i(TAG,"Download has master playlist" );
                        ArrayList<MediaTrack> mediaPlaylists = tempPlaylist.getStreamInfs(bitrate);
                        NMPLog.d(TAG, "mediaPlaylists size: " + mediaPlaylists.size());

                        //Construct media dir
                        String mediaDir = mFileSystemStorage.getStorageRoot() + "/" + mCurDownload.mUUID;

                        // mSegmentsMap and mSegmentsKeylist were cleared by the caller, so this
                        // rebuilds them from the DB rows; stale entries would shift every track
                        // index.
                        prepareSegmentMap(mediaDir, mediaPlaylists);

                        // Continue from the number of segments already downloaded for the selected media
                        mCurSegmentIndex = mCurDownload.mAsset.mMediasInfo[mSelectedBitrateIndex].mNumberOfSegmentsDownloaded;

                        // Ensure the track has segment at current index.
                        while(mSegmentsMap.get(mCurTrackIndex).length <= mCurSegmentIndex)
                        {
                            // Stops at the first track holding a segment at mCurSegmentIndex.
                            mCurTrackIndex++;
                        }
                        //Get the Current Segment, this segment will be downloaded firstly.
                        curSeg = mSegmentsMap.get(mCurTrackIndex)[mCurSegmentIndex];
                        NMPLog.d(TAG, "curSeg: " + curSeg);
                    }
                }
                break;
                case PLAYLIST_MEDIA:
                {
                    // Continue from the number of segments already downloaded
                    mCurSegmentIndex = mCurDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded;

                    curSeg = generateDirectSegmentMap(tempPlaylist);
                }
                break;

                default:
                    NMPLog.e(TAG,"Error Main Playlist type, wild happen..." );
                    mDownloadState = DOWNLOAD_IDLE;
                    return false;
            }

            mCurMillSecond = System.currentTimeMillis();
            mRemainDuration = mCurDownload.mAsset.mDuration;
            mCurSegmentSize = 0;

            // Caculate Remaining Duration
            Segment[] segments = mSegmentsMap.get(mCurTrackIndex);
            // Subtracts the durations of the segments already done on the chosen track. With
            // mDuration 60, segments of 6 each and an index of 2, mRemainDuration becomes 48.
            for (int i = 0; i < mCurSegmentIndex; i++)
            {
                mRemainDuration -= segments[i].mDuration;
            }
            mCurDownload.mState= DownloadState.STATE_RUNNING;  //Update Global DownloadRefence
            // Start the downloader thread to fetch next segment
            if (curSeg.mIsByterange)
            {
                ret = mSegmentDownloader.start(curSeg.mAbsoluteURI,mOnSegmentDownloadedListener, mCurDownload, curSeg.mOffset, curSeg.mLength);
            }
            else
            {
                ret = mSegmentDownloader.start(curSeg.mAbsoluteURI,mOnSegmentDownloadedListener, mCurDownload);
            }
            NMPLog.d(TAG,"Leave with ret "+ret);
        }

        return ret;
    }

    // Remove current download
    // Remove registered playlist and media files from local storage
    // Remove details of this download from local database
    private void remove(Download xDownload)
    {
        NMPLog.d(TAG,"Enter with download uuid "+ xDownload.mUUID);
        // Get the local file path
        String path = xDownload.mLocalURI.substring("file://".length(),xDownload.mLocalURI.lastIndexOf("/"));

        NMPLog.i(TAG,"This download local file path: "+ path);

        deleteAllFiles(path);

        //remove the seekable range from SharedPrefences
        removeSeekableRange(xDownload.mUUID) ;

        // Delete the download from the DB
        NMPLog.d(TAG,"delete download from DB ");
        mDownloadDBHandler.deleteDownload(xDownload.mUUID);
        //Delete Segments of Media from Global Table
        mDownloadDBHandler.removeSegmentsInfoOfMedia(xDownload.mAsset.mIDInDBTable);
        NMPLog.d(TAG,"Leave");
    }

    // After the MP4 size is known, store the download and fire the added and prepared messages
    private boolean handleMP4DownloadPrepared(int size, String xUrl, Download xCurDownload)
    {
        boolean ret = true;

        // Check if directory exists - create if required
        String mediaDir = mFileSystemStorage.getStorageRoot() + "/" + xCurDownload.mUUID;
        File file = new File(mediaDir);
        ret = file.mkdir();
        NMPLog.d(TAG, "create master folder: " + mediaDir);

        if (!ret)
        {
            NMPLog.w(TAG, "WARNING, the directory already existed");
        }

        xCurDownload.mLocalURI = "file://" + mediaDir + xUrl.substring(xUrl.lastIndexOf("/"));
        NMPLog.i(TAG, "prepare local index = " + xUrl.lastIndexOf("/") + " URI -->>" +  xCurDownload.mLocalURI );

        // An MP4 has a single MediaInfo with bitrate 0, marked as selected. startDownload
        // therefore accepts only xBitrate 0 for it, and getSelectMediaBitrate returns 0.
        MediaInfo info = new MediaInfo(0, "",  xUrl);
        info.mSelected = true;
        info.mTotalSizeInBytesEstimate = size;

        xCurDownload.mAsset.mMediasInfo = new MediaInfo[1];
        xCurDownload.mAsset.mMediasInfo[0] = info;

        xCurDownload.mAsset.mContentID = "";
        xCurDownload.mAsset.mPRMSynatx = "";
        // Rounds up to whole chunks: for 600,000 bytes, 600,000 / 256,000 = 2, and since 512,000 <
        // 600,000 the count becomes 3.
        xCurDownload.mAsset.mNumbersOfSegments = size / MP4_SEGMENT_SIZE;
        if (xCurDownload.mAsset.mNumbersOfSegments * MP4_SEGMENT_SIZE <  size)
        {
            xCurDownload.mAsset.mNumbersOfSegments ++;
        }
        NMPLog.d(TAG, "mNumbersOfSegments =" + xCurDownload.mAsset.mNumbersOfSegments);

        xCurDownload.mState = DownloadState.STATE_PREPARED;
        ret = mDownloadDBHandler.insertDownload(xCurDownload);
        NMPLog.d(TAG,"insert download to DB ret = " + ret);
        if (ret)
        {
            // Both messages go to the same looper, so onDownloadAdded is queued ahead of the
            // PREPARED state change.
            Message msg = Message.obtain(mDownloadHandler, MESSAGE_ADDED, xCurDownload);
            mDownloadHandler.sendMessage(msg);
            msg = Message.obtain(mDownloadHandler, MESSAGE_PREPARED , xCurDownload);
            mDownloadHandler.sendMessage(msg);
        }

        return ret;
    }

    // Fire next message according to type of Playlist information based on xData
    // MASTER ---> fire MESSAGE_PREPARING
    // MEDIA ---> parse the media info -->> insert segments info to DownloadDatabase-->> fire MESSAGE_PREPARED
    private boolean handleMasterPlaylistDownloaded(byte[] xData, String xUrl, Download xCurDownload)
    {
        int what = 0;
        boolean ret = true;

        // Check if directory exists - create if required
        String mediaDir = mFileSystemStorage.getStorageRoot() + "/" + xCurDownload.mUUID;
        File file = new File(mediaDir);
        boolean created = file.mkdir();
        NMPLog.d(TAG, "create master folder: " + mediaDir);

        if (!created)
        {
            NMPLog.w(TAG, "WARNING, the directory already existed");
        }

        // The name is fixed. mLocalURI points here, and start(), resume() and remove() derive
        // their paths from it.
        String playlistFile = mediaDir + "/index.m3u8";

        // Written from offset 0 over any earlier file of the same name.
        if (!storeData2File(playlistFile, xData, 0))
        {
            xCurDownload.mReason = DownloadError.ERROR_INSUFFICIENT_SPACE;
            ret = false;
        }
        else
        {
            xCurDownload.mLocalURI  = "file://" + playlistFile;
            // Need to parse the MasterPlaylist file to check whether it is master or media
            Playlist tempPlaylist = new Playlist(xUrl, playlistFile);
            Playlist.Type type = tempPlaylist.parsePlaylist();
            ArrayList<VideoInf> videoInfoList = tempPlaylist.getVideoInfs();
            // mMediasInfo is replaced by the variant list of this playlist; startDownload's
            // bitrate must match one of its entries.
            addMediasInfo(xCurDownload, videoInfoList);

            switch (type)
            {
                case PLAYLIST_MASTER:
                    // Deals with Master PlayList.
                    xCurDownload.mAsset.mMediaPlaylists = tempPlaylist.getStreamInfs(0);
                    // mMediaPlaylists is the list MESSAGE_PREPARING walks, starting at index 0.
                    xCurDownload.mAsset.mCurMediaIndex = 0;

                    // A master playlist without streams is treated as a malformed manifest.
                    if (xCurDownload.mAsset.mMediaPlaylists.size() > 0)
                    {
                        ret = mDownloadDBHandler.insertDownload(xCurDownload);
                        // After successfully insert download data into Downloads table then fire MESSAGE_PREPARING msg and handle next call task accordingly
                        NMPLog.d(TAG,"insert donwload to DB ret =" + ret);
                        NMPLog.i(TAG, "Download has master playlist, downloading media playlist...");
                        what = MESSAGE_PREPARING;
                    }
                    else
                    {
                        NMPLog.e(TAG, "Download has master playlist, but no valid stream" );
                        ret = false;
                        what = 0;
                        xCurDownload.mReason = DownloadError.ERROR_MISFORMATTED_MANIFEST;
                    }
                    break;
                case PLAYLIST_MEDIA:
                {
                    ArrayList<MediaTrack> mediaPlaylists = tempPlaylist.getStreamInfs(0);
                    // Forming media folder Name
                    String mediaFolderName = mediaPlaylists.get(0).mType + "_"+ mediaPlaylists.get(0).mName;

                    // The folder name comes from the playlist, so it must stay inside the download
                    // folder.
                    if (!isInsideDirectory(mediaDir, mediaDir + "/" + mediaFolderName))
                    {
                        NMPLog.e(TAG, "Media folder is outside the download folder: " + mediaFolderName);
                        ret = false;
                        what = 0;
                        xCurDownload.mReason = DownloadError.ERROR_MISFORMATTED_MANIFEST;
                        break;
                    }

                    tempPlaylist.modifyMediaPlaylist(mediaFolderName);

                    // Put together mediaFolderName in log
                    NMPLog.d(TAG,"mediaFolderName: " + mediaFolderName);

                    xCurDownload.mAsset.mContentID = tempPlaylist.getContentID();
                    xCurDownload.mAsset.mPRMSynatx = tempPlaylist.getPrmSyntax();
                    xCurDownload.mAsset.mNumbersOfSegments = tempPlaylist.getSegmentsNum();
                    xCurDownload.mAsset.mDuration =  tempPlaylist.getMediaDuration();

                    // A media-only playlist is complete after this one fetch, so it goes straight
                    // to PREPARED.
                    xCurDownload.mState = DownloadState.STATE_PREPARED;
                    ret = mDownloadDBHandler.insertDownload(xCurDownload);
                    NMPLog.d(TAG,"insert download to DB ret = " + ret);
                    // create media folder for this download
                    String mediaFolder = mediaDir + "/" + mediaFolderName;
                    File mediafile = new File(mediaFolder);
                    mediafile.mkdir();

                    mDownloadDBHandler.insertSegmentsInfoOfMedia(xCurDownload.mAsset.mIDInDBTable, mediaFolderName, tempPlaylist.getTrackSegments());
                    what = MESSAGE_PREPARED;
                }
                break;

                case PLAYLIST_INVALID:
                    ret = false;
                    xCurDownload.mReason = DownloadError.ERROR_MISFORMATTED_MANIFEST;
                    NMPLog.e(TAG,"The playlist is invalid");
                    break;
                default:
                    break;
            }

            // If prepare master playlist is fine, post MESSAGE_ADDED to IDownloadListeners
            if (ret)
            {
                // ADDED is posted before `what`. Both go to the same looper, so the added
                // notification is always queued ahead of the next step.
                Message msg = Message.obtain(mDownloadHandler, MESSAGE_ADDED, xCurDownload);
                mDownloadHandler.sendMessage(msg);
            }

            // Fire Message what
            if (0 != what)
            {
                Message msg = Message.obtain(mDownloadHandler, what, xCurDownload);
                mDownloadHandler.sendMessage(msg);
            }
        }

        return ret;
    }

    // Use with handleMasterPlaylistDownloaded()
    // Fire next message by xCurDownload and what based on DownloadState data
    // PREPARING ---> MESSAGE_PREPARING
    // PREPARED ---> MESSAGE_PREPARED
    private boolean handleMediaPlaylistDownloaded(byte[] xData, String xUrl, Download xCurDownload)
    {
        boolean ret = true;
        int what = 0;

        // Handles one media playlist of a master playlist per call and posts MESSAGE_PREPARING
        // until every track is stored, then MESSAGE_PREPARED.
        String mediaDir = mFileSystemStorage.getStorageRoot() + "/" + xCurDownload.mUUID;
        File file = new File(mediaDir);
        if (!file.isDirectory())
        {
            NMPLog.w(TAG, "WARNING, " + mediaDir + " is not a directory");
            file.mkdir();
        }

        int curMediaIndex =0;

        ArrayList<MediaTrack> mediaPlaylists = xCurDownload.mAsset.mMediaPlaylists;
        // mCurMediaIndex travels on the Download object between MESSAGE_PREPARING rounds. It tells
        // which track this data belongs to.
        curMediaIndex = xCurDownload.mAsset.mCurMediaIndex;

        // Forming media folder Name
        String mediaFolderName = mediaPlaylists.get(curMediaIndex).mType + "_"+ mediaPlaylists.get(curMediaIndex).mName;

        // Put together mediaFolderName in log
        NMPLog.d(TAG,"mediaFolderName: " + mediaFolderName);

        // Media folder path for this download
        String mediaFolder = mediaDir + "/" + mediaFolderName;

        // Each playlist file sits next to the folder of the same name:
        // <root>/<UUID>/<type>_<name>.m3u8.
        String playlistFile = mediaFolder + ".m3u8";
        NMPLog.d(TAG,"create media playlist file: " + playlistFile);

        if (!isInsideDirectory(mediaDir, mediaFolder) || !isInsideDirectory(mediaDir, playlistFile))
        {
            NMPLog.e(TAG, "Media playlist is outside the download folder: " + playlistFile);
            xCurDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
            return false;
        }

        if (!storeData2File(playlistFile, xData, 0))
        {
            xCurDownload.mReason = DownloadError.ERROR_INSUFFICIENT_SPACE;
            ret = false;
        }
        else
        {
            Playlist tempPlaylist = null;
            // This is in case of VIDEO type media
            if (mediaPlaylists.get(curMediaIndex).mType.equals("VIDEO"))
            {
                // Update the media info if the media playlist was redirected
                String originalUrl = mediaPlaylists.get(curMediaIndex).mAbsoluteURI;
                // When the fetch was redirected, the MediaInfo holding the original URL gets the
                // final one. Later parses of this playlist, as in start(), then use that URL.
                if (!originalUrl.equals(xUrl))
                {
                    NMPLog.w(TAG, "WARNING, redirect media playlist, so update master playlist");
                    updateMediasInfo(xCurDownload, originalUrl, xUrl);
                }
                // Only the first VIDEO playlist fills the asset summary; mNumbersOfSegments is
                // treated as unset while it is 0.
                if (xCurDownload.mAsset.mNumbersOfSegments == 0)
                {
                    // This is in case of first VIDEO type media. Playlist information is required for further
                    tempPlaylist = new Playlist(xUrl, playlistFile);
                    Playlist.Type type = tempPlaylist.parsePlaylist();
                    // Live playlists are rejected during preparation, so nothing is stored for
                    // them.
                    if (tempPlaylist.isLive())
                    {
                        NMPLog.e(TAG,"The content is live, download is not supported");
                        xCurDownload.mReason = DownloadError.ERROR_LIVE_CONTENT_NOT_SUPPORTED;
                        return false;
                    }
                    else
                    {
                        switch (type)
                        {
                            case PLAYLIST_MEDIA:
                                break;
                            case PLAYLIST_MASTER:
                            default:
                                NMPLog.e(TAG,"The playlist is invalid, please check... ");
                                xCurDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                                return false;
                        }
                        xCurDownload.mAsset.mContentID = tempPlaylist.getContentID();
                        xCurDownload.mAsset.mPRMSynatx = tempPlaylist.getPrmSyntax();
                        xCurDownload.mAsset.mNumbersOfSegments = tempPlaylist.getSegmentsNum();
                        xCurDownload.mAsset.mDuration = tempPlaylist.getMediaDuration();
                    }
                }
            }
            else
            {
                tempPlaylist = new Playlist(xUrl, playlistFile);
                Playlist.Type type = tempPlaylist.parsePlaylist();
                if ( type != Playlist.Type.PLAYLIST_MEDIA)
                {
                    xCurDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                    return false;
                }
                // Non-VIDEO playlists are rewritten and their segment rows stored now, while VIDEO
                // segments are stored by start().
                tempPlaylist.modifyMediaPlaylist(mediaFolderName);
                mDownloadDBHandler.insertSegmentsInfoOfMedia(xCurDownload.mAsset.mIDInDBTable, mediaFolderName, tempPlaylist.getTrackSegments());
            }

            curMediaIndex++;

            // The last track has been stored, so preparation is complete.
            if (curMediaIndex == mediaPlaylists.size())
            {
                NMPLog.d(TAG, "download media playlist finish, prepared");
                // The size estimates need mDuration, which the first VIDEO playlist set above.
                updateMediasInfo(xCurDownload);
                curMediaIndex = 0;
                xCurDownload.mState = DownloadState.STATE_PREPARED;
                ret = mDownloadDBHandler.updatePreparingDownload(xCurDownload);
                NMPLog.i(TAG,"update download to DB ret =" + ret);
                what = MESSAGE_PREPARED;
            }
            else // still media playlist to download
            {
                what = MESSAGE_PREPARING;
            }

            xCurDownload.mAsset.mCurMediaIndex = curMediaIndex;

            Message msg = Message.obtain(mDownloadHandler, what, xCurDownload);
            mDownloadHandler.sendMessage(msg);
        }

        return ret;
    }

    private boolean handleMp4Downloaded(byte[] xData, String xUrl, Download xCurDownload)
    {
        boolean ret = true;

        String mediaDir = mFileSystemStorage.getStorageRoot() + "/" + xCurDownload.mUUID+"/";
        File file = new File(mediaDir);
        if (!file.isDirectory())
        {
            NMPLog.w(TAG, "WARNING, " + mediaDir + " is not a directory");
            file.mkdir();
        }
        if (xCurDownload.mLocalURI.lastIndexOf("/") == -1)
        {
            NMPLog.e(TAG,"xUrl is invalid, please check... ");
            xCurDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
            return false;
        }

        String mp4File = mediaDir + xCurDownload.mURI.substring(xCurDownload.mURI.lastIndexOf("/") + 1);

        // Each chunk is written at its own byte offset: after 3 chunks the next one goes to offset
        // 768,000.
        if (!storeData2File(mp4File, xData, xCurDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded * (long) MP4_SEGMENT_SIZE))
        {
            xCurDownload.mState = DownloadState.STATE_FAILED;
            xCurDownload.mReason = DownloadError.ERROR_INSUFFICIENT_SPACE;
            return false;
        }

        NMPLog.i(TAG,"storeData2File done");
        // Update the size
        mCurSegmentSize =  mCurSegmentSize + xData.length;
        // For MP4, mNumberOfSegmentsDownloaded counts stored chunks. It also sets the byte offset
        // of the next request.
        xCurDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded ++;
        xCurDownload.mAsset.mMediasInfo[0].mTotalSizeInBytesDownloaded += xData.length;

        long millSecond = System.currentTimeMillis();
        int timeUsed =(int) (millSecond - mCurMillSecond);
        // The MP4 estimate is bits per second over one chunk, with the division before *1000:
        // 256,000 bytes in 1,000 ms give 2,048,000 / 1,000 = 2,048, then 2,048,000.
        xCurDownload.mBitrateEstimate = (int) (mCurSegmentSize * 8  / timeUsed *1000) ;
        xCurDownload.mTimeElapsed += timeUsed ;

        // Skipped when no estimate is available; mTimeRemaining then keeps its previous value.
        if (xCurDownload.mBitrateEstimate > 0)
        {
            // Seconds left are the bytes still expected divided by bytes per second. 2,560,000
            // bytes left at 2,048,000 bps (256,000 bytes per second) give 10 s, stored as 10,000
            // ms.
            int remainTimeS = (int) ((xCurDownload.mAsset.mMediasInfo[0].mTotalSizeInBytesEstimate - xCurDownload.mAsset.mMediasInfo[0].mTotalSizeInBytesDownloaded)
                    / (xCurDownload.mBitrateEstimate / 8));
            NMPLog.i(TAG, "remain -->> " + remainTimeS + " s");
            xCurDownload.mTimeRemaining = remainTimeS * 1000;
        }
        // Log all upadte information
        NMPLog.d(TAG,"xData.length " + xData.length );
        NMPLog.d(TAG,"mCurSegmentIndex " + mCurSegmentIndex  );
        mCurMillSecond = millSecond;
        mCurSegmentSize = 0  ;
        NMPLog.d(TAG,"timeUsed " + timeUsed  );
        NMPLog.d(TAG,"cur.bitrateEstimate "+ xCurDownload.mBitrateEstimate);
        NMPLog.d(TAG,"cur.timeElapsed " + xCurDownload.mTimeElapsed );
        NMPLog.d(TAG, "cur.timeRemaining " + xCurDownload.mTimeRemaining);
        // Update Seekable Range of SharedPrefences
        updateSeekableRange(xCurDownload.mUUID, xCurDownload.mAsset.mDuration - mRemainDuration);

        int what;

        // Increase the segment index to download the next segment
        mCurSegmentIndex ++;

        // Check whether download may or may not be finished, and decide message type
        if(mCurSegmentIndex == xCurDownload.mAsset.mNumbersOfSegments)
        {
            // Clear segment data after firing download complete.
            mSegmentsKeylist.clear();
            // Reached when the chunk count equals mNumbersOfSegments, which
            // handleMP4DownloadPrepared set to the number of chunks.
            mSegmentsMap.clear();

            mSelectedBitrateIndex = 0;
            mCurTrackIndex = 0;
            mCurSegmentIndex = 0;

            xCurDownload.mState= DownloadState.STATE_SUCCESSFUL;
            what = DownloadManagerImp.MESSAGE_SUCCESS;

            // delete segments info from global table(Content-Medianame-Segments)
            mDownloadDBHandler.removeSegmentsInfoOfMedia(mCurDownload.mAsset.mIDInDBTable);
        }
        else
        {
            what = DownloadManagerImp.MESSAGE_UP_PROGRESS;
        }

        //call updadteProgressDownload to store the state of download to DB
        mDownloadDBHandler.updateProgressingDownload(xCurDownload);

        // Check whether download is in exact same state as expected - if not ajust state based on change
        switch (mDownloadState)
        {
            // A pause request takes effect only here, after the chunk is stored. The paused state
            // is written only if this chunk did not finish the download.
            case DOWNLOAD_PAUSING:
                if (what != DownloadManagerImp.MESSAGE_SUCCESS) {
                    mCurDownload.mState = DownloadState.STATE_PAUSED;
                    mDownloadDBHandler.updateProgressingDownload(mCurDownload);
                }
                what = DownloadManagerImp.MESSAGE_PAUSE;
                break;
            case DOWNLOAD_REMOVING:
                what = DownloadManagerImp.MESSAGE_REMOVE;
                mDownloadState = DOWNLOAD_IDLE;
                break;
            default:
                break;
        }

        Message msg = Message.obtain(mDownloadHandler, what, xCurDownload);
        mDownloadHandler.sendMessage(msg);

        return ret;
    }

    // The callback function for Segment Downloaded
    // if all the segment for is downloaded, remove all the segment information from GlobalSegementTable(Content-MediaName-Segments)
    // Fire the next message according to the download state, the message type includes MESSAGE_UP_PROGRESS, MESSAGE_IN_PROGRESS, MESSAGE_SUCCESS , MESSAGE_PAUSE, MESSAGE_REMOVE
    private boolean handleSegmentDownloaded(byte[] xData, String xUrl, Download xCurDownload)
    {
        boolean ret = true;

        // The folder for the current track is <root>/<UUID>/<mSegmentsKeylist entry at
        // mCurTrackIndex>.
        String mediaDir = mFileSystemStorage.getStorageRoot() + "/" + xCurDownload.mUUID + "/" + mSegmentsKeylist.get(mCurTrackIndex);
        File file = new File(mediaDir);
        Segment curSeg = mSegmentsMap.get(mCurTrackIndex)[mCurSegmentIndex];

        String downloadDir = mFileSystemStorage.getStorageRoot() + "/" + xCurDownload.mUUID;
        String segmentFile = mediaDir + "/"+ curSeg.mFileName;
        // Segment file names come from the playlist, so both the track folder and the file must
        // resolve inside the download folder.
        if (!isInsideDirectory(downloadDir, mediaDir) || !isInsideDirectory(downloadDir, segmentFile))
        {
            NMPLog.e(TAG, "Segment file is outside the download folder: " + segmentFile);
            xCurDownload.mState = DownloadState.STATE_FAILED;
            xCurDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
            return false;
        }

        if (!file.isDirectory())
        {
            NMPLog.w(TAG, "WARNING, " + mediaDir + " is not a directory");
            file.mkdir();
        }
        // Check whether a URL is valid or not
        int index = curSeg.mAbsoluteURI.lastIndexOf("/");
        if (index == -1)
        {
            NMPLog.e(TAG,"xUrl is invalid, please check... ");
            xCurDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
            return false;
        }

        // Store segment data into the segment file
        NMPLog.d(TAG,"create media segment file: " + segmentFile);

        // Each segment is written whole at offset 0, one file per segment.
        if (!storeData2File(segmentFile, xData, 0))
        {
            xCurDownload.mState = DownloadState.STATE_FAILED;
            xCurDownload.mReason = DownloadError.ERROR_INSUFFICIENT_SPACE;
            return false;
        }

        NMPLog.i(TAG,"storeData2File done");
        int what = DOWNLOAD_RUNNING;
        // Update the size
        mCurSegmentSize =  mCurSegmentSize + xData.length;

        // Check whether we need to change mCurTrackType or move to next segment
        // Check whether download may or may not be finished, and decide message type
        if(mCurTrackIndex == mSegmentsKeylist.size() - 1)
        {
            //mCurTrackType 为最后的Track，则进入下一个Segment
            xCurDownload.mAsset.mMediasInfo[mSelectedBitrateIndex].mNumberOfSegmentsDownloaded = xCurDownload.mAsset.mMediasInfo[mSelectedBitrateIndex].mNumberOfSegmentsDownloaded + 1;
            // Only after the last track at this index does the segment count grow. Tracks are
            // fetched interleaved: at each segment index every track in mSegmentsKeylist is
            // fetched in order, and tracks with fewer segments than the index are skipped. With a
            // video track of 2 segments and an audio track of 3, the order is V0 A0 V1 A1 A2.
            xCurDownload.mAsset.mMediasInfo[mSelectedBitrateIndex].mTotalSizeInBytesDownloaded += xData.length;

            long millSecond = System.currentTimeMillis();
            // mCurMillSecond is the time of the previous completed index, or of start or resume.
            // timeUsed therefore includes any gap between fetches, not only transfer time.
            int timeUsed =(int) (millSecond - mCurMillSecond);
            // mCurSegmentSize holds the bytes of every track fetched at this index, so the
            // estimate covers all of them. The division comes before *1000: 900,000 video bytes
            // plus 100,000 audio bytes in 2,000 ms give 8,000,000 / 2,000 = 4,000, then 4,000,000
            // bits per second.
            xCurDownload.mBitrateEstimate = (int) (mCurSegmentSize * 8  / timeUsed *1000) ;
            xCurDownload.mTimeElapsed += timeUsed ;

            int remainDuration = mRemainDuration - curSeg.mDuration ;
            // This is the expected size of what is left, from the variant's bitrate and the
            // remaining duration. The cast to long keeps the product from overflowing int.
            long remainSize = (long) xCurDownload.mAsset.mMediasInfo[mSelectedBitrateIndex].mBitrate * remainDuration;

            int bitrateEstimate = xCurDownload.mBitrateEstimate / 1000;
            if (bitrateEstimate != 0)
            {
                // The guard is needed because an estimate under 1,000 bps divides down to 0;
                // mTimeRemaining then keeps its last value. With mBitrate 2,000,000,
                // remainDuration 30 and an estimate of 4,000,000, remainSize is 60,000,000 and the
                // result is 60,000,000 / 4,000 = 15,000.
                xCurDownload.mTimeRemaining =  (int)(remainSize /  bitrateEstimate) ;
            }

            // Log all upadte information
            NMPLog.d(TAG,"xData.length " + xData.length );
            NMPLog.d(TAG,"mCurSegmentSize " + mCurSegmentSize  );
            NMPLog.d(TAG,"remainDuration " + remainDuration );
            NMPLog.d(TAG,"remainSize " + remainSize);
            mCurMillSecond = millSecond;
            // remainDuration becomes the base for the next index. The seekable range stored below
            // is mDuration minus it: 600 − 540 = 60, in the unit of mAsset.mDuration.
            mRemainDuration = remainDuration;
            mCurSegmentSize = 0  ;
            NMPLog.d(TAG,"timeUsed " + timeUsed  );
            NMPLog.d(TAG,"cur.bitrateEstimate "+ xCurDownload.mBitrateEstimate);
            NMPLog.d(TAG,"cur.timeElapsed " + xCurDownload.mTimeElapsed );
            NMPLog.d(TAG, "cur.timeRemaining " + xCurDownload.mTimeRemaining);

            // Update Seekable Range of SharedPrefences
            updateSeekableRange(xCurDownload.mUUID, xCurDownload.mAsset.mDuration - remainDuration);

            // Increase the segment index to download the next segment
            mCurSegmentIndex ++;
            // 下载完成
            if(mCurSegmentIndex == mSegmentsMap.get(mCurTrackIndex).length)
            {
                // Clear segment data after firing download complete.
                mSegmentsKeylist.clear();
                // This branch runs when the index reaches the segment count of the last track in
                // mSegmentsKeylist. The keylist and the map are cleared together because entry i
                // of one matches key i of the other.
                mSegmentsMap.clear();

                mSelectedBitrateIndex = 0;
                mCurTrackIndex = 0;
                mCurSegmentIndex = 0;

                xCurDownload.mState= DownloadState.STATE_SUCCESSFUL;
                what = MESSAGE_SUCCESS;

                // delete segments info from global table(Content-Medianame-Segments)
                mDownloadDBHandler.removeSegmentsInfoOfMedia(mCurDownload.mAsset.mIDInDBTable);

            } else {
                // Start again from the first track that has a segment at the new index
                mCurTrackIndex = 0;
                // The search restarts at track 0 and skips tracks shorter than the new index. The
                // last track always has a segment here, because the check above let the index
                // advance only while it stayed below that track's count, so this loop ends.
                while(mSegmentsMap.get(mCurTrackIndex).length <= mCurSegmentIndex)
                {
                    mCurTrackIndex++;
                }
                what = DownloadManagerImp.MESSAGE_UP_PROGRESS;
            }

            // call updadteProgressDownload  to DB
            mDownloadDBHandler.updateProgressingDownload(xCurDownload);
        }
        else
        {
            // update TrackIndex and stay in same Segment
            mCurTrackIndex++;

            // This moves to the next track that has a segment at the current index. The last track
            // always has one, so the loop ends there at the latest.
            while(mSegmentsMap.get(mCurTrackIndex).length <= mCurSegmentIndex)
            {
                mCurTrackIndex++;
            }
            // MESSAGE_IN_PROGRESS fetches the next track at the same index without notifying
            // listeners.
            what = DownloadManagerImp.MESSAGE_IN_PROGRESS;
        }

        NMPLog.i(TAG,"mCurTrackIndex: " + mCurTrackIndex );
        NMPLog.i(TAG,"mCurSegmentIndex: " + mCurSegmentIndex);

        // Check whether download is in exact same state as expected - if not ajust state based on change
        switch (mDownloadState) {
            case DOWNLOAD_PAUSING:
                if (what != DownloadManagerImp.MESSAGE_SUCCESS){
                    mCurDownload.mState = DownloadState.STATE_PAUSED;
                    mDownloadDBHandler.updateProgressingDownload(mCurDownload);
                }
                what = DownloadManagerImp.MESSAGE_PAUSE;
                break;
            case DOWNLOAD_REMOVING:
                what = DownloadManagerImp.MESSAGE_REMOVE;
                mDownloadState = DOWNLOAD_IDLE;
                break;
            default:
                break;
        }

        Message msg = Message.obtain(mDownloadHandler, what, xCurDownload);
        mDownloadHandler.sendMessage(msg);

        return ret;
    }

    // OnDownloadCompleteListener for callback master playlist downloaded
    private Downloader.OnDownLoadCompleteListener mOnMasterPlaylistDownloadedListener = new Downloader.OnDownLoadCompleteListener()
    {
        @Override
        public void onDownLoadComplete(int xResponseCode, byte[] xData, int size, String xUrl, Object xDownload)
        {
            NMPLog.d(TAG,"Enter with xResponseCode: " + xResponseCode + " xUrl:" +xUrl);
            Download tmpDownload = (Download) xDownload;

            switch (xResponseCode){

                case 5:
                case 414:
                    // Too many redirects or request URI too long
                    tmpDownload.mReason = DownloadError.ERROR_HTTP_TOO_MANY_REDIRECTS;
                    break;
                case 200:
                case 206:
                    boolean ret = false;
                    // Only URLs that Parser.isMediaUrl accepts are handled; anything else fails
                    // with ERROR_HTTP_DATA_ERROR.
                    if (Parser.isMediaUrl(xUrl)) {
                        if (tmpDownload.mIsmp4)
                        {
                            ret = handleMP4DownloadPrepared(size, xUrl, tmpDownload);
                        }
                        else
                        {
                            ret= handleMasterPlaylistDownloaded(xData, xUrl, tmpDownload);
                        }
                        // When the helper fails, the mReason it set is kept and control falls
                        // through to the failure report below.
                        if(ret){
                            // just adjust state after success
                            NMPLog.d(TAG,"Leave with success.");
                            return;
                        }
                    }
                    else
                    {
                        tmpDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                    }
                    break;
                default:
                     // All other return codes, inform client operation has failed
                     tmpDownload.mReason = DownloadError.ERROR_HTTP_UNHANDLED_CODE;
                    break;

            }
            tmpDownload.mState = DownloadState.STATE_FAILED;
            Message msg = Message.obtain(mDownloadHandler, MESSAGE_PREPARE_FAIL, tmpDownload);
            mDownloadHandler.sendMessage(msg);

            NMPLog.d(TAG,"Leave");
        }
    };

    // OnDownloadCompleteListener for callback media playlist downloaded
    private Downloader.OnDownLoadCompleteListener mOnMediaPlaylistDownloadedListener =
            new Downloader.OnDownLoadCompleteListener()
    {
        @Override
        public void onDownLoadComplete(int xResponseCode, byte[] xData, int size, String xUrl, Object xDownload)
        {
            NMPLog.d(TAG,"Enter with xResponseCode: " + xResponseCode + " xUrl:" +xUrl);
            Download tmpDownload = (Download) xDownload;

            switch (xResponseCode){
                case 5:
                case 414:
                    // Too many redirects or request URI too long
                    tmpDownload.mReason = DownloadError.ERROR_HTTP_TOO_MANY_REDIRECTS;
                    break;
                case 200:
                case 206:
                    //When response code is OK and there is a valid character response, pass to handle function
                    if (xData != null && handleMediaPlaylistDownloaded(xData, xUrl, tmpDownload)){
                        NMPLog.d(TAG,"Leave with success.");
                        return;
                    }
                    else
                    {
                        tmpDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                    }
                    break;
                default:
                    // All other return codes, inform client operation has failed
                    tmpDownload.mReason = DownloadError.ERROR_HTTP_UNHANDLED_CODE;
                    break;
            }
            tmpDownload.mState = DownloadState.STATE_FAILED;
            Message msg = Message.obtain(mDownloadHandler, MESSAGE_PREPARE_FAIL, tmpDownload);
            mDownloadHandler.sendMessage(msg);
            // The row was inserted in the master stage, so the failed state is written back here.
            mDownloadDBHandler.updatePreparingDownload(tmpDownload);

            NMPLog.d(TAG,"Leave");
        }
    };

    // OnDownloadCompleteListener for callback segment downloaded
    private Downloader.OnDownLoadCompleteListener mOnSegmentDownloadedListener = new Downloader.OnDownLoadCompleteListener()
    {
        @Override
        public void onDownLoadComplete(int xResponseCode, byte[] xData, int size, String xUrl, Object xDownload)
        {
            NMPLog.d(TAG,"Enter with xResponseCode: " + xResponseCode + " xUrl:" +xUrl);
            Download tmpDownload = (Download) xDownload;
            // The message defaults to MESSAGE_FAIL; each failing branch below sets the state and
            // reason it carries.
            int what = MESSAGE_FAIL;
            //if segment download fail, define whether update the segment info of Db
            boolean isUpdateProgressing = true;
            switch (xResponseCode){
                case 5:
                case 414:
                    // Too many redirects or request URI too long
                    tmpDownload.mState = DownloadState.STATE_FAILED;
                    tmpDownload.mReason = DownloadError.ERROR_HTTP_TOO_MANY_REDIRECTS;
                    break;
                case 200:
                case 206:
                    boolean ret = false;
                    // When response code is OK and there is a valid character response, pass to handle function
                    if(xData != null && Parser.isSegmentUrl(xUrl)){
                        if (tmpDownload.mIsmp4)
                        {
                            boolean ok = handleMp4Downloaded(xData, xUrl, tmpDownload);
                            if (ok){
                                NMPLog.d(TAG,"Leave download mp4 with success.");
                                return;
                            }
                        }
                        else
                        {
                            // A successful segment re-arms the single refresh allowed after a 403.
                            mDownloadSegmentAlreadyMeet403 = false;
                            ret= handleSegmentDownloaded(xData, xUrl, tmpDownload);
                            if(ret){
                                NMPLog.d(TAG,"Leave with success.");
                                return;
                            }
                        }
                    }
                    else
                    {
                        tmpDownload.mState = DownloadState.STATE_FAILED;
                        tmpDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                    }
                    break;
                // The first 403 after a successful segment or a resume triggers one playlist
                // refresh. A second 403 before any segment succeeds fails the download with
                // ERROR_HTTP_403.
                case 403:
                    if(mDownloadSegmentAlreadyMeet403){
                        NMPLog.d(TAG,"HTTP_FORBIDDEN");
                        tmpDownload.mState = DownloadState.STATE_FAILED;
                        tmpDownload.mReason = DownloadError.ERROR_HTTP_403;
                    }
                    else{
                        what = MESSAGE_REFRESHING;
                        // The failed segment is not written to the DB; after the refresh,
                        // MESSAGE_RESUME continues from the stored counts.
                        isUpdateProgressing = false;
                    }
                    break;
                case 404:
                    tmpDownload.mState = DownloadState.STATE_FAILED;
                    tmpDownload.mReason = DownloadError.ERROR_HTTP_DATA_ERROR;
                    break;
                case 6:
                    // Download canceled
                    what = MESSAGE_PAUSE;
                    tmpDownload.mState = DownloadState.STATE_PAUSED;
                    break;
                default:
                    // All other return codes, inform client operation has failed
                    tmpDownload.mState = DownloadState.STATE_FAILED;
                    tmpDownload.mReason = DownloadError.ERROR_HTTP_UNHANDLED_CODE;
                    break;
            }

            //Clean Tmp Flag
            mDownloadSegmentAlreadyMeet403 = false;
            // The flag clear above must stay before this post. MESSAGE_REFRESHING sets the flag on
            // the handler thread, and a clear after posting could undo that.
            Message msg = Message.obtain(mDownloadHandler, what, tmpDownload);
            mDownloadHandler.sendMessage(msg);
            if(isUpdateProgressing){
                mDownloadDBHandler.updateProgressingDownload(tmpDownload);
            }
            NMPLog.d(TAG,"Leave");
        }
    };

    /**
     * add the medias information after get the master playlist
     *
     */
    private void addMediasInfo(Download curDownload, ArrayList<VideoInf> videoInfo)
    {
        // Replaces any previous array. An empty list leaves no entries, and isBitrateValid then
        // rejects every bitrate.
        curDownload.mAsset.mMediasInfo = new MediaInfo[videoInfo.size()];
        for (int i=0; i< videoInfo.size(); i++)
        {
            VideoInf video =  videoInfo.get(i);
            NMPLog.d(TAG, "bitrate: " + video.mBitrate + ", mediaUrl: " + video.mAbsoluteURI);
            curDownload.mAsset.mMediasInfo[i] = new MediaInfo(video.mBitrate, video.mResolution, video.mAbsoluteURI);
        }
    }

    /**
     *
     *  because the media playlist may be redirect, so need to update the original
     *  video with the new redirect url
     *
     * @param originalUrl
     * @param dstUrl
     */
    private void updateMediasInfo(Download curDownload, String originalUrl, String dstUrl)
    {
        for (int i=0; i< curDownload.mAsset.mMediasInfo.length; i++)
        {
            // Only the first entry with the original URL is changed.
            if (curDownload.mAsset.mMediasInfo[i].mURI.equals(originalUrl))
            {
                curDownload.mAsset.mMediasInfo[i].mURI = dstUrl;
                NMPLog.d(TAG, i + " : dstUrl: " + curDownload.mAsset.mMediasInfo[i].mURI);
                break;
            }
        }

    }


    /**
     *  update the estimated total size of each media from its bitrate and the duration
     *
     */
    private void updateMediasInfo(Download curDownload)
    {
        for (int i=0; i< curDownload.mAsset.mMediasInfo.length; i++)
        {
            // For bitrate 2,000,000 and duration 600, the estimate is 250,000 × 600 = 150,000,000.
            // The cast to long makes the multiplication 64-bit.
            curDownload.mAsset.mMediasInfo[i].mTotalSizeInBytesEstimate = (long) (curDownload.mAsset.mMediasInfo[i].mBitrate/8) * curDownload.mAsset.mDuration;
        }
    }

    /**
     * check the bitrate of user specified is valid?
     *
     * @param bitrate
     * @return true if a media with this bitrate exists
     */
    private boolean isBitrateValid(Download curDownload, int bitrate)
    {
        boolean valid = false;
        for (int i = 0; i < curDownload.mAsset.mMediasInfo.length; i++)
        {
            NMPLog.d(TAG, "mediasInfo.bitrate " + curDownload.mAsset.mMediasInfo[i].mBitrate + "target bitrate " + bitrate) ;
            // Only an exact match with a stored bitrate counts.
            if (curDownload.mAsset.mMediasInfo[i].mBitrate == bitrate)
            {
                valid = true;
                break;
            }
        }
        return valid;
    }

    /**
     * set selected media and get the bitrate
     * @param masterPlaylist
     */
    private boolean selectMediaByBitrate(Playlist masterPlaylist, int bitrate)
    {
        boolean ret = false;
        for (int i = 0; i < mCurDownload.mAsset.mMediasInfo.length; i++)
        {
            NMPLog.d(TAG, "mediasInfo.bitrate " + mCurDownload.mAsset.mMediasInfo[i].mBitrate + "target bitrate " + bitrate) ;
            if (mCurDownload.mAsset.mMediasInfo[i].mBitrate == bitrate)
            {
                // mSelected is what resume() and refreshPlaylistMaster later use to find the
                // chosen variant; only the first match is marked.
                mCurDownload.mAsset.mMediasInfo[i].mSelected = true;

                //modify the Playlist according to select bitrate.
                masterPlaylist.modifyMasterPlaylist(bitrate);
                ret =  true;
                // start() reads mSelectedBitrateIndex right after this returns.
                mSelectedBitrateIndex = i;
                break;
            }

        }
        return ret;
    }

    private int getSelectMediaBitrate()
    {
        // Returns the bitrate of the first selected entry and records its index in
        // mSelectedBitrateIndex. Returns -1 when none is selected.
        for (int i = 0; i < mCurDownload.mAsset.mMediasInfo.length; i++)
        {
            if (mCurDownload.mAsset.mMediasInfo[i].mSelected)
            {
                mSelectedBitrateIndex = i;
                return mCurDownload.mAsset.mMediasInfo[i].mBitrate;
            }
        }
        return -1;
    }

    /**
     * Get download status handler class for thread messaging
     * Runs on a background thread and handles all requests with regards to a download
     */
    public class DownloadHandler extends Handler {

        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            NMPLog.i(TAG, "msg.what=" + msg.what);
            boolean ret = true;
            Download tmpDownload = (Download)msg.obj;
            switch (msg.what)
            {
                // remove() finishes its file and DB work before listeners hear of it.
                case MESSAGE_REMOVE: // During preparing or downloading may have a message remove coming, so need fire a listener message in main thread
                    remove(tmpDownload);
                    mHandler.post(new Runnable() {
                        public void run(  ) {
                            synchronized (mListeners)
                            {
                                for (IDownloadListener listener : mListeners)
                                {
                                    listener.onDownloadRemoved(tmpDownload.mUUID);
                                }
                            }
                        }
                    } );
                    //remove during preparing , then prepare next
                    if (tmpDownload.mState == DownloadState.STATE_PREPARING)
                    {
                        // Setting RUNNING first keeps MESSAGE_PREPARE from starting a second
                        // preparation. prepareNext sets IDLE again when the queue is empty.
                        mPrepareState =  DOWNLOAD_RUNNING;
                        prepareNext();
                    }
                    break;
                case MESSAGE_FAIL:
                    // Frees the manager for the next startDownload or resumeDownload.
                    mDownloadState = DOWNLOAD_IDLE;
                    final Download tmp = (Download)msg.obj;
                    // fire a listener message in main thread
                    mHandler.post(new Runnable() {
                        public void run(  ) {
                            synchronized (mListeners)
                            {
                                for (IDownloadListener listener : mListeners)
                                {
                                    listener.onDownloadStateChange(tmp);
                                }
                            }
                        }
                    } );
                    break;
                case MESSAGE_PREPARE:
                    // validate xUrl is it a valid HLS url

                    boolean isHLS = tmpDownload.mURI != null
                            && Parser.isMediaUrl(tmpDownload.mURI);
                    // Both checks must pass: Parser.isMediaUrl and parsing by java.net.URL. A
                    // failure is reported as ERROR_MISFORMATTED_URI, and nothing is queued or
                    // stored.
                    if (isHLS)
                    {
                        try
                        {
                            new URL(tmpDownload.mURI);
                            NMPLog.i(TAG, "Download url :" + tmpDownload.mURI);
                        }
                        catch (MalformedURLException e)
                        {
                            isHLS = false;
                        }
                    }

                    if(!isHLS)
                    {
                        NMPLog.e(TAG,"Error: xUrl:" + tmpDownload.mURI + " is not a valid HLS url");
                        tmpDownload.mState = DownloadState.STATE_FAILED ; // fire invalid file path fail
                        tmpDownload.mReason = DownloadError.ERROR_MISFORMATTED_URI;

                        final Download failedDownload = new Download(tmpDownload);
                        mHandler.post(new Runnable() {
                            public void run(  ) {
                                synchronized (mListeners)
                                {
                                    for (IDownloadListener listener : mListeners)
                                    {
                                        listener.onDownloadStateChange(failedDownload);
                                    }
                                }
                            }
                        } );
                    }
                    else
                    {
                        // Queued even while another preparation runs; prepareNext picks it up
                        // later.
                        mPreparingQueue.add(tmpDownload);
                        if(mPrepareState == DOWNLOAD_IDLE){
                            prepare(tmpDownload);
                            mPrepareState = DOWNLOAD_RUNNING;
                        }
                    }
                    break;
                case MESSAGE_ADDED:
                    mHandler.post(new Runnable() {
                        public void run(  ) {
                            synchronized (mListeners)
                            {
                                for (IDownloadListener listener : mListeners)
                                {
                                    listener.onDownloadAdded( new Download(tmpDownload));
                                }
                            }
                        }
                    } );
                    break;
                case MESSAGE_PREPARING:
                    // Fetches the media playlist at mCurMediaIndex. handleMediaPlaylistDownloaded
                    // advances the index and posts this message again until every track is done.
                    String curDownloadUrl = tmpDownload.mAsset.mMediaPlaylists.get(tmpDownload.mAsset.mCurMediaIndex).mAbsoluteURI;
                    NMPLog.i(TAG, "media Playlist Url: " + curDownloadUrl);
                    ret = mPlaylistDownloader.start(curDownloadUrl,mOnMediaPlaylistDownloadedListener, (Download)msg.obj);
                    NMPLog.d(TAG,"fire Downloader result: "+ret);
                    break;
                case MESSAGE_PREPARE_FAIL:
                case MESSAGE_PREPARED:
                    // The download leaves the queue whether preparation succeeded or failed, then
                    // the next one starts.
                    mPreparingQueue.remove(tmpDownload);

                    final Download preparedDownload = (Download)msg.obj;
                    // fire a listener message in main thread
                    mHandler.post(new Runnable() {
                        public void run(  ) {
                            synchronized (mListeners)
                            {
                                for (IDownloadListener listener : mListeners)
                                {
                                    listener.onDownloadStateChange(preparedDownload);
                                }
                            }
                        }
                    } );
                    prepareNext();
                    break;
                case MESSAGE_START:
                    // Get bitrate, fire
                    int bitrate = msg.arg2;
                    // startDownload puts the bitrate in arg2 and 0 in arg1.
                    start(bitrate);
                    // fire a listener message in main thread
                    mHandler.post(new Runnable() {
                        public void run(  ) {
                            synchronized (mListeners)
                            {
                                for (IDownloadListener listener : mListeners)
                                {
                                    // new Download(mCurDownload) is evaluated when the runnable
                                    // runs on mHandler's thread. Listeners see the state at that
                                    // moment, not when this message was handled.
                                    listener.onDownloadStateChange( new Download(mCurDownload));
                                }
                            }
                        }
                    } );
                    break;
                case MESSAGE_UP_PROGRESS:
                    // fire a listener message in main thread
                    mHandler.post(new Runnable() {
                        public void run(  ) {
                            synchronized (mListeners)
                            {
                                for (IDownloadListener listener : mListeners)
                                {
                                    listener.onDownloadProgress( new Download(mCurDownload));
                                }
                            }
                        }
                    } );
                    // Don't break, fall through to next case
                case MESSAGE_IN_PROGRESS:
                    // MESSAGE_UP_PROGRESS reaches this point after notifying listeners once per
                    // completed index or chunk. Both cases then fetch the next piece.
                    if (mCurDownload.mIsmp4)
                    {
                        // The offset follows the stored chunk count: after 2 chunks the request
                        // starts at 512,000.
                        mSegmentDownloader.start(mCurDownload.mURI,mOnSegmentDownloadedListener,
                                mCurDownload ,
                                mCurDownload.mAsset.mMediasInfo[0].mNumberOfSegmentsDownloaded * (long) MP4_SEGMENT_SIZE,
                                getMp4DownloadLength(mCurDownload));
                    }
                    else
                    {
                        // mCurTrackIndex and mCurSegmentIndex were already advanced by
                        // handleSegmentDownloaded.
                        Segment curSeg = mSegmentsMap.get(mCurTrackIndex)[mCurSegmentIndex];
                        NMPLog.i(TAG,"curDownloadUrl: "+ curSeg.mAbsoluteURI) ;
                        if (curSeg.mIsByterange)
                        {
                            ret = mSegmentDownloader.start(curSeg.mAbsoluteURI,mOnSegmentDownloadedListener,
                                    mCurDownload, curSeg.mOffset, curSeg.mLength);
                        }
                        else
                        {
                            ret = mSegmentDownloader.start(curSeg.mAbsoluteURI,mOnSegmentDownloadedListener,
                                    mCurDownload);
                        }
                        NMPLog.i(TAG, "start Downloader result: " + ret);
                    }
                    break;
                case MESSAGE_PAUSE:
                    NMPLog.i(TAG,"pause Download with mDownloadState "+mDownloadState);
                    // The in-flight segment was stored first, so the next resume continues from
                    // the stored count.
                    mDownloadState = DOWNLOAD_IDLE;
                    // fire is successful STATUS   --- run on UI thread -- because may lead to gui calls
                    mHandler.post(new Runnable() {
                        public void run(  ) {
                            synchronized (mListeners)
                            {
                                for (IDownloadListener listener : mListeners)
                                {
                                    listener.onDownloadStateChange( new Download(mCurDownload));
                                }
                            }
                        }
                    } );
                    break;
                case MESSAGE_RESUME:
                    resume();
                    // fire is successful STATUS
                    mHandler.post(new Runnable() {
                        public void run(  ) {
                            synchronized (mListeners)
                            {
                                for (IDownloadListener listener : mListeners)
                                {
                                    listener.onDownloadStateChange( new Download(mCurDownload));
                                }
                            }
                        }
                    });
                    break;
                case MESSAGE_REFRESHING:
                    //issue resume
                    mDownloadSegmentAlreadyMeet403 = true;
                    // no break
                case MESSAGE_REFRESHING_ON_RESUME:
                {
                    // Both refresh kinds end in MESSAGE_RESUME or MESSAGE_FAIL, posted by
                    // refreshPlaylistAndResume.
                    Download curDownload = (Download)msg.obj;
                    refreshPlaylistAndResume(curDownload);
                }
                break;
                case MESSAGE_SUCCESS:
                    NMPLog.i(TAG, "Download complete.");
                    //Notify impression broker that a download has finished.
                    mImpressionBroker = new OPYImpressionBroker();
                    mImpressionBroker.registerImpression(mContext);

                    mDownloadState = DOWNLOAD_IDLE;
                    // fire is successful STATUS
                    mHandler.post(new Runnable() {
                        public void run(  ) {
                            synchronized (mListeners)
                            {
                                for (IDownloadListener listener : mListeners)
                                {
                                    listener.onDownloadStateChange( new Download(mCurDownload));
                                }
                            }
                        }
                    } );
                    break;
                case MESSAGE_QUIT:
                    // quit() ends the loop without handling the messages still queued. The DB is
                    // closed here, so no later code may use mDownloadDBHandler.
                    Looper.myLooper().quit();
                    mDownloadDBHandler.close();
                    break;
                default:
                    break;

            }
        }
    }

    private void updateSeekableRange(String uuid, int duration){
        // The seekable range is stored in the shared preferences file "DownloadManagerImp" with
        // MODE_MULTI_PROCESS, keyed by download UUID. commit() writes synchronously before
        // returning, and removeSeekableRange deletes the key.
        SharedPreferences  mPref = mContext.getSharedPreferences("DownloadManagerImp", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = mPref.edit();
        edit.putInt(uuid,duration);
        edit.commit();
    }

    private void removeSeekableRange(String uuid){
        SharedPreferences  mPref = mContext.getSharedPreferences("DownloadManagerImp", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = mPref.edit();
        edit.remove(uuid);
        edit.commit();
    }

    private boolean storeData2File(String xFileName, byte[] xData, long xOffset)
    {
        boolean ret = false;

        // The write is refused unless HIGH_WATERMARK_BUFFER stays free after it. A 1,000,000-byte
        // segment needs 52,428,800 + 1,000,000 = 53,428,800 bytes available. Callers set
        // ERROR_INSUFFICIENT_SPACE when this returns false.
        if (!mFileSystemStorage.hasFreeSpaceAvailable(HIGH_WATERMARK_BUFFER + xData.length))
            return ret;

        RandomAccessFile randomAccessFile = null;

        try
        {
            // Mode "rw" creates the file if it is absent and never truncates it. Bytes past
            // xOffset + xData.length keep their old content.
            randomAccessFile = new RandomAccessFile(xFileName, "rw");
            try
            {
                randomAccessFile.seek(xOffset);
                randomAccessFile.write(xData);
                // Closing twice is harmless for RandomAccessFile. The finally block covers the
                // paths where seek or write threw.
                randomAccessFile.close();
                ret = true;
            }
            catch (IOException e)
            {
                NMPLog.e(TAG, "IOException :" + e.getMessage());
            }
        }
        catch (FileNotFoundException e)
        {
            NMPLog.e(TAG, "FileNotFoundException :" + e.getMessage());
        }
        finally
        {
            try
            {
                if(randomAccessFile != null)
                {
                    randomAccessFile.close();
                }
            }
            catch(IOException ie)
            {
                NMPLog.w(TAG, "Close random access file caused exception, " + ie.getMessage());
            }
        }

        return ret;
    }

    // Check that xPath resolves to a location below the directory xBaseDir
    private static boolean isInsideDirectory(String xBaseDir, String xPath)
    {
        try
        {
            String base = new File(xBaseDir).getCanonicalPath();
            String target = new File(xPath).getCanonicalPath();
            // The base gets a trailing separator so that "/a/bc" does not count as inside "/a/b",
            // and the base itself is not inside. Canonical paths resolve ".." and symbolic links
            // first, so "/a/b/../c" is outside "/a/b".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }
        catch (IOException e)
        {
            // A path that cannot be resolved counts as outside.
            NMPLog.e(TAG, "IOException :" + e.getMessage());
            return false;
        }
    }

    //
    // Delete all files and folders on the current path
    // return false if the path is neither a file nor a directory
    //
    private boolean deleteAllFiles(String xPath)
    {
        // Returns false only when xPath is neither a file nor a directory; failed deletions are
        // logged and still count as success. Children go first because File.delete() removes only
        // empty directories.
        boolean success = true;
        File file = new File(xPath);

        //first case, IF path is the file
        if (file.isFile())
        {
            if(!file.delete())
            {
                NMPLog.w(TAG,"File could not be deleted");
            }
        }
        else if (file.isDirectory())
        {
            // get My sub directory
            File[] files = file.listFiles();
            // Iterate each sub item and use deleteAllFiles with the sub direction
            if (files != null && files.length > 0)
            {
                for (File f : files)
                {
                    String filePath = f.getPath();
                    deleteAllFiles(filePath);
                }
            }
            // Do not forget to delete empty folder tree
            if(!file.delete()){
                NMPLog.w(TAG,"Directory could not be deleted");
            }
        }
        else
        {
            success = false;
        }
        return success;
    }

    /**
     * Gets the length of one MP4 download chunk
     *
     * @param xDownload a Download object representing the MP4 download to be performed
     * @return the length, in bytes, of one chunk
     */
    private int getMp4DownloadLength(Download xDownload)
    {
        // Every request asks for one full chunk, so for the last chunk the range runs past the end
        // of the file.
        return MP4_SEGMENT_SIZE;
    }
}
