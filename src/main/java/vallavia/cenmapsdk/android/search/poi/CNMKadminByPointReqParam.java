package vallavia.cenmapsdk.android.search.poi;

/**
 * A point: the region of the place nearest to it.
 */
public class CNMKadminByPointReqParam extends CNMKReverseGeocodingReqParam {
}
