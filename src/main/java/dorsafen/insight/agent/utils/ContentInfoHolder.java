/*
 * Carries descriptive metadata about the content being played and serializes it into one flat
 * JSONObject for reporting. Every accessor is synchronized on the instance, and so is toJSON, so a
 * serialization never interleaves with a setter call on the same object. String fields start as
 * empty strings, the scrambled flag as false and the duration as 0. The bitrate list starts as
 * null and is replaced by an empty array only in the JSON output.
 */
package dorsafen.insight.agent.utils;

import java.util.ArrayList;

import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentInfoHolder implements IJSONSerializable {

	private static final String TAG = "ContentInfoHlder";

	private String mContentId;
	private String mChannelId;
	private String mAudioLanguage;
	private String mSubtitleLanguage;

	private String mChannelName;
	private String mEventId;
	private String mEventName;
	private String mUri;
	private String mType;
	private String mName;
	private String mContentName;
	private String mGenre;
	private Boolean mScrambled;
	/**
	 * Stored and returned by reference, so changes a caller makes to the list after setBitrates
	 * show up in later toJSON output; it is null until set.
	 */
	private ArrayList<Integer> mBitrates;
	private int mDuration;

	public ContentInfoHolder() {
		mContentId = "";
		mChannelId = "";
		mChannelName = "";
		mEventId = "";
		mEventName = "";
		mUri = "";
		mType = "";
		mName = "";
		mContentName = "";
		mSubtitleLanguage = "";
		mAudioLanguage = "";
		mGenre = "";
		mScrambled = false;
		mDuration = 0;
	}

	public synchronized void setContentId(String xContentId) {
		mContentId = xContentId;
	}

	public synchronized void setChannelId(String xChannelId) {
		mChannelId = xChannelId;
	}

	public synchronized void setChannelName(String xChannelName) {
		mChannelName = xChannelName;
	}
	
	public synchronized void setEventId(String xEventId) {
		mEventId = xEventId;
	}

	public synchronized void setEventName(String xEventName) {
		mEventName = xEventName;
	}

	public synchronized void setUri(String xUri) {
		mUri = xUri;
	}

	public synchronized void setType(String xType) {
		mType = xType;
	}

	public synchronized void setContentName(String xContentName) {
		mContentName = xContentName;
	}

	/**
	 * Still serialized under the "name" key by toJSON, so a value set here keeps appearing in the
	 * output. Because the constructor sets it to an empty string, that key is written even when
	 * this setter is never called.
	 */
	@Deprecated
	public synchronized void setName(String xName) {
		mName = xName;
	}

	@Deprecated
	public synchronized String getName() {
		return mName;
	}

	public synchronized void setGenre(String xGenre) {
		mGenre = xGenre;
	}

	/**
	 * Accepts null as well as true or false; toJSON passes the Boolean object straight to put, so
	 * a null here removes the "scrambled" key instead of writing false.
	 */
	public synchronized void setScrambled(Boolean xScrambled) {
		mScrambled = xScrambled;
	}

	public synchronized void setBitrates(ArrayList<Integer> xBitrates) {
		mBitrates = xBitrates;
	}

	public synchronized void setDuration(int xDuration) {
		mDuration = xDuration;
	}

	public synchronized String getContentId() {
		return mContentId;
	}

	public synchronized String getChannelId() {
		return mChannelId;
	}

	public synchronized String getChannelName() {
		return mChannelName;
	}

	public synchronized String getEventId() {
		return mEventId;
	}

	public synchronized String getEventName() {
		return mEventName;
	}

	public synchronized String getUri() {
		return mUri;
	}

	public synchronized String getType() {
		return mType;
	}

	public synchronized String getContentName() {
		return mContentName;
	}

	public synchronized String getGenre() {
		return mGenre;
	}

	public synchronized Boolean getScrambled() {
		return mScrambled;
	}

	public synchronized ArrayList<Integer> getBitrates() {
		return mBitrates;
	}

	public synchronized int getDuration() {
		return mDuration;
	}

	public synchronized void setAudioLanguage(String xAudioLanguage) {
		mAudioLanguage = xAudioLanguage;
	}

	public synchronized String getAudioLanguage() {
		return mAudioLanguage;
	}

	public synchronized void setSubtitleLanguage(String xSubtitleLanguage) {
		mSubtitleLanguage = xSubtitleLanguage;
	}

	public synchronized String getSubtitleLanguage() {
		return mSubtitleLanguage;
	}

	@Override
	public synchronized JSONObject toJSON() {
		JSONObject contentInformation = new JSONObject();
		
		try {
			
			contentInformation.put("uri", this.getUri());
			contentInformation.put("type", this.getType());
			contentInformation.put("contentName", this.getContentName());
			contentInformation.put("name", this.getName());
			contentInformation.put("audioLanguage", this.getAudioLanguage());
			contentInformation.put("subtitleLanguage", this.getSubtitleLanguage());
			contentInformation.put("scrambled", this.getScrambled());
			contentInformation.put("contentId", this.getContentId());
			contentInformation.put("channelId", this.getChannelId());
			contentInformation.put("channelName", this.getChannelName());
			contentInformation.put("eventId", this.getEventId());
			contentInformation.put("eventName", this.getEventName());

			ArrayList<Integer> bitrates = this.getBitrates();
			// A missing list is sent as an empty array rather than omitted, so the "bitrates" key
			// is present even before setBitrates is called.
			if (bitrates == null)
				bitrates = new ArrayList<>();
			contentInformation.put("bitrates", new JSONArray(bitrates));
			
			contentInformation.put("duration", this.getDuration());
			
		} catch (JSONException e) {
			// On failure the error is only logged, and the object built so far is returned, so
			// callers may receive a partial object; UserInfoHolder returns null in the same
			// situation.
			NMPLog.e(TAG, ("Error whilst building json content information: " + e.getMessage()));
		}
		
		return contentInformation;

	}

}
