/*
 * Builds vAPI standard Error values from messages and exceptions, and converts vAPI structures to
 * and from JSON-RPC strings. The error helpers log the cause or attach it, then wrap the message
 * as a LocalizableMessage keyed by the error code. serialize and deserialize log a failure and
 * rethrow the original exception.
 */
package com.vmware.appliance.infraprofile.util;

import com.vmware.vapi.bindings.DynamicStructureImpl;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.protocol.common.Serializers;
import com.vmware.vapi.protocol.common.json.JsonRpcDeserializer;
import com.vmware.vapi.protocol.common.json.JsonRpcSerializer;
import com.vmware.vapi.std.LocalizableMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.Logger;

public class Utils {
 private static final Log _log = LogFactory.getLog(Utils.class);

    /**
     * Returns an Error whose first message is the given text and whose second, added only when the
     * exception has a message, uses the same code; the Error also carries the exception's stack
     * trace, so e must not be null.
     */
    public static com.vmware.vapi.std.errors.Error getRuntimeError(String errorCode, String exceptionMsg, Exception e) {
        List<LocalizableMessage> msgList = new ArrayList<LocalizableMessage>();
        msgList.add(new LocalizableMessage(errorCode, exceptionMsg, Collections.emptyList()));
        if(e.getMessage() != null) {
            msgList.add(new LocalizableMessage(errorCode, e.getMessage(), Collections.emptyList()));
        }
        com.vmware.vapi.std.errors.Error err = new com.vmware.vapi.std.errors.Error(msgList, null);
        err.setStackTrace(e.getStackTrace());
        return err;
    }

    public static com.vmware.vapi.std.errors.Error handleException(String errorCode, String exceptionMsg, Exception e) {
        if(e != null) {
            _log.error(exceptionMsg, e);
        } else {
            _log.error(exceptionMsg);
        }
        LocalizableMessage msg = new LocalizableMessage(errorCode, exceptionMsg, Collections.emptyList());
        return new com.vmware.vapi.std.errors.Error(Arrays.asList(msg), null);
    }

    /**
     * Creates an instance of errorClass through its (List, Structure) constructor and copies err's
     * data when err is given. If errorClass is null or reflection fails, a plain Error is
     * returned, and the unchecked cast hands it to the caller as T.
     */
    public static <T extends com.vmware.vapi.std.errors.Error> T handleException(String exceptionMsg, Exception e, com.vmware.vapi.std.errors.Error err, String errorCode,
                                                                                 Class<? extends com.vmware.vapi.std.errors.Error> errorClass, Logger logger) {
        if(e != null) {
            logger.error(exceptionMsg, e);
        } else {
            logger.error(exceptionMsg);
        }
	    LocalizableMessage msg = new LocalizableMessage(errorCode, exceptionMsg, Collections.emptyList());
        if(errorClass != null)
        {
            try {
	        Constructor<?> ctor = errorClass.getDeclaredConstructor(new Class[]{ List.class, Structure.class });
	        if(err != null)
                {
		    Structure data = err.getData();
		    return (T)ctor.newInstance(Arrays.asList(msg), data);    
	        }
	        return (T)ctor.newInstance(Arrays.asList(msg), null);
            }
            catch(Exception ex)
            {
		// Only the reflection failure's message is logged before falling back to the base Error.
		logger.error(ex.getMessage());
            }
        }
        return (T)(new com.vmware.vapi.std.errors.Error(Arrays.asList(msg), null));
    }
    
    public static String serialize(Structure info) {
        try {
            JsonRpcSerializer jsonSerializer = Serializers.newJsonRpcSerializer();
            return jsonSerializer.serializeDataValue(info._getDataValue());
        }
        catch (Exception e) {
            _log.error("Failed to serialize the structure");
            throw e;
        }
    }

    public static Structure deserialize(String infoString) {
        try {
            JsonRpcDeserializer jsonDeserializer = Serializers
                    .newJsonRpcDeserializer();
            // The cast requires the JSON to decode to a struct; any other value throws
            // ClassCastException, which is logged and rethrown.
            StructValue sv = (StructValue) jsonDeserializer
                    .deserializeDataValue(infoString);
            // Wraps the parsed struct value as a Structure.
            return new DynamicStructureImpl(sv);
        }
        catch (Exception e) {
            _log.error("Failed to serialize the structure");
            throw e;
        }
    }

}
