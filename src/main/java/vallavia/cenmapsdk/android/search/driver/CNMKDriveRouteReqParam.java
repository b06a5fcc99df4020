/*
 * Base of every route request; walking and newer driving requests reuse it, and SearchMsg.route
 * reads both nodes.
 */
package vallavia.cenmapsdk.android.search.driver;

/**
 * Plain holder for a route request: its start and end nodes.
 */
public class CNMKDriveRouteReqParam {
    /**
     * Both nodes must be set, each with a name and a point, before searching, since route() reads
     * from each of them.
     */
    private CNMKPlanNode startNode;
    private CNMKPlanNode endNode;

    public CNMKPlanNode getStartNode() {
        return startNode;
    }

    public CNMKPlanNode getEndNode() {
        return endNode;
    }

    public void setStartNode(CNMKPlanNode startNode) {
        this.startNode = startNode;
    }

    public void setEndNode(CNMKPlanNode endNode) {
        this.endNode = endNode;
    }
}
