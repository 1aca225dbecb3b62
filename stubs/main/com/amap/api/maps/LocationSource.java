/**
 * Stand-in for the AMap map SDK's LocationSource: a source of the map's own position. The code only holds one
 * (never set) and deactivates it, so only that call is here.
 */
package com.amap.api.maps;

public interface LocationSource {
    void deactivate();

    /** The map's receiver of positions from a source; the code only declares a field of this type. */
    interface OnLocationChangedListener {
    }
}
