/*
 * Keeps a map of triggers, built at construction for five fixed ids, and ScheduleCriteria rows
 * stored through TaskDatabaseHelper. addCriteria hands a criteria to the first trigger that allows
 * it, saves it, and may commit the next stored criteria to that trigger. recommitAll and
 * commitAllMissing replay the earliest stored criteria of each trigger. Trigger ids that are
 * stored or looked up go through BaseTrigger.roundDownToEven. Without a database, nothing is saved
 * or read.
 */
package app.monitor;

import android.content.Context;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import logging.Log2;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Schedule manager
 */
public class ScheduleManager {
    private final Context context;
    /**
     * Keyed by the id given to createTrigger. Iteration follows insertion order, which decides
     * which trigger findTriggerFor picks.
     */
    private final Map triggers;
    private final TaskDatabaseHelper database;
    private final PermissionHelper triggerFactory;

    public ScheduleManager(Context context, PermissionHelper triggerFactory) {
        // With no database, saveCriteria returns false and stored criteria are never found.
        this(context, null, triggerFactory);
    }

    public ScheduleManager(Context context, TaskDatabaseHelper taskDatabaseHelper, PermissionHelper triggerFactory) {
        triggers = new LinkedHashMap();
        this.context = context;
        this.database = taskDatabaseHelper;
        this.triggerFactory = triggerFactory;
        // Runs last because createTrigger needs context and triggerFactory to be set already.
        initTriggers();
    }

    private ScheduleCriteria findCriteriaByTrigger(int triggerId) {
        try {
            if (database != null) {
                // Returns the criteria with the earliest start_timestamp. The id passes through
                // BaseTrigger.roundDownToEven first, the same form saveCriteria stores.
                return (ScheduleCriteria) database.getDao(ScheduleCriteria.class)
                        .queryBuilder()
                        .orderBy("start_timestamp", true)
                        .where()
                        .eq("trigger_id", BaseTrigger.roundDownToEven(triggerId))
                        .queryForFirst();
            }
        } catch (SQLException e) {
            Log2.warning("V3D-TASK-MANAGER", "Database error" + e);
        }
        return null;
    }

    private void clearTriggers() {
        triggers.clear();
    }

    /**
     * Unlike commit2, this skips triggers that are already active and ignores the isDue result.
     */
    private void commitCriteria(ScheduleCriteria criteria) {
        Log2.verbose("V3D-TASK-MANAGER", "commit(" + criteria + ")");
        Schedulable trigger = getTrigger(BaseTrigger.roundDownToEven(criteria.getTriggerId()));
        if (trigger != null && !trigger.isActive()) {
            trigger.isDue(criteria);
        }
    }

    private Schedulable getTrigger(int ungroupedTriggerId) {
        return (Schedulable) triggers.get(ungroupedTriggerId);
    }

    /**
     * Picks the first trigger in insertion order whose isAllowed accepts the criteria. With
     * initTriggers' ids, 3010 is asked first, then 3000, 4020, 4010 and 4000.
     */
    private Schedulable findTriggerFor(ScheduleCriteria scheduleCriteria) {
        Iterator<Schedulable> triggerIterator = triggers.values().iterator();
        while (triggerIterator.hasNext()) {
            Schedulable triggerWrapper = triggerIterator.next();
            if (triggerWrapper.isAllowed(scheduleCriteria)) {
                return triggerWrapper;
            }
        }
        return null;
    }

    /**
     * Cancels each trigger but keeps it in the map.
     */
    public void stopTriggers() {
        Iterator<Schedulable> triggerIterator = triggers.values().iterator();
        while (triggerIterator.hasNext()) {
            Schedulable triggerWrapper = triggerIterator.next();
            triggerWrapper.cancel();
        }
    }

    /**
     * A null from BaseTrigger.createTrigger leaves the id out of the map, so later lookups for
     * that id give null.
     */
    void createTrigger(int id) {
        Schedulable triggerWrapper = BaseTrigger.createTrigger(context, id, triggerFactory);
        if (triggerWrapper != null)
            triggers.put(id, triggerWrapper);
    }

    /**
     * Returns false when no trigger is registered under the rounded id; otherwise returns the
     * trigger's isDue result.
     */
    public boolean commit2(ScheduleCriteria criteria) {
        Log2.verbose("V3D-TASK-MANAGER", "commit(" + criteria + ")");
        Schedulable trigger = getTrigger(BaseTrigger.roundDownToEven(criteria.getTriggerId()));
        return (trigger != null) && trigger.isDue(criteria);
    }

    /**
     * A trigger id of 0 is replaced by the matching trigger's id. Returns true only when justAdded
     * is set, a database exists and committing the next stored criteria succeeds; otherwise it
     * returns false, even after a successful save.
     */
    public boolean addCriteria(ScheduleCriteria criteria, boolean justAdded) {
        Schedulable schedulable = findTriggerFor(criteria);
        if (schedulable == null) {
            Log2.warning("V3D-TASK-MANAGER", "Failed to find trigger to commit (" + criteria + ")");
            return false;
        }
        criteria.setTriggerId((criteria.getTriggerId() == 0) ? schedulable.getId() : criteria.getTriggerId());
        Log2.verbose("V3D-TASK-MANAGER", "add(" + criteria + ") with trigger id " + schedulable);
        if (!saveCriteria(criteria)) {
            Log2.warning("V3D-TASK-MANAGER", "Failed to add scheduler for task");
            return false;
        }
        if (database != null && justAdded) {
            ScheduleCriteria nextCriteria = database.findNextCriteria(criteria);
            nextCriteria.setTriggerId(criteria.getTriggerId());
            return commit2(nextCriteria);
        }
        return false;
    }

    /**
     * Commits the earliest stored criteria of every trigger, whether the trigger is active or not.
     */
    public void recommitAll() {
        Iterator<Schedulable> triggerIterator = triggers.values().iterator();
        while (triggerIterator.hasNext()) {
            Schedulable triggerWrapper = triggerIterator.next();
            ScheduleCriteria criteria = findCriteriaByTrigger(triggerWrapper.getId());
            if (criteria != null) commit2(criteria);
        }
    }

    /**
     * Like recommitAll but goes through commitCriteria, so active triggers are left alone.
     */
    public void commitAllMissing() {
        Log2.verbose("V3D-TASK-MANAGER", "Will try to commit all missing jobs");
        Iterator<Schedulable> triggerIterator = triggers.values().iterator();
        while (triggerIterator.hasNext()) {
            Schedulable triggerWrapper = triggerIterator.next();
            ScheduleCriteria criteria = findCriteriaByTrigger(triggerWrapper.getId());
            if (criteria != null) {
                commitCriteria(criteria);
            }
        }
    }

    /**
     * Stores a copy carrying the rounded trigger id, so the caller's trigger id is not changed;
     * createOrUpdate inserts or replaces the row. Returns false without a database or on an SQL
     * error.
     */
    public boolean saveCriteria(ScheduleCriteria criteria) {
        ScheduleCriteria newCriteria;
        try {
            if (database != null) {
                newCriteria = new ScheduleCriteria(criteria);
                newCriteria.setTriggerId(BaseTrigger.roundDownToEven(criteria.getTriggerId()));
                database.getDao(ScheduleCriteria.class).createOrUpdate(newCriteria);
                return true;
            }
        } catch (SQLException e) {
            // Do nothing
        }
        return false;
    }

    /**
     * Clears the map first, so a repeated call rebuilds it instead of adding to it.
     */
    void initTriggers() {
        clearTriggers();
        createTrigger(3010);
        createTrigger(3000);
        createTrigger(4020);
        createTrigger(4010);
        createTrigger(4000);
    }
}
