package com.garrilor.utils;

public class Constants {
    // Preference keys
    public static final String PREF_TOKEN = "token";
    public static final String PREF_USERID = "user_id";
    public static final String PREF_NAME = "name";
    public static final String PREF_EMAIL = "email";
    public static final String PREF_PASS = "password";
    public static final String APP_URL = "app_url";

    // The API address; the system property server.url points it elsewhere.
    public static final String SERVER_URL = System.getProperty("server.url", "http://127.0.0.1:8080/api");
}
