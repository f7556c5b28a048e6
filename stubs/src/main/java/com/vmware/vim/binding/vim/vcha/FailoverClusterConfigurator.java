// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.vcha;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vim.binding.vim.ServiceLocator;
import com.vmware.vim.binding.vim.vm.customization.IPSettings;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/** Sets up and takes down the management server's high-availability cluster. */
public interface FailoverClusterConfigurator extends ManagedObject {
   ManagedObjectReference prepare(VchaClusterNetworkSpec networkSpec);

   ManagedObjectReference deploy(VchaClusterDeploymentSpec deploymentSpec);

   ManagedObjectReference configure(VchaClusterConfigSpec configSpec);

   ManagedObjectReference createPassiveNode(PassiveNodeDeploymentSpec passiveDeploymentSpec,
         SourceNodeSpec sourceVcSpec);

   ManagedObjectReference createWitnessNode(NodeDeploymentSpec witnessDeploymentSpec,
         SourceNodeSpec sourceVcSpec);

   ManagedObjectReference destroy();

   /**
    * This class is empty in this stub, so prepare receives no network settings, unlike the
    * library's class, which carries the network specs for the passive and witness nodes.
    */
   class VchaClusterNetworkSpec extends DataObjectImpl {
      private static final long serialVersionUID = 1L;
   }

   class VchaClusterConfigSpec extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public String passiveIp;
      public String witnessIp;
   }

   class SourceNodeSpec extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public ServiceLocator managementVc;
      public ManagedObjectReference activeVc;
   }

   class ClusterNetworkConfigSpec extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference networkPortGroup;
      public IPSettings ipSettings;
   }

   class NodeDeploymentSpec extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference esxHost;
      public ManagedObjectReference datastore;
      public ManagedObjectReference publicNetworkPortGroup;
      public ManagedObjectReference clusterNetworkPortGroup;
      public ManagedObjectReference folder;
      public ManagedObjectReference resourcePool;
      public ServiceLocator managementVc;
      public String nodeName;
      public IPSettings ipSettings;
   }

   class PassiveNodeDeploymentSpec extends NodeDeploymentSpec {
      private static final long serialVersionUID = 1L;

      public IPSettings failoverIpSettings;
   }

   class VchaClusterDeploymentSpec extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public PassiveNodeDeploymentSpec passiveDeploymentSpec;
      public NodeDeploymentSpec witnessDeploymentSpec;
      public SourceNodeSpec activeVcSpec;
      public ClusterNetworkConfigSpec activeVcNetworkConfig;
   }

   class VchaClusterConfigInfo extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public FailoverNodeInfo failoverNodeInfo1;
      public FailoverNodeInfo failoverNodeInfo2;
      public WitnessNodeInfo witnessNodeInfo;
      public String state;
   }

   class FailoverNodeInfo extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public IPSettings clusterIpSettings;
      public IPSettings failoverIp;
      public String biosUuid;
   }

   class WitnessNodeInfo extends DataObjectImpl {
      private static final long serialVersionUID = 1L;

      public IPSettings ipSettings;
      public String biosUuid;
   }

   enum VchaState {
      configured, notConfigured, invalid, prepared
   }
}
