// Stand-in for the web client framework's client task model.
package com.vmware.vise.core.model.monitor;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Date;

public class ClientTaskInfo {
   public ManagedObjectReference taskRef;
   public TaskState state;
   public int progress;
   public String serverGuid;
   public String description;
   public boolean cancelable;
   public boolean pausable;
   public String entityName;
   public String initiator;
   public Date startTime;
   public Date completionTime;
   public Exception error;
   public String details;
}
