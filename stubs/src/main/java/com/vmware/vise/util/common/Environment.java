// Stand-in for the web client framework's view of the host environment.
package com.vmware.vise.util.common;

import org.apache.commons.lang.SystemUtils;

public final class Environment {
   private Environment() {
   }

   /**
    * The folder that holds the data of all users: the system property
    * vise.allUsersAppDataFolder, else %ProgramData% on Windows and /etc elsewhere.
    */
   public static String allUsersAppDataFolder() {
      String def = SystemUtils.IS_OS_WINDOWS ? System.getenv("ProgramData") : "/etc";
      return System.getProperty("vise.allUsersAppDataFolder", def);
   }
}
