/*
 * Stand-in for the Java API of the native DRM agent (dorsafen.cpak.api), which is not to be had:
 * only the members the code calls or overrides.
 */
package dorsafen.cpak.api;

public enum EPakReleaseAction {
    PAK_RELEASE_DEFAULT, PAK_RELEASE_ERASE_DB
}
