/*
 * Rewrites data-usage records so that entries tagged with the NORM_GSM generation carry a
 * configured target generation instead. transform builds a new list in which matching records are
 * replaced by copies that differ only in generation, and all other records are added as the same
 * objects.
 */
package app.monitor;

import java.util.ArrayList;

import network.NetworkTechnology;

public class GenerationFilter implements ListTransformer {

    private final NetworkTechnology targetGeneration;

    public GenerationFilter(NetworkTechnology targetGeneration) {
        this.targetGeneration = targetGeneration;
    }

    @Override
    public ArrayList transform(ArrayList records) {
        ArrayList filtered = new ArrayList();
        // With an UNKNOWN target nothing is copied, and the caller's own list is returned rather
        // than a new one.
        if (this.targetGeneration != NetworkTechnology.UNKNOWN) {
            for (Object entity : records) {
                // Every element must be an AppDataUsageRecord, or this cast throws
                // ClassCastException.
                AppDataUsageRecord cell = (AppDataUsageRecord) entity;
                if (cell.getGeneration() == NetworkTechnology.NORM_GSM) {
                    filtered.add(new AppDataUsageRecord(
                        cell.getParsingMethod(),
                        cell.getPackageName(),
                        cell.getAppVersion(),
                        cell.getAppName(),
                        cell.getForeground(),
                        cell.getRoaming(),
                        this.targetGeneration,
                        cell.getDataActivity(),
                        cell.isScreenOn(),
                        cell.getSubscriberId(),
                        cell.getBeginDate(),
                        cell.getEndDate(),
                        cell.getDownloadedVolume(),
                        cell.getUploadedVolume(),
                        cell.getUploadActivityTime(),
                        cell.getDownloadActivityTime(),
                        cell.getMaxDownloadThroughput(),
                        cell.getMaxUploadThroughput(),
                        cell.getDownloadPercentiles(),
                        cell.getUploadPercentiles(),
                        cell.getSubscriptionId()));
                } else {
                     filtered.add(cell);
                }
            }
            return filtered;
        }
        return records;
    }
}
