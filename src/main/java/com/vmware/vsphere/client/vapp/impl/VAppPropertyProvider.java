package com.vmware.vsphere.client.vapp.impl;

import com.vmware.vim.binding.vim.VirtualApp;
import com.vmware.vim.binding.vim.vApp.OvfSectionInfo;
import com.vmware.vim.binding.vim.vApp.VAppConfigInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.DataService;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.type;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vsphere.client.common.util.OvfUtil;
import com.vmware.vsphere.client.ippool.vapp.VAppIpPoolData;

/**
 * Exposes properties of a vApp which are not available natively via type:VirtualApp
 *
 */
public class VAppPropertyProvider implements PropertyProviderBean {

   private DataService _dataService;

   public VAppPropertyProvider(DataService dataService) {
      _dataService = dataService;
   }

   /**
    * Retrieves the IP pool data of the networks of a vApp
    */
   @type(value = "VirtualApp")
   public VAppIpPoolData getIpPoolData(ManagedObjectReference vAppRef) throws Exception {
      // Exceptions propagate to the caller rather than being wrapped in a result.
      return VAppConfig.getIpPoolData(vAppRef, _dataService);
   }

   /**
    * Retrieves all the unrecognized OVF Sections of the supplied VirtualApp
    */
   @type(value = "VirtualApp")
   public String[] getUnrecognizedOvfSections(ManagedObjectReference vAppRef) throws Exception {
      // Returns null, not an empty array, when the vApp has no config or no OVF sections, so
      // callers must handle null.
      VirtualApp vApp = (VirtualApp) ManagedObjectUtil.getManagedObject(vAppRef);

      VAppConfigInfo vAppConfig = vApp.getVAppConfig();
      if (vAppConfig == null) {
         // A vApp may have no vAppConfig
         return null;
      }

      OvfSectionInfo[] sections = vAppConfig.getOvfSection();
      if (sections == null) {
         return null;
      }

      // Output keeps the input order with one styled string per section; for example, 3 sections
      // give a 3-element array.
      String[] styledSections = new String[sections.length];
      for (int i = 0; i < sections.length; i++) {
         String section = sections[i].getContents();
         styledSections[i] = OvfUtil.styleOvfSection(section);
      }

      return styledSections;
   }

   
}
