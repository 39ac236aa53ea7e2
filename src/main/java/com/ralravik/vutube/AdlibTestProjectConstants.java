package com.ralravik.vutube;

/**
 * This class is for Sample. (Adlib SDK Test Mode)
 *
 */
public class AdlibTestProjectConstants {

    /**
     * Key handed to setAdlibKey by every ad-showing activity here.
     */
    public static boolean ADLIB_TEST_MODE = false; // If test mode, set true.

    public static String ADLIB_API_KEY = "YOUR_ADLIB_API_KEY";
}
