/*
 * Holds one compile-time flag, LOGGING, set to false.
 */
package com.ixvevan.logging;

public class Settings {
    public static final boolean LOGGING = false;
}
