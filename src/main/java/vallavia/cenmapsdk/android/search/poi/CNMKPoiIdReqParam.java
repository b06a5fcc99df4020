/*
 * The id of one place to look up.
 */
package vallavia.cenmapsdk.android.search.poi;

/**
 * Plain holder for a search by a place's id.
 */
public class CNMKPoiIdReqParam {
    /**
     * A string, not a number; it is sent as, for example, id=7.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
