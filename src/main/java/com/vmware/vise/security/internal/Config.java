/*
 * Reads security-common.properties once, during class initialization, through this class's class
 * loader, and exposes each setting as a public constant for the default authentication provider's
 * thread pool and for thread-pool warning diagnostics. Every value comes from a PropertyUtil
 * getter with a hard-coded default. The two diagnostic time settings are given in milliseconds and
 * stored in nanoseconds.
 */
package com.vmware.vise.security.internal;

import com.vmware.vise.util.PropertyUtil;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class that represents security common configuration options.
 *  
 */
public final class Config {
   private static final Log _logger = LogFactory.getLog(Config.class);

   private static final String CONFIG_FILE_NAME = "security-common.properties";

   public static final long DEFAULT_AUTH_PROVIDER_QCTP_EXPIRATION_THRESHOLD_MILLIS;
   public static final long THREAD_POOL_WARN_QUEUE_WAIT_TIME_THRESHOLD_NANOS;
   public static final int THREAD_POOL_WARN_DIAGNOSTICS_DELAYED_TASK_STEP_SIZE;
   public static final int THREAD_POOL_WARN_DIAGNOSTICS_REJECTED_TASK_STEP_SIZE;
   public static final int THREAD_POOL_WARN_DIAGNOSTICS_EXPIRED_TASK_STEP_SIZE;
   public static final long THREAD_POOL_WARN_DIAGNOSTICS_MIN_TIME_APART_NANOS;

   static {
      Properties config = PropertyUtil.loadProperties(
            Config.class.getClassLoader(), CONFIG_FILE_NAME);
      // A missing file is only logged here; the null config is still passed to every getter below.
      if (null == config) {
         Config._logger.warn("Properties file not found. Will use System properties or, "
               + "if they are not specified or not valid, will use defaults.");
      }
      
      // This is kept in milliseconds, unlike the nanosecond constants below; the default of 120000
      // ms is two minutes.
      DEFAULT_AUTH_PROVIDER_QCTP_EXPIRATION_THRESHOLD_MILLIS = PropertyUtil.getLongProperty(
            config,
            "DefaultAuthProvider.QueuingCachedThreadPool.expirationTimeThreshold",
            120000);
      // With the default of 5000 ms, toNanos yields 5,000,000,000 ns.
      THREAD_POOL_WARN_QUEUE_WAIT_TIME_THRESHOLD_NANOS = TimeUnit.MILLISECONDS.toNanos(
            PropertyUtil.getLongProperty(config,
                  "threadPool.warning.queueWaitTimeThreshold",
                  5000));
      // The three step sizes are read as ints and share a default of 20.
      THREAD_POOL_WARN_DIAGNOSTICS_DELAYED_TASK_STEP_SIZE = PropertyUtil.getIntProperty(
            config,
            "threadPool.warning.diagnostics.delayedTaskStepSize", 20);
      THREAD_POOL_WARN_DIAGNOSTICS_REJECTED_TASK_STEP_SIZE = PropertyUtil.getIntProperty(
            config,
            "threadPool.warning.diagnostics.rejectedTaskStepSize", 20);
      THREAD_POOL_WARN_DIAGNOSTICS_EXPIRED_TASK_STEP_SIZE = PropertyUtil.getIntProperty(
            config,
            "threadPool.warning.diagnostics.expiredTaskStepSize", 20);
      // With the default of 60000 ms, toNanos yields 60,000,000,000 ns.
      THREAD_POOL_WARN_DIAGNOSTICS_MIN_TIME_APART_NANOS = TimeUnit.MILLISECONDS.toNanos(
            PropertyUtil.getLongProperty(config,
                  "threadPool.warning.diagnostics.minTimeApart",
                  60000));
   }
}
