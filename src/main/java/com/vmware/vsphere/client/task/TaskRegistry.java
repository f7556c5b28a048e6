/*
 * Keeps the tasks in a concurrent map keyed by the value of their task reference. Adding and
 * updating both put the task and log it, so a task with the same reference value replaces the
 * earlier entry. Reads get a copied list.
 */
package com.vmware.vsphere.client.task;

import com.vmware.vise.core.model.monitor.ClientTaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the tasks that the client runs itself (not the server's tasks), by task reference, and
 * logs each change of their state.
 */
public class TaskRegistry {
   private static final Log _logger = LogFactory.getLog(TaskRegistry.class);

   private final Map<String, ClientTaskInfo> _tasks = new ConcurrentHashMap<String, ClientTaskInfo>();

   public ClientTaskInfo addTask(ClientTaskInfo task) {
      _tasks.put(task.taskRef.getValue(), task);
      log(task);
      return task;
   }

   public void updateTask(ClientTaskInfo task) {
      _tasks.put(task.taskRef.getValue(), task);
      log(task);
   }

   public List<ClientTaskInfo> getTasks() {
      // A snapshot copy, so later puts do not change a list that has already been handed out; its
      // order follows the map's iteration, not the order in which tasks were added.
      return new ArrayList<ClientTaskInfo>(_tasks.values());
   }

   private void log(ClientTaskInfo task) {
      // Details are appended only when they are non-null.
      _logger.info("Task " + task.taskRef.getValue() + " (" + task.description + ", "
            + task.initiator + "): " + task.state + ", progress " + task.progress
            + (task.details != null ? ", " + task.details : ""));
   }
}
