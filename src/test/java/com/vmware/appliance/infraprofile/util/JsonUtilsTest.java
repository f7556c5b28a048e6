package com.vmware.appliance.infraprofile.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.appliance.recovery.backup.JobDefinitions;
import com.vmware.appliance.recovery.backup.JobTypes;
import com.vmware.vapi.bindings.type.MapType;
import com.vmware.vapi.bindings.type.SetType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The plain JSON form that compliance diffs and the inventory data model read and write. */
class JsonUtilsTest {

   @Test
   void structAndCollectionsGoToPlainJsonAndBack() throws Exception {
      JobTypes.BackupRequest request = new JobTypes.BackupRequest();
      request.setParts(Arrays.asList("common", "seat"));
      request.setBackupPassword("pw".toCharArray());
      request.setLocationType(JobTypes.LocationType.valueOf("NFS"));
      request.setLocation("nfs://store");

      String json = JsonUtils.toJson(request);
      assertTrue(json.contains("\"backup_password\":\"pw\"") && json.contains("\"comment\":null"), json);
      JobTypes.BackupRequest back = JsonUtils.fromJson(json, JobDefinitions.backupRequest);
      assertEquals(request, back);
      assertArrayEquals("pw".toCharArray(), back.getBackupPassword());

      // Written by hand: the optional fields left out, read as unset.
      JobTypes.BackupRequest loose = JsonUtils.fromJson(
            "{\"parts\":[],\"location_type\":\"SMB\",\"location\":\"smb://x\"}", JobDefinitions.backupRequest);
      assertEquals("SMB", loose.getLocationType().name());
      assertNull(loose.getComment());
      assertNull(loose.getCompressionLevel());

      MapType mapType = new MapType(new StringType(), new SetType(new StringType()));
      Map<String, Set<String>> map = new LinkedHashMap<>();
      map.put("vcenter", new LinkedHashSet<>(Arrays.asList("vpxd", "sps")));
      String mapJson = JsonUtils.dvToJson(new TypeConverterImpl().convertToVapi(map, mapType));
      assertEquals(map, JsonUtils.fromJson(mapJson, mapType));
      assertEquals(map, JsonUtils.fromJson("{\"vcenter\":[\"vpxd\",\"sps\",\"vpxd\"]}", mapType));
   }
}
