package com.normevik.domain.login

/**
 * Mutable login request body with defaults for all fields except the first two.
 */
class LoginPost(var identificadorIdentidad: String, var clave: String, var horasValidez: Int = "24".toInt(), var marca: Int = "301000000".toInt(), var idConsumidor: String = "APP_ID_PLACEHOLDER", var versionConsumidor: String = "1.0", var componenteConsumidor: String = "1", var identificadorSesion: String = "1234") {
    /**
     * The no-argument constructor skips those defaults, leaving every string empty and every
     * number zero.
     */
    constructor() : this("", "", 0, 0, "", "", "", "")
}
