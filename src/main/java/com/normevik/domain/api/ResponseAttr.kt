/*
 * Carries a message and a status string, both mutable and empty by default.
 */
package com.normevik.domain.api

class ResponseAttr(var msg: String = "", var status: String = "")
