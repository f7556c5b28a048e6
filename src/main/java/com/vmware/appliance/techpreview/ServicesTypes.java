package com.vmware.appliance.techpreview;

/**
 * Provides capability to control different services.
 */
public interface ServicesTypes {

    /**
     * enum {@code ServiceOps} {}
     * doc: type = com.vmware.appliance.techpreview.services.service_ops
     */
    public static final class ServiceOps extends com.vmware.vapi.bindings.ApiEnumeration<ServiceOps> {

        /**
         * enum {@code ServiceOps} values.
         */
        public static enum Values {
            control,
            status, stop,
            restart,
            /**
             * Unknown; used for names that are not among the predefined values.
             */
            _UNKNOWN,
        }

        /**
         * These constants must be declared before $VALUES, because static initializers run in
         * textual order; moved below it, the array would hold nulls.
         */
        public static final ServiceOps control = new ServiceOps("control");
        public static final ServiceOps status = new ServiceOps("status");
        public static final ServiceOps stop = new ServiceOps("stop");
        public static final ServiceOps restart = new ServiceOps("restart");
        private static final long serialVersionUID = 1L;
        private static final ServiceOps[] $VALUES = new ServiceOps[]{control, status, stop, restart};
        /**
         * Built from $VALUES, so it must follow it. It maps each predefined name to its shared
         * constant.
         */
        private static final java.util.Map<String, ServiceOps> $NAME_TO_VALUE_MAP = com.vmware.vapi.bindings.ApiEnumeration.buildNameMap(ServiceOps.$VALUES);

        /**
         * Creates a fresh {@code ServiceOps} instance named after {@code Values._UNKNOWN}.
         */
        private ServiceOps() {
            super(Values._UNKNOWN.name());
        }

        private ServiceOps(String name) {
            super(name);
        }

        public static ServiceOps[] values() {
            // A copy is returned, so callers cannot change the shared array.
            return $VALUES.clone();
        }

        public static ServiceOps valueOf(String name) {
            if (name == null) {
                // A null name is rejected explicitly instead of being wrapped as an unknown value.
                throw new NullPointerException();
            }
            ServiceOps predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            // Names not in the map get a new instance each call. For example, valueOf("reload")
            // returns an object whose getEnumValue() is _UNKNOWN and isUnknown() is true.
            return new ServiceOps(name);
        }

        public boolean isUnknown() {
            return getEnumValue() == Values._UNKNOWN;
        }

        public Values getEnumValue() {
            try {
                // Matching is exact and case-sensitive, so "Stop" maps to _UNKNOWN. A literal
                // "_UNKNOWN" name also reports as unknown.
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        /**
         * Deserialization goes through valueOf, so predefined names come back as the shared
         * constants rather than as copies.
         */
        private Object readResolve() {
            return valueOf(name());
        }
    }

    /**
     * struct {@code ServiceInfo} {}
     * doc: type = com.vmware.appliance.techpreview.services.service_info
     */
    public final static class ServiceInfo implements java.io.Serializable, com.vmware.vapi.bindings.StaticStructure {

        private static final long serialVersionUID = 1L;
        private String name;
        private String description;
        private java.util.List<ServiceOps> operations;
        /**
         * Holds only fields outside the static type. The three static fields are kept in their own
         * members and merged in by _getDataValue.
         */
        protected final com.vmware.vapi.data.StructValue __dynamicStructureFields;

        /**
         * Creates a new {@link ServiceInfo} instance.
         */
        public ServiceInfo() {
            this(createEmptyStructValue());
        }

        /**
         * This constructor is for internal use only.
         */
        protected ServiceInfo(com.vmware.vapi.data.StructValue __dynamicStructureFields) {
            org.apache.commons.lang.Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        /**
         * Returns the field {@code name} of this structure instance.
         * Name of the service.
         */
        public String getName() {
            return this.name;
        }

        /**
         * Sets the field {@code name} of this structure instance.
         *
         * @param name name of the service.
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the field {@code description} of this structure instance.
         * Service description.
         */
        public String getDescription() {
            return this.description;
        }

        /**
         * Sets the field {@code description} of this structure instance.
         *
         * @param description service description.
         */
        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the field {@code operations} of this structure instance.
         * List of operations supported by the service.
         */
        public java.util.List<ServiceOps> getOperations() {
            return this.operations;
        }

        /**
         * Sets the field {@code operations} of this structure instance.
         *
         * @param operations operations supported by the service.
         */
        public void setOperations(java.util.List<ServiceOps> operations) {
            this.operations = operations;
        }

        /**
         * Returns the type of the actual structure object.
         */
        public com.vmware.vapi.bindings.type.StructType _getType() {
            return com.vmware.appliance.techpreview.ServicesDefinitions.serviceInfo;
        }

        /**
         * Returns the {@link com.vmware.vapi.data.StructValue} representing this object.
         */
        public com.vmware.vapi.data.StructValue _getDataValue() {
            // The dynamic fields are copied first, so writing the static fields does not change
            // __dynamicStructureFields.
            com.vmware.vapi.data.StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Updates the {@link com.vmware.vapi.data.StructValue} with the current attribute values of this instance.
         */
        protected void _updateDataValue(com.vmware.vapi.data.StructValue structValue) {
            structValue.setField("name", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.name, _getType().getField("name")));
            structValue.setField("description", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.description, _getType().getField("description")));
            // setOperations stores the caller's list reference, so later changes to that list show
            // up in the next converted value.
            structValue.setField("operations", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(this.operations, _getType().getField("operations")));
        }

        public void _validate() {
            // Validates the merged value, static and dynamic fields together, against the
            // serviceInfo type.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            return com.vmware.vapi.internal.bindings.BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            return com.vmware.vapi.internal.bindings.BindingsUtil.computeHashCode(this);
        }

        @Override
        public String toString() {
            return com.vmware.vapi.internal.bindings.BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        public boolean _hasTypeNameOf(Class<? extends com.vmware.vapi.bindings.Structure> clazz) {
            return com.vmware.vapi.internal.bindings.BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        public <T extends com.vmware.vapi.bindings.Structure> T _convertTo(Class<T> clazz) {
            return com.vmware.vapi.internal.bindings.BindingsUtil.convertTo(this, clazz);
        }

        public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
            // A dynamic field may not reuse a static field name; for example, "name" throws here.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
            // An absent name throws instead of returning null.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        public java.util.Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static com.vmware.vapi.bindings.type.StructType _getClassType() {
            return com.vmware.appliance.techpreview.ServicesDefinitions.serviceInfo;
        }

        public String _getCanonicalName() {
            // Taken from the wrapped struct value, which _newInstance may supply with its own
            // name, not from the static type.
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        public static ServiceInfo _newInstance(com.vmware.vapi.data.StructValue structValue) {
            return new ServiceInfo(structValue);
        }

        private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
            return new com.vmware.vapi.data.StructValue(com.vmware.appliance.techpreview.ServicesDefinitions.serviceInfo.getName());
        }

        /**
         * Builder class to build {@link ServiceInfo} instances.
         */
        public final static class Builder {
            private String name;
            private String description;
            private java.util.List<ServiceOps> operations;

            /**
             * Creates a new {@link ServiceInfo}.Builder instance.
             *
             * @param name name of the service.
             * @param description service description.
             * @param operations operations supported by the service.
             */
            public Builder(String name, String description, java.util.List<ServiceOps> operations) {
                this.name = name;
                this.description = description;
                this.operations = operations;
            }

            /**
             * Builds a new {@link ServiceInfo} instance.
             */
            public ServiceInfo build() {
                // Each call returns a new instance, but it shares the builder's operations list
                // reference.
                ServiceInfo result = new ServiceInfo();
                result.setName(this.name);
                result.setDescription(this.description);
                result.setOperations(this.operations);
                return result;
            }
        }
    }
}
