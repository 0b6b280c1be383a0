/* Stand-in for Fast Android Networking's request priority: the one value that the app uses. */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
