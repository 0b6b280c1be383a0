package com.cyraro.wallpaper.util.app;

/**
 * Process-wide app state: the server address, the policy page addresses and the logged-in session.
 */
public class AppInfo {
    // The server that every request goes to; the "root.url" system property points it elsewhere.
    public static String ROOT_URL = System.getProperty("root.url", "http://127.0.0.1:8080/");

    public static String USER_AGREEMENT = "";
    public static String PRIVACY_POLICY = "";
    public static String INFO_SECURITY_POLICY = "";

    public static String TOKEN = "";
    public static String PHONE = "";
    public static String AVATAR = "";
}
