/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api;

public interface IPakCoreCommunicationStatus {
    enum EPakCommunicationStatus {
        OK, UNKNOWN, PLAYER_UPGRADE_REQUIRED, ERROR_REQUEST_DENIED, ERROR_URL, ERROR_CONNECT,
        ERROR_PROXY, ERROR_HOST, ERROR_HTTP, ERROR_SEND, ERROR_RECV, ERROR_TIMEOUT, ERROR_INTERNAL,
        WHITEBOX_CRYPTO_ERROR, UNKNOWN_OPERATOR, REQUEST_FORMAT_ERROR, CHALLENGE_FORMAT_ERROR,
        UNDEFINED_DEVICE, INVALID_CONTENT_ID, INVALID_KEY_ID, PORTAL_ERROR
    }
}
