package com.vmware.h5sc.config;

/**
 * Responsible of providing information for the todolist tabs
 */
public interface TabProvider {

   /**
    * Provides information for the todolist tabs.
    *
    * @return {@link AppData} data object containing apps and apps with config error
    */
   AppData getAppData();
}
