package app.monitor;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.v3d.equalcore.internal.task.ScheduleCriteria;
import com.v3d.equalcore.internal.task.Task;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import app.kpi.mode.CollectionMode;
import database.ConfigurableOpenHelper;
import logging.Log2;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class TaskDatabaseHelper extends ConfigurableOpenHelper {

    /**
     * Opens task_manager.db at schema version 3. getIdentifier returns 0 if the
     * ormlite_config_kpis raw resource does not exist.
     */
    public TaskDatabaseHelper(Context context) {

        super(context,
                "task_manager.db",
                null,
                3,
                context.getResources().getIdentifier("ormlite_config_kpis", "raw", context.getPackageName()),
                EncryptedDatabaseHelper.getDatabasePassword(),
                RadioStateProvider.getRadioState(context));
    }

    @Override
    public void close() {

        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Each table is created in its own try block, so a failure on Task still lets
        // ScheduleCriteria be created.
        createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        Log2.verbose("NETCO-EQ-DB", "Upgrade Tasks DB from version " + oldVersion + "  to version " + newVersion);
        // Any version bump drops both tables and recreates them, so all stored tasks and criteria
        // are lost.
        dropTables(connectionSource);
        onCreate(sqLiteDatabase, connectionSource);
    }

    /**
     * Creates a task
     */
    int createTask(Dao dao, Task task) throws SQLException {
        return dao.create(task);
    }

    /**
     * Updating a task
     */
    int updateTask(Dao dao, Task task) throws SQLException {
        return dao.update(task);
    }

    /**
     * Examine the current task in order to avoid duplication or to insert this task into the database
     *
     * @param task Task
     * @return number of rows created or updated
     * @throws SQLException Exception while browsing
     */
    public int saveTask(Task task, boolean skipUpdate) throws SQLException {
        // Returns 0 when an existing task is found and skipUpdate is set, or when either schedule
        // is null. Otherwise it returns the DAO's row count.
        int taskId = 0;
        Dao<Task, Integer> dao = getDao(Task.class);
        Task existingTask = findTask(task);
        if (existingTask != null) {
            if (skipUpdate) {
                return taskId;
            }
            ScheduleCriteria existingSchedule = existingTask.getScheduleBundle();
            ScheduleCriteria newSchedule = task.getScheduleBundle();
            if (newSchedule != null && existingSchedule != null) {
                // The new task and its schedule take the stored ids, so update hits the existing
                // rows instead of adding new ones.
                task.setId(existingTask.getId());
                newSchedule.setId(existingSchedule.getId());
                taskId = updateTask(dao, task);
            }
        } else {
            taskId = createTask(dao, task);
        }
        return taskId;
    }

    /**
     * Allows you to delete a task completely
     */
    public int deleteTask(Task task) throws SQLException {
        Log2.info("NETCO-EQ-DB", "Delete " + task);
        // The schedule row is deleted first. Then every task row with this name and consumer
        // class is deleted, and only that count is returned.
        getDao(ScheduleCriteria.class).delete(task.getScheduleBundle());
        DeleteBuilder<Task, Integer> deleteBuilder = getDao(Task.class).deleteBuilder();
        deleteBuilder.where().eq("name", task.getName())
                .and()
                .eq("consumer_class", task.getConsumerClass());
        return deleteBuilder.delete();
    }

    /**
     * Lookup task for given identifier equality between the current task and a task present in the database
     */
    Task findTask(Task task) {
        try {
            Dao<Task, Integer> taskDao = getDao(Task.class);
            Dao<ScheduleCriteria, Integer> bundleDao = getDao(ScheduleCriteria.class);

            QueryBuilder<ScheduleCriteria, Integer> bundleBuilder = bundleDao.queryBuilder();
            QueryBuilder<Task, Integer> taskQueryBuilder = taskDao.queryBuilder();
            taskQueryBuilder.join(bundleBuilder);
            Where<Task, Integer> whereClause = taskQueryBuilder.where();
            whereClause.eq("consumer_class", task.getConsumerClass())
                    .and()
                    .eq("name", task.getName());
            return whereClause.queryForFirst();
        } catch (SQLException sQLException) {
            Log2.warning("NETCO-EQ-DB", sQLException.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Deletes the given tasks
     */
    public int deleteTasks(List<Task> tasks) throws SQLException {
        // Returns the sum of task rows deleted. An exception stops the loop, and earlier deletions
        // stay.
        int status = 0;
        Iterator<Task> iter = tasks.iterator();
        while (iter.hasNext()) {
            Task task = iter.next();
            status += deleteTask(task);
        }
        return status;
    }

    /**
     * Deletes all Tasks of a given type
     *
     * @param consumerClass Consumer Class
     * @return number of deleted rows
     * @throws SQLException
     */
    public int deleteTasksOfType(CollectionMode consumerClass) throws SQLException {
        // A null consumer class selects, and so deletes, every task.
        Dao<Task, Integer> taskDao = getDao(Task.class);
        QueryBuilder<Task, Integer> taskBuilder = taskDao.queryBuilder();

        // Restrict to the given consumer class
        if (consumerClass != null) {
            taskBuilder.where().eq("consumer_class", consumerClass.name());
        }

        List<Task> tasks = taskBuilder.query();
        return deleteTasks(tasks);
    }

    /**
     * Clean the criteria database
     */
    public void removeOrphanCriteria() {
        try {
            Dao<ScheduleCriteria, Integer> bundleDao = getDao(ScheduleCriteria.class);
            /*
             *  DELETE FROM ScheduleCriteria WHERE schedule_criteria_id NOT IN (SELECT schedule_criteria FROM task)
             */
            DeleteBuilder<ScheduleCriteria, Integer> bundleDeleteBuilder = bundleDao.deleteBuilder();

            Dao<Task, Integer> taskDao = getDao(Task.class);
            // The subquery lists the schedule_criteria column of every task. Criteria rows that no
            // task references are deleted.
            QueryBuilder<Task, Integer> taskBuilder = taskDao.queryBuilder().selectColumns("schedule_criteria");
            Where<ScheduleCriteria, Integer> whereClause = bundleDeleteBuilder.where();
            whereClause.notIn("schedule_criteria_id", taskBuilder);

            int deleteStatus = bundleDeleteBuilder.delete();
            Log2.verbose("NETCO-EQ-DB", "Did clean " + deleteStatus + " rows from the ScheduleCriteria table");
        } catch (SQLException sQLException) {
            Log2.warning("NETCO-EQ-DB", sQLException.getMessage());
        }
    }

    /**
     * Lookup criteria for the next given trigger to schedule its execution
     *
     * @param previousCriteria Previous criterium
     * @return the first {@link ScheduleCriteria}
     */
    public ScheduleCriteria findNextCriteria(ScheduleCriteria previousCriteria) {

        // Picks the earliest criterion for the trigger id given by BaseTrigger.roundDownToEven whose
        // start is after now and before the previous start. For example, with a previous start of
        // 1000 and now at 500, only starts from 501 to 999 qualify. With no match, or on SQL
        // error, previousCriteria comes back.
        try {
            Dao<ScheduleCriteria, Integer> criteriaDao = getDao(ScheduleCriteria.class);
            QueryBuilder<ScheduleCriteria, Integer> criteriaQuery = criteriaDao.queryBuilder().orderBy("start_timestamp", true);
            criteriaQuery.where().lt("start_timestamp", previousCriteria.getStartTimestamp())
                    .and().gt("start_timestamp", System.currentTimeMillis())
                    .and().eq("trigger_id", BaseTrigger.roundDownToEven(previousCriteria.getTriggerId()));
            ScheduleCriteria existingCriteria = criteriaQuery.queryForFirst();
            if (existingCriteria != null) {
                Log2.info("NETCO-EQ-DB", "More recent task already set, reschedule it : " + existingCriteria);
                return existingCriteria;
            } else {
                Log2.info("NETCO-EQ-DB", "No More recent task set, schedule it: " + previousCriteria);
                return previousCriteria;
            }
        } catch (SQLException sQLException) {

        }

        return previousCriteria;
    }

    /**
     * Errors are logged at info level and swallowed, so callers cannot tell that a delete failed.
     */
    public void deleteCriteria(ScheduleCriteria criteria) {

        try {
            int criteriaDeletionStatus = getDao(ScheduleCriteria.class).delete(criteria);
            Log2.verbose("NETCO-EQ-DB", "criteria deletion status : " + criteriaDeletionStatus);
        } catch (SQLException sQLException) {
            Log2.info("NETCO-EQ-DB", "Failed to delete criteria from DB : " + sQLException.getMessage());
        }
    }

    /**
     * Get the first ScheduleCriteria for a given trigger id
     *
     * @param triggerId Trigger id
     * @return {@link ScheduleCriteria}
     */
    public ScheduleCriteria findFirstCriteriaForTrigger(int triggerId) {
        // Returns the earliest criterion by start time for the trigger id. Returns null when there
        // is none or on any exception.
        try {
            Dao<ScheduleCriteria, Integer> criteriaDao = getDao(ScheduleCriteria.class);
            QueryBuilder<ScheduleCriteria, Integer> criteriaQuery = criteriaDao.queryBuilder().orderBy("start_timestamp", true);
            criteriaQuery.where().eq("trigger_id", triggerId);
            return criteriaQuery.queryForFirst();
        } catch (Exception sQLException) {
            Log2.warning("NETCO-EQ-DB", "Failed to retrieve the first met criteria for trigger id " + triggerId);
            return null;
        }
    }

    /**
     * Find the task of the earliest criteria of the given trigger that starts no later than the given time
     *
     * @param timeStamp Upper bound for the start timestamp
     * @param triggerId trigger id
     * @return Task
     */
    public Task findTaskForTrigger(long timeStamp, int triggerId) {
        try {
            Dao<Task, Integer> taskDao = getDao(Task.class);
            QueryBuilder<Task, Integer> taskQueryBuilder = taskDao.queryBuilder();
            QueryBuilder<ScheduleCriteria, Integer> bundleDao = getDao(ScheduleCriteria.class).queryBuilder();
            // The filter sits on the joined criteria, so only tasks with a criterion for triggerId
            // starting at or before timeStamp qualify. Returns null if none match or on SQL error.
            bundleDao.orderBy("start_timestamp", true).where().le("start_timestamp", timeStamp).and().eq("trigger_id", triggerId);

            taskQueryBuilder.join(bundleDao);
            return taskQueryBuilder.queryForFirst();
        } catch (SQLException sQLException) {
            Log2.warning("NETCO-EQ-DB", "Cannot access table " + sQLException);
        }
        return null;
    }

    /**
     * Delete all given tables
     *
     * @param connectionSource
     */
    private void dropTables(ConnectionSource connectionSource) {
        try {
            Log2.info("NETCO-EQ-DB", "Upgrade Task Table");
            // ignoreErrors is true, so a missing table does not stop the drop. Task is dropped
            // before ScheduleCriteria.
            TableUtils.dropTable(connectionSource, Task.class, true);
            TableUtils.dropTable(connectionSource, ScheduleCriteria.class, true);
        } catch (SQLException e) {
            Log2.warning("NETCO-EQ-DB", "Failed to upgrade TaskManager Tables" + e);
        }
    }

    /**
     * Create all defined tables
     */
    private void createTables() {

        try {
            Log2.info("NETCO-EQ-DB", "Create Task table");
            TableUtils.createTable(getConnectionSource(), Task.class);
        } catch (Exception e) {
            Log2.warning("NETCO-EQ-DB", "Failed to create Task" + e);
        }
        try {
            Log2.info("NETCO-EQ-DB", "Create ScheduleCriteria table");
            TableUtils.createTable(getConnectionSource(), ScheduleCriteria.class);
        } catch (Exception e) {
            Log2.warning("NETCO-EQ-DB", "Failed to create ScheduleCriteria" + e);
        }
    }

    /**
     * Removes all rows but keeps both table schemas.
     */
    private void clearTables(ConnectionSource connectionSource) {

        try {
            TableUtils.clearTable(connectionSource, Task.class);
            TableUtils.clearTable(connectionSource, ScheduleCriteria.class);
        } catch (SQLException e) {
            Log2.warning("NETCO-EQ-DB", "Database error " + e);
        }
    }

    public void clearAllTables() {

        clearTables(getConnectionSource());
    }

    /**
     * Text dump of task names joined with criteria. Returns a fixed message on SQL error.
     */
    public String getDebugInfo() {

        try {
            QueryBuilder<ScheduleCriteria, Integer> sub = getDao(ScheduleCriteria.class)
                    .queryBuilder()
                    .selectColumns("start_timestamp", "network_type")
                    .orderBy("trigger_id", true)
                    .orderBy("start_timestamp", true);

            QueryBuilder<Task, Integer> unit = getDao(Task.class)
                    .queryBuilder()
                    .selectColumns("name", "schedule_criteria")
                    .join(sub);

            return "Task: {" + unit.query() + "}";
        } catch (SQLException e) {
            return "Failed to retrieve information";
        }
    }
}
