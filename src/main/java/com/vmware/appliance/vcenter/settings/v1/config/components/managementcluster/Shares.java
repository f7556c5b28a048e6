/*
 * Pairs a share level with a numeric share count as a vAPI binding structure, and defines Level,
 * an open enumeration of level names. Typed fields are Java members and extra fields are kept in a
 * held StructValue; _getDataValue writes the typed fields over a copy of it, converting level
 * through its enum type and shares as an integer per StructDefinitions.shares. Level keeps one
 * shared instance for each of its four predefined names and creates a new instance for any other
 * name, which then reports _UNKNOWN as its enum value.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster;

import com.vmware.vapi.bindings.ApiEnumeration;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Shares: a level and a count.
 */
public final class Shares implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    private Level level;
    /**
     * A primitive, so it is 0 until set and is written to the data value on every call, unlike
     * level, which may be null.
     */
    private long shares;
    protected StructValue __dynamicStructureFields;

    public Shares() {
    }

    /**
     * Only stores the value; level and shares keep null and 0 until set.
     */
    protected Shares(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public long getShares() {
        return shares;
    }

    public void setShares(long shares) {
        this.shares = shares;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.shares;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        dataValue.setField("level", BindingsUtil.toDataValue(this.level, _getType().getField("level")));
        // Both keys must match StructDefinitions.sharesInit, where level is optional and shares is
        // a plain integer.
        dataValue.setField("shares", BindingsUtil.toDataValue(this.shares, _getType().getField("shares")));
    }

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
        return BindingsUtil.convertToString(this, this.__dynamicStructureFields);
    }

    @Override
    public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
        return BindingsUtil.hasTypeNameOf(this._getDataValue(), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Structure> T _convertTo(Class<T> clazz) {
        return (T) BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, DataValue fieldValue) {
        // The names "level" and "shares" are refused with BindingsException, since _getDataValue
        // writes them from the Java fields.
        if (_getType().getFieldNames().contains(fieldName)) {
            throw new BindingsException("The structure contains static field with name " + fieldName);
        }
        if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
        }
        __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    @Override
    public DataValue _getDynamicField(String fieldName) {
        if ((this.__dynamicStructureFields != null)
                && this.__dynamicStructureFields.getFieldNames().contains(fieldName)) {
            return this.__dynamicStructureFields.getField(fieldName);
        }
        throw new BindingsException("The structure doesn't contain dynamic field with name " + fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
        if (this.__dynamicStructureFields == null) {
            return Collections.emptySet();
        }
        return this.__dynamicStructureFields.getFieldNames();
    }

    public static StructType _getClassType() {
        return StructDefinitions.shares;
    }

    @Override
    public String _getCanonicalName() {
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.shares.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static Shares _newInstance(StructValue dataValue) {
        return new Shares(dataValue);
    }

    /**
     * The {@code Level} enumeration.
     */
    public static final class Level extends ApiEnumeration<Level> {
        private static final long serialVersionUID = 1L;

        /**
         * The predefined values; {@code _UNKNOWN} stands for any other name.
         */
        public static enum Values {
            HIGH,
            LOW,
            NORMAL,
            CUSTOM,
            _UNKNOWN,
        }

        /**
         * These constants must be declared before $VALUES, which reads them while the class
         * initializes; moved below it, the array would hold nulls.
         */
        public static final Level HIGH = new Level("HIGH");
        public static final Level LOW = new Level("LOW");
        public static final Level NORMAL = new Level("NORMAL");
        public static final Level CUSTOM = new Level("CUSTOM");

        /**
         * Lists only the four predefined values; _UNKNOWN has no constant.
         */
        private static final Level[] $VALUES = new Level[] {HIGH, LOW, NORMAL, CUSTOM};
        /**
         * Serves as the name-to-constant lookup in valueOf.
         */
        private static final Map<String, Level> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

        /**
         * The no-argument form takes the name "_UNKNOWN".
         */
        private Level() {
            super(Values._UNKNOWN.name());
        }

        private Level(String name) {
            super(name);
        }

        public static Level[] values() {
            // Returns a clone so callers cannot change the shared array.
            return $VALUES.clone();
        }

        public static Level valueOf(String name) {
            if (name == null) {
                throw new NullPointerException();
            }
            // Lookup is exact: "HIGH" returns the shared HIGH constant, while "high" or "EXTRA"
            // miss and get a new Level on each call, so two such results are distinct objects.
            Level predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            return new Level(name);
        }

        public boolean isUnknown() {
            return getEnumValue() == Values._UNKNOWN;
        }

        public Values getEnumValue() {
            try {
                // For a name outside the four, for example "EXTRA", Values.valueOf throws
                // IllegalArgumentException and the catch maps it to _UNKNOWN.
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        private Object readResolve() {
            // Deserialization passes through valueOf, so a stream holding "LOW" yields the shared
            // LOW constant instead of a second object.
            return valueOf(name());
        }
    }
}
