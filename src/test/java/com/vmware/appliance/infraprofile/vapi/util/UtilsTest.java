/*
 * Builds a NotFound through Utils.handleException, using a cause whose data came from
 * Utils.deserialize. It then round-trips the error through the JSON-RPC serializer, the
 * deserializer and a dynamic struct conversion. Finally it checks that the class, the message id,
 * the default message and the data all survive.
 */
package com.vmware.appliance.infraprofile.vapi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.DynamicStructType;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.protocol.common.Serializers;
import com.vmware.vapi.std.errors.Error;
import com.vmware.vapi.std.errors.NotFound;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class UtilsTest {

   /** A provider's error is built by name with its data and reaches the caller as its own class. */
   @Test
   void handledErrorKeepsItsClassDataAndMessageOnTheWire() {
      // The "@struct" key names the structure's type; the test needs this data only to compare it
      // after the round trip.
      Structure data = Utils.deserialize("{\"@struct\":\"detail\",\"profile\":\"p1\"}");
      Error cause = new Error(Collections.emptyList(), data);
      Error err = Utils.handleException("No profile", null, cause, "profile.not.found", NotFound.class,
            LoggerFactory.getLogger(UtilsTest.class));
      assertTrue(err instanceof NotFound);

      // The wire string is what a remote caller would get. Converting it back with a
      // DynamicStructType, with no class given, tests whether the error's own class is recovered
      // from the data value alone.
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
