/*
 * Wraps each monitoring structure in a Java binding object whose whole content lives in one
 * StructValue, held in __dynamicStructureFields. All three classes follow one pattern: a
 * constructor either builds that StructValue or takes one, _getDataValue hands out a copy after
 * passing it through the _updateDataValue hook, and _validate checks that copy against the
 * StructType kept in MonitoringDefinitions. Entries are read and written by name through
 * _setDynamicField and _getDynamicField, which keep names declared by the static type out of the
 * dynamic set. Equality, hashing, printing and conversion to another binding class are delegated
 * to BindingsUtil.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The {@code MonitoringTypes} interface holds the structures of the com.vmware.appliance.monitoring
 * service.
 */
public interface MonitoringTypes {

    /**
     * struct {@code MonitoredItem}
     * doc: type = com.vmware.appliance.monitoring.monitored_item
     */
    public static final class MonitoredItem implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds the wire fields that are not static fields of MonitoredItem.
         */
        protected final StructValue __dynamicStructureFields;

        /**
         * Starts from a new StructValue named with the type's canonical name, so on a fresh
         * instance _getCanonicalName equals _getCanonicalTypeName.
         */
        public MonitoredItem() {
            this(createEmptyStructValue());
        }

        /**
         * Stores the given StructValue reference itself, so later _setDynamicField calls also
         * change the caller's object. Validate.notNull throws IllegalArgumentException on null,
         * which is why no other method checks the field for null.
         */
        protected MonitoredItem(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            // Returns the same shared StructType as the static _getClassType, so instance and
            // class lookups agree.
            return MonitoringDefinitions.monitoredItem;
        }

        @Override
        public StructValue _getDataValue() {
            // Gives both the hook and the caller the copy rather than the held struct, so writes
            // made there go to the copy's object and not to __dynamicStructureFields.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        /**
         * Hook for writing static fields into the outgoing struct. The class declares none, so the
         * body is empty and _getDataValue returns the copy unchanged.
         */
        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
        public void _validate() {
            // Checks the value built by _getDataValue rather than the held struct, so anything the
            // hook would add is validated too.
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            // Both equals and hashCode go through BindingsUtil on this object, so they must change
            // together to keep the equals/hashCode contract.
            return BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }

        @Override
        public String toString() {
            // Receives the held struct directly, so printing does not run _updateDataValue.
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            // Checks the name carried by the held struct, and _newInstance does not compare that
            // name with this class's type name.
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            // The cast is unchecked, so BindingsUtil.convertTo alone must produce a clazz
            // instance. A mismatch would surface as a ClassCastException where the caller assigns
            // the result.
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // Refuses any name that the StructType declares as its own field, so a dynamic entry
            // never shadows a static one. Every other name is passed to setField on the held
            // struct.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            // Throws for an absent name instead of returning null, so a caller that is unsure
            // should first test _getDynamicFieldNames, which reads the same struct.
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return MonitoringDefinitions.monitoredItem;
        }

        @Override
        public String _getCanonicalName() {
            // Reads the held struct's name, not the StructType's. The two match only when the
            // struct was built with that name, as the no-arg constructor does.
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        /**
         * Public factory in place of the protected constructor. It wraps the given struct without
         * copying it or checking its name, and the constructor rejects null.
         */
        public static MonitoredItem _newInstance(StructValue structValue) {
            return new MonitoredItem(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // Reading MonitoringDefinitions.monitoredItem here initializes that class on first
            // construction if it has not yet been initialized.
            return new StructValue(MonitoringDefinitions.monitoredItem.getName());
        }
    }

    /**
     * struct {@code MonitoredItemData}
     * doc: type = com.vmware.appliance.monitoring.monitored_item_data
     */
    public static final class MonitoredItemData implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds the wire fields that are not static fields of MonitoredItemData.
         */
        protected final StructValue __dynamicStructureFields;

        public MonitoredItemData() {
            this(createEmptyStructValue());
        }

        /**
         * Same null rule and shared-reference ownership as in MonitoredItem.
         */
        protected MonitoredItemData(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            // Every type check, validation and static-name rejection in this class goes through
            // monitoredItemData.
            return MonitoringDefinitions.monitoredItemData;
        }

        @Override
        public StructValue _getDataValue() {
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
        public void _validate() {
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            return BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }

        @Override
        public String toString() {
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            // The same guard as in MonitoredItem, but checked against monitoredItemData's field
            // names, so the set of refused names can differ between the two classes.
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return MonitoringDefinitions.monitoredItemData;
        }

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        public static MonitoredItemData _newInstance(StructValue structValue) {
            // Wraps the struct as given, so pairing this class with a struct named for another
            // type is not caught here.
            return new MonitoredItemData(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(MonitoringDefinitions.monitoredItemData.getName());
        }
    }

    /**
     * struct {@code MonitoredItemDataRequest}
     * doc: type = com.vmware.appliance.monitoring.monitored_item_data_request
     */
    public static final class MonitoredItemDataRequest implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * Holds the wire fields that are not static fields of MonitoredItemDataRequest.
         */
        protected final StructValue __dynamicStructureFields;

        public MonitoredItemDataRequest() {
            this(createEmptyStructValue());
        }

        protected MonitoredItemDataRequest(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        @Override
        public StructType _getType() {
            // Validation and the names _setDynamicField refuses in this class all follow
            // monitoredItemDataRequest, so changing that definition changes them.
            return MonitoringDefinitions.monitoredItemDataRequest;
        }

        @Override
        public StructValue _getDataValue() {
            // As in the other two classes, the hook sees only the copy.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
        }

        @Override
        public void _validate() {
            _getType().validate(_getDataValue());
        }

        @Override
        public boolean equals(Object obj) {
            return BindingsUtil.areEqual(this, obj);
        }

        @Override
        public int hashCode() {
            return BindingsUtil.computeHashCode(this);
        }

        @Override
        public String toString() {
            return BindingsUtil.convertToString(this, __dynamicStructureFields);
        }

        @Override
        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(__dynamicStructureFields, clazz);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return (T) BindingsUtil.convertTo(this, clazz);
        }

        @Override
        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            if (_getType().getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure contains static field with name " + fieldName);
            }
            __dynamicStructureFields.setField(fieldName, fieldValue);
        }

        @Override
        public DataValue _getDynamicField(String fieldName) {
            if (!__dynamicStructureFields.getFieldNames().contains(fieldName)) {
                throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
            }
            return __dynamicStructureFields.getField(fieldName);
        }

        @Override
        public Set<String> _getDynamicFieldNames() {
            return __dynamicStructureFields.getFieldNames();
        }

        public static StructType _getClassType() {
            return MonitoringDefinitions.monitoredItemDataRequest;
        }

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        public static String _getCanonicalTypeName() {
            return _getClassType().getName();
        }

        public static MonitoredItemDataRequest _newInstance(StructValue structValue) {
            return new MonitoredItemDataRequest(structValue);
        }

        private static StructValue createEmptyStructValue() {
            return new StructValue(MonitoringDefinitions.monitoredItemDataRequest.getName());
        }
    }
}
