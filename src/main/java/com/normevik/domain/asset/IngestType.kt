/*
 * Holds compile-time string constants naming each ingest type, for comparison wherever these tags
 * are used.
 */
package com.normevik.domain.asset

object IngestType {
    const val DEFAULT = ""
    const val REVERSE_EPG = "reverseEPG"
    const val PVR = "pvr"
    const val TIMESHIFT = "timeShift"
    const val FCZ = "fcz"
    const val STARTOVER = "startOver"
    const val LTCU = "ltcu"
}
