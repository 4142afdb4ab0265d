package com.normevik.domain.login

/**
 * Reply of the old logout call. Nothing reads its fields.
 */
class Logout
