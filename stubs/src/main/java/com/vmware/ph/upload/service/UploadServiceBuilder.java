// Stand-in for the phone-home upload client's service builder; only its environments are used.
package com.vmware.ph.upload.service;

public class UploadServiceBuilder {
   public enum Environment {
      PRODUCTION
   }
}
