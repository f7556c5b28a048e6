// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm;

/** Whether the host is joined to an Active Directory domain, and to which. */
public class ActiveDirectoryJoinInfo {
   private String name;
   private JoinStatus joinStatus;

   public String getName() {
      return name;
   }

   public JoinStatus getJoinStatus() {
      return joinStatus;
   }

   public enum JoinStatus {
      ACTIVE_DIRECTORY_JOIN_STATUS_UNKNOWN, ACTIVE_DIRECTORY_JOIN_STATUS_DOMAIN
   }
}
