/*
 * Pairs a response attribute with an optional device list; the no-argument constructor leaves
 * devices null.
 */
package com.normevik.domain.device

import com.normevik.domain.api.ResponseAttr

class DeviceResponse(
    var response: ResponseAttr,
    var devices: List<DeviceItem>?
) {
    constructor() : this(
        response = ResponseAttr(),
        devices = null
    )
}
