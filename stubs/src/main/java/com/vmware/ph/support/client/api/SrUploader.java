// Stand-in for the phone-home client's support-request uploader.
package com.vmware.ph.support.client.api;

import java.io.InputStream;
import java.util.concurrent.Future;

public interface SrUploader {
   /** Starts attaching the stream, under the file name, to the support request srId. */
   Future<?> attachStreamToSr(String fileName, InputStream stream, String srId);
}
