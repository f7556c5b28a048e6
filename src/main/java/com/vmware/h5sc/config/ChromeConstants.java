package com.vmware.h5sc.config;

import com.vmware.vise.util.common.Environment;

import org.apache.commons.lang.SystemUtils;

/**
 * Various constants used in the chrome
 */
public final class ChromeConstants {

   /**
    * local server data folder with all the configurations files for the server
    */
   public static String DATA_FOLDER;

   /**
    * base name of the xml with information about the tabs to be shown
    */
   public static final String TAB_CONFIG_FILE_NAME = "tabConfig.xml";

   /**
    * base name of the properties file with messages in the messages folder of
    * the product local folder that is mapped to the host data right folder
    */
   public static final String USER_LOCALIZATION_FILE_NAME_BASE = "messages";

   /**
    * Base name of the i18n messages file; XmlTabProvider looks for it under DATA_FOLDER/i18n.
    */
   public static final String LOCALIZATION_FILE_NAME_BASE = "messages";

   static {
      // Set once at class load; the folder name also differs in case between Windows and other
      // systems.
      if (SystemUtils.IS_OS_WINDOWS) {
         DATA_FOLDER = Environment.allUsersAppDataFolder() + "\\VMware\\chrome";
      } else {
         DATA_FOLDER = Environment.allUsersAppDataFolder() + "/vmware/chrome";
      }
   }

}
