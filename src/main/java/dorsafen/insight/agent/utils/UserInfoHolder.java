/*
 * Holds profile and address details of the viewing user and turns them into a JSONObject for
 * reporting. All fields start as null, and every accessor, like toJSON, is synchronized on the
 * instance. Street, city, state and postcode are grouped under a nested "address" object, while
 * country stays at the top level beside the other user fields.
 */
package dorsafen.insight.agent.utils;

import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHolder implements IJSONSerializable {

	private static final String TAG = "UserInfoHolder";

	private String mUserId;
	private String mAccountId;
	private String mFullName;
	private String mGender;
	/**
	 * Age is an Integer so that an unset age stays null and drops out of the JSON instead of
	 * appearing as 0.
	 */
	private Integer mAge;
	private String mAgeRange;
	private String mCategory;
	private String mStreet;
	private String mCity;
	private String mState;
	private String mPostcode;
	private String mCountry;

	public UserInfoHolder() {
	}


	public synchronized String getUserId() {
		return mUserId;
	}

	public synchronized void setUserId(String xUserId) {
		this.mUserId = xUserId;
	}

	public synchronized String getAccountId() {
		return mAccountId;
	}

	public synchronized void setAccountId(String xAccountId) {
		this.mAccountId = xAccountId;
	}

	public synchronized String getFullName() {
		return mFullName;
	}

	public synchronized void setFullName(String xFullName) {
		this.mFullName = xFullName;
	}

	public synchronized String getGender() {
		return mGender;
	}

	public synchronized void setGender(String xGender) {
		this.mGender = xGender;
	}

	public synchronized Integer getAge() {
		return mAge;
	}

	public synchronized void setAge(Integer xAge) {
		this.mAge = xAge;
	}

	public synchronized String getAgeRange() {
		return mAgeRange;
	}

	public synchronized void setAgeRange(String xAgeRange) {
		this.mAgeRange = xAgeRange;
	}

	public synchronized String getCategory() {
		return mCategory;
	}

	public synchronized void setCategory(String xCategory) {
		this.mCategory = xCategory;
	}

	public synchronized String getStreet() {
		return mStreet;
	}

	public synchronized void setStreet(String xStreet) {
		this.mStreet = xStreet;
	}

	public synchronized String getCity() {
		return mCity;
	}

	public synchronized void setCity(String xCity) {
		this.mCity = xCity;
	}

	public synchronized String getState() {
		return mState;
	}

	public synchronized void setState(String xState) {
		this.mState = xState;
	}

	public synchronized String getPostcode() {
		return mPostcode;
	}

	public synchronized void setPostcode(String xPostcode) {
		this.mPostcode = xPostcode;
	}

	public synchronized String getCountry() {
		return mCountry;
	}

	public synchronized void setCountry(String xCountry) {
		this.mCountry = xCountry;
	}

	@Override
	public synchronized JSONObject toJSON() {
		JSONObject userInformation = new JSONObject();
		JSONObject userAddress = new JSONObject();

		try {

			userInformation.put("userId", this.getUserId());
			userInformation.put("accountId", this.getAccountId());
			userInformation.put("fullName", this.getFullName());
			userInformation.put("gender", this.getGender());
			userInformation.put("age", this.getAge());
			userInformation.put("ageRange", this.getAgeRange());
			userInformation.put("category", this.getCategory());

			userAddress.put("street", this.getStreet());
			userAddress.put("city", this.getCity());
			userAddress.put("state", this.getState());
			userAddress.put("postCode", this.getPostcode());
			// Country goes into the top-level object, not the address object, even though it is
			// written in the middle of the address block.
			userInformation.put("country", this.getCountry());

			userInformation.put("address", userAddress);

		} catch (JSONException e) {
			NMPLog.e(TAG, ("Error whilst building json user information: " + e.getMessage()));
			// A failure yields null rather than a partial object, so callers must check the result
			// before nesting it.
			userInformation = null;
		}

		return userInformation;
	}

}
