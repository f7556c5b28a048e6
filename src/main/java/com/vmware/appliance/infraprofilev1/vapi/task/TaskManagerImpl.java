/*
 * Implements the vAPI TaskManager by storing each task's Info in SQLite as serialized text, with a
 * boolean flag and keyed by task id. The constructor opens the connection and loads the named DML
 * statements, which every method then looks up by name. setInfo works out status changes and
 * stamps times through TaskHelper before writing. The single stored flag serves both as the
 * cancellable value and as the cancellation mark. Read failures are logged and returned as null,
 * false or a partial map, while write failures are thrown as IllegalStateException.
 */
package com.vmware.appliance.infraprofilev1.vapi.task;

import com.vmware.appliance.infraprofilev1.db.DatabaseHelper;
import com.vmware.appliance.infraprofilev1.vapi.util.Utils;
import com.vmware.cis.task.Info;
import com.vmware.cis.task.Status;
import com.vmware.stellar.db.DbConnectorException;
import com.vmware.stellar.db.SqliteConnector;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.internal.util.StringUtils;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.task.TaskManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskManagerImpl implements TaskManager {

    private static final Logger logger = LoggerFactory.getLogger(TaskManagerImpl.class);
    private SqliteConnector _dbConnector = null;
    private Map<String, String> _dmlStatements;
    /**
     * One value for the whole manager: every call of the four-argument createTask overwrites it,
     * and setInfo uses it to work out the flag stored for any task.
     */
    private Boolean _cancellable = false;

    public TaskManagerImpl() {
        _dbConnector = DatabaseHelper.connectDB();
        _dmlStatements = DatabaseHelper.loadDMLStatement();
    }

    @Override
    public String createTask(String serviceId, String operationId, String id, LocalizableMessage description,
                             Boolean cancelable) {
        // The Info is built as not cancellable and then given the caller's value, which is also
        // kept in _cancellable.
        Info taskInfo = new Info.Builder(description, serviceId, operationId, Status.PENDING, /* cancelable */false)
                .build();
        _cancellable = cancelable;
        taskInfo.setCancelable(_cancellable);

        return createTask(id, taskInfo);
    }

    @Override
    public String createTask(String id, Info info) {
        String taskId = null;
        try {
            // A null info or a blank service throws here; it is logged below and rethrown.
            Objects.requireNonNull(info);
            // A null info or a blank service throws; the exception is logged and rethrown to the
            // caller.
            if (StringUtils.isBlank(info.getService())) {
                throw new IllegalArgumentException("info.service cannot be null or empty");
            }
            if (StringUtils.isBlank(id)) {
                id = UUID.randomUUID().toString();
            }

            // The stored id is the given or generated id plus ":" plus the service, for example
            // "abc" and "vcenter" give "abc:vcenter"; a blank id is replaced by a random UUID
            // first.
            taskId = String.format("%s%s%s", id, ":", info.getService());
            logger.debug("Create task {}", taskId);
            upsertTaskInfoToDB(taskId, info, _cancellable);

            removeExpiredTask();

            return taskId;
        } catch (Exception ex) {
            logger.error("Failed to create task", ex);
            throw ex;
        }
    }

    @Override
    public Info getInfo(String id) {
        // Null means the id has no row or the read failed.
        Info info = getTaskInfoFromDB(id);
        if (info == null) {
            logger.error("Invalid Task info");
            return null;
        }

        return info._convertTo(Info.class);
    }

    @Override
    public void setInfo(String id, Info info) {

        // With no stored row, oldInfo is null and any status counts as a change.
        Info oldInfo = getTaskInfoFromDB(id);
        Status newStatus = info.getStatus();
        // Check if there is an error. if true, set the status failed so
        // that we can update the start and end time of it
        if (info.getError() != null) {
            // An attached error forces FAILED even if the caller sent RUNNING, so the end time
            // gets stamped.
            newStatus = Status.FAILED;
        }

        boolean taskCompleted = false;
        // Check if there is a status change
        if (oldInfo == null || !oldInfo.getStatus().equals(newStatus)) {
            // if there is a status change, set the startTime and endTime
            TaskHelper.updateStatusAndStartEndTime(id, info, newStatus);
            if (newStatus.equals(Status.SUCCEEDED) || newStatus.equals(Status.FAILED)) {
                taskCompleted = true;
            }
        }
        // A task that just finished is stored with the flag false. Otherwise the flag is
        // _cancellable, for example true while a cancellable task is RUNNING. A later setInfo with
        // the same final status stores _cancellable again, because taskCompleted is only set on
        // the change.
        upsertTaskInfoToDB(id, info, !taskCompleted && _cancellable);
        removeExpiredTask();
    }

    private void removeExpiredTask() {
    }

    @Override
    public Map<String, Info> getInfos() {
        return getTaskInfos();
    }

    @Override
    public void markForCancellation(String id) {

        // Unknown ids and finished tasks are ignored; otherwise the same Info is rewritten with
        // the flag set to true.
        Info info = getTaskInfoFromDB(id);
        if (info == null) {
            return;
        }

        if (info.getStatus().equals(Status.SUCCEEDED) || info.getStatus().equals(Status.FAILED)) {
            return;
        }

        upsertTaskInfoToDB(id, info, /* cancelable= */true);
    }

    @Override
    public boolean isMarkedForCancellation(String id) {
        // Reads the stored flag, so a task created as cancellable reads as marked as well; a
        // missing row or failed query gives false.
        return getTaskCancellable(id);
    }

    /**
     * Store task info into SQLITE
     */
    private void upsertTaskInfoToDB(String taskId, Info info, Boolean cancellable) {
        String insertQuery = null;
        try {

            // The serialized text is what the read methods later deserialize from result_data.
            String taskinfo = Utils.serialize(info);
            insertQuery = _dmlStatements.get("upsert_task_info");
            // The argument order must match the placeholders of upsert_task_info: id, serialized
            // info, flag. Write failures are logged and rethrown.
            int numRowsAffected = _dbConnector.execute(insertQuery, new Object[]{taskId, taskinfo, cancellable});

            logger.debug(String.format("%s rows inserted in by query %s ", numRowsAffected, insertQuery));

        } catch(SQLException | DbConnectorException e) {
            logger.error(String.format(" Exception while executing query %s in database ", insertQuery), e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Get task info from SQLITE
     */
    private Info getTaskInfoFromDB(String taskId) {
        String selectQuery = null;
        Info taskInfo = null;
        try {
            selectQuery = _dmlStatements.get("select_task_info");
            ResultSet resultSet = _dbConnector.query(selectQuery, new Object[]{taskId});
            String results = null;
            // If several rows match, the last one read wins; no row gives null without
            // deserializing.
            while(resultSet.next()) {
                results = resultSet.getString("result_data");
            }
            if (results == null) {
                return null;
            }
            Structure info = Utils.deserialize(results);
            taskInfo = info._convertTo(com.vmware.cis.task.Info.class);
        } catch(SQLException | DbConnectorException e) {
            logger.error(String.format(" Exception while executing query %s in database ", selectQuery), e);
        }
        return taskInfo;
    }

    /**
     * Get task cancellable info from SQLITE
     */
    private Boolean getTaskCancellable(String taskId) {
        String selectQuery = null;
        // Stays false when there is no row or the query fails.
        Boolean results = false;
        try {
            selectQuery = _dmlStatements.get("select_task_cancel_info");
            ResultSet resultSet = _dbConnector.query(selectQuery, new Object[]{taskId});
            while(resultSet.next()) {
                results = resultSet.getBoolean("cancellable");
            }
        } catch(SQLException | DbConnectorException e) {
            logger.error(String.format(" Exception while executing query %s in database ", selectQuery), e);
        }
        return results;
    }

    /**
     * Helper method to get all tasks from SQLITE
     */
    private Map<String, Info> getTaskInfos() {
        String selectQuery = null;
        Map<String, Info> taskMap = new HashMap<>();
        try {
            selectQuery = _dmlStatements.get("select_all_tasks");

            ResultSet resultSet = _dbConnector.query(selectQuery);
            // Each row is keyed by its task_id column. If reading fails partway, the error is
            // logged and the map holds only the rows read before it.
            while(resultSet.next()) {
                String taskId = resultSet.getString("task_id");
                String task_results = resultSet.getString("result_data");
                Structure info = Utils.deserialize(task_results);
                taskMap.put(taskId, info._convertTo(com.vmware.cis.task.Info.class));
            }
        } catch(SQLException | DbConnectorException e) {
            logger.error(String.format(" Exception while executing query %s in database ", selectQuery), e);
        }
        return taskMap;
    }

}
