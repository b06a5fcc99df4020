package vallavia.cenmapsdk.android.search.driver;

/**
 * A start and an end node of a walking route.
 */
public class CNMKStepWalkReqParam extends CNMKDriveRouteReqParam {
}
