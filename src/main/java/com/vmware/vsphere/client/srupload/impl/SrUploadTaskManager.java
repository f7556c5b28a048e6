/*
 * Records file uploads as client tasks in the TaskRegistry given to the constructor.
 * createClientTask builds a running task under a fixed server GUID, registers it, and returns the
 * registered object. The caller keeps that object and later passes it to completeClientTask or
 * failClientTask. Those methods change the same object and push it back through updateTask. A
 * static counter shared by all instances keeps task reference values distinct.
 */
package com.vmware.vsphere.client.srupload.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.core.model.monitor.ClientTaskInfo;
import com.vmware.vise.core.model.monitor.TaskState;
import com.vmware.vise.util.session.SessionUtil;
import com.vmware.vsphere.client.task.TaskRegistry;
import com.vmware.vsphere.client.task.impl.TaskUtil;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpSession;

/**
 * This class is a wrapper for the TaskRegistry in the vSphere Client.
 * It provides methods to manage tasks according to the upload progress.
 */
public class SrUploadTaskManager {
   private static final String FICTIVE_SERVER_GUID = "com.vmware.gss.ftp";
   private static final String UPLOADING_FILE_TO_SR_TASK_TYPE = "UploadingFileToSr";
   private static final String DESCRIPTION_KEY = "uploadingFileToSr.task.description";
   /**
    * Static and atomic, so concurrent uploads of the same file name on any instance or thread
    * still get distinct suffixes, starting at 1.
    */
   private static final AtomicInteger UPLOADING_FILE_TO_SR_CLIENT_TASK_COUNTER = new AtomicInteger(1);
   private static final String UPLOADING_FILE_TO_SR_TASK_VALUE_PREFIX = "upload_";

   private TaskRegistry _taskRegistry;

   public SrUploadTaskManager(TaskRegistry taskRegistry) {
      _taskRegistry = taskRegistry;
   }

   /**
    * Creates a new task in the task registry, indicating the start of a file upload
    */
   public ClientTaskInfo createClientTask(HttpSession httpSession, String fileName) {
      SessionUtil.setHttpSession(httpSession);

      ClientTaskInfo clientTaskInfo = new ClientTaskInfo();
      clientTaskInfo.state = TaskState.RUNNING;
      // Stays -1 while running; completeClientTask sets 100, while failClientTask leaves it
      // unchanged.
      clientTaskInfo.progress = -1;
      clientTaskInfo.serverGuid = FICTIVE_SERVER_GUID;
      clientTaskInfo.description = TaskUtil.getLocalizedString(DESCRIPTION_KEY);
      clientTaskInfo.cancelable = false;
      clientTaskInfo.pausable = false;
      clientTaskInfo.entityName = fileName;
      // For example, the first upload of "report.log" gets value "upload_report.log_1"; a null
      // file name appends "null".
      clientTaskInfo.taskRef = generateTaskReference(fileName, FICTIVE_SERVER_GUID);

      clientTaskInfo.initiator = (String) SessionUtil.getData("USER_NAME", httpSession);
      clientTaskInfo.startTime = Calendar.getInstance().getTime();

      // Callers must pass the object returned by addTask, not a local copy, to the complete and
      // fail methods.
      return _taskRegistry.addTask(clientTaskInfo);
   }

   /**
    * Set task state to complete
    */
   public void completeClientTask(ClientTaskInfo clientTaskInfo) {
      clientTaskInfo.state = TaskState.SUCCESS;
      clientTaskInfo.progress = 100;
      clientTaskInfo.completionTime = Calendar.getInstance().getTime();
      _taskRegistry.updateTask(clientTaskInfo);
   }

   /**
    * Set the task status to error and add information about the failure
    */
   public void failClientTask(ClientTaskInfo clientTaskInfo, Exception e) {
      clientTaskInfo.state = TaskState.ERROR;
      clientTaskInfo.error = e;
      // getMessage may return null, leaving details empty.
      clientTaskInfo.details = e.getMessage();
      clientTaskInfo.completionTime = Calendar.getInstance().getTime();
      _taskRegistry.updateTask(clientTaskInfo);
   }

   /**
    * Create a task reference
    */
   private ManagedObjectReference generateTaskReference(String taskEntityName, String serverGuid) {
      StringBuilder sb = new StringBuilder();
      sb.append(UPLOADING_FILE_TO_SR_TASK_VALUE_PREFIX).append(taskEntityName).append('_')
         .append(UPLOADING_FILE_TO_SR_CLIENT_TASK_COUNTER.getAndIncrement());
      // Arguments are the task type, the generated value and the fixed server GUID.
      return new ManagedObjectReference(UPLOADING_FILE_TO_SR_TASK_TYPE, sb.toString(), serverGuid);
   }
}
