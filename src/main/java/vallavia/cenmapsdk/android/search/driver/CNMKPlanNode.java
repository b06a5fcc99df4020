/*
 * Route endpoint: its name is sent percent-encoded and its point as prefixed degrees.
 */
package vallavia.cenmapsdk.android.search.driver;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * A named point that a route starts or ends at.
 */
public class CNMKPlanNode {
    /**
     * May hold spaces or apostrophes, for example "People's Square".
     */
    private String name;
    private GeoPoint gp;

    public String getName() {
        return name;
    }

    public GeoPoint getGp() {
        return gp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGp(GeoPoint gp) {
        this.gp = gp;
    }
}
