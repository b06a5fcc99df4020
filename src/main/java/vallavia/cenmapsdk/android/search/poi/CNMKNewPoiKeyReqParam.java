/*
 * Bundles a center point, a key string and a radius into a mutable parameter object; setters store
 * values unchecked, so null or negative values pass through.
 */
package vallavia.cenmapsdk.android.search.poi;

import vallavia.cenmapsdk.android.GeoPoint;

public class CNMKNewPoiKeyReqParam {
    private GeoPoint gp;
    private String key;
    /**
     * Stays 2000 unless setRadius replaces it.
     */
    private int radius = 2000;

    public GeoPoint getGp() {
        return gp;
    }

    public String getKey() {
        return key;
    }

    public int getRadius() {
        return radius;
    }

    public void setGp(GeoPoint gp) {
        this.gp = gp;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
