package vallavia.cenmapsdk.android.search.poi;

/**
 * A rectangle: the regions of the places inside it.
 */
public class CNMKadminByRectReqParam extends CNMKPoiRectReqParam {
}
