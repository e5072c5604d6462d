package request;

/**
 * A key the gateway's speed-test API reports (QueryKey is one: the download or upload probe).
 */
public interface RequestParams {
}
