/*
 * Single-point parameter, the base of the point-based admin and encryption parameters.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * Plain holder for a request about one point.
 */
public class CNMKReverseGeocodingReqParam {
    /**
     * Sent unprefixed, as lat and lng in degrees.
     */
    private GeoPoint gp;

    public GeoPoint getGp() {
        return gp;
    }

    public void setGp(GeoPoint gp) {
        this.gp = gp;
    }
}
