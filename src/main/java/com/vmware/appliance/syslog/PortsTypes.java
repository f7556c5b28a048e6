package com.vmware.appliance.syslog;

/**
 * Binding structs for the ports service. Typed fields live in Java fields, and any fields outside
 * the type live in __dynamicStructureFields. The two are merged only when a StructValue is
 * requested.
 */
public interface PortsTypes {
    
    /**
     * Both ports are boxed Long, so either may be null. The null is passed to toDataValue as it
     * is.
     */
    public final static class UpdateSpec implements java.io.Serializable, com.vmware.vapi.bindings.StaticStructure {
        
        private static final long serialVersionUID = 1L;
        private java.lang.Long tcpPort;
        private java.lang.Long tlsPort;
        
        /**
         * @param __dynamicStructureFields internal field containing all the structure fields.
         * For internal use only.
         * @ sdk.exclude
         */
        protected final com.vmware.vapi.data.StructValue __dynamicStructureFields;
        
        /**
         * Create an instance of {@link UpdateSpec}.
         * 
         */
        public UpdateSpec() {
            // Starts from an empty StructValue named after the updateSpec type, so a new instance
            // carries no dynamic fields.
            this(createEmptyStructValue());
        }
        
        /**
         * Create an instance of {@link UpdateSpec}.
         * 
         * @param __dynamicStructureFields field container for dynamic fields
         */
        protected UpdateSpec(com.vmware.vapi.data.StructValue __dynamicStructureFields) {
            // Every later _getDataValue, toString and dynamic-field call uses this container, so
            // null is rejected here with IllegalArgumentException.
            org.apache.commons.lang.Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }
        
        public java.lang.Long getTcpPort() {
            return tcpPort;
        }
        
        
        /**
         * Set the value of the field.
         * 
         * @param tcpPort
         */
        public void setTcpPort(java.lang.Long tcpPort) {
            this.tcpPort = tcpPort;
        }
        
        public java.lang.Long getTlsPort() {
            return tlsPort;
        }
        
        
        /**
         * Set the value of the field.
         * 
         * @param tlsPort
         */
        public void setTlsPort(java.lang.Long tlsPort) {
            this.tlsPort = tlsPort;
        }
        
        
        /**
         * {@inheritDoc}
         * @return A internal representation of an instance of this structure.
         */
        public com.vmware.vapi.bindings.type.StructType _getType() {
            return PortsDefinitions.updateSpec;
        }
        
        /**
         * {@inheritDoc}
         * @return A {@link com.vmware.vapi.data.StructValue} representation of an instance of this structure.
         */
        public com.vmware.vapi.data.StructValue _getDataValue() {
            // Typed fields are written into the copy, not into __dynamicStructureFields, which
            // keeps holding only fields outside the type.
            com.vmware.vapi.data.StructValue dataValue = __dynamicStructureFields.copy();
            // Typed values are written after copying, so they would replace any same-named entry.
            // _setDynamicField refuses such names anyway.
            _updateDataValue(dataValue);
            return dataValue;
        }
        
        /**
         * Set all fields in a StructValue representing that structure with their corresponding values.
         * 
         * @param structValue
         */
        protected void _updateDataValue(com.vmware.vapi.data.StructValue structValue) {
            // The names tcp_port and tls_port must match the field names in
            // PortsDefinitions.updateSpec, both for the lookup and for the wire value.
            structValue.setField("tcp_port", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.tcpPort, _getType().getField("tcp_port")));
            structValue.setField("tls_port", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.tlsPort, _getType().getField("tls_port")));
        }        
        /**
         * Validates the instance of the structure.
         */
        public void _validate() {
            // Validation runs on the merged value, so dynamic fields are checked together with the
            // typed ones.
            _getType().validate(_getDataValue());
        }
        
        /**
         * Compares an object with this object whether they are equal or not.
         * 
         * @param obj Object to be compared with this object
         * @return true if the object is equal to this object,
         * false otherwise
         */
        @Override
        public boolean equals(Object obj) {
            // equals and hashCode both come from BindingsUtil. Changing one without the other
            // would break their contract.
            return com.vmware.vapi.internal.bindings.BindingsUtil.areEqual(this, obj);
        }
        
        /**
         * Returns hashCode of this object.
         * 
         * @return hashCode of this object
         */
        @Override
        public int hashCode() {
            return com.vmware.vapi.internal.bindings.BindingsUtil.computeHashCode(this);
        }
        
        /**
         * Returns string representation of this object.
         * 
         * @return String representation of this object
         */
        @Override
        public String toString() {
            // The dynamic container is passed in, so extra fields show up in the text as well.
            return com.vmware.vapi.internal.bindings.BindingsUtil.convertToString(this, __dynamicStructureFields);
        }
        
        /**
         * {@sdk.internal}
         */
        public boolean _hasTypeNameOf(Class<? extends com.vmware.vapi.bindings.Structure> clazz) {
            return com.vmware.vapi.internal.bindings.BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }
        
        /**
         * {@sdk.internal}
         */        
        @SuppressWarnings("unchecked")
        public <T extends com.vmware.vapi.bindings.Structure> T _convertTo(Class<T> clazz) {
            return (T) com.vmware.vapi.internal.bindings.BindingsUtil.convertTo(this, clazz);
        }
        
        /**
         * Set dynamic field which is not defined in the structure. For internal use only.
         * 
         * @param fieldName Field name.
         * @param fieldValue Value Field value.
         * @ sdk.exclude
         */
        public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
            // Any name in the static type is refused, even when its typed value is null. This
            // keeps dynamic fields from shadowing tcp_port or tls_port.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException("The structure contains static field with name " + fieldName);
            }
            // An existing dynamic field of the same name is overwritten by setField.
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }
        
        /**
         * Retrieve the dynamic field which is not defined in the structure. For internal use only.
         * 
         * @param fieldName Field name.
         * @return Dynamic field
         * @ sdk.exclude
         */
        public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
            // A missing name raises BindingsException rather than returning null.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }
        
        /**
         * Retrieve the names of the dynamic fields in the structure.
         * For internal use only.
         * 
         * @return Set of field names
         * @ sdk.exclude
         */
        public java.util.Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }
        
        /**
         * @return The binding type of the structure.
         */
        public static com.vmware.vapi.bindings.type.StructType _getClassType() {
            return PortsDefinitions.updateSpec;
        }
        
        /**
         * {@sdk.internal} Get the actual name of the structure in the vAPI runtime.
         * 
         * @return Canonical name of the structure
         * @ sdk.exclude
         */
        public String _getCanonicalName() {
            // This comes from the container, not from the type. For an instance made by
            // _newInstance, it is whatever name that StructValue carries.
            return __dynamicStructureFields.getName();
        }
        
        /**
         * Retrieve the name of the structure in the IDL.
         * 
         * @return The name of the structure in the IDL.
         */
        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }
        
        /**
         * Creates instance of the structure using given {@link com.vmware.vapi.data.StructValue} instance.For internal use only.
         * 
         * @param structValue
         * @return UpdateSpec structure
         * @ sdk.exclude
         */
        public static UpdateSpec _newInstance(com.vmware.vapi.data.StructValue structValue) {
            // structValue becomes the dynamic container as it is, without a check against the
            // type. The typed Java fields are not read from it.
            return new UpdateSpec(structValue);
        }
        
        private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
            return new com.vmware.vapi.data.StructValue(PortsDefinitions.updateSpec.getName());
        }
        
        /**
         * Has no required arguments because both ports are nullable. A port that is never set
         * stays null in the built spec.
         */
        public final static class Builder {
            private java.lang.Long tcpPort;
            private java.lang.Long tlsPort;
            public Builder setTcpPort(java.lang.Long tcpPort) {
                this.tcpPort = tcpPort;
                return this;
            }
            public Builder setTlsPort(java.lang.Long tlsPort) {
                this.tlsPort = tlsPort;
                return this;
            }
            public UpdateSpec build() {
                UpdateSpec result = new UpdateSpec();
                result.setTcpPort(this.tcpPort);
                result.setTlsPort(this.tlsPort);
                return result;
            }
        }
    }
    
    /**
     * Both flags are primitive booleans, so they always hold a value. A new instance starts with
     * false for each.
     */
    public final static class ResetSpec implements java.io.Serializable, com.vmware.vapi.bindings.StaticStructure {
        
        private static final long serialVersionUID = 1L;
        private boolean tcpPort;
        private boolean tlsPort;
        
        /**
         * @param __dynamicStructureFields internal field containing all the structure fields.
         * For internal use only.
         * @ sdk.exclude
         */
        protected final com.vmware.vapi.data.StructValue __dynamicStructureFields;
        
        /**
         * Create an instance of {@link ResetSpec}.
         * 
         */
        public ResetSpec() {
            this(createEmptyStructValue());
        }
        
        /**
         * Create an instance of {@link ResetSpec}.
         * 
         * @param __dynamicStructureFields field container for dynamic fields
         */
        protected ResetSpec(com.vmware.vapi.data.StructValue __dynamicStructureFields) {
            // Rejected for the same reason as in UpdateSpec: every structure-level call uses this
            // container.
            org.apache.commons.lang.Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }
        
        public boolean getTcpPort() {
            return tcpPort;
        }
        
        
        /**
         * Set the value of the field.
         * 
         * @param tcpPort
         */
        public void setTcpPort(boolean tcpPort) {
            this.tcpPort = tcpPort;
        }
        
        public boolean getTlsPort() {
            return tlsPort;
        }
        
        
        /**
         * Set the value of the field.
         * 
         * @param tlsPort
         */
        public void setTlsPort(boolean tlsPort) {
            this.tlsPort = tlsPort;
        }
        
        
        /**
         * {@inheritDoc}
         * @return A internal representation of an instance of this structure.
         */
        public com.vmware.vapi.bindings.type.StructType _getType() {
            return PortsDefinitions.resetSpec;
        }
        
        /**
         * {@inheritDoc}
         * @return A {@link com.vmware.vapi.data.StructValue} representation of an instance of this structure.
         */
        public com.vmware.vapi.data.StructValue _getDataValue() {
            com.vmware.vapi.data.StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }
        
        /**
         * Set all fields in a StructValue representing that structure with their corresponding values.
         * 
         * @param structValue
         */
        protected void _updateDataValue(com.vmware.vapi.data.StructValue structValue) {
            // A boolean always produces a value here, so these fields are never absent from the
            // merged StructValue.
            structValue.setField("tcp_port", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.tcpPort, _getType().getField("tcp_port")));
            structValue.setField("tls_port", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.tlsPort, _getType().getField("tls_port")));
        }        
        /**
         * Validates the instance of the structure.
         */
        public void _validate() {
            _getType().validate(_getDataValue());
        }
        
        /**
         * Compares an object with this object whether they are equal or not.
         * 
         * @param obj Object to be compared with this object
         * @return true if the object is equal to this object,
         * false otherwise
         */
        @Override
        public boolean equals(Object obj) {
            return com.vmware.vapi.internal.bindings.BindingsUtil.areEqual(this, obj);
        }
        
        /**
         * Returns hashCode of this object.
         * 
         * @return hashCode of this object
         */
        @Override
        public int hashCode() {
            return com.vmware.vapi.internal.bindings.BindingsUtil.computeHashCode(this);
        }
        
        /**
         * Returns string representation of this object.
         * 
         * @return String representation of this object
         */
        @Override
        public String toString() {
            return com.vmware.vapi.internal.bindings.BindingsUtil.convertToString(this, __dynamicStructureFields);
        }
        
        /**
         * {@sdk.internal}
         */
        public boolean _hasTypeNameOf(Class<? extends com.vmware.vapi.bindings.Structure> clazz) {
            return com.vmware.vapi.internal.bindings.BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }
        
        /**
         * {@sdk.internal}
         */        
        @SuppressWarnings("unchecked")
        public <T extends com.vmware.vapi.bindings.Structure> T _convertTo(Class<T> clazz) {
            return (T) com.vmware.vapi.internal.bindings.BindingsUtil.convertTo(this, clazz);
        }
        
        /**
         * Set dynamic field which is not defined in the structure. For internal use only.
         * 
         * @param fieldName Field name.
         * @param fieldValue Value Field value.
         * @ sdk.exclude
         */
        public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
            // Static names are refused whether or not the flag was ever set.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }
        
        /**
         * Retrieve the dynamic field which is not defined in the structure. For internal use only.
         * 
         * @param fieldName Field name.
         * @return Dynamic field
         * @ sdk.exclude
         */
        public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }
        
        /**
         * Retrieve the names of the dynamic fields in the structure.
         * For internal use only.
         * 
         * @return Set of field names
         * @ sdk.exclude
         */
        public java.util.Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }
        
        /**
         * @return The binding type of the structure.
         */
        public static com.vmware.vapi.bindings.type.StructType _getClassType() {
            return PortsDefinitions.resetSpec;
        }
        
        /**
         * {@sdk.internal} Get the actual name of the structure in the vAPI runtime.
         * 
         * @return Canonical name of the structure
         * @ sdk.exclude
         */
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }
        
        /**
         * Retrieve the name of the structure in the IDL.
         * 
         * @return The name of the structure in the IDL.
         */
        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }
        
        /**
         * Creates instance of the structure using given {@link com.vmware.vapi.data.StructValue} instance.For internal use only.
         * 
         * @param structValue
         * @return ResetSpec structure
         * @ sdk.exclude
         */
        public static ResetSpec _newInstance(com.vmware.vapi.data.StructValue structValue) {
            // Wraps structValue as it is. tcpPort and tlsPort keep false until they are set.
            return new ResetSpec(structValue);
        }
        
        private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
            // The empty container is named after the resetSpec type.
            return new com.vmware.vapi.data.StructValue(PortsDefinitions.resetSpec.getName());
        }
        
        public final static class Builder {
            private boolean tcpPort;
            private boolean tlsPort;
            /**
             * Unlike the UpdateSpec builder, both flags must be given up front.
             */
            public Builder(boolean tcpPort, boolean tlsPort) {
                this.tcpPort = tcpPort;
                this.tlsPort = tlsPort;
            }
            public ResetSpec build() {
                ResetSpec result = new ResetSpec();
                result.setTcpPort(this.tcpPort);
                result.setTlsPort(this.tlsPort);
                return result;
            }
        }
    }
    
    /*
     PortsTypes.Info
    */
    public final static class Info implements java.io.Serializable, com.vmware.vapi.bindings.StaticStructure {
        
        private static final long serialVersionUID = 1L;
        /**
         * Primitive longs, so both ports always hold a value. They are 0 on an Info built with new
         * Info() and never set.
         */
        private long tcpPort;
        private long tlsPort;
        
        /**
         * @param __dynamicStructureFields internal field containing all the structure fields.
         * For internal use only.
         * @ sdk.exclude
         */
        protected final com.vmware.vapi.data.StructValue __dynamicStructureFields;
        
        /**
         * Create an instance of {@link Info}.
         * 
         */
        public Info() {
            this(createEmptyStructValue());
        }
        
        /**
         * Create an instance of {@link Info}.
         * 
         * @param __dynamicStructureFields field container for dynamic fields
         */
        protected Info(com.vmware.vapi.data.StructValue __dynamicStructureFields) {
            // Rejected for the same reason as in UpdateSpec.
            org.apache.commons.lang.Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }
        
        public long getTcpPort() {
            return tcpPort;
        }
        
        
        /**
         * Set the value of the field.
         * 
         * @param tcpPort
         */
        public void setTcpPort(long tcpPort) {
            this.tcpPort = tcpPort;
        }
        
        public long getTlsPort() {
            return tlsPort;
        }
        
        
        /**
         * Set the value of the field.
         * 
         * @param tlsPort
         */
        public void setTlsPort(long tlsPort) {
            this.tlsPort = tlsPort;
        }
        
        
        /**
         * {@inheritDoc}
         * @return A internal representation of an instance of this structure.
         */
        public com.vmware.vapi.bindings.type.StructType _getType() {
            return PortsDefinitions.info;
        }
        
        /**
         * {@inheritDoc}
         * @return A {@link com.vmware.vapi.data.StructValue} representation of an instance of this structure.
         */
        public com.vmware.vapi.data.StructValue _getDataValue() {
            com.vmware.vapi.data.StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }
        
        /**
         * Set all fields in a StructValue representing that structure with their corresponding values.
         * 
         * @param structValue
         */
        protected void _updateDataValue(com.vmware.vapi.data.StructValue structValue) {
            // Both fields are always written as numbers. An unset port is sent as 0, not omitted.
            structValue.setField("tcp_port", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.tcpPort, _getType().getField("tcp_port")));
            structValue.setField("tls_port", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.tlsPort, _getType().getField("tls_port")));
        }        
        /**
         * Validates the instance of the structure.
         */
        public void _validate() {
            _getType().validate(_getDataValue());
        }
        
        /**
         * Compares an object with this object whether they are equal or not.
         * 
         * @param obj Object to be compared with this object
         * @return true if the object is equal to this object,
         * false otherwise
         */
        @Override
        public boolean equals(Object obj) {
            return com.vmware.vapi.internal.bindings.BindingsUtil.areEqual(this, obj);
        }
        
        /**
         * Returns hashCode of this object.
         * 
         * @return hashCode of this object
         */
        @Override
        public int hashCode() {
            return com.vmware.vapi.internal.bindings.BindingsUtil.computeHashCode(this);
        }
        
        /**
         * Returns string representation of this object.
         * 
         * @return String representation of this object
         */
        @Override
        public String toString() {
            return com.vmware.vapi.internal.bindings.BindingsUtil.convertToString(this, __dynamicStructureFields);
        }
        
        /**
         * {@sdk.internal}
         */
        public boolean _hasTypeNameOf(Class<? extends com.vmware.vapi.bindings.Structure> clazz) {
            return com.vmware.vapi.internal.bindings.BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }
        
        /**
         * {@sdk.internal}
         */        
        @SuppressWarnings("unchecked")
        public <T extends com.vmware.vapi.bindings.Structure> T _convertTo(Class<T> clazz) {
            return (T) com.vmware.vapi.internal.bindings.BindingsUtil.convertTo(this, clazz);
        }
        
        /**
         * Set dynamic field which is not defined in the structure. For internal use only.
         * 
         * @param fieldName Field name.
         * @param fieldValue Value Field value.
         * @ sdk.exclude
         */
        public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
            // Static names are refused whether or not the port was ever set.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }
        
        /**
         * Retrieve the dynamic field which is not defined in the structure. For internal use only.
         * 
         * @param fieldName Field name.
         * @return Dynamic field
         * @ sdk.exclude
         */
        public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }
        
        /**
         * Retrieve the names of the dynamic fields in the structure.
         * For internal use only.
         * 
         * @return Set of field names
         * @ sdk.exclude
         */
        public java.util.Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }
        
        /**
         * @return The binding type of the structure.
         */
        public static com.vmware.vapi.bindings.type.StructType _getClassType() {
            return PortsDefinitions.info;
        }
        
        /**
         * {@sdk.internal} Get the actual name of the structure in the vAPI runtime.
         * 
         * @return Canonical name of the structure
         * @ sdk.exclude
         */
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }
        
        /**
         * Retrieve the name of the structure in the IDL.
         * 
         * @return The name of the structure in the IDL.
         */
        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }
        
        /**
         * Creates instance of the structure using given {@link com.vmware.vapi.data.StructValue} instance.For internal use only.
         * 
         * @param structValue
         * @return Info structure
         * @ sdk.exclude
         */
        public static Info _newInstance(com.vmware.vapi.data.StructValue structValue) {
            // Wraps structValue as it is. Both ports stay 0 until they are set.
            return new Info(structValue);
        }
        
        private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
            // The empty container is named after the info type.
            return new com.vmware.vapi.data.StructValue(PortsDefinitions.info.getName());
        }
        
        public final static class Builder {
            private long tcpPort;
            private long tlsPort;
            /**
             * Both ports are required here, matching the primitive fields.
             */
            public Builder(long tcpPort, long tlsPort) {
                this.tcpPort = tcpPort;
                this.tlsPort = tlsPort;
            }
            public Info build() {
                Info result = new Info();
                result.setTcpPort(this.tcpPort);
                result.setTlsPort(this.tlsPort);
                return result;
            }
        }
    }
}
