/*
 * Holds app-wide fixed settings: the list page size and the server base address.
 */
package com.jaltazo.activity.constact;

public class ConfigConstants {
    public static final int     PAGE_SIZE = 10;

    public static final String BASE_URL = "http://172.16.2.229:8096/";
}
