/*
 * Stand-in for Firebase's app (Google's push servers are not rebuilt): it has no sender configured.
 */
package com.google.firebase;

public class FirebaseApp {

    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private final FirebaseOptions options = new FirebaseOptions();

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    public FirebaseOptions getOptions() {
        return options;
    }
}
