/*
 * Stand-in for Firebase Remote Config, which is not served here. There is no server, so no key has
 * a value and getString gives "", as the real one does when nothing was fetched.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static FirebaseRemoteConfig instance;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public String getString(String key) {
        return DEFAULT_VALUE_FOR_STRING;
    }
}
