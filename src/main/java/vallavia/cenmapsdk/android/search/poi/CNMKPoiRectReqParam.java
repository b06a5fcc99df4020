/*
 * A rectangle given by two corners; rect() sends lbGp as the min and rtGp as the max coordinates.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * Plain holder for a rectangle: its south-west and north-east corners.
 */
public class CNMKPoiRectReqParam {
    /**
     * Lower-left corner: the smallest latitude and longitude.
     */
    private GeoPoint lbGp;
    /**
     * Upper-right corner: the largest latitude and longitude.
     */
    private GeoPoint rtGp;

    public GeoPoint getLbGp() {
        return lbGp;
    }

    public GeoPoint getRtGp() {
        return rtGp;
    }

    public void setLbGp(GeoPoint lbGp) {
        this.lbGp = lbGp;
    }

    public void setRtGp(GeoPoint rtGp) {
        this.rtGp = rtGp;
    }
}
