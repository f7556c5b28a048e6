package com.vmware.appliance.infraprofile.vapi.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.appliance.recovery.backup.JobTypes;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.DynamicStructType;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.protocol.common.Serializers;
import com.vmware.vapi.std.errors.Error;
import com.vmware.vapi.std.errors.NotFound;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class UtilsTest {

   /** Profiles and tasks are stored as Utils.serialize writes them and read back by deserialize. */
   @Test
   void structRoundTripsThroughSerializeAndDeserialize() {
      JobTypes.LocalizableMessage msg = new JobTypes.LocalizableMessage();
      msg.setId("backup.started");
      msg.setDefaultMessage("Backup started");
      msg.setArgs(Arrays.asList("a", "b"));
      Calendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
      start.setTimeInMillis(1_600_000_000_123L);
      JobTypes.BackupJobStatus status = new JobTypes.BackupJobStatus();
      status.setId("job-1");
      status.setState(JobTypes.BackupRestoreProcessState.valueOf("INPROGRESS"));
      status.setMessages(Collections.singletonList(msg));
      status.setProgress(42);
      status.setStartTime(start);

      String json = Utils.serialize(status);
      JobTypes.BackupJobStatus back = Utils.deserialize(json)._convertTo(JobTypes.BackupJobStatus.class);

      assertEquals(status, back);
      assertEquals("INPROGRESS", back.getState().name());
      assertEquals(start.getTimeInMillis(), back.getStartTime().getTimeInMillis());
      assertNull(back.getEndTime());
      assertEquals("Backup started", back.getMessages().get(0).getDefaultMessage());

      JobTypes.BackupRequest request = new JobTypes.BackupRequest();
      request.setParts(Arrays.asList("common", "seat"));
      request.setBackupPassword("s3cret".toCharArray());
      request.setLocationType(JobTypes.LocationType.valueOf("FTP"));
      request.setLocation("ftp://backup/");
      request.setCompressionLevel(JobTypes.CompressionLevel.valueOf("HIGH"));

      JobTypes.BackupRequest requestBack = Utils.deserialize(Utils.serialize(request))
            ._convertTo(JobTypes.BackupRequest.class);
      assertEquals(request, requestBack);
      assertArrayEquals("s3cret".toCharArray(), requestBack.getBackupPassword());
      assertNull(requestBack.getComment());
      assertEquals("HIGH", requestBack.getCompressionLevel().name());
   }

   /** A provider's error is built by name with its data and reaches the caller as its own class. */
   @Test
   void handledErrorKeepsItsClassDataAndMessageOnTheWire() {
      Structure data = Utils.deserialize("{\"@struct\":\"detail\",\"profile\":\"p1\"}");
      Error cause = new Error(Collections.emptyList(), data);
      Error err = Utils.handleException("No profile", null, cause, "profile.not.found", NotFound.class,
            LoggerFactory.getLogger(UtilsTest.class));
      assertTrue(err instanceof NotFound);

      String wire = Serializers.newJsonRpcSerializer().serializeDataValue(err._getDataValue());
      DataValue read = Serializers.newJsonRpcDeserializer().deserializeDataValue(wire);
      Object back = new TypeConverterImpl().convertToJava(read, new DynamicStructType());

      assertTrue(back instanceof NotFound, String.valueOf(back));
      assertEquals(err, back);
      assertEquals("profile.not.found", ((NotFound) back).getMessages().get(0).getId());
      assertEquals("No profile", ((NotFound) back).getMessage());
      assertEquals(data, ((NotFound) back).getData());
   }
}
