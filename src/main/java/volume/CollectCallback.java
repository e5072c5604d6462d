package volume;

import java.util.ArrayList;

/**
 * This interface provide mechanism to control collect
 */
interface CollectCallback {

    /**
     * This method is invoked when data has been collected
     * @param buckets list of {@link TaskRecord}
     * @return boolean which indicate if the data an be safely commit
     */
    boolean onNewDataCollected(ArrayList buckets);

    /***
     * This method is invoked when something wrong happen
     * @param e exception
     * @param errorMessage error message
     */
    void onError(Exception e, String errorMessage);
}
