/*
 * Declares how an asset is read. This covers its ids and playback data (uri, DRM token, bookmark,
 * start-over URLs), descriptive text and images, schedule times and progress, parental level and
 * entitlement status. A few setters let callers change the playback fields and the attached
 * program.
 */
package com.normevik.domain.channel;

/**
 * Most members are read-only; only idAsset, ingestType, uri, type, drmToken, bookmarkPosition and
 * program can be reassigned.
 */
public interface IAsset {

    String getIdAsset();
    void setIdAsset(String id);
    String getServiceId();
    String getIngestType();
    void setIngestType(String ingestType);
    String getUri();
    void setUri(String uri);
    String getType();
    void setType(String newValue);
    String getDrmToken();
    void setDrmToken(String token);
    /**
     * The bookmark position is a String here, while Bookmark holds it as a nullable Int in
     * milliseconds.
     */
    String getBookmarkPosition();
    void setBookmarkPosition(String newValue);
    String startOverUrl();
    String defaultStartOverUrl();
    String getCreators();
    String getSynopsisAsset();
    String getCast();
    Program getProgram();
    void setProgram(Program program);
    String getOriginAsset();
    String getOriginTypeAsset();
    /**
     * startDate and endDate are nullable, so callers must handle an asset without them.
     */
    Long getStartDate();
    Long getEndDate();
    int getDisplayNumber();
    String getLogo();
    String getTitleAsset();
    String getSerieIDAsset();
    String getNameEpisodeAsset();
    int getPrlevel();
    String getBackgroundImage();
    String getBookmarkId();
    int getGuardTime();
    String getEndTime();
    String getStartTime();
    String getFormattedStartAndEnd();
    int getProgressPercentage();
    String getExtraInfo();
    Program getCurrentEvent();
    /**
     * VOD tiles treat GUEST and LOGGED_ALLOWED as playable and lock the tile otherwise.
     */
    AssetStatus getStatus();

    void setGuardTimeUIPosition(int newValue);
    int startOverTime();
    void setNewStartOverUrl(String url);
    void setLevel(int level);
}
