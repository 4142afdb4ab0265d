/*
 * Declares three constants, LIVE, PAST and FUTURE, and no other members.
 */
package com.normevik.domain.channel

enum class ProgramType {
    LIVE,
    PAST,
    FUTURE
}
