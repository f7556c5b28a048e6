/*
 * Builds vAPI Error values from exceptions and converts vAPI structures to and from JSON strings.
 * The error helpers wrap a code and text in a LocalizableMessage and log the exception; the
 * generic handleException uses reflection so that callers can ask for an Error subclass carrying a
 * given error's data. serialize and deserialize use the vAPI JSON-RPC serializers, and the task
 * store relies on them being inverse, saving the output of one and reading it back with the other.
 */
package com.vmware.appliance.infraprofile.vapi.util;

import com.vmware.vapi.bindings.DynamicStructureImpl;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.protocol.common.Serializers;
import com.vmware.vapi.protocol.common.json.JsonRpcDeserializer;
import com.vmware.vapi.protocol.common.json.JsonRpcSerializer;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.Error;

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

	public static Error getRuntimeError(final String errorCode,
	                                    final String exceptionMsg,
	                                    final Exception e) {
		final List<LocalizableMessage> msgList = new ArrayList<LocalizableMessage>();
		msgList.add(new LocalizableMessage(errorCode, exceptionMsg, Collections.emptyList()));
		// The first message carries the caller's text; a second is added only when the exception
		// has its own message, so an exception with a null message yields one message.
		if (e.getMessage() != null) {
			msgList.add(new LocalizableMessage(errorCode, e.getMessage(), Collections.emptyList()));
		}
		Error err = new Error(msgList, null);
		err.setStackTrace(e.getStackTrace());
		return err;
	}

	public static Error handleException(final String errorCode,
	                                    final String exceptionMsg,
	                                    final Exception e) {
		if(e != null) {
			_log.error(exceptionMsg, e);
		} else {
			_log.error(exceptionMsg);
		}

		// Unlike getRuntimeError, neither the stack trace nor the exception's own message is
		// copied into the Error.
		LocalizableMessage msg = new LocalizableMessage(errorCode, exceptionMsg, Collections.emptyList());
		return new Error(Arrays.asList(msg), null);
	}

	public static <T extends Error> T handleException(final String exceptionMsg,
	                                                  final Exception e,
	                                                  final Error err,
	                                                  final String errorCode,
	                                                  final Class<? extends Error> errorClass,
	                                                  final Logger logger) {
		if(e != null) {
			logger.error(exceptionMsg, e);
		} else {
			logger.error(exceptionMsg);
		}
		LocalizableMessage msg = new LocalizableMessage(errorCode, exceptionMsg, Collections.emptyList());
		if(errorClass != null) {
			try {
				// The subclass needs a (List, Structure) constructor; if that lookup or the
				// construction fails, the failure is logged and a plain Error with the same
				// message is returned.
				Constructor<?> ctor = errorClass.getDeclaredConstructor(List.class, Structure.class);
				if(err != null) {
					// The given error's data is kept, while its message list is replaced by the
					// single new message.
					Structure data = err.getData();
					return (T) ctor.newInstance(Arrays.asList(msg), data);
				} else {
					return (T) ctor.newInstance(Arrays.asList(msg), null);
				}
			} catch (final Exception e1) {
				logger.error(e1.getMessage());
			}
		}
		return (T) new Error(Arrays.asList(msg), null);
	}

	public static String serialize(Structure info) {
		try {
			JsonRpcSerializer jsonSerializer = Serializers
					.newJsonRpcSerializer();
			// Only the structure's data value is written, so deserialize yields a
			// DynamicStructureImpl that callers turn back into a typed value with _convertTo.
			return jsonSerializer.serializeDataValue(info._getDataValue());
		}catch (Exception e) {
			_log.error("Failed to serialize the structure");
			throw e;
		}
	}

	public static Structure deserialize(String infoString) {
		try {
			JsonRpcDeserializer jsonDeserializer = Serializers
					.newJsonRpcDeserializer();
			// The input must be the JSON of a structure; any other data value fails the cast, and
			// the exception is rethrown after logging.
			StructValue sv = (StructValue) jsonDeserializer
					.deserializeDataValue(infoString);
			return new DynamicStructureImpl(sv);
		} catch (Exception e) {
			_log.error("Failed to serialize the structure");
			throw e;
		}
	}

}
