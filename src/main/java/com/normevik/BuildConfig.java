package com.normevik;

/**
 * The build's constants, as the Android build would generate them, with the app's own fields.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.normevik";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Settings written with these values when the account has none: the parental rating (12).
  public static final String[] DEFAULT_SETTINGS_IDS = new String[]{"selected_rating"};
  public static final String[] DEFAULT_SETTINGS_VALUES = new String[]{"10"};
  // Avatar image names for new profiles.
  public static final String[] DEFAULT_PROFILE_AVATARS = new String[]{"avatar_1", "avatar_2", "avatar_3", "avatar_4"};
}
