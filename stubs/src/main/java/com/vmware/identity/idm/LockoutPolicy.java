// Stand-in for the identity management (IDM) service of the management server, written from the project's callers.
package com.vmware.identity.idm;

/** When a tenant locks an account after failed logins, and for how long. */
public class LockoutPolicy {
   private String description;
   private long failedAttemptIntervalSec;
   private int maxFailedAttempts;
   private long autoUnlockIntervalSec;

   private LockoutPolicy() {
   }

   public LockoutPolicy(String description, long failedAttemptIntervalSec, int maxFailedAttempts, long autoUnlockIntervalSec) {
      this.description = description;
      this.failedAttemptIntervalSec = failedAttemptIntervalSec;
      this.maxFailedAttempts = maxFailedAttempts;
      this.autoUnlockIntervalSec = autoUnlockIntervalSec;
   }

   public long getFailedAttemptIntervalSec() {
      return failedAttemptIntervalSec;
   }

   public int getMaxFailedAttempts() {
      return maxFailedAttempts;
   }

   public long getAutoUnlockIntervalSec() {
      return autoUnlockIntervalSec;
   }
}
