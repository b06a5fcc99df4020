package vallavia.cenmapsdk.android.search.poi;

/**
 * A key, a centre and a radius in metres: the places within the circle whose name holds the key.
 */
public class CNMKPoiCircleReqParam extends CNMKNewPoiKeyReqParam {
}
