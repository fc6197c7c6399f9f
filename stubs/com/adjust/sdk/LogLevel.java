// Plain stand-in for the Adjust attribution SDK: calls are only logged.
package com.adjust.sdk;

/**
 * Only VERBOSE in this stub; Adjust's LogLevel has more levels.
 */
public enum LogLevel {
    VERBOSE
}
