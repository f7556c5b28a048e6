/*
 * Converts between vAPI DataValues, JSON text and Java binding objects. JSON is parsed by the
 * direct deserializer into a DataValueBuilder, and the type converter then maps the DataValue onto
 * a binding Type; the reverse path converts a binding to a DataValue and serializes it. One
 * instance keeps its serializer, deserializer and converter for reuse across calls.
 */
package com.vmware.appliance.infraprofile.datamodel.util;

import com.fasterxml.jackson.core.JsonFactory;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.protocol.common.DataValueBuilder;
import com.vmware.vapi.internal.protocol.common.DirectDeserializer;
import com.vmware.vapi.internal.protocol.common.DirectSerializer;
import com.vmware.vapi.internal.protocol.common.SerializerConfig;
import com.vmware.vapi.internal.protocol.common.json.JsonDirectDeserializer;
import com.vmware.vapi.internal.protocol.common.json.JsonDirectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JsonUtils {
    private DirectSerializer directSerializer;
    private DirectDeserializer directDeserializer;
    private TypeConverter typeConverter;
    private SerializerConfig serializerConfig;

    public JsonUtils() {
        JsonFactory factory = new JsonFactory();
        this.typeConverter = new TypeConverterImpl(true);
        this.directSerializer = new JsonDirectSerializer(factory);
        this.directDeserializer = new JsonDirectDeserializer(factory);
        this.serializerConfig = new SerializerConfig(false);
    }

    /**
     * T is chosen by the caller and the cast is unchecked, so a mismatch surfaces as a
     * ClassCastException where the result is assigned.
     */
    public <T> T fromJson(String json, Type type) throws IOException {
        /* Converts a json back to datavalue */
        DataValue dv = jsonToDv(json);
        return (T) typeConverter.convertToJava(dv, type);
    }

    public <T> T dvToJavaObject(DataValue dataValue, Type type) {
        return (T) typeConverter.convertToJava(dataValue, type);
    }

    public DataValue jsonToDv(String json) throws IOException {
        DataValueBuilder builder = new DataValueBuilder();
        // Encodes as UTF-8, matching the decoding used by dvToJson, so text round-trips unchanged.
        final byte[] buf = json.getBytes(StandardCharsets.UTF_8);
        final InputStream input = new ByteArrayInputStream(buf);
        directDeserializer.deserialize(builder, input);
        return builder.getResult();
    }

    public String toJson(StaticStructure value) throws IOException {
    	// Uses the structure's own runtime type, so no Type argument is needed.
    	DataValue dv = typeConverter.convertToVapi(value, value._getType()); 
    	return dvToJson(dv);
	}

	public String dvToJson(DataValue dv) throws IOException {
        // Serializes into memory, then decodes the bytes as UTF-8 into the returned string.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        directSerializer.serialize(dv, outputStream, serializerConfig);
        byte[] result = outputStream.toByteArray();
        return new String(result, StandardCharsets.UTF_8);
    }
}
