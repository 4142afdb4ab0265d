/*
 * Holds a remember reply that Gson fills from JSON with a metadata object carrying a timestamp and
 * a response object carrying status, code and message. Each getter reads one nested field.
 */
package com.normevik.domain.remember;

import com.google.gson.annotations.SerializedName;

public class Remember {

    @SerializedName("metadata")
    private Metadata metadata;
    private static class Metadata {

        @SerializedName("timestamp")
        long timestamp;

    }

    @SerializedName("response")
    private Response response;
    private static class Response {

        @SerializedName("status")
        String status;
        @SerializedName("code")
        String code;
        @SerializedName("message")
        String message;
    }

    public long getTimestamp (){ return metadata.timestamp;}

    /**
     * Only the exact, case-sensitive string "SUCCESS" counts as success. A missing response or
     * status makes this throw NullPointerException rather than return false.
     */
    public boolean isSuccess (){return response.status.equals("SUCCESS"); }

    public String getMessage (){return response.message; }

    public String getCode (){return response.code; }
}
