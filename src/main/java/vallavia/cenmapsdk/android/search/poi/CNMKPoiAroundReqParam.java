package vallavia.cenmapsdk.android.search.poi;

/**
 * A key, a centre and a radius in metres: the places around the centre whose name holds the key.
 */
public class CNMKPoiAroundReqParam extends CNMKNewPoiKeyReqParam {
}
