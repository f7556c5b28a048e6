package com.vmware.vcenter.deployment;

/**
 * Typed status and result fields sit beside a backing StructValue that keeps fields unknown to
 * this version of the structure. The two are merged only when a data value is requested.
 */
public final class ValidationResult implements java.io.Serializable, 
                                                 com.vmware.vapi.bindings.StaticStructure {
    private static final long serialVersionUID = 1L;
    private ValidationStatus status;
    private Notifications result;
    protected final com.vmware.vapi.data.StructValue __dynamicStructureFields;
    public ValidationResult() {
        this(createEmptyStructValue());
    }
    /**
     * Creates a new instance of {@link ValidationResult} with the specified
     * {@link com.vmware.vapi.data.StructValue} backing it.
     * Note: Clients should not call this constructor.
     *
     * @param customValue struct value backing the structure
     * @throws IllegalArgumentException if {@code customValue} is {@code null}
     */
    protected ValidationResult(com.vmware.vapi.data.StructValue customValue) {
        // The backing struct is mandatory, because every dynamic-field method dereferences it. A
        // null struct fails here with IllegalArgumentException.
        org.apache.commons.lang.Validate.notNull(customValue);
        __dynamicStructureFields = customValue;
    }
    public ValidationStatus getStatus() {
        return status;
    }
    public void setStatus(ValidationStatus status) {
        this.status = status;
    }
    public Notifications getResult() {
        return result;
    }
    public void setResult(Notifications result) {
        this.result = result;
    }
    public com.vmware.vapi.bindings.type.StructType _getType() {
        return StructDefinitions.validationResult;
    }
    public com.vmware.vapi.data.StructValue _getDataValue() {
        // Static fields are written onto copy(), not onto the backing struct, so status and result
        // never end up among the dynamic field names.
        com.vmware.vapi.data.StructValue dataValue = __dynamicStructureFields.copy();
        _updateDataValue(dataValue);
        return dataValue;
    }
    /**
     * The static fields overwrite any entry of the same name already in the given struct. Null
     * fields are converted through their declared field types.
     */
    protected void _updateDataValue(com.vmware.vapi.data.StructValue structValue) {
        structValue.setField("status", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(status, _getType().getField("status")));
        structValue.setField("result", com.vmware.vapi.internal.bindings.BindingsUtil.toDataValue(result, _getType().getField("result")));
    }
    @Override
    public void _validate() {
        // Validation sees the merged value, so both the static fields and any dynamic fields are
        // checked together.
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
        // The backing struct is passed so that dynamic fields also appear in the string.
        return com.vmware.vapi.internal.bindings.BindingsUtil.convertToString(this, __dynamicStructureFields);
    }
    public boolean _hasTypeNameOf(Class<? extends com.vmware.vapi.bindings.Structure> clazz) {
        return com.vmware.vapi.internal.bindings.BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
    }
    public <T extends com.vmware.vapi.bindings.Structure> T _convertTo(Class<T> clazz) {
        return com.vmware.vapi.internal.bindings.BindingsUtil.convertTo(this, clazz);
    }
    /**
     * Sets a dynamic field that is not present in this version of the structure.
     * Note: Clients should not call this method.
     *
     * @param fieldName field name
     * @param fieldValue field value
     * @throws com.vmware.vapi.client.exception.BindingsException if structure
     *             contains a static field with the same name.
     */
    public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
        // Static names are refused, because _updateDataValue would overwrite a dynamic field of
        // the same name in every data value.
        if(_getType().getFieldNames().contains(fieldName)) {
        throw new com.vmware.vapi.client.exception.BindingsException("The structure contains static field with name " + fieldName);
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }
    /**
     * Gets a dynamic field that was not present in this version of the structure.
     * Note: Clients should not call this method.
     *
     * @param fieldName field name
     * @return field value
     * @throws com.vmware.vapi.client.exception.BindingsException if the field is
     *             not present
     */
    public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
        // Only the backing struct is searched, so asking for "status" or "result" throws even when
        // they are set.
        if(!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
        throw new com.vmware.vapi.client.exception.BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
        }
        return __dynamicStructureFields.getField(fieldName);
    }
    public java.util.Set<String> _getDynamicFieldNames() {
        return __dynamicStructureFields.getFieldNames();
    }
    /**
     * Returns {@link com.vmware.vapi.bindings.type.Type} representation for
     * {@link ValidationResult} class.
     * 
     * 
     * @return type for {@code ValidationResult} class.
     */
    public static com.vmware.vapi.bindings.type.StructType _getClassType() {
        return StructDefinitions.validationResult;
    }
    /**
     * Returns the name of this structure. This name uniquely represents this
     * structure's {@link com.vmware.vapi.bindings.type.Type} in the metamodel
     * i.e. {@link com.vmware.vapi.bindings.type.Type#getName()}.
     * 
     * 
     * @return {@link com.vmware.vapi.bindings.type.Type} name.
     */
    public String _getCanonicalName() {
        // This reads the backing struct's name. It can differ from _getCanonicalTypeName() when an
        // instance was made by _newInstance with a struct of another name.
        return __dynamicStructureFields.getName();
    }
    /**
     * Returns the fully qualified name of {@link ValidationResult} class.
     * 
     * See {@link com.vmware.vapi.bindings.type.Type#getName()}
     * 
     * @return canonical type name for {@code ValidationResult} class.
     */
    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }
    /**
     * A null struct is rejected by the constructor with IllegalArgumentException.
     */
    public static ValidationResult _newInstance(com.vmware.vapi.data.StructValue customValue) {
        return new ValidationResult(customValue);
    }
    private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
        return new com.vmware.vapi.data.StructValue(StructDefinitions.validationResult.getName());
    }
    /**
     * Builder class for {@link ValidationResult} instances.
     * 
     */
    public static final class Builder {
        private ValidationStatus status;
        private Notifications result;
        /**
         * Returns a new instance of this {@link Builder} class.
         * 
         */
        public Builder(ValidationStatus status) {
            // Status is the one constructor argument, but null is not checked here.
            this.status = status;
            
        }
        public Builder setResult(Notifications result) {
            this.result = result;
            return this;
        }
        /**
         * Builds and returns an instance of {@link ValidationResult} using
         * this builder.
         * 
         * @return newly built instance of {@link ValidationResult}.
         */
        public ValidationResult build() {
            // Every built instance gets a fresh empty backing struct, so it starts with no dynamic
            // fields.
            ValidationResult result = new ValidationResult();
            result.setStatus(status);
            // The local variable named result shadows the field, so the builder field must be read
            // through this.
            result.setResult(this.result);
            return result;
        }
    }
}
