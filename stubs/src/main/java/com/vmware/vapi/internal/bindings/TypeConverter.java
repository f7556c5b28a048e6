// Stand-in for the vAPI runtime's converter between Java binding objects and data values,
// written from the project's callers.
package com.vmware.vapi.internal.bindings;

import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.data.DataValue;

public interface TypeConverter {
    /** The data value of a Java binding object of the given type. */
    DataValue convertToVapi(Object value, Type type);

    DataValue convertToVapi(Object value, Type type, ConversionContext context);

    /** The Java binding object of a data value of the given type. */
    <T> T convertToJava(DataValue value, Type type);

    /** What a conversion runs within: the request's execution context. */
    class ConversionContext {
        private final ExecutionContext executionContext;

        public ConversionContext(ExecutionContext executionContext) {
            this.executionContext = executionContext;
        }

        public ExecutionContext getExecutionContext() {
            return executionContext;
        }
    }
}
