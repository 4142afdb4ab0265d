package com.normevik.domain.login

/**
 * Reply of the old compass sign-in calls. Nothing reads its fields.
 */
class Login
