// Stand-in for the appliance's local directory client (the lookup service location), written from the project's callers.
package com.vmware.af;

/** The client of a host's local directory service. */
public class VmAfClient {
   private final String host;

   public VmAfClient(String host) {
      this.host = host;
   }

   /** Where the lookup service of the host answers. */
   public String getLSLocation() {
      return "https://" + host + "/lookupservice/sdk";
   }
}
