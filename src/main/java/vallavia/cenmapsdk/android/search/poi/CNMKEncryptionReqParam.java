package vallavia.cenmapsdk.android.search.poi;

/**
 * A point to be encrypted.
 */
public class CNMKEncryptionReqParam extends CNMKReverseGeocodingReqParam {
}
