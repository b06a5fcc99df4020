package vallavia.cenmapsdk.android.search.driver;

/**
 * A start and an end node of a driving route.
 */
public class CNMKNewDriveRouteReqParam extends CNMKDriveRouteReqParam {
}
