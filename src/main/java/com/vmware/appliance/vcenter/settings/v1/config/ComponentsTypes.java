package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

/**
 * 
 * 
 * The interface holds the structures of the components service.
 * 
 * 
 */
public interface ComponentsTypes {
    /**
    * The canonical identifier for the com.vmware.appliance.vcenter.settings.v1.config.components service.
    */
    public static final String _VAPI_SERVICE_ID = "com.vmware.appliance.vcenter.settings.v1.config.components";



    
    /**
     * Holds one component name and its description. Declared fields live in Java fields, and extra
     * fields live in a separate StructValue.
     */
    public static final class Info  implements Serializable, StaticStructure {
        /**
         * Serial version UID  
         */
        private static final long serialVersionUID = 1l;
    
        /**
         * The component.
         * 
         * <p>
         * * Value is {@link null } if not instantiated.
         * 
         * <li>{@link com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes.Info.Builder}</li>
         * 
         * <li>{@link com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes.Info#setComponent}</li>
         * 
         * <li>{@link com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes.Info#getComponent}</li>
         * 
         * </p>
         * 
         */
        private  String component  ;
        /**
         * A description of the component. 
         * 
         * <p>
         * * Value is {@link null } if not instantiated.
         * 
         * <li>{@link com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes.Info.Builder}</li>
         * 
         * <li>{@link com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes.Info#setDescription}</li>
         * 
         * <li>{@link com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes.Info#getDescription}</li>
         * 
         * </p>
         * 
         */
        private  String description  ;

        /**
         * Fields not declared by this structure's type.
         */
        protected StructValue __dynamicStructureFields;
    
        /**
         * Constructor suitable for serialization.  
         */
        public Info() {
        }
    
        /**
         * Constructor called by the generated code.  
         * <p>
         * The canonical way of creating an instance of the class is using the builder (See {@link ComponentsTypes.Info.Builder}). 
         * </p>
         * 
         */
        protected Info(com.vmware.vapi.data.StructValue dataValue) {
            // Keeps dataValue only as dynamic fields. component and description stay null until
            // set.
            __dynamicStructureFields = dataValue;
        }
    
    
        /**
         * Returns the {@link #component} field.
         * <br/>
         * 
         * 
         * <p>
         * The component.
         * </p>
         * 
         */
        public  String getComponent() {
            return component;
        }
    
        /**
         * Returns the {@link #description} field.
         * <br/>
         * 
         * 
         * <p>
         * A description of the component. 
         * </p>
         * 
         */
        public  String getDescription() {
            return description;
        }
    
    
        /**
         * Set the field {@link #component} with provided argument.
         * <br/>
         * 
         * 
         * <p>
         * The component.
         * </p>
         * 
         */
        public void  setComponent(String  component ) {
            this.component =  component ;
        }
    
        /**
         * Set the field {@link #description} with provided argument.
         * <br/>
         * 
         * 
         * <p>
         * A description of the component. 
         * </p>
         * 
         */
        public void  setDescription(String  description ) {
            this.description =  description ;
        }
    
    
        /**
         * Return the {@link StructType} representing the current {@link com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes.Info} class.  
         */
        @Override
        public com.vmware.vapi.bindings.type.StructType _getType() {
            return ComponentsDefinitions.info;
        }
    
        /**
         * Return the {@link com.vmware.vapi.data.StructValue} representing the current {@link com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes.Info} class Instance.  
         */
        @Override
        public com.vmware.vapi.data.StructValue _getDataValue() {
            com.vmware.vapi.data.StructValue dataValue;
            if (this.__dynamicStructureFields != null) {
                // Copying keeps the stored dynamic fields unchanged when the two declared fields
                // are written below.
                dataValue = this.__dynamicStructureFields.copy();
            } else {
                dataValue = createEmptyStructValue();
            }
            // Declared fields are written last, so they replace any same-named entries in the
            // base.
            _updateDataValue(dataValue);
            return dataValue;
        }
    
        /**
         * Sets fields values to the corresponding fields in the {@link com.vmware.vapi.data.StructValue} for the current
         * {@link ComponentsTypes.Info} class instance.  
         * @param dataValue instance of {@link com.vmware.vapi.data.StructValue} to be updated.
         */
        protected void _updateDataValue(com.vmware.vapi.data.StructValue dataValue) {
            // Names must match those in ComponentsDefinitions.info, since getField looks them up
            // by this string. Null values are still passed to toDataValue.
            dataValue.setField("component", BindingsUtil.toDataValue(this.component,
                    _getType().getField("component")));
            dataValue.setField("description", BindingsUtil.toDataValue(this.description,
                    _getType().getField("description")));
        }
    
        /**
        * Validates the constraints on current {@link Info} class instance.
        */
        public void _validate() {
            // Validates a freshly built value, so it sees the current fields plus any dynamic
            // fields.
            _getType().validate(_getDataValue());
        }
    
        /**
         * Compare the specified <tt>Object</tt> with the <tt>Info</tt> instance for equality. Returns <tt>true</tt>
         * if and only if the specified <tt>Object</tt> is also an instance of the same type and all
         * attributes of both the instances are equal or if both attributes values are {@code null} 
         * 
         * @param obj <tt>Object</tt> to be compared with the current instance for equality.
         * @return true if the specified <tt>Object</tt> is equal to this instance.
         */
        public boolean equals(Object obj) {
            // equals and hashCode both go through BindingsUtil. Keep them paired so that equal
            // instances hash alike.
            return BindingsUtil.areEqual(this, obj);
        }
    
        /** (non-Javadoc)
         * @see Object#hashCode() 
         */
        @Override
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }
    
        /**
         * Return the string representation of this class instance.  
         */
        @Override
        public String toString() {
            return BindingsUtil.convertToString(this, this.__dynamicStructureFields);
        }
    
        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            // Builds the full data value on each call just to check the type name.
            return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
        }
    
        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }
    
        @Override
        public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
                    // "component" and "description" are refused here, so a dynamic entry cannot
                    // shadow a declared field.
                    if (_getType().getFieldNames().contains(fieldName)) {
                throw new com.vmware.vapi.client.exception.BindingsException("The structure contains static field with name "
                        + fieldName);
                    }
                    // Created lazily on the first dynamic field and named with this type's
                    // canonical name.
                    if (__dynamicStructureFields == null) {
                __dynamicStructureFields = createEmptyStructValue();
                    }
                    __dynamicStructureFields.setField(fieldName, fieldValue);
        }
    
        @Override
        public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
                    // An absent name throws rather than returning null, including when there are
                    // no dynamic fields at all.
                    if ((this.__dynamicStructureFields != null) && this.__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                return this.__dynamicStructureFields.getField(fieldName);
                    }
            throw new com.vmware.vapi.client.exception.BindingsException("The structure doesn't contain dynamic field with name "
                    + fieldName);
        }
    
        @Override
        public Set<String> _getDynamicFieldNames() {
                    // An instance with no dynamic fields reports an empty, immutable set.
                    if (this.__dynamicStructureFields == null) {
                return Collections.emptySet();
                    }
            return this.__dynamicStructureFields.getFieldNames();
        }
    
        /**
         * Return the {@link StructType} representing the current {@link Info} class.  
         */
        public static com.vmware.vapi.bindings.type.StructType _getClassType() {
            return ComponentsDefinitions.info;
        }
    
        @Override
        public String _getCanonicalName() {
                    if (this.__dynamicStructureFields != null) {
                // When built from a StructValue, that value's own name is reported, which is not
                // necessarily the name in ComponentsDefinitions.info.
                return this.__dynamicStructureFields.getName();
                    }
            return ComponentsDefinitions.info.getName();
        }
    
        /**
         * Return the {@link StructType} canonical name representing the current {@link Info} class.  
         */
        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }
    
        /**
         * Returns an empty struct value
         */
        private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
            return new com.vmware.vapi.data.StructValue(_getCanonicalTypeName());
        }
    
        /**
         * Create the instance for the struct
         */
        public static Info _newInstance(com.vmware.vapi.data.StructValue dataValue) {
            // Both factories do the same thing: they wrap dataValue as dynamic fields and do not
            // fill component or description from it.
            return new Info(dataValue);
        }
        /**
         * Create the instance for the struct
         */
        public static Info _newInstance2(com.vmware.vapi.data.StructValue dataValue) {
            return new Info(dataValue);
        }
        /**
         * Conveneince Builder class  
         * <p>
         * 
         * 
         * <br/>
         * Information provided by a component. 
         * 
         * </p>
         * 
         */
        public static final class Builder {
    
            private String component;
            private String description;
            /**
             * Constructor for the builder.
             * 
             * 
             * @param component The component.
             * 
             * @param description A description of the component. 
             * 
             */
            public Builder(String component, String description) {
                // Both fields can only be given here, because this builder has no setters. null is
                // accepted and only caught by _validate.
                this.component = component;
                this.description = description;
            }
    
            
    
            /**
             * Builder method for {@code Info} instance
             */
            public Info build() {
                // Uses the no-arg constructor, so the result never carries dynamic fields. Each
                // call returns a new instance.
                Info result = new Info();
                
                result.setComponent(this.component);
                result.setDescription(this.description);
                return result;
            }
        }
        
    }
    
    
}
