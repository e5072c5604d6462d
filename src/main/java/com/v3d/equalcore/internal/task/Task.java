/*
 * Maps one scheduled task to a row of the task table. The row holds the entity kind whose
 * serializer reads the configuration text, the consuming collection mode by its enum name, a
 * priority, and a link to its ScheduleCriteria row. Reading a task fills in its criteria
 * automatically. Creating a task whose criteria id is still 0 first inserts the criteria row.
 */
package com.v3d.equalcore.internal.task;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.kpi.mode.CollectionMode;

/**
 * A stored scheduled task: its entity kind (the serializer that reads its content), the mode that
 * consumes it, its name, its serialized configuration and the criteria it is scheduled by.
 */
@DatabaseTable(tableName = "task")
public class Task {

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;

    @DatabaseField(columnName = "task_entity_identifier")
    private int mTaskEntityIdentifier;

    // The mode's name: TaskDatabaseHelper looks tasks up by the mode and by its name.
    @DatabaseField(columnName = "consumer_class")
    private String mConsumerClass;

    @DatabaseField(columnName = "name")
    private String mName;

    @DatabaseField(columnName = "task_entity_configuration_content")
    private String mTaskEntityConfigurationContent;

    /**
     * Defaults to 0. Only setPriority changes it, and it is shown in toString.
     */
    @DatabaseField(columnName = "priority")
    private int mPriority;

    /**
     * This column holds only the criteria's id. Updating the task does not save changes made to
     * the criteria object; the criteria row needs its own update.
     */
    @DatabaseField(columnName = "schedule_criteria", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private ScheduleCriteria mScheduleBundle;

    public Task() {
    }

    public Task(int taskEntityIdentifier, CollectionMode consumerClass, String name, String taskEntityConfigurationContent, ScheduleCriteria scheduleBundle) {
        mTaskEntityIdentifier = taskEntityIdentifier;
        // Stores the enum constant's name, the value TaskDatabaseHelper matches on. A null mode
        // throws NullPointerException here.
        mConsumerClass = consumerClass.name();
        mName = name;
        mTaskEntityConfigurationContent = taskEntityConfigurationContent;
        mScheduleBundle = scheduleBundle;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getTaskEntityIdentifier() {
        return mTaskEntityIdentifier;
    }

    public String getConsumerClass() {
        return mConsumerClass;
    }

    public String getName() {
        return mName;
    }

    public String getTaskEntityConfigurationContent() {
        return mTaskEntityConfigurationContent;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public ScheduleCriteria getScheduleBundle() {
        return mScheduleBundle;
    }

    @Override
    public String toString() {
        return "Task{id=" + mId + ", name=" + mName + ", type=" + mTaskEntityIdentifier + ", mode=" + mConsumerClass
                + ", priority=" + mPriority + ", " + mScheduleBundle + "}";
    }
}
