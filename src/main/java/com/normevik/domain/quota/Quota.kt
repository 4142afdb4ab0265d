/*
 * Wraps one QuotaUsage so the quota figures travel as a single value.
 */
package com.normevik.domain.quota

data class Quota(val quotausage : QuotaUsage)
