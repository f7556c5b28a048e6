// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vcha;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vim.binding.vmodl.LocalizableMessage;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/** The management server's high-availability cluster: its mode and failover. */
public interface FailoverClusterManager extends ManagedObject {
   ManagedObjectReference setClusterMode(String mode);

   ManagedObjectReference initiateFailover(boolean planned);

   /**
    * This stub declares no call that reads the cluster mode or this health record, both of which
    * the library's interface offers.
    */
   class VchaClusterHealth extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public VchaClusterRuntimeInfo runtimeInfo;
      public LocalizableMessage[] healthMessages;
      public LocalizableMessage[] additionalInformation;
   }

   class VchaClusterRuntimeInfo extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public String clusterState;
      public VchaNodeRuntimeInfo[] nodeInfo;
      public String clusterMode;
   }

   class VchaNodeRuntimeInfo extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public String nodeState;
      public String nodeRole;
      public String nodeIp;
   }

   enum VchaClusterMode {
      enabled, disabled, maintenance
   }

   enum VchaClusterState {
      healthy, degraded, isolated
   }

   enum VchaNodeRole {
      active, passive, witness
   }

   enum VchaNodeState {
      up, down
   }
}
