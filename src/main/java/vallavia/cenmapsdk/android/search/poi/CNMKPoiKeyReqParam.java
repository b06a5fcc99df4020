/*
 * Keyword-only POI search parameter.
 */
package vallavia.cenmapsdk.android.search.poi;

/**
 * Plain holder for a keyword search: the places whose name holds the key.
 */
public class CNMKPoiKeyReqParam {
    /**
     * Percent-encoded into key=, so "Coffee & Tea" stays a single value.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
