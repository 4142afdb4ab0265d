/*
 * Stores download records for the SDK in a local SQLite database and rebuilds them as Download
 * objects, with one Asset row per download, MediaInfo rows per asset and SegmentInfo rows per
 * asset and media URI. open() must run before any other call, because every query and write goes
 * through the static database handle that open() fills and close() closes. Writes turn a
 * Download's fields into ContentValues through the fill helpers. Multi-table writes run inside a
 * transaction, and updates find each row by chaining lookups from UUID to DownloadID, then
 * AssetID, then MediaInfoID by bitrate. Reads go the other way, from a Download row to its Asset
 * and then its MediaInfo rows.
 */
package dorsafen.nmp.sdk.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dorsafen.nmp.sdk.NMPLog;

public class DownloadDBHandler 
{	
    final private static String TAG = "DownloadDBHandler";
    
    /**
     * Set by open(). It is kept so the SQLiteOpenHelper that created the database stays referenced
     * by this handler.
     */
    private DownloadDBHelper mDBHelper = null;
    /**
     * Static, so it is shared by every DownloadDBHandler. The most recent open() on any instance
     * replaces it, and close() on any instance closes the one handle all of them use.
     */
    private static SQLiteDatabase sDownloadDatabase = null;

    /**
     * The context passed to the helper in open(). The constructor only stores it and does not
     * touch the database.
     */
    private Context mContext = null;
    
    private static final String DATABASE_NAME = "nmpdownload.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A file at an older
     * version is passed to onUpgrade, and a missing file is passed to onCreate.
     */
    private static final int DATABASE_VERSION = 2;
    
    
    public DownloadDBHandler(Context xContext)
    {
    	NMPLog.d(TAG, "Enter");
    	mContext = xContext;
    	NMPLog.d(TAG, "Leave");
    }
	
    /**
     * getWritableDatabase creates or upgrades the file if needed, which runs onCreate or onUpgrade
     * before the handle is stored. It returns this so a call can be chained right after the
     * constructor.
     */
    public DownloadDBHandler open() throws SQLException
    {
    	NMPLog.d(TAG, "Enter");
    	
    	mDBHelper = new DownloadDBHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION); 
    	sDownloadDatabase = mDBHelper.getWritableDatabase();
    	
    	NMPLog.d(TAG, "Leave");
        return this;
    }
    
	/**
	 * Closes the shared static handle, so every other handler instance loses database access until
	 * open() runs again.
	 */
	public void close() 
	{
		NMPLog.d(TAG, "Enter");
		sDownloadDatabase.close();
		NMPLog.d(TAG, "Leave");
	}
	
    /**
     * Builds the schema for the nmpdownload.db file. Asset rows point to a Download row, and
     * MediaInfo and SegmentInfo rows point to an Asset row through their foreign key columns.
     */
    private class DownloadDBHelper extends SQLiteOpenHelper
    {

		public DownloadDBHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) 
		{
			super(context, name, factory, version);
		}

		/**
		 * Uses the same name and version as open(), so both constructors give the same database
		 * file.
		 */
		public DownloadDBHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		 /**
		  * Runs only when the file does not exist yet. The Download table comes first from
		  * DownloadDB.DOWNLOAD_CREATE because the Asset table's foreign key refers to it, and the
		  * three child tables are created after it.
		  */
		 @Override
		public void onCreate(SQLiteDatabase db) 
		 {
			 NMPLog.d(TAG, "Enter");
			 db.execSQL(DownloadDB.DOWNLOAD_CREATE);

			 // create asset table
			 String ASSET_CREATE = "CREATE TABLE  Asset ("
				 		+ "AssetID INTEGER PRIMARY KEY AUTOINCREMENT,"
				 		+ "contentID TEXT,"
					 	+ "prmSyntax TEXT,"
					 	+ "duration INTEGER,"
					 	+ "numberOfSegments INTEGER,"
					 	+ "DownloadID INTEGER,"
					 	+ " FOREIGN KEY(DownloadID) REFERENCES Download(DownloadID)"
				 		+ ")";
			 // DownloadID links each asset to its download. The read methods take only the first
			 // Asset row found for a DownloadID.
			 db.execSQL(ASSET_CREATE);
			
			 // create media info table
			 String MEDIAINFO_CREATE = "CREATE TABLE  MediaInfo ("
				 		+ "MediaInfoID INTEGER PRIMARY KEY AUTOINCREMENT,"
				 		+ "URI VARCHAR,"
				 		+ "bitrate INTEGER,"
				 		+ "resolution VARCHAR NULL,"
				 		+ "selected BOOLEAN,"
				 		+ "totalSizeInBytesEstimate INTEGER,"
				 		+ "totalSizeInBytesDownloaded INTEGER,"
				 		+ "numberOfSegmentsDownloaded INTEGER,"
				 		+ "AssetID INTEGER,"
					 	+ " FOREIGN KEY(AssetID) REFERENCES Asset(AssetID)"
				 		+ ")";
			 // selected is stored from a Java boolean and read back as an int, where 1 means true.
			 // resolution is nullable and is also the column that onUpgrade adds.
			 db.execSQL(MEDIAINFO_CREATE);
			 
			 // create segment info table
			 String SEGMENTINFO_CREATE = "CREATE TABLE  SegmentInfo ("
				 		+ "SegmentID INTEGER PRIMARY KEY AUTOINCREMENT,"
				 		+ "mediaURI VARCHAR NOT NULL,"
				 		+ "duration INTEGER,"
				 		+ "IsByteRange BOOLEAN,"
				 		+ "byterangeN INTEGER,"
				 		+ "byterangeO INTEGER,"
				 		+ "segmentURI VARCHAR NOT NULL,"
				 		+ "segmentName VARCHAR NOT NULL,"
				 		+ "AssetID INTEGER,"
					 	+ " FOREIGN KEY(AssetID) REFERENCES Asset(AssetID)"
				 		+ ")";
			 // byterangeN and byterangeO hold a segment's length and offset. They are read back
			 // only when IsByteRange is 1.
			 db.execSQL(SEGMENTINFO_CREATE);
			 
			 NMPLog.d(TAG, "Leave");
		}

		/**
		 * Adds the resolution column to MediaInfo without checking oldVersion. With
		 * DATABASE_VERSION at 2, the only upgrade that reaches here is from version 1, whose
		 * MediaInfo table has no resolution column.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			NMPLog.d(TAG, "Enter with oldVersion: " + oldVersion);
			String MEDIAINFO_UPDATE = "ALTER TABLE  MediaInfo ADD COLUMN "
					+ "resolution VARCHAR NULL";
			db.execSQL(MEDIAINFO_UPDATE);
					 
			NMPLog.d(TAG, "Leave with newVersion " + newVersion);
		}
    }

    /**
     * Returns true for every ID without looking at the database.
     */
    public boolean isIOUsable(String xID)
    {
    	NMPLog.d(TAG, "Enter with ID " + xID + " & Leave with true");
    	return true;
    }
    
    /**
     * The column names must match the Download table columns created by DownloadDB.
     * privateMetadata is included only when xWithPrivateData is true. Update paths pass false so a
     * stored value, which updatePrivateMetadata writes on its own, is not overwritten.
     */
    private ContentValues fillDownloadValue(Download xDownload, boolean xWithPrivateData)
    {
    	ContentValues downloadValues = new ContentValues();
    	downloadValues.put("UUID", xDownload.mUUID);
    	downloadValues.put("state", xDownload.mState.getValue());
    	downloadValues.put("reason", xDownload.mReason.getValue());
    	downloadValues.put("URI", xDownload.mURI);
    	downloadValues.put("localURI", xDownload.mLocalURI);
    	downloadValues.put("startTime", xDownload.mStartTime);
    	downloadValues.put("timeElapsed", xDownload.mTimeElapsed);
    	downloadValues.put("timeRemaining", xDownload.mTimeRemaining);
    	downloadValues.put("bitrateEstimate", xDownload.mBitrateEstimate);
    	
    	if (xWithPrivateData){
    		downloadValues.put("privateMetadata", xDownload.mPrivateMetadata);
    	}
    	
    	return downloadValues;
    }
    
    /**
     * DownloadID is written only on insert, where xUpdateID is true and xID is the new Download
     * row ID. Updates pass false so the asset keeps its link, and the 0 they pass as xID is
     * ignored.
     */
    private ContentValues fillAssetValue(Download xDownload, long xID, boolean xUpdateID)
    {
    	ContentValues assetValues = new ContentValues();
    	if (xUpdateID){
    		assetValues.put("DownloadID", xID);
    	}
    	assetValues.put("contentID", xDownload.mAsset.mContentID);
    	assetValues.put("prmSyntax", xDownload.mAsset.mPRMSynatx);
    	assetValues.put("duration", xDownload.mAsset.mDuration);
    	assetValues.put("numberOfSegments", xDownload.mAsset.mNumbersOfSegments);
    	
    	return assetValues;
    }
    
    /**
     * AssetID is written only on insert. Updates pass false and 0 and find the row by asset and
     * bitrate instead.
     */
    private ContentValues fillMediaValue(MediaInfo xInfo, long xID, boolean xUpdateID)
    {
    	ContentValues values = new ContentValues();
    	if (xUpdateID){
    		values.put("AssetID", xID);
    	}
    	values.put("URI", xInfo.mURI);
    	values.put("bitrate", xInfo.mBitrate);
    	values.put("resolution", xInfo.mResolution);
    	values.put("selected", xInfo.mSelected);
    	values.put("totalSizeInBytesEstimate", xInfo.mTotalSizeInBytesEstimate);
    	values.put("totalSizeInBytesDownloaded", xInfo.mTotalSizeInBytesDownloaded);
    	values.put("numberOfSegmentsDownloaded", xInfo.mNumberOfSegmentsDownloaded);
    	
    	return values;
    }
    
    /**
     * Inserts the Download row, then its Asset row, then one MediaInfo row per entry, all in one
     * transaction. If any step fails, the transaction is never marked successful and
     * endTransaction rolls back every row inserted so far. For example, if the Download insert
     * returns ID 5 but the Asset insert fails, row 5 is removed as well and false is returned.
     */
    public boolean insertDownload(Download xDownload)
    {
    	NMPLog.d(TAG, "Enter with URI: " + xDownload.mURI);
    	long ID = -1;
    	boolean ret = true;
    	ContentValues downloadValues = fillDownloadValue(xDownload, true);
    	
		sDownloadDatabase.beginTransaction();
		try{
		
	        // insert the download to database.
	    	ID = sDownloadDatabase.insert("Download", null, downloadValues);
	        // SQLiteDatabase.insert returns -1 on failure. A row ID of 0 is also treated as
	        // failure here.
	        if (ID <= 0) {
	        	NMPLog.e(TAG, "insert Download to DB failed!");
	        	ret = false;
	        }
	        else {
	        	// insert asset info
	        	ContentValues assetValues = fillAssetValue(xDownload, ID, true);
	        	// ID is reused. From here on it holds the new AssetID, which is the foreign key
	        	// that fillMediaValue writes into each MediaInfo row.
	        	ID = sDownloadDatabase.insert("Asset", null, assetValues);
	        	// Stored before the check. It is -1 when the Asset insert fails, and it is an ID
	        	// that the rollback removes when a later MediaInfo insert fails.
	        	xDownload.mAsset.mIDInDBTable = (int)ID;
	            // A Download with no MediaInfo array counts as a failed insert, so it rolls back
	            // the Download and Asset rows just written.
	            if (ID <= 0 || xDownload.mAsset.mMediasInfo == null) {
	    	        NMPLog.e(TAG, "insert Asset to DB failed!");
	    	        ret = false;
	            }
	            else {
	            	// insert media info
	            	for (MediaInfo info : xDownload.mAsset.mMediasInfo){
	            		ContentValues values = fillMediaValue(info, ID, true);
		            	// Stops at the first failed media row. Because the transaction is then
		            	// left unmarked, media rows inserted before it are rolled back too.
		            	if (sDownloadDatabase.insert("MediaInfo", null, values) == -1){
			            	NMPLog.e(TAG, "insert Media Info to DB failed!");
			            	ret = false;
			            	break;
		            	}
	            	}
	            }
	        }
	        
	        // Marking success only when ret is still true is what lets the finally block commit on
	        // success and roll back on any failure.
	        if (ret) {
	        	sDownloadDatabase.setTransactionSuccessful();
	        }
		}
		finally{
			// Runs on the success path, the failure path and on an exception, so the transaction
			// is always closed.
			sDownloadDatabase.endTransaction();
		}
        
    	NMPLog.d(TAG, "Leave");
    	return ret;
    }
    
    /**
     * Returns the first requested column of the first matching row as an int, or -1 when columns
     * is null, the query gives no cursor or no row matches. Callers treat -1 as "not found" and
     * stop.
     */
    private int queryColumnID(String table, String[] columns, String selection, String[] selectionArgs) {
    	int ID = -1;
    	if (columns != null) {
    		Cursor cursor = sDownloadDatabase.query(table, columns, selection, selectionArgs, null, null, null, null);
    		if (cursor != null && cursor.getCount() != 0) {
    			cursor.moveToFirst();
    			ID = getCursorInt(cursor, columns[0]);
    		}
    		if (cursor != null)
    			cursor.close();
    	}
    	
    	return ID;
    }
    
    private int queryDownloadID(String xUUID) {
    	return queryColumnID("Download",
    			new String[]{"DownloadID"},
    			"UUID=?",
    			new String[]{xUUID});
    }
    
    private int queryAssetID(int xDownloadID) {
    	return queryColumnID("Asset",
    			new String[]{"AssetID"},
    			"DownloadID=?",
    			new String[]{String.valueOf(xDownloadID)});
    }
    
    /**
     * Media rows are told apart by bitrate within one asset. For example, an asset 7 with rows at
     * bitrates 800000 and 1500000 gives the row ID for bitrate 1500000 when asked for that value.
     * A bitrate that is not stored gives -1.
     */
    private int queryMediaInfoID(int xAssetID, int xBitrate) {
    	return queryColumnID("MediaInfo",
    			new String[]{"MediaInfoID"},
    			"AssetID=? and " +
    					"bitrate=?",
    			new String[]{String.valueOf(xAssetID),
    					String.valueOf(xBitrate)});
    }
    
    /**
     * Rewrites the Download, Asset and MediaInfo rows of an existing download from the object's
     * current fields, inside one transaction. It returns false without writing when the UUID is
     * not stored, and it rolls back the whole update when the asset or any media row cannot be
     * found.
     */
    public boolean updateDownload(Download xDownload)
    {
    	NMPLog.d(TAG, "Enter");
		// The lookup runs before beginTransaction, so an unknown UUID returns false without
		// opening a transaction.
		int downloadID = queryDownloadID(xDownload.mUUID);
		if (downloadID == -1) {
			NMPLog.e(TAG, "Leave with downloadID is -1");
			return false;
		}
        
		sDownloadDatabase.beginTransaction();
		
		try {
		        // update download info
	    		ContentValues downloadValues = fillDownloadValue(xDownload, false);
	        	sDownloadDatabase.update("Download", downloadValues,
	        			"DownloadID=" + downloadID, null);
	        	NMPLog.i(TAG, "update download done");
	        	
	        	// update asset info
	        	ContentValues assetValues = fillAssetValue(xDownload, 0, false);
	    		// Found through the DownloadID. The asset's own DownloadID column is not
	    		// rewritten, because fillAssetValue was called with xUpdateID false.
	    		int assetID = queryAssetID(downloadID);
	    		if (assetID == -1) {
	    			NMPLog.e(TAG, "Leave with assetID is -1");
	    			// Returning from inside the try still runs the finally block. Since
	    			// setTransactionSuccessful was not called, the Download update made just above
	    			// is rolled back.
	    			return false;
	    		}
	        	sDownloadDatabase.update("Asset", assetValues,
	        			"AssetID=" + assetID, null);
	        	NMPLog.i(TAG, "update asset done");
	
	            if (xDownload.mAsset.mMediasInfo != null) {
	            	// update media info 
	        		for (MediaInfo info : xDownload.mAsset.mMediasInfo){
	        			ContentValues values = fillMediaValue(info, 0, false);
	            		// Each media entry is matched to its row by bitrate. If the bitrate is not
	            		// in the table, the method returns false and the finally block rolls back
	            		// all earlier updates in this call.
	            		int mediainfoID = queryMediaInfoID(assetID, info.mBitrate);
	            		
	            		if (mediainfoID == -1) {
	            			NMPLog.e(TAG, "Leave with mediainfoID is -1");
	        				return false;
	            		}
	                	sDownloadDatabase.update("MediaInfo", values,
	                			"MediaInfoID=" + mediainfoID, null);
	            		NMPLog.i(TAG, "update mediainfo done");
	        		}
	            }
	            // Reached only when every lookup succeeded. A media array that is null skips the
	            // media step and still commits the Download and Asset updates.
	            sDownloadDatabase.setTransactionSuccessful();
			NMPLog.d(TAG, "setTransactionSuccessful");
		} finally {
			sDownloadDatabase.endTransaction();
		}
		NMPLog.d(TAG, "Leave");
		return true;
    }
    
    /**
     * A narrower update than updateDownload. It writes only state and reason on the Download row,
     * every asset field, and each media entry's URI and size estimate. A missing asset or media
     * row rolls back the whole call, as in updateDownload.
     */
    public boolean updatePreparingDownload(Download xDownload)
    {
    	NMPLog.d(TAG, "Enter");
		int downloadID = queryDownloadID(xDownload.mUUID);
		if (downloadID == -1) {
			NMPLog.e(TAG, "Leave with downloadID is -1");
			return false;
		}
        
		sDownloadDatabase.beginTransaction();
		
		try {
	        // update download info
    		ContentValues downloadValues = new ContentValues();
    		// startTime, timing, bitrate estimate and localURI are left as stored. Only state and
    		// reason change for the Download row here.
    		downloadValues.put("state", xDownload.mState.getValue());
    		downloadValues.put("reason", xDownload.mReason.getValue());
        	sDownloadDatabase.update("Download", downloadValues,
        			"DownloadID=" + downloadID, null);
        	NMPLog.d(TAG, "update download done");
        	
        	// update asset info
        	ContentValues assetValues = fillAssetValue(xDownload, 0, false);
    		int assetID = queryAssetID(downloadID);
    		if (assetID == -1) {
    			NMPLog.e(TAG, "Leave with assetID is -1");
    			return false;
    		}
        	sDownloadDatabase.update("Asset", assetValues,
        			"AssetID=" + assetID, null);
        	NMPLog.i(TAG, "update asset done");
        	
        	// Media rows are matched by bitrate, and only URI and totalSizeInBytesEstimate are
        	// rewritten. The selected flag and downloaded counters stay as stored.
        	for (MediaInfo info : xDownload.mAsset.mMediasInfo) {
        		ContentValues values = new ContentValues();
        		values.put("URI", info.mURI);
        		values.put("totalSizeInBytesEstimate", info.mTotalSizeInBytesEstimate);
        		int mediainfoID = queryMediaInfoID(assetID, info.mBitrate);
        		
        		if (mediainfoID == -1) {
        			NMPLog.e(TAG, "Leave with mediainfoID is -1");
    				return false;
        		}
            	sDownloadDatabase.update("MediaInfo", values,
            			"MediaInfoID=" + mediainfoID, null);
        	}
            sDownloadDatabase.setTransactionSuccessful();
            NMPLog.d(TAG, "setTransactionSuccessful");
		} finally {
			sDownloadDatabase.endTransaction();
		}
		NMPLog.d(TAG, "Leave");
		return true;
    }

    /**
     * Writes progress. It updates the Download row's state, reason and timing fields, plus the
     * counters of the first selected media entry. Asset fields are not rewritten, but the asset
     * lookup still has to succeed or the Download update is rolled back.
     */
    public boolean updateProgressingDownload(Download xDownload)
    {
    	NMPLog.d(TAG, "Enter");
		int downloadID = queryDownloadID(xDownload.mUUID);
		if (downloadID == -1) {
			NMPLog.e(TAG, "Leave with downloadID is -1");
			return false;
		}
        
		sDownloadDatabase.beginTransaction();
		
		try {
	        // update download info
    		ContentValues downloadValues = new ContentValues();
    		downloadValues.put("state", xDownload.mState.getValue());
    		downloadValues.put("reason", xDownload.mReason.getValue());
    		downloadValues.put("startTime", xDownload.mStartTime);
    		downloadValues.put("timeElapsed", xDownload.mTimeElapsed);
    		downloadValues.put("timeRemaining", xDownload.mTimeRemaining);
    		downloadValues.put("bitrateEstimate", xDownload.mBitrateEstimate);
        	sDownloadDatabase.update("Download", downloadValues,
        			"DownloadID=" + downloadID, null);
        	NMPLog.i(TAG, "update download done");
        	
        	// get asset ID
    		int assetID = queryAssetID(downloadID);
    		if (assetID == -1) {
    			NMPLog.e(TAG, "Leave with assetID is -1");
    			return false;
    		}
        	
        	// only the first selected media info is updated
        	for (MediaInfo info : xDownload.mAsset.mMediasInfo) {
        		// For example, with entries [unselected, selected A, selected B], the loop skips
        		// the first entry, updates A and stops before B. With no selected entry, no media
        		// row is written and the transaction still commits.
        		if (!info.mSelected) {
        			continue;
        		}
        		
        		ContentValues values = new ContentValues();
        		values.put("selected", info.mSelected);
        		values.put("totalSizeInBytesDownloaded", info.mTotalSizeInBytesDownloaded);
        		values.put("numberOfSegmentsDownloaded", info.mNumberOfSegmentsDownloaded);
        		int mediainfoID = queryMediaInfoID(assetID, info.mBitrate);
        		
        		if (mediainfoID == -1) {
        			NMPLog.e(TAG, "Leave with mediainfoID is -1");
    				return false;
        		}
            	sDownloadDatabase.update("MediaInfo", values,
            			"MediaInfoID=" + mediainfoID, null);
        		// Ends the loop after one update, so at most one media row changes per call.
        		break;
        	}
            sDownloadDatabase.setTransactionSuccessful();
            NMPLog.d(TAG, "setTransactionSuccessful");
		} finally {
			sDownloadDatabase.endTransaction();
		}
		NMPLog.d(TAG, "Leave");
		return true;
    }
    
    /*
     * 
     * Query operations.
     * 
     */
    private Cursor getDownloadCursor(String xUUID) {
    	// Returns every column of the Download rows whose UUID matches. Callers read only the
    	// first row and must close the cursor.
    	Cursor cursor = sDownloadDatabase.query(
                "Download", 
                null, 
                "UUID=?",
                new String[]{ xUUID },
                null, 
                null,
                null,
                null
    		);
    	return cursor;
    }
    
    private Cursor getAssetCursor(int xDownloadID) {
    	// get asset info
    	Cursor cursor = sDownloadDatabase.query(
        		"Asset", 
                null, 
                "DownloadID=?",
                new String[]{ String.valueOf(xDownloadID) }, 
                null,
                null,
                null,
                null
       	    );
    	return cursor;
    }
    
    private Cursor getMediaInfoCursor(int xAssetID) {
    	// get the media info rows of the asset
        Cursor cursor = sDownloadDatabase.query(
               	"MediaInfo", 
                null,
                "AssetID=?",
                new String[]{ String.valueOf(xAssetID) },
                null, 
                null,
                null,
                null
        	);
    	
    	return cursor;
    }
    
    /**
     * getColumnIndex looks up the column by name, so the column must be in the cursor's
     * projection. Every caller here either queries all columns or asks for this exact column.
     */
    private int getCursorInt(Cursor xCursor, String xQueryIndex) {
    	int result = xCursor.getInt(xCursor.getColumnIndex(xQueryIndex));
    	return result;
    }
    
    private long getCursorLong(Cursor xCursor, String xQueryIndex) {
    	long result = xCursor.getLong(xCursor.getColumnIndex(xQueryIndex));
    	return result;
    }
    
    private String getCursorString(Cursor xCursor, String xQueryIndex) {
    	String result = xCursor.getString(xCursor.getColumnIndex(xQueryIndex));
    	return result;
    }
    
    /**
     * A UUID counts as usable when no Download row has it, which includes the case where the query
     * returns no cursor.
     */
    public boolean isUUIDUsable(String xUUID)
    {
    	Cursor cursor = getDownloadCursor(xUUID);
    	boolean usable = (cursor == null || cursor.getCount() == 0);
    	if (cursor != null)
    		cursor.close();
    	return usable;
    }
    
    /**
     * Rebuilds a Download from its Download row, the first Asset row for it, and all MediaInfo
     * rows of that asset. It returns null when the UUID is not stored. It returns a Download
     * without asset fields when no Asset row exists, and leaves the media array unset when the
     * asset has no media rows.
     */
    public Download getDownloadByUUID(String xUUID)
    {
    	NMPLog.d(TAG, "Enter with UUID " + xUUID);
    	Download tempDownload = null;
    	
        Cursor cursor = getDownloadCursor(xUUID);
        if (cursor != null && cursor.getCount() != 0) {
        	cursor.moveToFirst();
        	
        	// get download's ID
        	int downloadID = getCursorInt(cursor, "DownloadID");
        	
    	    // create a temp download
    	    tempDownload = new Download(getCursorString(cursor, "UUID"),
    	    		getCursorString(cursor, "URI"));
    	    // set values from query
    	    tempDownload.mState = DownloadState.fromValue(getCursorInt(cursor, "state"));
    	    // state and reason are stored as the int values that getValue() produced in
    	    // fillDownloadValue, and are mapped back here through fromValue.
    	    tempDownload.mReason = DownloadError.fromValue(getCursorInt(cursor, "reason"));
    	    tempDownload.mLocalURI = getCursorString(cursor, "localURI");
        	tempDownload.mStartTime = getCursorInt(cursor, "startTime");
        	tempDownload.mTimeElapsed = getCursorInt(cursor, "timeElapsed");
        	tempDownload.mTimeRemaining = getCursorInt(cursor, "timeRemaining");
        	tempDownload.mBitrateEstimate = getCursorInt(cursor, "bitrateEstimate");
        	
        	// get the asset info
        	Cursor assetCursor = getAssetCursor(downloadID);
        	// Only the first Asset row is read, matching insertDownload, which writes one asset
        	// per download.
        	if (assetCursor != null && assetCursor.getCount() != 0) {
        		assetCursor.moveToFirst();
        		tempDownload.mAsset.mContentID = getCursorString(assetCursor, "contentID");
        		tempDownload.mAsset.mPRMSynatx = getCursorString(assetCursor, "prmSyntax");
        		tempDownload.mAsset.mDuration = getCursorInt(assetCursor, "duration");
        		tempDownload.mAsset.mNumbersOfSegments = getCursorInt(assetCursor, "numberOfSegments");
        		int assetID = getCursorInt(assetCursor, "AssetID");
        		tempDownload.mAsset.mIDInDBTable = assetID;
            	// The AssetID read here is also stored in mIDInDBTable. It is the value the
            	// segment methods take as xAssetID.
            	Cursor mediainfoCursor = getMediaInfoCursor(assetID);
            	if (mediainfoCursor != null && mediainfoCursor.getCount() != 0) {
                	// create media info array
                    tempDownload.mAsset.mMediasInfo = new MediaInfo[mediainfoCursor.getCount()];
                    NMPLog.i(TAG, "mediainfoCursor.getCount(): " + mediainfoCursor.getCount());
                    
                    // get media info
                	if (mediainfoCursor.moveToFirst()){
                		int i = 0;
                		// The array is sized from getCount(), so each row has one slot and i ends
                		// equal to the row count.
                		do{
                			MediaInfo mediaInfo = new MediaInfo(getCursorInt(mediainfoCursor, "bitrate"),
                					getCursorString(mediainfoCursor, "resolution"),
                					getCursorString(mediainfoCursor, "URI"));
            				// The stored boolean is read back as an int, and only 1 is taken as
            				// selected.
            				mediaInfo.mSelected = getCursorInt(mediainfoCursor, "selected") == 1? true : false;
            				mediaInfo.mTotalSizeInBytesEstimate = getCursorLong(mediainfoCursor, "totalSizeInBytesEstimate");
            				mediaInfo.mTotalSizeInBytesDownloaded = getCursorLong(mediainfoCursor, "totalSizeInBytesDownloaded");
            				mediaInfo.mNumberOfSegmentsDownloaded = getCursorInt(mediainfoCursor, "numberOfSegmentsDownloaded");
                			tempDownload.mAsset.mMediasInfo[i] = mediaInfo;
                			i++;
                		} while(mediainfoCursor.moveToNext());
                	}
            	}
            	if (mediainfoCursor != null)
            		mediainfoCursor.close();
        	}
        	if (assetCursor != null)
        		assetCursor.close();
        }
        if (cursor != null)
        	cursor.close();
        
    	NMPLog.d(TAG, "Leave");
        return tempDownload;
    }
    
    /**
     * Lists every stored download. It reads only the DownloadID column and then loads each full
     * record through getDownloadByID. It returns an empty array, never null, when the table has no
     * rows.
     */
    public Download[] getDownloads()
    {
    	NMPLog.d(TAG, "Enter");
    	Download[] retDownload = null;
    	
    	// get all download from DB
        Cursor cursor = sDownloadDatabase.query(
                "Download", 
                new String[]{ "DownloadID" },
                null, 
                null,
                null,
                null,
                null
        	);
        
        if (cursor == null || cursor.getCount() == 0){
        	NMPLog.w(TAG, "Leave with no download found.");
        	retDownload = new Download[0];
        } else {
	        int rowNum = cursor.getCount();	
	        if (rowNum <= 0) {
	        	retDownload = new Download[0];
	        } else {
	        	retDownload = new Download[rowNum];
	        	
	        	if (cursor.moveToFirst()){
	        		int i = 0;
	        		do{
	        			// Each record opens its own Download, Asset and MediaInfo cursors, so
	        			// loading n downloads runs about 3n extra queries while this cursor stays
	        			// open.
	        			retDownload[i] = getDownloadByID(getCursorInt(cursor, "DownloadID"));
	        			i++;
	        		} while(cursor.moveToNext());
	        	}
	        	NMPLog.d(TAG, "Leave with count is " + rowNum);
	        }
        }
        if (cursor != null)
        	cursor.close();
        
        return retDownload;
    }
    
    /**
     * Finds downloads through their Asset rows, so it returns one entry per asset whose contentID
     * matches. It returns an empty array when nothing matches.
     */
    public Download[] getDownloadByContentId(String xContentId)
    {
    	NMPLog.d(TAG, "Enter");
    	Download[] retDownload = null;
    	
    	// get the assets with the given content ID
        Cursor cursor = sDownloadDatabase.query(
        		"Asset", 
                null, 
                "contentID=?",
                new String[]{ xContentId },
                null, 
                null,
                null,
                null
        	);
        
        if (cursor == null) {
        	retDownload = new Download[0];
        } else {
	        int rowNum = cursor.getCount();	
	        if (rowNum <= 0) {
	        	retDownload = new Download[0];
	        } else {
	        	retDownload = new Download[rowNum];
	        	
	        	if (cursor.moveToFirst()){
	        		int i = 0;
	        		do {
	        			// The Asset query returns all columns, which includes DownloadID. Each
	        			// matching asset is then loaded as its full Download.
	        			retDownload[i] = getDownloadByID(getCursorInt(cursor, "DownloadID"));
	        			i++;
	        		} while(cursor.moveToNext());
	        	}
	        	NMPLog.d(TAG, "Leave with count is " + rowNum);
	        }
        	cursor.close();
        }
        
        return retDownload;
    }
    
    /**
     * Rewrites states in the Download table without touching any other field. Every PREPARING row
     * becomes FAILED and every RUNNING row becomes PAUSED. The two updates select different source
     * states, so running them in either order gives the same result.
     */
    public void scanAndUpdateDownloadState()
    {
    	NMPLog.d(TAG, "Enter");
    	
    	// preparing downloads become failed, running downloads become paused
        ContentValues downloadValue0 = new ContentValues();
        // The state values are written into the WHERE clause as numbers from getValue(), so no
        // selection arguments are needed.
        downloadValue0.put("state", DownloadState.STATE_FAILED.getValue());
        sDownloadDatabase.update("Download", downloadValue0,
    			"state=" + DownloadState.STATE_PREPARING.getValue(), null);
        
        ContentValues downloadValue1 = new ContentValues();
        downloadValue1.put("state", DownloadState.STATE_PAUSED.getValue());
        sDownloadDatabase.update("Download", downloadValue1,
    			"state=" + DownloadState.STATE_RUNNING.getValue(), null);
        NMPLog.d(TAG, "Leave");
        return ;
    }
    
    
    
    /**
     * Does the same rebuild as getDownloadByUUID, but selects the Download row by its primary key,
     * which getDownloads and getDownloadByContentId already have. It returns null when no row has
     * that ID.
     */
    private Download getDownloadByID(int xID)
    {
    	NMPLog.d(TAG, "Enter with ID " + xID);
    	Download tempDownload = null;
    	
        Cursor cursor = sDownloadDatabase.query(
                "Download", 
                null, 
                "DownloadID=?",
                new String[]{ String.valueOf(xID) },
                null, 
                null,
                null,
                null
        	);
        
        if (cursor != null && cursor.getCount() != 0) {
        	cursor.moveToFirst();
        	
        	// get download's ID
        	int downloadID = xID;
        	
    	    // create a temp download
    	    tempDownload = new Download(getCursorString(cursor, "UUID"),
    	    		getCursorString(cursor, "URI"));
    	    // set values from query
    	    tempDownload.mState = DownloadState.fromValue(getCursorInt(cursor, "state"));
    	    tempDownload.mReason = DownloadError.fromValue(getCursorInt(cursor, "reason"));
    	    tempDownload.mLocalURI = getCursorString(cursor, "localURI");
        	tempDownload.mStartTime = getCursorInt(cursor, "startTime");
        	tempDownload.mTimeElapsed = getCursorInt(cursor, "timeElapsed");
        	tempDownload.mTimeRemaining = getCursorInt(cursor, "timeRemaining");
        	tempDownload.mBitrateEstimate = getCursorInt(cursor, "bitrateEstimate");
        	
        	// get the asset info
        	Cursor assetCursor = getAssetCursor(downloadID);
        	if (assetCursor != null && assetCursor.getCount() != 0) {
        		assetCursor.moveToFirst();
        		tempDownload.mAsset.mContentID = getCursorString(assetCursor, "contentID");
        		tempDownload.mAsset.mPRMSynatx = getCursorString(assetCursor, "prmSyntax");
        		tempDownload.mAsset.mDuration = getCursorInt(assetCursor, "duration");
        		tempDownload.mAsset.mNumbersOfSegments = getCursorInt(assetCursor, "numberOfSegments");
        		int assetID = getCursorInt(assetCursor, "AssetID");
        		tempDownload.mAsset.mIDInDBTable = assetID;
            	Cursor mediainfoCursor = getMediaInfoCursor(assetID);
            	if (mediainfoCursor != null && mediainfoCursor.getCount() != 0) {
                	// create media info array
                    tempDownload.mAsset.mMediasInfo = new MediaInfo[mediainfoCursor.getCount()];
                    
                    NMPLog.i(TAG, "mediainfoCursor.getCount(): " + mediainfoCursor.getCount());
                    
                    // get media info
                	if (mediainfoCursor.moveToFirst()){
                		int i = 0;
                		do{
                			MediaInfo mediaInfo = new MediaInfo(getCursorInt(mediainfoCursor, "bitrate"),
                					getCursorString(mediainfoCursor, "resolution"),
                					getCursorString(mediainfoCursor, "URI"));
            				mediaInfo.mSelected = getCursorInt(mediainfoCursor, "selected") == 1? true : false;
            				mediaInfo.mTotalSizeInBytesEstimate = getCursorLong(mediainfoCursor, "totalSizeInBytesEstimate");
            				mediaInfo.mTotalSizeInBytesDownloaded = getCursorLong(mediainfoCursor, "totalSizeInBytesDownloaded");
            				mediaInfo.mNumberOfSegmentsDownloaded = getCursorInt(mediainfoCursor, "numberOfSegmentsDownloaded");
                			tempDownload.mAsset.mMediasInfo[i] = mediaInfo;
                			i++;
                		}while(mediainfoCursor.moveToNext());
                	}
            	}
            	if (mediainfoCursor != null)
            		mediainfoCursor.close();
        	}
        	if (assetCursor != null)
        		assetCursor.close();
        }
        if (cursor != null)
        	cursor.close();
        
    	NMPLog.d(TAG, "Leave");
        return tempDownload;
    }
    
    /**
     * Returns false only for a null UUID. Otherwise it deletes whatever rows exist and returns
     * true, even when nothing matched.
     */
    public boolean deleteDownload(String xUUID)
    {
    	int downloadID = -1;
    	int assetID = -1;
    	
    	NMPLog.d(TAG, "Enter with UUID " + xUUID);
    	
    	if (xUUID == null){
    		return false;
    	}
    	
    	// get download's ID
    	Cursor cursor = getDownloadCursor(xUUID);
    	// Child rows go first. MediaInfo and SegmentInfo are deleted by AssetID, then Asset by
    	// DownloadID, so no child row is left pointing at a deleted parent. Only the first Asset
    	// row's children are removed.
    	if (cursor != null && cursor.getCount() != 0) {
	    	cursor.moveToFirst();
	    	downloadID = getCursorInt(cursor, "DownloadID");
	    	
	    	// get asset info
	    	Cursor assetCursor = getAssetCursor(downloadID);
	    	if (assetCursor != null && assetCursor.getCount() != 0) {
	    		assetCursor.moveToFirst();
	    		assetID = getCursorInt(assetCursor, "AssetID");
	    		
	    		// delete media info
	    		sDownloadDatabase.delete("MediaInfo",
	                    "AssetID=?",
	                    new String[]{ String.valueOf(assetID) });
	    		
	    		// delete segment info
	    		sDownloadDatabase.delete("SegmentInfo",
	                    "AssetID=?",
	                    new String[]{ String.valueOf(assetID) });
	    	}
	    	// The asset cursor is closed whether or not a row was found, and the Asset delete
	    	// after it runs in both cases.
	    	if (assetCursor != null)
	    		assetCursor.close();
	    		
	    	// delete asset info
	    	sDownloadDatabase.delete("Asset",
	                "DownloadID=?",
	                new String[]{ String.valueOf(downloadID) });
    	}
    	// The Download row is deleted by UUID outside the lookup above, so it runs even when the
    	// lookup found no row.
    	if (cursor != null)
    		cursor.close();
    	
		// delete download info
		sDownloadDatabase.delete("Download",
                "UUID=?",
                new String[]{ xUUID });
    	
		NMPLog.d(TAG, "Leave");
        return true;
    }
    
    /**
     * Writes only the privateMetadata column, which the update paths leave alone.
     */
    public boolean updatePrivateMetadata(String xUUID, String xMetadata) {
    	int downloadID = queryDownloadID(xUUID);
		if (downloadID == -1) {
			NMPLog.e(TAG, "Leave with downloadID is -1");
			return false;
		}
		
		ContentValues downloadValues = new ContentValues();
		downloadValues.put("privateMetadata", xMetadata);
		int ret = sDownloadDatabase.update("Download", downloadValues,
        		"DownloadID=" + downloadID, null);
    	
		// update returns the number of rows changed. Since DownloadID is the primary key, this is
		// 1 on success.
		return ret > 0 ? true : false; 
    }
    
    /**
     * Returns null both when no Download row has this UUID and when the stored privateMetadata is
     * null.
     */
    public String getPrivateMetadata(String xUUID) {
    	NMPLog.d(TAG, "Enter with xUUID " + xUUID);
		String privateMetadata = null;
		
        Cursor cursor = getDownloadCursor(xUUID);
		if (cursor != null && cursor.getCount() != 0) {
        	cursor.moveToFirst();
        	privateMetadata = getCursorString(cursor, "privateMetadata");
        }
		if (cursor != null) {
			cursor.close();
		}
		NMPLog.d(TAG, "Leave with private metadata " + privateMetadata);
		return privateMetadata;
    }
    
    /**
     * Adds one SegmentInfo row per segment for the given asset and media URI, in one transaction.
     * A null URI or a null or empty array returns false before any write.
     */
    public boolean insertSegmentsInfoOfMedia(int xAssetID, String xMediaURI, Segment[] xSegment)
    {
    	NMPLog.d(TAG, "Enter");
    	
        // insert the segments info to database.
		if(xMediaURI == null){
			NMPLog.d(TAG, "Leave with Wrong xMediaURI");
			return false;
		}
		if(xSegment == null || xSegment.length == 0){
			NMPLog.d(TAG, "Leave with Wrong xSegment");
			return false;
		}
		// Reports whether every row was inserted. It does not control the commit.
		boolean result = true;
		sDownloadDatabase.beginTransaction();
		try{
	        for(int i = 0; i < xSegment.length; i++) {
	        	ContentValues downloadValues = new ContentValues();
	        	downloadValues.put("mediaURI", xMediaURI);
	        	downloadValues.put("duration", xSegment[i].mDuration);
	        	downloadValues.put("IsByteRange", xSegment[i].mIsByterange);
	        	downloadValues.put("byterangeN", xSegment[i].mLength);
	        	downloadValues.put("byterangeO", xSegment[i].mOffset);
	        	downloadValues.put("segmentURI", xSegment[i].mAbsoluteURI);
	        	downloadValues.put("segmentName", xSegment[i].mFileName);
	        	downloadValues.put("AssetID", xAssetID);
	           	// A failed row sets result to false, but the loop goes on with the next segment.
	           	if (sDownloadDatabase.insert("SegmentInfo", null, downloadValues) == -1) {
	        		NMPLog.e(TAG, "insert Segment Info to DB failed!");
	        		result = false;
	            }
	        }
	        // Called unconditionally, so rows that did insert are committed even when result is
	        // false.
	        sDownloadDatabase.setTransactionSuccessful();
		}finally{
			sDownloadDatabase.endTransaction();
		}
		NMPLog.d(TAG, "Leave with true");
        return result;
    }
    
    /**
     * Removes every segment row of the asset, across all media URIs.
     */
    public boolean removeSegmentsInfoOfMedia(int xAssetID)
    {
    	NMPLog.d(TAG, "Enter with xAssetID " + xAssetID);
    	boolean  ret = false;
        // remove the segments info from database.
        int i = sDownloadDatabase.delete("SegmentInfo", "AssetID=" + xAssetID, null);
        // delete returns the number of rows removed. An asset with no segment rows gives false.
        if(i > 0) {
            ret = true;
        }
        else {
            ret = false;
        }
        NMPLog.d(TAG, "Leave with " + ret);
        return ret;    
    }
    
    /**
     * Returns the segments stored for one asset and media URI, built from their duration, URI and
     * file name. It returns an empty array, not null, when none match.
     */
    public Segment[] getSegmentsInfoOfMedia(int xAssetID, String xMediaURI)
    {
    	NMPLog.d(TAG, "Enter");
    	Segment[] segments;
    	
        // The rows come in the order the database returns them, with no ORDER BY clause.
        Cursor cursor = sDownloadDatabase.query(
                "SegmentInfo" ,
                null, 
                "AssetID=? and " + "mediaURI=?",
                new String[]{ Integer.toString(xAssetID), xMediaURI },
                null,
                null,
                null
        	);
        
        if (cursor != null && cursor.getCount() != 0) {    
	        segments = new Segment[cursor.getCount()];
	        if (cursor.moveToFirst()){
	        	int i = 0;
	        	do{
	    	    	segments[i] = new Segment(getCursorInt(cursor, "duration"),
	    	    			getCursorString(cursor, "segmentURI"),
	    	    			getCursorString(cursor, "segmentName"));
	    	    	segments[i].mIsByterange = getCursorInt(cursor, "IsByteRange") == 1? true : false;
	    	    	// Length and offset are copied only for byte-range segments. For other
	    	    	// segments they keep whatever values the Segment constructor gave them.
	    	    	if (segments[i].mIsByterange)
	    	    	{
	        	    	segments[i].mLength = (getCursorLong(cursor, "byterangeN"));
	        	    	segments[i].mOffset = (getCursorLong(cursor, "byterangeO"));
	    	    	}	
	    	    	i++;
	        	}while(cursor.moveToNext());
	        }
	        
	        cursor.close();
	
	    	NMPLog.d(TAG, "Leave with segments size " + segments.length); 
        } else {
        	NMPLog.d(TAG, "Leave with null"); 
        	segments = new Segment[0];
        	if (cursor != null)
        		cursor.close();
        }
    	return segments;
    }

}
