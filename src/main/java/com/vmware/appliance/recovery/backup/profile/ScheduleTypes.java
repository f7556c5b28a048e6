/*
 * Binds a weekly schedule structure and its day-of-week enumeration. Info keeps minute, hour and
 * days in plain Java fields and anything else in a held StructValue. _getDataValue joins the two
 * by taking the store's copy() and then writing the three fields over it, so _validate, which
 * checks that value, always sees the current setter values. DayOfWeek has no fixed constants and
 * builds a new instance for each name asked for.
 */
package com.vmware.appliance.recovery.backup.profile;

import com.vmware.vapi.bindings.ApiEnumeration;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * The structures and enumerations of the {@code
 * com.vmware.appliance.recovery.backup.profile.schedule} service.
 */
public interface ScheduleTypes {

    /**
     * Enumeration {@code com.vmware.appliance.recovery.backup.profile.schedule.day_of_week}.
     * The binding knows no constant of it: every value is held by its name, as {@link
     * #valueOf} gives it.
     */
    public static final class DayOfWeek extends ApiEnumeration<DayOfWeek> {

        private static final long serialVersionUID = 1L;

        /**
         * Empty: no day is known in advance, and values() hands out clones of this array, so no
         * caller can change the shared one.
         */
        private static final DayOfWeek[] $VALUES = new DayOfWeek[] {};

        private DayOfWeek(String name) {
            super(name);
        }

        /**
         * Returns the known values of the enumeration (none).
         */
        public static DayOfWeek[] values() {
            // clone() keeps callers from writing into the shared array; with no constants the
            // result always has length zero.
            return $VALUES.clone();
        }

        /**
         * Returns an instance that holds the given name.
         */
        public static DayOfWeek valueOf(String name) {
            // A null name is refused with NullPointerException before any instance is made.
            if (name == null) {
                throw new NullPointerException();
            }
            // No cache: each call builds a new instance, so two calls with "MONDAY" give two
            // distinct objects and == between them is false.
            return new DayOfWeek(name);
        }
    }

    /**
     * Structure {@code com.vmware.appliance.recovery.backup.profile.schedule.info}.
     */
    public static final class Info implements Serializable, StaticStructure {

        private static final long serialVersionUID = 1L;

        /**
         * minute and hour start at 0, and their setters store any long, negatives included;
         * nothing in this class limits the range.
         */
        private long minute;
        private long hour;
        /**
         * Starts null; setDays keeps the caller's list reference, and _updateDataValue converts it
         * at each call, so later changes the caller makes to that list show up in the next
         * _getDataValue.
         */
        private List<DayOfWeek> days;
        protected final StructValue __dynamicStructureFields;

        public Info() {
            this(createEmptyStructValue());
        }

        protected Info(StructValue __dynamicStructureFields) {
            Validate.notNull(__dynamicStructureFields);
            this.__dynamicStructureFields = __dynamicStructureFields;
        }

        public long getMinute() {
            return minute;
        }

        public void setMinute(long minute) {
            this.minute = minute;
        }

        public long getHour() {
            return hour;
        }

        public void setHour(long hour) {
            this.hour = hour;
        }

        public List<DayOfWeek> getDays() {
            return days;
        }

        public void setDays(List<DayOfWeek> days) {
            this.days = days;
        }

        @Override
        public StructType _getType() {
            return ScheduleDefinitions.info;
        }

        @Override
        public StructValue _getDataValue() {
            // The copy is taken first and the declared fields are written after, so a same-named
            // entry in a StructValue passed to _newInstance is replaced in the result by the Java
            // field's value.
            StructValue dataValue = __dynamicStructureFields.copy();
            _updateDataValue(dataValue);
            return dataValue;
        }

        protected void _updateDataValue(StructValue structValue) {
            // Each value is converted using the field type that ScheduleDefinitions.info declares
            // for that name, so the data value follows the type definition.
            structValue.setField("minute", BindingsUtil.toDataValue(this.minute, _getType().getField("minute")));
            structValue.setField("hour", BindingsUtil.toDataValue(this.hour, _getType().getField("hour")));
            structValue.setField("days", BindingsUtil.toDataValue(this.days, _getType().getField("days")));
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
            // Names the type declares, such as the three written by _updateDataValue, are refused
            // here; those values go through the setters instead.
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

        @Override
        public String _getCanonicalName() {
            return __dynamicStructureFields.getName();
        }

        public static Info _newInstance(StructValue structValue) {
            // Only the store comes from structValue; minute, hour and days keep their defaults 0,
            // 0 and null until the setters run.
            return new Info(structValue);
        }

        private static StructValue createEmptyStructValue() {
            // Names the empty store after ScheduleDefinitions.info, so _getCanonicalName matches
            // the type for instances built by the no-argument constructor.
            return new StructValue(ScheduleDefinitions.info.getName());
        }
    }
}
