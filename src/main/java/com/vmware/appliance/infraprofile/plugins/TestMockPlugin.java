/*
 * A mock plugin whose validate and apply results are set by flags in a properties file, so a test
 * can force either outcome without touching real configuration. validate reads
 * isValidationSuccessful. apply waits ten seconds and reads isApplySuccessful; when that flag is
 * "true", a second file's enableCloudAdminRoleProtection flag decides the result. Both methods
 * load files through getFileProperty, which builds a fresh Properties object on each call, so
 * edits to the files between calls take effect. The desired-state getters, scan and unregister
 * return empty values or do nothing.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.core.ApplyEffect;
import com.vmware.appliance.infraprofile.core.ComponentOperations;
import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.infraprofile.core.ValidationResult;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.Notifications;
import com.vmware.appliance.vcenter.settings.v1.StatusType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TestMockPlugin extends ComponentOperations {

   private static Log _logger = LogFactory.getLog(TestMockPlugin.class);
   // A run may point the two files elsewhere with the system properties testmock.metadata.file and
   // testmock.webclient.file, read at each use.
   private final String testDataFilePath = "/usr/lib/vmware-infraprofile/tmp/testMetadata.properties";
   private final String webFilePath = "/etc/vmware/vsphere-ui/webclient.properties";

   @Override
   public Object getCurrentDesiredState() {
      // Returns a new empty Object each time; validate and apply never read their desiredState
      // argument, so its content has no effect.
      return new Object();
   }

   @Override
   public Object getDesiredState() {
      return new Object();
   }

   @Override
   public ValidationResult validate(Object desiredState, PluginGlobalContext globalContext) {
      ValidationResult validationResult = new ValidationResult();
      Notifications notifications = new Notifications();
      try {
         Properties testMetaDta = getFileProperty(System.getProperty("testmock.metadata.file", testDataFilePath));

         // The comparison is exact and case-sensitive, so "TRUE" or " true" count as failure. A
         // missing key gives null to the cast, and the equals call then throws
         // NullPointerException, which the IOException catch below does not handle.
         boolean isValidationSuccessful = ((String)testMetaDta.get("isValidationSuccessful")).equals("true");
         _logger.debug(String.format("Properties value : %s , isValidationSuccessful %s ", isValidationSuccessful, testMetaDta.get("isValidationSuccessful")));
         if (!isValidationSuccessful) {
            validationResult.setStatus(StatusType.INVALID);
            notifications.setErrors(
               NotificationUtil.createVCNotificationList("TestMockPlugin", "Validation failed", "Check data"));
            notifications.setWarnings(
               NotificationUtil.createVCNotificationList("TestMockPlugin", "Validation failed", "Check data"));
         } else {
            validationResult.setStatus(StatusType.VALID);
            notifications.setInfo(
               NotificationUtil.createVCNotificationList("TestMockPlugin", "Validation Passed", ""));
         }
         validationResult.setNotifications(notifications);

      }catch(IOException ex){
         // When the file can't be read, the result is INVALID with errors only. The false-flag
         // path above sets both errors and warnings.
         _logger.error("Exception in plugin validate : " , ex);
         validationResult.setStatus(StatusType.INVALID);
         notifications.setErrors(
            NotificationUtil.createVCNotificationList("TestMockPlugin", "Validation failed", "Check data"));
         validationResult.setNotifications(notifications);
      }
      return validationResult;
   }

   @Override
   public ApplyEffect apply(Object desiredState, PluginGlobalContext globalContext) {
      ApplyEffect applyEffect = new ApplyEffect();
      Notifications notifications = new Notifications();
      try {
         _logger.info("Sleeping on main thread for 10 seconds to lengthen the apply...");
         // The pause is 10*1000 = 10000 ms. An interrupt during the sleep goes to the catch below
         // as InterruptedException.
         Thread.sleep(10*1000);

         Properties testMetaDta = getFileProperty(System.getProperty("testmock.metadata.file", testDataFilePath));
         boolean isApplySuccessful = ((String)testMetaDta.get("isApplySuccessful")).equals("true");
         _logger.debug(String.format("Properties value : %s , isApplySuccessful %s ", isApplySuccessful, testMetaDta.get("isApplySuccessful")));

         // The status starts as ERROR and is raised to SUCCESS only when both flags are exactly
         // "true"; every other path keeps ERROR.
         applyEffect.setStatus(ConfigTypes.ApplyStatus.ERROR);

         if (isApplySuccessful == false) {
            notifications.setErrors(
               NotificationUtil.createVCNotificationList("TestMockPlugin", "Apply failed", "Check data"));
            notifications.setWarnings(
               NotificationUtil.createVCNotificationList("TestMockPlugin", "Apply failed", "Check data"));
            applyEffect.setNotifications(notifications);
         } else {
            // read the web client properties to decide the apply outcome
            Properties  properties = getFileProperty(System.getProperty("testmock.webclient.file", webFilePath));
            // The web client file is opened only after isApplySuccessful is "true", so a missing
            // web file matters only on that path. It uses the same exact "true" match.
            boolean enableCloudAdminRoleProtection = ((String)properties.get("enableCloudAdminRoleProtection")).equals("true");

            if (enableCloudAdminRoleProtection == true) {
               applyEffect.setStatus(ConfigTypes.ApplyStatus.SUCCESS);
                notifications.setInfo(
                        NotificationUtil.createVCNotificationList("TestMockPlugin", "Apply Passed", ""));
            } else {
                notifications.setErrors(
                        NotificationUtil.createVCNotificationList("TestMockPlugin", "Apply failed", "Check data"));
                notifications.setWarnings(
                        NotificationUtil.createVCNotificationList("TestMockPlugin", "Apply failed", "Check data"));
            }
            applyEffect.setNotifications(notifications);
         }
      }catch(IOException | InterruptedException ex){
         _logger.error("Error Occurred while performing apply ",ex);
         // Unlike validate, apply returns no failure result for I/O or interrupt errors. It wraps
         // them in a RuntimeException, so the caller gets an exception instead of an ApplyEffect.
         throw new RuntimeException("Error Occurred while performing apply" , ex);
      }
      return applyEffect;
   }

   @Override
   public ComplianceResult scan(Object desiredState) {
      ComplianceResult complianceResult = new ComplianceResult();
      // An empty diff map reports no differences for any desired state; no status is set on the
      // result.
      complianceResult.setDiffResults(new HashMap<>());
      return complianceResult;
   }

   @Override
   public void unregister() throws Exception {

   }


   /**
    * try-with-resources closes the stream whether loading succeeds or fails. The catch logs the
    * path and rethrows the same IOException, leaving each caller to choose its own handling.
    */
   private Properties getFileProperty(String fileName) throws IOException {
      Properties properties = new Properties();
      try (InputStream in = new FileInputStream(fileName)) {
         properties.load(in);
         return properties;
      }
      catch (IOException ex) {
         _logger.error(String.format("Error Occurred while creating file %s , exception: %s ", fileName, ex));
         throw ex;
      }
   }
}
