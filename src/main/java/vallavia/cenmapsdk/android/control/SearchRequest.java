/*
 * A unit of work that the RequestQueue worker calls; the queue ignores the int it returns.
 */
package vallavia.cenmapsdk.android.control;

/**
 * A search that the request queue runs on its worker thread.
 */
interface SearchRequest {
	int run();
}
