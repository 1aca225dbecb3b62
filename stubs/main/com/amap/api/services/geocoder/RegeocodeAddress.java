/**
 * Stand-in for the AMap search SDK's RegeocodeAddress: the address of a point. The stand-in knows no places, so
 * the address is built from the point alone: province, city, district and township are its coordinates cut to
 * 0, 1, 2 and 3 decimals (the 1, 0.1, 0.01 and 0.001 degree cells it lies in, e.g. "22°N 114°E", "22.5°N 114.0°E"),
 * the formatted address is the point itself ("22.5431°N 114.0579°E"), and the one nearby POI is the point, titled
 * with that text.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final String formatAddress;
    private final List<PoiItem> pois = new ArrayList<>();

    public RegeocodeAddress(LatLonPoint point) {
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        province = cell(lat, lng, 0);
        city = cell(lat, lng, 1);
        district = cell(lat, lng, 2);
        township = cell(lat, lng, 3);
        formatAddress = text(lat, lng, 4);
        pois.add(new PoiItem(formatAddress, point, formatAddress, ""));
    }

    /** The point's coordinates cut (not rounded) to so many decimals: the cell of that size it lies in. */
    private static String cell(double lat, double lng, int decimals) {
        return text(BigDecimal.valueOf(lat).setScale(decimals, RoundingMode.DOWN).doubleValue(),
                BigDecimal.valueOf(lng).setScale(decimals, RoundingMode.DOWN).doubleValue(), decimals);
    }

    private static String text(double lat, double lng, int decimals) {
        String format = "%." + decimals + "f°%s %." + decimals + "f°%s";
        return String.format(Locale.US, format, Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lng), lng < 0 ? "W" : "E");
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
