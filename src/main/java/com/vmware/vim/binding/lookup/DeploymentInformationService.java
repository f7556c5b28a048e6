/*
 * Declares a managed object with one operation, RetrieveHaBackupConfiguration, in two forms. The
 * asynchronous form delivers the HaBackupNodeConfiguration through its Future argument, and the
 * blocking form returns it.
 */
package com.vmware.vim.binding.lookup;

import com.vmware.vim.binding.lookup.version.version1;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.fullyQualifiedVmodlName;
import com.vmware.vim.binding.vmodl.managed;
import com.vmware.vim.binding.vmodl.privilege;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;
import com.vmware.vim.vmomi.core.Future;

@managed
@fullyQualifiedVmodlName(value = "lookup.DeploymentInformationService")
@versionClass(version1.class)
@wsdlName("LookupDeploymentInformationService")
public interface DeploymentInformationService extends ManagedObject {

   /**
    * The version, privilege and wire-name annotations sit on the Future form, while the blocking
    * form repeats only the wire name.
    */
   @versionClass(version1.class)
   @wsdlName(value = "RetrieveHaBackupConfiguration")
   @privilege(value = "LookupService.Administrator")
   public void retrieveHaBackupConfiguration(Future<HaBackupNodeConfiguration> done);

   @wsdlName(value = "RetrieveHaBackupConfiguration")
   public HaBackupNodeConfiguration retrieveHaBackupConfiguration();

}
