/*
 * String constants that name hardware sensor categories, with two shorter labels, "Software" and
 * "Processor", beside the longer "Software Components" and "Processors" values.
 */
package com.vmware.vsphere.client.cimmonitor.cimdataadapter.utils;

public class SensorGroup {
   public static String BMC = "BMC";
   public static String SEL = "SEL";
   public static String SELRECORDS = "SELRecords";
   public static String TEMPERATURE = "Temperature";
   public static String POWER = "Power";
   public static String BATTERY = "Battery";
   public static String STORAGE = "Storage";
   public static String SYSTEMBOARD = "SystemBoard";
   public static String BIOS = "BIOS";
   public static String PCI = "PCI";
   public static String FAN = "Fan";
   public static String VOLTAGE = "Voltage";
   public static String MEMORY = "Memory";
   public static String WATCHDOG = "Watchdog";
   public static String SOFTWARE_COMP = "Software Components";
   public static String OTHER = "Other";
   public static String PROCESSORS = "Processors";
   public static String CABLE = "Cable";
   public static String NETWORK = "Network";
   public static String SOFTWARE_UI_TAG = "Software";
   public static String PROCESSOR_UI_TAG = "Processor";
}
