/*
 * Copies each field of an app data-usage record into a VolumePerApplicationChangedEvent. If the
 * record has no subscription id, one is looked up from its subscriber id.
 */
package app.monitor;

import event.kpi.VolumePerApplicationChangedEvent;
import network.NetworkTechnology;

/**
 * Converts a volume record (AppDataUsageRecord) into an event.
 * In addition, it will get the subscriptionId from the subscriberId if it is not set
 */
public class SampleConverter {

   private SubscriptionIdResolver lookupCode;

   public SampleConverter(SubscriptionIdResolver lookupCode) {
      this.lookupCode = lookupCode;
   }

   /**
    * The record's roaming value becomes the connection type and its foreground value becomes the
    * connection state. Timestamps and byte counts are passed through unchanged.
    */
   public VolumePerApplicationChangedEvent convertRecord(AppDataUsageRecord record) {
      String subscriberId = record.getSubscriberId();
      Integer subscriptionId = record.getSubscriptionId();
      String appName = record.getAppName();
      String appPackageName = record.getPackageName();
      String appVersion = record.getAppVersion();
      int connectionTypeValue = record.getRoaming();
      int connectionState = record.getForeground();
      NetworkTechnology connectionGeneration = record.getGeneration();
      long beginTimestamp = record.getBeginDate();
      long endTimestamp = record.getEndDate();
      long uploadVolume = record.getUploadedVolume();
      long downloadVolume = record.getDownloadedVolume();
      // Only a null id triggers the lookup. A record already carrying an id, even 0, keeps it, and
      // the resolver's answer is used as it is.
      if (subscriptionId == null) {
         subscriptionId = this.lookupCode.subscriptionIdForSubscriberId(subscriberId);
      }
      return new VolumePerApplicationChangedEvent(appName, appPackageName, appVersion, connectionTypeValue, connectionState, connectionGeneration, beginTimestamp, endTimestamp, uploadVolume, downloadVolume, subscriberId, subscriptionId);
   }
}
