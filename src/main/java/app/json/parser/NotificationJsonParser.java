/*
 * Builds notification models from two JSON layouts that both use a notifications array.
 * parseNotificationPage reads a flat page of per-line counts through parseNotificationSummary.
 * parseNotificationsWithContext reads groups, each parsed by parseNotificationGroup, which
 * resolves a brand from gamme with the given Context and hands it down to every entry it parses.
 * Each entry parses its event, which parses its category. Every parser returns null for a null
 * object, and every list loop skips elements that parse to null.
 */
package app.json.parser;

import android.content.Context;

import com.welvelia.android.autodiag.data.model.BrandEnum;

import org.json.JSONArray;
import org.json.JSONObject;

import notification.NotificationCategory;
import notification.NotificationCount;
import notification.NotificationEntry;
import notification.NotificationEvent;
import notification.NotificationGroup;
import notification.NotificationList;
import notification.NotificationPage;

public abstract class NotificationJsonParser {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(NotificationJsonParser.class);

    /**
     * Copies the name, the text and the default picto, plus four picto variants keyed by light or
     * dark theme and primary or secondary brand; absent keys give empty strings.
     */
    public static NotificationCategory parseCategory(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotificationCategory notificationCategory = new NotificationCategory();
            notificationCategory.setName(jsonObject.optString("name"));
            notificationCategory.setText(jsonObject.optString("text"));
            notificationCategory.setPicto(jsonObject.optString("picto"));
            notificationCategory.setPictoLightPrimaryBrand(jsonObject.optString("pictoLightSfr"));
            notificationCategory.setPictoLightSecondaryBrand(jsonObject.optString("pictoLightRed"));
            notificationCategory.setPictoDarkPrimaryBrand(jsonObject.optString("pictoDarkSfr"));
            notificationCategory.setPictoDarkSecondaryBrand(jsonObject.optString("pictoDarkRed"));
            return notificationCategory;
        }
        return null;
    }

    /**
     * Returns null only for a null object; summaries are appended through getNotifications,
     * skipping elements that are not objects.
     */
    public static NotificationPage parseNotificationPage(JSONObject jsonObject) {
        NotificationCount notificationCount;
        if (jsonObject != null) {
            NotificationPage notificationPage = new NotificationPage();
            // totalCount is taken as sent and is not checked against the number of notifications
            // actually parsed.
            notificationPage.setTotalCount(jsonObject.optInt("totalCount"));
            JSONArray notificationsArray = jsonObject.optJSONArray("notifications");
            if (notificationsArray != null) {
                for (int i = 0; i < notificationsArray.length(); i++) {
                    JSONObject notificationObject = notificationsArray.optJSONObject(i);
                    if (notificationObject != null && (notificationCount = parseNotificationSummary(notificationObject)) != null) {
                        notificationPage.getNotifications().add(notificationCount);
                    }
                }
            }
            return notificationPage;
        }
        return null;
    }

    /**
     * A missing timestamp or count becomes 0, so a summary cannot tell an absent timestamp from a
     * real 0.
     */
    public static NotificationCount parseNotificationSummary(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotificationCount notificationCount = new NotificationCount();
            notificationCount.setCount(jsonObject.optInt("count"));
            notificationCount.setLineOrOrderNumber(jsonObject.optString("numLigneOuCommande"));
            notificationCount.setTimestamp(jsonObject.optLong("timestamp"));
            return notificationCount;
        }
        return null;
    }

    /**
     * important defaults to false, and the category is null when the category key is missing or
     * not an object.
     */
    public static NotificationEvent parseEventType(JSONObject jsonObject) {
        if (jsonObject != null) {
            NotificationEvent notificationEvent = new NotificationEvent();
            notificationEvent.setName(jsonObject.optString("name"));
            notificationEvent.setCode(jsonObject.optString("code"));
            notificationEvent.setAppAction(jsonObject.optString("actionAppli"));
            notificationEvent.setImportant(jsonObject.optBoolean("important"));
            notificationEvent.setObjectTitle(jsonObject.optString("objectTitle"));
            notificationEvent.setCategory(parseCategory(jsonObject.optJSONObject("category")));
            return notificationEvent;
        }
        return null;
    }

    /**
     * The list object receives the raw response and collects groups from the same top-level
     * notifications key that a page reads as counts.
     */
    public static NotificationList parseNotificationsWithContext(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            NotificationList notificationList = new NotificationList(jsonObject);
            JSONArray groupsArray = jsonObject.optJSONArray("notifications");
            if (groupsArray != null) {
                for (int i = 0; i < groupsArray.length(); i++) {
                    // optJSONObject gives null for non-object elements and parseNotificationGroup
                    // returns null for those, so they are dropped here.
                    NotificationGroup notificationGroup = parseNotificationGroup(context, groupsArray.optJSONObject(i));
                    if (notificationGroup != null) {
                        notificationList.getGroups().add(notificationGroup);
                    }
                }
            }
            return notificationList;
        }
        return null;
    }

    public static NotificationEntry parseNotificationEntry(JSONObject jsonObject, BrandEnum brandEnum) {
        if (jsonObject != null) {
            NotificationEntry notificationEntry = new NotificationEntry();
            notificationEntry.setBrand(brandEnum);
            // isNull is true for both a missing key and an explicit JSON null, so these fields
            // stay null instead of becoming 0 or an empty string; e.g. {"timestamp":null,"id":"7"}
            // gives a null timestamp and id "7".
            if (jsonObject.isNull("timestamp")) {
                notificationEntry.setTimestamp(null);
            } else {
                notificationEntry.setTimestamp(Long.valueOf(jsonObject.optLong("timestamp")));
            }
            if (jsonObject.isNull("numeroLigne")) {
                notificationEntry.setLineNumber(null);
            } else {
                notificationEntry.setLineNumber(jsonObject.optString("numeroLigne"));
            }
            if (jsonObject.isNull("idCommande")) {
                notificationEntry.setOrderId(null);
            } else {
                notificationEntry.setOrderId(jsonObject.optString("idCommande"));
            }
            if (jsonObject.isNull("id")) {
                notificationEntry.setId(null);
            } else {
                notificationEntry.setId(jsonObject.optString("id"));
            }
            // read defaults to false when absent, and the event is null unless event is an object.
            notificationEntry.setRead(jsonObject.optBoolean("read"));
            notificationEntry.setEvent(parseEventType(jsonObject.optJSONObject("event")));
            return notificationEntry;
        }
        return null;
    }

    /**
     * The brand is resolved once per group and shared by all of its entries; BrandEnum.get
     * receives the gamme text, which is empty when the key is missing.
     */
    public static NotificationGroup parseNotificationGroup(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            NotificationGroup notificationGroup = new NotificationGroup();
            notificationGroup.setTimestamp(jsonObject.optLong("timestamp"));
            notificationGroup.setLineOrOrderNumber(jsonObject.optString("numLigneOuCommande"));
            notificationGroup.setBrand(BrandEnum.get(context, jsonObject.optString("gamme")));
            JSONArray entriesArray = jsonObject.optJSONArray("notifications");
            if (entriesArray != null) {
                for (int i = 0; i < entriesArray.length(); i++) {
                    NotificationEntry notificationEntry = parseNotificationEntry(entriesArray.optJSONObject(i), notificationGroup.getBrand());
                    if (notificationEntry != null) {
                        notificationGroup.getEntries().add(notificationEntry);
                    }
                }
            }
            return notificationGroup;
        }
        return null;
    }
}
