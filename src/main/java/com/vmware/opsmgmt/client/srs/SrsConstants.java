package com.vmware.opsmgmt.client.srs;

/**
 * SRS constants
 */
public final class SrsConstants {

   /**
    * SRS sync object key.
    */
   public static final String SRS_SYNC_OBJECT_KEY = "com.vmware.opsmgmt.client.srs.SRS_SYNC_OBJECT_KEY";

   /**
    * Path for SRS endpoint login.
    */
   public static final String SRS_ENDPOINT_LOGIN_PATH = "login";
   
   /**
    * Endpoint type id for SRS.
    */
   public static final String SRS_ENTRY_ENDPOINT_TYPE_ID = "com.vmware.perfcharts.entry.url";
   public static final String SRS_ENTRY_ENDPOINT_PROTOCOL = "http";
   public static final String SRS_SERVICE_TYPE_ID = "cs.perfcharts";
   public static final String SRS_SERVICE_PRODUCT_ID = "com.vmware.cis";
   public static final String SRS_VERSION_1_0 = "1.0";
   public static final String SRS_VERSION_1_1 = "1.1";
}
