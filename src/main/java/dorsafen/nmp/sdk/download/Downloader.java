package dorsafen.nmp.sdk.download;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;

import dorsafen.nmp.sdk.NMPLog;

/**
 * The Downloader class provides the common function for download.
 * Every downloading will be packed to a task which contains url,
 * listener and user data. If mLength is set, it will be
 * a partial downloading, get range bytes data from server.
 * 
 */
public class Downloader
{
    public final static String TAG = "Downloader";

    /**
     * Timeouts in milliseconds: 5 s to connect and 60 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 60000;

    /**
     * Codes reported in place of an HTTP status. They are below 100, so they cannot clash with
     * real HTTP statuses.
     */
    public static final int RESPONSE_TOO_MANY_DIRECTION = 5;
    public static final int RESPONSE_ENETUNREACH = 6;
    
    /**
     * It contains url, listener, user data, offset and length
     */
    private class DownloadTask
    {
        String mUrl = null;
        OnDownLoadCompleteListener mListener = null;
        Object mUserData = null;
        int mResponseCode = 0;
        long mOffset = 0;
        long mLength = 0;
        boolean mMP4Query = false;

        DownloadTask(String xUrl, OnDownLoadCompleteListener xListener, Object xUserData, long xOffset, long xLength)
        {
            mUrl = xUrl;
            mListener = xListener;
            mUserData = xUserData;
            mOffset = xOffset;
            mLength = xLength;
            // A whole-file request for an MP4 URL becomes a HEAD size query, and no body is
            // downloaded.
            if ((0 == mLength) && Parser.isMp4Url(mUrl))
            {
                mMP4Query = true;
            }
        }
    }

    /**
     * DownloadThread will take the task out of the queue and download
     * it to completion
     * 
     */
    private class DownloadThread extends Thread
    {
        private DownloadTask mCurTask = null;

        public void run()
        {
            while (true)
            {
                // This is the same lock that start() and stop() take. It is held only to take a
                // task from the queue, and the download runs after it is released.
                synchronized (this)
                {
                    try
                    {
                        // The wait sits in an if, not a loop, so the queue is checked again after
                        // waking. A notify from stop() then finds an empty queue.
                        if (mDownloadQueue.isEmpty())
                        {
                            NMPLog.d(TAG, "DownloadThread wait task here");
                            wait();
                            NMPLog.d(TAG, "DownloadThread notified");
                        }
                        else
                        {
                            NMPLog.d(TAG, "mDownloadQueue has task, download directly.");
                        }

                        if ((mDownloadQueue != null) && (!mDownloadQueue.isEmpty()))
                        {
                            mCurTask = mDownloadQueue.remove();
                        }
                    }
                    catch (InterruptedException e)
                    {
                        NMPLog.e(TAG, "download error:" + e.getMessage());
                        break;
                    }
                }
                try
                {
                    if (mCurTask != null)
                    {
                        if (mCurTask.mMP4Query)
                        {
                            doGetSizeAndNotify();
                        }
                        else
                        {
                            doDownloadingAndNotify(mCurTask, false);
                        }
                    }
                }
                catch (RuntimeException e)
                {
                    NMPLog.e(TAG, "download error:" + e.getMessage());
                }
                finally
                {
                    mCurTask = null;
                }
            }
        }

        /**
         * Get mp4 file size and response
         */
        private void doGetSizeAndNotify()
        {
            NMPLog.d(TAG, "Enter");
            HttpURLConnection connection = null;
            int fileSize = 0;
            try
            {
                URL url = new URL(mCurTask.mUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setRequestMethod("HEAD");
                
                NMPLog.i(TAG, "ContentType: " + connection.getContentType());

                // If an exception occurs before a status arrives, the code keeps its initial 0,
                // unless a catch below sets a pseudo code.
                mCurTask.mResponseCode = connection.getResponseCode();
                NMPLog.d(TAG, "getResponseCode..." + mCurTask.mResponseCode);

                switch (mCurTask.mResponseCode)
                {
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_PARTIAL:
                        // The task URL is replaced by the URL after redirects, so the listener
                        // gets the final location.
                        if (!url.equals(connection.getURL()))
                        {
                            mCurTask.mUrl = connection.getURL().toString();
                        }
                        // getContentLength gives -1 when the header is missing or the size does
                        // not fit in an int.
                        fileSize = connection.getContentLength();
                        NMPLog.i(TAG, "ContentLength: " + fileSize);
                        break;
                    default:
                        break;
                }
            }
            catch (MalformedURLException e)
            {
                NMPLog.e(TAG, "MalformedURLException: " + e.getMessage());
            }
            catch (ProtocolException e)
            {
                NMPLog.e(TAG, "getMessage: " + e.getMessage());
                if (e.getMessage().contains("Too many redirects")) 
                {
                    mCurTask.mResponseCode = RESPONSE_TOO_MANY_DIRECTION;
                }
            }
            catch (SocketTimeoutException e)
            {
                NMPLog.e(TAG, "SocketTimeoutException: " + e.getMessage());
                mCurTask.mResponseCode = RESPONSE_ENETUNREACH;
            }
            catch (FileNotFoundException e)
            {
                NMPLog.e(TAG, "FileNotFoundException: " + e.getMessage());
            }
            catch (IOException e)
            {
                NMPLog.e(TAG, "IOException: " + e.getMessage());
                String oMessage = e.getMessage();
                // An IOException with a null message leaves the response code unchanged.
                if (oMessage != null)
                {
                    mCurTask.mResponseCode = RESPONSE_ENETUNREACH;
                }
            }
            finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                }

                // Called from finally, so the listener always runs, even after a failure. It gets
                // null data, and size 0 when no length was read.
                mCurTask.mListener.onDownLoadComplete(mCurTask.mResponseCode, null, fileSize, mCurTask.mUrl,
                        mCurTask.mUserData);
                NMPLog.d(TAG, "Leave");
            }
        }
    }

    private Queue<DownloadTask> mDownloadQueue = new LinkedList<DownloadTask>();

    private DownloadThread mDownloadThread = null;

    /**
     * The interface OnDownLoadCompleteListener is used to show downloading is
     * complete or not
     * 
     */
    public interface OnDownLoadCompleteListener
    {

        /**
         * This callback get response code, downloading data, length and url
         * and user data after downloading is complete
         * @param xResponseCode is HTTP response code
         * @param xData contain downloading data
         * @param xSize is downloading data size
         * @param xUrl is target url 
         * @param xUserData is user data
         */
        void onDownLoadComplete(int xResponseCode, byte[] xData, int xSize, String xUrl, Object xUserData);
    }

    /**
     * Constructor of Downloader, start download thread
     */
    public Downloader()
    {
        mDownloadThread = new DownloadThread();
        mDownloadThread.start();
    }

    /**
     * The class named DownloadResponse is used to save information of
     * downloaded data
     * 
     */
    public static class DownloadResponse
    {
        int mResponseCode;
        byte[] mData;
        int mSize;
        String mUrl;

        /**
         * Get response information between server and client
         * @param xResponseCode is HTTP response code
         * @param xData contain downloading data
         * @param xSize is downloading data size
         * @param xUrl is target url 
         */
        DownloadResponse(int xResponseCode, byte[] xData, int xSize, String xUrl)
        {
            mResponseCode = xResponseCode;
            mData = xData;
            mSize = xSize;
            mUrl = xUrl;
        }

        /**
         * Return HTTP response code
         * @return HTTP response code
         */
        public int getResponseCode()
        {
            return mResponseCode;
        }

        /**
         * Return downloading data
         * @return downloading data
         */
        public byte[] getData()
        {
            return mData;
        }

        /**
         * Return downloading data size
         * @return downloading data size
         */
        public int getSize()
        {
            return mSize;
        }

        /**
         * Return target url
         * @return target url
         */
        public String getUrl()
        {
            return mUrl;
        }

    }

    /**
     * This function do downloading
     * @param currTask is variable of DownLoadTask
     * @param sync if true, the result is returned instead of being sent to the task listener
     * @return the DownloadResponse in sync mode when data was received, null otherwise
     */
    private static DownloadResponse doDownloadingAndNotify(DownloadTask currTask, boolean sync)
    {
        NMPLog.d(TAG, "Enter");
        InputStream inStream = null;
        ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
        HttpURLConnection connection = null;
        DownloadResponse oResponse = null;
        try
        {
            URL url = new URL(currTask.mUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);

            // A length of 0 means the whole resource, with no Range header.
            if (currTask.mLength > 0)
            {
                // Range ends are inclusive: offset 100 and length 50 give bytes=100-149.
                long endPos = currTask.mOffset + currTask.mLength - 1;
                connection.setRequestProperty("Range", "bytes=" + currTask.mOffset + "-" + endPos);
            }

            currTask.mResponseCode = connection.getResponseCode();
            NMPLog.d(TAG, "getResponseCode..." + currTask.mResponseCode);

            switch (currTask.mResponseCode)
            {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_PARTIAL:
                    if (!url.equals(connection.getURL()))
                    {
                        currTask.mUrl = connection.getURL().toString();
                    }

                    inStream = connection.getInputStream();
                    int nRead;
                    byte[] buf2 = new byte[1024];
                    // Reads to end of stream and holds the whole body in memory.
                    while ((nRead = inStream.read(buf2, 0, 1024)) > 0)
                    {
                        outBuffer.write(buf2, 0, nRead);
                    }
                    break;
                default:
                    break;
            }
        }
        catch (MalformedURLException e)
        {
            NMPLog.e(TAG, "MalformedURLException: " + e.getMessage());
        }
        catch (ProtocolException e)
        {
            NMPLog.e(TAG, "getMessage: " + e.getMessage());
            if (e.getMessage().contains("Too many redirects")) 
            {
                currTask.mResponseCode = RESPONSE_TOO_MANY_DIRECTION;
            }
        }
        catch (SocketTimeoutException e)
        {
            NMPLog.e(TAG, "SocketTimeoutException: " + e.getMessage());
            currTask.mResponseCode = RESPONSE_ENETUNREACH;
        }
        catch (FileNotFoundException e)
        {
            NMPLog.e(TAG, "FileNotFoundException: " + e.getMessage());
        }
        catch (IOException e)
        {
            NMPLog.e(TAG, "IOException: " + e.getMessage());
            String oMessage = e.getMessage();
            if (oMessage != null)
            {
                currTask.mResponseCode = RESPONSE_ENETUNREACH;
            }
        }
        finally
        {
            if (inStream != null)
            {
                try
                {
                    inStream.close();
                }
                catch (IOException e2)
                {
                    NMPLog.e(TAG, "IOException :" + e2.getMessage());
                }
            }
            if (connection != null)
            {
                connection.disconnect();
            }
            
            int length = outBuffer.size();
            // In async mode the listener is always called, even with an empty buffer. In sync mode
            // a response exists only when bytes were received; otherwise null is returned and the
            // response code is lost.
            if (!sync)
            {
                currTask.mListener.onDownLoadComplete(currTask.mResponseCode, outBuffer.toByteArray(), length,
                    currTask.mUrl, currTask.mUserData);
            }
            else if (length > 0)
            {
                oResponse = new DownloadResponse(currTask.mResponseCode, outBuffer.toByteArray(), length, currTask.mUrl);
            }

            NMPLog.i(TAG, "size: " + length);
        }

        NMPLog.d(TAG, "Leave");
        return oResponse;
    }

    /**
     * Start downloading and return complete response at the end for synchronous download
     */
    public DownloadResponse startSync(String xUrl)
    {
        // Runs on the caller's thread, not the queue. The null listener is never used because sync
        // mode does not call it. The MP4 size query is bypassed.
        DownloadTask currTask = new DownloadTask(xUrl, null, null, 0, 0);
        return doDownloadingAndNotify(currTask, true);
    }

    /**
     * It will start a downloading task to DownloadThread
     * @return true if queued, false if xUrl or xListener is null, or the download thread is not alive
     */
    public boolean start(String xUrl, OnDownLoadCompleteListener xListener, Object xUserData)
    {
        return start(xUrl, xListener, xUserData, 0, 0);
    }

    /**
     * It will start a downloading task to DownloadThread with specific target,
     * offset and length
     * @return true if queued, false if xUrl or xListener is null, offset or length is negative,
     *         or the download thread is not alive
     */
    public boolean start(String xUrl, OnDownLoadCompleteListener xListener, Object xUserData, long xOffset, long xLength)
    {
        NMPLog.d(TAG, "Enter with offset = " + xOffset + " and length = " + xLength);
        if (xUrl == null || xListener == null)
        {
            NMPLog.e(TAG, "xUrl or XListener is null");
            return false;
        }
        if (xOffset < 0 || xLength < 0)
        {
            NMPLog.e(TAG, "offset or length is invalid");
            return false;
        }

        // A local copy is used because stop() can set the field to null at any time.
        DownloadThread downloadThread = mDownloadThread;
        if (downloadThread == null)
        {
            NMPLog.e(TAG, "Download thread is not alive now");
            return false;
        }
        synchronized (downloadThread)
        {
            // Liveness is checked under the lock, so a task is not queued after stop() has taken
            // the thread down.
            if (!downloadThread.isAlive())
            {
                NMPLog.e(TAG, "Download thread is not alive now");
                return false;
            }
            DownloadTask tDownloadTask = new DownloadTask(xUrl, xListener, xUserData, xOffset, xLength);
            mDownloadQueue.add(tDownloadTask);
            downloadThread.notify();
            NMPLog.i(TAG, "DownloadThread notify");
        }
        NMPLog.d(TAG, "Leave");
        return true;
    }

    /**
     * Stop the download thread
     * @return true if correct, false if download thread is null, or not alive
     */
    public boolean stop()
    {
        // A second call returns false, since the field is already null.
        if (mDownloadThread == null || (!mDownloadThread.isAlive()))
        {
            return false;
        }
        // Pending tasks are dropped without any listener callback. After this, start() returns
        // false because the field is null.
        synchronized (mDownloadThread)
        {
            mDownloadThread.notify();
            mDownloadThread.interrupt();
            mDownloadThread = null;
            mDownloadQueue.clear();
        }
        return true;
    }
}
