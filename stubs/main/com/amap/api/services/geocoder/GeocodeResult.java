/** Stand-in for the AMap search SDK's GeocodeResult: the answer to an address-to-point search, which the code never asks for. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
