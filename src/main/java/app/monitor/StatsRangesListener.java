/*
 * Callback that receives one result list as an untyped ArrayList.
 */
package app.monitor;

import java.util.ArrayList;

public interface StatsRangesListener
{
    void onResult(ArrayList eqSpeedTests);

}
