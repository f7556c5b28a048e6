/*
 * Keeps a health file on disk reporting GREEN by rewriting it on a timer. Each constructor settles
 * the file path and refresh interval, then startHealthTask starts a one-thread scheduler that runs
 * the update task at once and every interval after, plus a shutdown hook that stops it. Each run
 * writes an XML document to a .tmp sibling and moves it over the target.
 */
package com.vmware.appliance.infraprofile.health;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HealthStatus {
   private static Log _logger = LogFactory.getLog(HealthStatus.class);
   private static final String  DEFAULT_HEALTH_FILE = "/var/lib/vmware-infraprofile/infraprofile-health.xml";
   private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
   /**
    * Added in getExpiryDate, so each written file stays valid 300 seconds; the 4-minute default
    * refresh replaces it before then.
    */
   private static final int HEALTH_EXPIRY_SECS = 5 * 60;
   private static final String SUCCESS_HEALTH_STATE = "GREEN";
   // status file name
   private String _healthStatusFile = DEFAULT_HEALTH_FILE;
   /**
    * Exclusive ceiling on a caller's interval: a request of 300000 ms or more keeps the 240000 ms
    * default.
    */
   private static long _maxRefreshInterval = 5 * 60 * 1000;
   private long _healthRefreshInterval = 4*60*1000; // 4 minutes

   private ScheduledExecutorService _scheduledExecutorService ;

   public HealthStatus(String fileName)
   {
      if (fileName != null && !fileName.isEmpty())  {
         _healthStatusFile = fileName.trim();
      }
      startHealthTask();
   }

   public HealthStatus (String fileName, long healthRefreshIntervalMs) {
      if (fileName != null && !fileName.isEmpty())  {
         _healthStatusFile = fileName.trim();
      }
      // Only intervals below the ceiling are taken, e.g. 60000 replaces the default; zero or a
      // negative value also passes and makes scheduleAtFixedRate throw IllegalArgumentException
      // from this constructor.
      if (healthRefreshIntervalMs < _maxRefreshInterval) {
         _healthRefreshInterval = healthRefreshIntervalMs;
      }
      startHealthTask();
   }

   private void startHealthTask ()
   {
      _scheduledExecutorService = Executors.newScheduledThreadPool(1);
      // Initial delay 0 writes the file immediately; with one thread, an overrunning write delays
      // the next run instead of overlapping it.
      _scheduledExecutorService.scheduleAtFixedRate(new UpdateCertificatemanagementHealthStatus(), 0, _healthRefreshInterval,
            TimeUnit.MILLISECONDS);
      // shutdown() stops new runs and lets a running one finish, but the hook does not wait for
      // it.
      Runtime.getRuntime().addShutdownHook(new Thread() {
         public void run() {
            _logger.info("Shutting down health executor");
            try {
               _scheduledExecutorService.shutdown();
            } catch (Exception e) {
               _logger.error("stop: failed to stop health executor ", e);
            }
         }
      });
   }

   private class UpdateCertificatemanagementHealthStatus implements Runnable
   {
      public void run()
      {
         // Catching every Exception keeps the schedule alive, since scheduleAtFixedRate cancels
         // all later runs once a run throws.
         try {
            writeToFile (
                  String.format (
                        "<?xml version=\"1.0\" encoding=\"utf-8\"?><healthStatus xmlns=\"http://www.vmware.com/cis/cm/common/jaxb/healthstatus\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" schemaVersion=\"1.0\"><status>%1$s</status><message messageKey=\"infraprofile.health.statuscode\" defaultMessage=\"Health is %2$s\"><param>%3$s</param></message><expirationMonoSec>%4$s</expirationMonoSec></healthStatus>",
                        SUCCESS_HEALTH_STATE, SUCCESS_HEALTH_STATE, SUCCESS_HEALTH_STATE, getExpiryDate()));
         } catch (Exception e) {
            _logger.info ("Exception while updating health status", e);
         }
      }
   }
   private static final String HEALTH_DOC_TMPL =
         "<?xml version=\"1.0\" encoding=\"utf-8\"?><healthStatus xmlns=\"http://www.vmware.com/cis/cm/common/jaxb/healthstatus\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" schemaVersion=\"1.0\"><status>%1$s</status><message messageKey=\"infraprofile.health.statuscode\" defaultMessage=\"Health is %2$s\"><param>%3$s</param></message><expirationMonoSec>%4$s</expirationMonoSec></healthStatus>";
   private void writeToFile(String content) throws Exception
   {
      File file = new File(_healthStatusFile);
      // createNewFile errors here and below fall outside the IOException catch and reach run(),
      // which logs them at info level.
      if (!file.exists()) {
         file.createNewFile();
      }
      //Write content to temp file and move it to health-status
      File tmpFile = new File(_healthStatusFile + ".tmp");
      if (!tmpFile.exists()) {
         tmpFile.createNewFile();
      }
      FileWriter fw = null;
      BufferedWriter bw = null;
      try
      {
         // FileWriter truncates the temp file, so leftovers from an earlier run are overwritten,
         // not appended to.
         fw = new FileWriter(tmpFile);
         bw = new BufferedWriter(fw);
         bw.write(content);
         // Flush before the move so the renamed file holds the whole document. The temp file
         // stands beside the target, since ATOMIC_MOVE only works within one file system.
         bw.flush();
         //Atomic file move
         Files.move(tmpFile.toPath(), Paths.get(_healthStatusFile), StandardCopyOption.ATOMIC_MOVE);
         _logger.trace("File moved to health-status");
      }
      catch (IOException e)
      {
         _logger.error("Failed to write health status file " + _healthStatusFile, e);
      }
      finally
      {
         try
         {
            if (bw != null)
               bw.close();
            if (fw != null)
               fw.close();
         }
         catch (IOException ex) {
            ex.printStackTrace();

         }
      }
   }
   private String getExpiryDate() {
      // Truncates the monotonic clock to whole seconds and adds 300, e.g. a nanoTime of
      // 1,000,500,000,000 gives 1000 + 300 = "1300"; the clock's origin is arbitrary, so the value
      // means something only against the same clock.
      return TimeUnit.SECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS) +  HEALTH_EXPIRY_SECS + "";
   }
}
