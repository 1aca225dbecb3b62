/** Stand-in for the AMap map SDK's AMapException: a failed map call, such as an offline download of a city the manager does not know. */
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
