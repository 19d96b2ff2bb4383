package telderen.game.jiuyou.main.uc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "telderen.game.jiuyou.main.uc";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final int VERSION_CODE = 112;
  public static final String VERSION_NAME = "1.91.41";
}
