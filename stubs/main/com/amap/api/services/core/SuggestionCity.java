/** Stand-in for the AMap search SDK's SuggestionCity: another city to search in. The stand-in knows no cities, so it suggests none. */
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
