/*
 * Keeps a storage root path and reports, through Android StatFs, whether its file system has more
 * free bytes than requested; setStorageRoot must be called before any space check.
 */
package dorsafen.nmp.sdk.download;

import android.os.StatFs;

import dorsafen.nmp.sdk.NMPLog;

public class FileSystemStorage
{
    public static final String TAG = "FileSystemStorage";
    private String mStorageRoot = null;

    public FileSystemStorage()
    {
    }

    public boolean hasFreeSpaceAvailable(long xBytesRequired)
    {
        long bytesAvailable = getBytesAvailable();
        NMPLog.d(TAG, "Bytes available: " + bytesAvailable);
        // The test is strict, so an exactly matching amount returns false.
        return bytesAvailable > xBytesRequired;
    }

    private long getBytesAvailable()
    {
        StatFs stat = new StatFs(mStorageRoot);
        // Both factors are widened before multiplying: 4096-byte blocks times 1,000,000 blocks
        // gives 4,096,000,000, past the int range.
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return bytesAvailable;
    }

    public void setStorageRoot(String xPath)
    {
        mStorageRoot = xPath;
    }

    public String getStorageRoot()
    {
        return mStorageRoot;
    }

    @Override
    public final String toString()
    {
        return "FileSystemStorage " + "mStorageRoot: " + mStorageRoot;
    }
}
