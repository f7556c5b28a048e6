/*
 * Implements the vAPI TaskManager by storing each task's Info as a JSON string in a database row
 * keyed by task id, together with a cancellable flag. The constructor opens the connection and
 * loads the named DML statements that every read and write looks up by key. createTask builds an
 * id of the form id:service and inserts a row. setInfo reloads the stored Info to decide whether
 * the status changed, stamps times through TaskHelper and rewrites the row. markForCancellation
 * and isMarkedForCancellation write and read the cancellable column.
 */
package com.vmware.appliance.infraprofile.vapi.task;

import com.vmware.appliance.infraprofile.db.DatabaseConnector;
import com.vmware.appliance.infraprofile.db.DatabaseHelper;
import com.vmware.appliance.infraprofile.vapi.util.Utils;
import com.vmware.cis.task.Info;
import com.vmware.cis.task.Status;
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

public class TaskManagerImpl implements TaskManager{
    private static final Logger logger = LoggerFactory.getLogger(TaskManagerImpl.class);

    private DatabaseConnector _dbConnector=null;
    /**
     * SQL text by name, looked up with the keys upsert_task_info, select_task_info,
     * select_task_cancel_info and select_all_tasks.
     */
    private Map<String, String> _dmlStatements;
    /**
     * This flag is shared by the instance and holds the value last given to the five-argument
     * createTask.
     */
    private Boolean _cancellable=false;

    public TaskManagerImpl() {
        _dbConnector = DatabaseHelper.connectDB();
        _dmlStatements = DatabaseHelper.loadDMLStatement();
    }

    @Override
    public String createTask(
            String serviceId,
            String operationId,
            String id,
            LocalizableMessage description,
            Boolean cancelable) {
        Info taskInfo = new Info.Builder(description, serviceId, operationId, Status.PENDING, false).build();
        _cancellable = cancelable;
        taskInfo.setCancelable(_cancellable);
        // The flag given here goes only into the Info; the stored cancellable column still starts
        // false, because the delegate writes false.
        return createTask(id, taskInfo);
    }

    @Override
    public String createTask(String id, Info info) {
        String taskId = null;
        try {
            // A null info fails with NullPointerException, which is logged and rethrown, like the
            // IllegalArgumentException for a blank service.
            Objects.requireNonNull(info);
            if (StringUtils.isBlank(info.getService())) {
                throw new IllegalArgumentException("info.service cannot be null or empty");
            }

            if (StringUtils.isBlank(id)) {
                id = UUID.randomUUID().toString();
            }
            // Example: id "abc" with service "svc" gives "abc:svc"; a blank id is first replaced
            // by a random UUID string.
            taskId = String.format("%s%s%s", id, ":", info.getService());
            logger.debug("Create task {}", taskId);
            upsertTaskInfoToDB(taskId, info, false);
            removeExpiredTask();
            return taskId;
        } catch (Exception ex) {
            logger.error("Failed to create task", ex);
            throw ex;
        }
    }

    @Override
    public Info getInfo(String id) {
        Info info = getTaskInfoFromDB(id);
        if(info == null){
            logger.error("Invalid Task info");
            return null;
        }
        return (Info) info._convertTo(Info.class);
    }

    @Override
    public void setInfo(String id, Info info) {
        Info oldInfo = getTaskInfoFromDB(id);
        Status newStatus = info.getStatus();
        // Any error on the incoming Info forces FAILED, whatever status it carries.
        if (info.getError() != null){
            newStatus = Status.FAILED;
        }
        boolean taskCompleted = false;
        // Times are stamped only when no Info is stored, the status differs from the stored one,
        // or an error is present; e.g. stored RUNNING and new RUNNING skips TaskHelper and writes
        // the Info as given.
        if (oldInfo == null || !oldInfo.getStatus().equals(newStatus) || info.getError() != null) {
            TaskHelper.updateStatusAndStartEndTime(id, info, newStatus);
            if (newStatus.equals(Status.SUCCEEDED) || newStatus.equals(Status.FAILED)) {
                taskCompleted = true;
            }
        }
        // A finished task has its cancellable flag cleared; otherwise the stored flag is read and
        // written back, so an earlier cancellation request survives the update.
        upsertTaskInfoToDB(id, info, (taskCompleted ? false : getTaskCancellable(id)));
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
        // Unknown ids and finished tasks are left untouched; otherwise the stored Info is
        // rewritten unchanged with cancellable true.
        Info info = getTaskInfoFromDB(id);
        if(info == null){
            return;
        }
        if (info.getStatus().equals(Status.SUCCEEDED)
                || info.getStatus().equals(Status.FAILED)) {
            return;
        }
        upsertTaskInfoToDB(id, info, true);
    }

    @Override
    public boolean isMarkedForCancellation(String id) {
        // This is false for an unknown id or a failed query, and true after markForCancellation on
        // an unfinished task until setInfo records it as finished.
        return getTaskCancellable(id);
    }




    /**
     * SQL errors are logged and rethrown as unchecked exceptions.
     */
    private void upsertTaskInfoToDB(String taskId, Info info, Boolean cancellable) {
        String insertQuery=null;
       try {
           String taskinfo = Utils.serialize(info);
           insertQuery = _dmlStatements.get("upsert_task_info");
           // Arguments bind in order: task id, serialized Info JSON, cancellable flag.
           int numRowsAffected = _dbConnector.execute(insertQuery, taskId, taskinfo, cancellable);
           logger.debug(String.format("%s rows inserted in by query %s ", numRowsAffected, insertQuery));
       }
       catch (SQLException e) {
            logger.error(String.format(" Exception while executing query %s in database ",insertQuery), e);
            // Unlike the readers, which log and return a default, a write failure is rethrown
            // unchecked so callers such as createTask see it.
            throw new IllegalStateException(e);
       }
    }


    private Info getTaskInfoFromDB(String taskId){
        String selectQuery=null;
        Info taskInfo=null;
        try {
            selectQuery = _dmlStatements.get("select_task_info");

            String results=null;
            try (ResultSet resultSet = _dbConnector.query(selectQuery, taskId)) {
                // If several rows match, the last one read wins; with none, results stays null and
                // the method returns null.
                while(resultSet.next()){
                   results = resultSet.getString("result_data");
                }
            }
            if (results != null) {
                Structure info =  Utils.deserialize(results);
                taskInfo = (Info) info._convertTo(Info.class);
            }
        }
        catch (SQLException e) {
            logger.error(String.format(" Exception while executing query %s in database ",selectQuery), e);
        }
        return taskInfo;
    }

    private Boolean getTaskCancellable(String taskId){
        String selectQuery=null;
        // Stays false when no row matches or the query fails.
        Boolean results=false;
        try {
            selectQuery = _dmlStatements.get("select_task_cancel_info");
            try (ResultSet resultSet = _dbConnector.query(selectQuery, taskId)) {
                while(resultSet.next()){
                    results = resultSet.getBoolean("cancellable");
                }
            }
        }
        catch (SQLException e) {
            logger.error(String.format(" Exception while executing query %s in database ",selectQuery), e);
        }
        return results;
    }

    private Map<String, Info> getTaskInfos(){
        String selectQuery=null;
        Map<String, Info> taskMap = new HashMap<>();
        try {
            selectQuery = _dmlStatements.get("select_all_tasks");

            // Each row becomes an entry keyed by its stored task id; on an SQL error, the entries
            // read so far are returned.
            try (ResultSet resultSet = _dbConnector.query(selectQuery)) {
                while(resultSet.next()){
                    String taskId = resultSet.getString("task_id");
                    String task_results= resultSet.getString("result_data");
                    Structure info =  Utils.deserialize(task_results);
                    taskMap.put(taskId, (Info) info._convertTo(Info.class));
                }
            }
        }
        catch (SQLException e) {
            logger.error(String.format(" Exception while executing query %s in database ",selectQuery), e);
        }
        return taskMap;
    }
}
