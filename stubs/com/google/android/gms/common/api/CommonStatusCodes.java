/*
 * Stand-in for Google Play services' CommonStatusCodes, which isn't served here: the codes that
 * BarcodeCaptureActivity returns and their names.
 */
package com.google.android.gms.common.api;

/**
 * Only two of Play services' codes are defined here.
 */
public class CommonStatusCodes {

    public static final int SUCCESS = 0;
    public static final int ERROR = 13;

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS:
                return "SUCCESS";
            case ERROR:
                return "ERROR";
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
