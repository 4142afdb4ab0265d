package com.normevik.domain.cms

/**
 * An action of a CMS item. Nothing reads its fields yet.
 */
class ActionResponse
