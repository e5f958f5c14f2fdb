/*
 * Stand-in for Firebase's options (Google's push servers are not rebuilt): no sender id.
 */
package com.google.firebase;

public class FirebaseOptions {

    public String getGcmSenderId() {
        return null;
    }
}
