/*
 * The address for geocoding, sent as the address query value.
 */
package vallavia.cenmapsdk.android.search.poi;

/**
 * Plain holder for a geocoding request: the address to find.
 */
public class CNMKGeocodingReqParam {
    /**
     * Free text, percent-encoded when the URL is built.
     */
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
