/*
 * Stand-in for Fast Android Networking's request priority (not served by Maven Central); okhttp3 has none, so it is only carried.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
