/*
 * Keeps a health-status XML file fresh on a background schedule. Either constructor settles the
 * target path and interval, then starts a one-thread scheduled executor. The executor runs the
 * inner task at once and then once per interval, and a JVM shutdown hook stops it. Each run fills
 * the XML template with the fixed GREEN state and an expiry value. It writes that text into a temp
 * file and moves the temp file onto the target in one atomic step, so readers see a whole
 * document.
 */
package com.vmware.appliance.infraprofilev1.health;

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

public class HealthStatus{
    private static Log _logger = LogFactory.getLog(HealthStatus.class);
    private static final String DEFAULT_HEALTH_FILE = "infraprofile-health.xml";
    private static final String DEFAULT_HEALTH_FILE_TEMP = "tmp-infraprofile-health.xml";
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
    /**
     * Seconds added to the current nanoTime-based seconds to form the expiry written into each
     * document.
     */
    private static final int HEALTH_EXPIRY_SECS = 300;
    private static final String SUCCESS_HEALTH_STATE = "GREEN";
    private String _healthStatusFile = DEFAULT_HEALTH_FILE;
    private static long _maxRefreshInterval = 300000;
    /**
     * 300000 / 5 * 4 = 240000 ms, so by default the file is rewritten every 240 s, 60 s before the
     * 300 s expiry of the previous write runs out.
     */
    private long _healthRefreshInterval = _maxRefreshInterval / 5 * 4;
    private ScheduledExecutorService _scheduledExecutorService;

    public HealthStatus(String fileName) {
        // A null or empty name keeps the default file name, and any other name is trimmed before
        // use.
        if (fileName != null && !fileName.isEmpty()) {
            this._healthStatusFile = fileName.trim();
        }
        // Executor to update certificatemanagement health status
        startHealthTask();
    }

    public HealthStatus(String fileName, long healthRefreshIntervalMs) {
        if (fileName != null && !fileName.isEmpty()) {
            this._healthStatusFile = fileName.trim();
        }
        // Only intervals below 300000 ms replace the default, so 600000 is ignored and 240000
        // stays; zero or negative values pass this check, and scheduleAtFixedRate then throws
        // IllegalArgumentException.
        if(healthRefreshIntervalMs < _maxRefreshInterval) {
            this._healthRefreshInterval = healthRefreshIntervalMs;
        }
        //Executor to update certificatemanagement health status
        startHealthTask();
    }
    /**
     * Set Health status
     */
    private void startHealthTask() {
        _scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // An initial delay of 0 writes the file immediately; a run that threw would cancel all
        // later runs, which is why run catches every Exception.
        _scheduledExecutorService.scheduleAtFixedRate(new UpdateCertificatemanagementHealthStatus(), 0, _healthRefreshInterval, TimeUnit.MILLISECONDS);
        // The hook only calls shutdown, so a write already in progress may finish, but no further
        // periodic run starts.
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
    /**
     *health thread to update  certificatemanagement service health status.
     *
     **/
    private class UpdateCertificatemanagementHealthStatus implements Runnable {
        @Override
        public void run() {
            try {
                // Slots 1 to 3 all receive GREEN and slot 4 the expiry seconds, giving for example
                // status GREEN and expirationMonoSec 1300.
                String formattedString = String.format(HEALTH_DOC_TMPL, SUCCESS_HEALTH_STATE, SUCCESS_HEALTH_STATE, SUCCESS_HEALTH_STATE, getExpiryDate());
                writeToFile(formattedString);
            } catch (Exception e) {
                _logger.info("Exception while updating health status", e);
            }
        }
    }
    /**
     *write into temporary health status and move it atomically.
     *
     **/
    private void writeToFile(String content) throws Exception {
        File file = new File(_healthStatusFile);
        // Creates the target when absent; the atomic move below replaces it either way.
        if (!file.exists()) {
            file.createNewFile();
        }
        // The temp file is relative to the working directory. ATOMIC_MOVE needs it on the same
        // file system as the target, otherwise an IOException is thrown and logged.
        File tmpFile = new File(DEFAULT_HEALTH_FILE_TEMP);
        if (!tmpFile.exists()) {
            tmpFile.createNewFile();
        }
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // FileWriter truncates the temp file, so text left over from an earlier, longer
            // document does not survive.
            fw = new FileWriter(tmpFile);
            bw = new BufferedWriter(fw);
            bw.write(content);
            // Closing before the move flushes the buffer, so the moved file holds the full text;
            // the repeated close in finally is then a no-op.
            bw.close();
            Files.move(Paths.get(DEFAULT_HEALTH_FILE_TEMP), Paths.get(_healthStatusFile), StandardCopyOption.ATOMIC_MOVE);
            _logger.trace("File moved to health-status");
        } catch (IOException e) {
            _logger.error("Failed to write health status file", e);
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     *set expiry time of service health status.
     *
     **/
    private String getExpiryDate(){
        // Seconds on the System.nanoTime clock, whose origin is arbitrary, plus 300; for example,
        // nanoTime 1000000000000 gives 1000 s and the string "1300".
        long nanoTime = System.nanoTime();
        long convTime = TimeUnit.SECONDS.convert(nanoTime, TimeUnit.NANOSECONDS);
        long expiry = convTime + HEALTH_EXPIRY_SECS;
        return expiry + "";
    }
    /**
    *xml template to update health status;
    *
    **/
    private static final String HEALTH_DOC_TMPL =
         "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
         + "<healthStatus xmlns=\"http://www.vmware.com/cis/cm/common/jaxb/healthstatus\""
         + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
         + " schemaVersion=\"1.0\">"
         + "<status>%1$s</status>"
         + "<message messageKey=\"infraprofile.health.statuscode\""
         + " defaultMessage=\"Health is %2$s\">"
         + "<param>%3$s</param>"
         + "</message>"
         + "<expirationMonoSec>%4$s</expirationMonoSec>"
         + "</healthStatus>";
}
