/*
 * Holds the SQL that creates the Download table, with one row per download keyed by an
 * autoincrement DownloadID; UUID must be present and unique, and state and reason are stored as
 * integers.
 */
package dorsafen.nmp.sdk.download;

/**
 * The schema of the Download table.
 */
public class DownloadDB {
    static final String DOWNLOAD_CREATE = "CREATE TABLE  Download ("
            + "DownloadID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "UUID TEXT NOT NULL UNIQUE,"
            + "state INTEGER,"
            + "reason INTEGER,"
            + "URI TEXT,"
            + "localURI TEXT,"
            + "startTime INTEGER,"
            + "timeElapsed INTEGER,"
            + "timeRemaining INTEGER,"
            + "bitrateEstimate INTEGER,"
            + "privateMetadata TEXT"
            + ")";
}
