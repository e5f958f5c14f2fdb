/*
 * Stand-in for Firebase's instance id (Google's push servers are not rebuilt): a random id for this process,
 * and no push token, since no server issues one.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }

    public String getId() {
        return id;
    }
}
