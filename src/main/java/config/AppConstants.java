package config;

/**
 * The app's variant flag; nothing depends on its value.
 */
public final class AppConstants {
    public static int flag = 0;
}
