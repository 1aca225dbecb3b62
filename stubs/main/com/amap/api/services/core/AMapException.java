/** Stand-in for the AMap search SDK's AMapException: a failed search; holds the result code of a search that worked. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    /** The result code a search listener gets when the search worked. */
    public static final int CODE_AMAP_SUCCESS = 1000;
}
