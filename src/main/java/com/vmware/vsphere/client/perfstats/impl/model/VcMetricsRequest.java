package com.vmware.vsphere.client.perfstats.impl.model;

import java.util.List;

/**
 * Represents a group of entity requests for one VC
 */
public class VcMetricsRequest {

   public final String vcUid;
   /**
    * groupRequestsByVc appends entries after construction, so the list must stay modifiable.
    */
   public final List<EntityMetricsRequest> entityRequests;

   public VcMetricsRequest(String vcUid, List<EntityMetricsRequest> entityRequests) {
      this.vcUid = vcUid;
      this.entityRequests = entityRequests;
   }
}
