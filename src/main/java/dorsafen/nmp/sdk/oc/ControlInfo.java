/*
 * Holds one output-control result: a restriction value, the current and previous access state, and
 * either a resolution cap or a bitrate cap. The four-argument constructor clears everything, then
 * places its two limit values according to the access state, so a caller reading limits should
 * check getAccessState first.
 */
package dorsafen.nmp.sdk.oc;

import dorsafen.nmp.sdk.NMPLog;

public class ControlInfo {
    private static final String TAG = "ControlInfo";
    private int mRestriction = 0;
    private int mAccessOldState = 0;
    private int mAccessState = 0;

    private int mResolutionLimitW = 0;
    private int mResolutionLimitH = 0;
    private int mBitrateLimit = 0;

    public ControlInfo(){
    }

    /**
     * For example, state ACCESS_STATE_RESOLUTION_LIMIT with 1280 and 720 stores width 1280 and
     * height 720; state ACCESS_STATE_BITRATE_LIMIT with 4000 and 720 stores bitrate 4000 and drops
     * 720; any other state leaves all limits at 0.
     */
    public ControlInfo(int restriction, int accessState, int limitValue1, int limitValue2){
        resetControlInfo();
        setRestriction(restriction);
        setAccessState(accessState);
        if(mAccessState == OutputController.ACCESS_STATE_RESOLUTION_LIMIT){
            setResolutionLimitW(limitValue1);
            setResolutionLimitH(limitValue2);
        } else if(mAccessState == OutputController.ACCESS_STATE_BITRATE_LIMIT){
            setBitrateLimit(limitValue1);
        }
    }

    /**
     * Restriction is not cleared here.
     */
    public void resetControlInfo(){
        mAccessOldState = 0;
        mAccessState = 0;
        mResolutionLimitW = 0;
        mResolutionLimitH = 0;
        mBitrateLimit = 0;
    }

    public int getOldAccessState(){
        return mAccessOldState;
    }

    public int getAccessState(){
        return mAccessState;
    }

    public void setRestriction(int restrction){
        mRestriction = restrction;
    }
    public int getRestriction() {
        return mRestriction;
    }
    public void setAccessState(int accessState){
        // Copying before overwriting keeps the prior state; right after construction the old state
        // is 0 because of the reset.
        mAccessOldState = mAccessState;
        mAccessState = accessState;
        NMPLog.i(TAG, "update accesstate from " + mAccessOldState + " to " + mAccessState);
    }


    public int getResolutionLimitW() {
        return mResolutionLimitW;
    }

    public void setResolutionLimitW(int resolutionLimitW) {
        this.mResolutionLimitW = resolutionLimitW;
    }

    public int getResolutionLimitH() {
        return mResolutionLimitH;
    }

    public void setResolutionLimitH(int resolutionLimitH) {
        this.mResolutionLimitH = resolutionLimitH;
    }

    public int getBitrateLimit() {
        return mBitrateLimit;
    }

    public void setBitrateLimit(int mBitrateLimit) {
        this.mBitrateLimit = mBitrateLimit;
    }
}
