package com.vmware.appliance.infraprofile.health;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HealthStatusTest {

   @Test
   void writesGreenHealthDocumentIntoTargetByMove(@TempDir Path dir) throws Exception {
      Path target = dir.resolve("infraprofile-health.xml");
      new HealthStatus(target.toString(), 60_000);

      String content = "";
      for (int i = 0; i < 100 && !content.contains("</healthStatus>"); i++) {
         Thread.sleep(50);
         content = Files.exists(target) ? Files.readString(target) : "";
      }
      assertTrue(content.startsWith("<?xml"), content);
      assertTrue(content.contains("<status>GREEN</status>"), content);
      assertTrue(content.contains("defaultMessage=\"Health is GREEN\""), content);
      assertTrue(content.matches(".*<expirationMonoSec>\\d+</expirationMonoSec>.*"), content);
      assertFalse(Files.exists(dir.resolve("infraprofile-health.xml.tmp")));
   }
}
