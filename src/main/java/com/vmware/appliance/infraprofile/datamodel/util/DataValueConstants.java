/*
 * Holds one shared static DataValue per type kind; most text-like kinds get an empty string, while
 * the others carry fixed sample values.
 */
package com.vmware.appliance.infraprofile.datamodel.util;

import com.vmware.vapi.data.BooleanValue;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.DoubleValue;
import com.vmware.vapi.data.ErrorValue;
import com.vmware.vapi.data.IntegerValue;
import com.vmware.vapi.data.SecretValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;

public class DataValueConstants {
    
    /**
     * Constants defines the default data value that shall be provided for
     * different types
     */
    public static final DataValue ANY_ERROR = new ErrorValue("");

    /**
     * Binary, ID, opaque, string and URI defaults are all empty StringValues, so they cannot be
     * told apart once serialized.
     */
    public static final DataValue BINARY = new StringValue("");

    public static final DataValue BOOLEAN = BooleanValue.TRUE;

    /**
     * A fixed UTC timestamp string with millisecond precision, so every use yields the same
     * instant.
     */
    public static final DataValue DATE_TIME = new StringValue("2020-10-20T10:36:36.123Z");

    public static final DataValue DOUBLE = new DoubleValue(3.14);

    /**
     * A struct with an empty name; no fields are added here.
     */
    public static final DataValue DYNAMIC_STRUCTURE = new StructValue("");

    public static final DataValue ID = new StringValue("");

    public static final DataValue LONG = new IntegerValue(42L);

    public static final DataValue OPAQUE = new StringValue("");

    /**
     * The char array is built once and shared by every use of this constant.
     */
    public static final DataValue SECRET = new SecretValue("<secret>".toCharArray());

    public static final DataValue STRING = new StringValue("");

    public static final DataValue URI = new StringValue("");

}
