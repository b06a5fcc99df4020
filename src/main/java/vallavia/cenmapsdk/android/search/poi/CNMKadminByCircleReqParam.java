package vallavia.cenmapsdk.android.search.poi;

/**
 * A centre and a radius in metres, and a key if set: the regions of the places within the circle.
 */
public class CNMKadminByCircleReqParam extends CNMKNewPoiKeyReqParam {
}
