// Stand-in for the phone-home client library: the collector (product) and instance that data comes from.
package com.vmware.ph.client.api.commondataformat.dimensions;

public class Collector {
   private final String collectorId;
   private final String collectorInstanceId;

   public Collector(String collectorId, String collectorInstanceId) {
      this.collectorId = collectorId;
      this.collectorInstanceId = collectorInstanceId;
   }

   public String getCollectorId() {
      return collectorId;
   }

   public String getCollectorInstanceId() {
      return collectorInstanceId;
   }
}
