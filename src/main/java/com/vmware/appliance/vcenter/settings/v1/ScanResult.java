/*
 * Reports the outcome of a compliance scan as a vAPI structure. It holds an overall
 * ComplianceStatus, a map from string keys to ComplianceResult, three sets of names labelled
 * compliant, non-compliant and unavailable, Notifications, start and end times, and profile and
 * version strings. _getDataValue writes the ten Java fields over any dynamic fields, using the
 * field types from StructDefinitions.scanResult. The nested ComplianceStatus is an open
 * enumeration: known names map to shared constants, and any other name still yields an instance
 * that reports itself as unknown.
 */
package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.vapi.bindings.ApiEnumeration;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The result of a scan: the compliance of each component.
 */
public final class ScanResult implements Serializable, StaticStructure {
    private static final long serialVersionUID = 1L;

    /**
     * Typed as the nested open enumeration, so it can hold names beyond COMPLIANT, NON_COMPLIANT
     * and UNAVAILABLE.
     */
    private ComplianceStatus status;
    /**
     * In scanResultInit the keys are declared as StringType and the values as
     * StructDefinitions.complianceResult.
     */
    private Map<String, ComplianceResult> complianceResult;
    private Set<String> compliant;
    private Set<String> nonCompliant;
    private Set<String> unavailable;
    private Notifications notifications;
    /**
     * Calendar values are converted with the DateTimeType declared for start_time and end_time.
     */
    private Calendar startTime;
    private Calendar endTime;
    private String profile;
    private String version;
    /**
     * Dynamic fields. This is null until the protected constructor or _setDynamicField creates it.
     */
    protected StructValue __dynamicStructureFields;

    public ScanResult() {
    }

    /**
     * Keeps the struct from _newInstance as dynamic fields without filling any of the ten Java
     * fields.
     */
    protected ScanResult(StructValue dataValue) {
        __dynamicStructureFields = dataValue;
    }

    public ComplianceStatus getStatus() {
        return status;
    }

    public void setStatus(ComplianceStatus status) {
        this.status = status;
    }

    public Map<String, ComplianceResult> getComplianceResult() {
        return complianceResult;
    }

    public void setComplianceResult(Map<String, ComplianceResult> complianceResult) {
        this.complianceResult = complianceResult;
    }

    public Set<String> getCompliant() {
        return compliant;
    }

    public void setCompliant(Set<String> compliant) {
        this.compliant = compliant;
    }

    public Set<String> getNonCompliant() {
        return nonCompliant;
    }

    public void setNonCompliant(Set<String> nonCompliant) {
        this.nonCompliant = nonCompliant;
    }

    public Set<String> getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(Set<String> unavailable) {
        this.unavailable = unavailable;
    }

    public Notifications getNotifications() {
        return notifications;
    }

    public void setNotifications(Notifications notifications) {
        this.notifications = notifications;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public StructType _getType() {
        return StructDefinitions.scanResult;
    }

    @Override
    public StructValue _getDataValue() {
        StructValue dataValue;
        // Either copy() of the dynamic store or a fresh empty struct becomes the base that
        // _updateDataValue writes into.
        if (this.__dynamicStructureFields != null) {
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            dataValue = createEmptyStructValue();
        }
        _updateDataValue(dataValue);
        return dataValue;
    }

    protected void _updateDataValue(StructValue dataValue) {
        // The ten keys are the snake_case names from scanResultInit, so nonCompliant goes to
        // "non_compliant" and startTime to "start_time". Each key must exist in that map, because
        // its field type is looked up by the same string.
        dataValue.setField("status", BindingsUtil.toDataValue(this.status, _getType().getField("status")));
        dataValue.setField("compliance_result", BindingsUtil.toDataValue(this.complianceResult, _getType().getField("compliance_result")));
        dataValue.setField("compliant", BindingsUtil.toDataValue(this.compliant, _getType().getField("compliant")));
        dataValue.setField("non_compliant", BindingsUtil.toDataValue(this.nonCompliant, _getType().getField("non_compliant")));
        dataValue.setField("unavailable", BindingsUtil.toDataValue(this.unavailable, _getType().getField("unavailable")));
        dataValue.setField("notifications", BindingsUtil.toDataValue(this.notifications, _getType().getField("notifications")));
        dataValue.setField("start_time", BindingsUtil.toDataValue(this.startTime, _getType().getField("start_time")));
        dataValue.setField("end_time", BindingsUtil.toDataValue(this.endTime, _getType().getField("end_time")));
        dataValue.setField("profile", BindingsUtil.toDataValue(this.profile, _getType().getField("profile")));
        dataValue.setField("version", BindingsUtil.toDataValue(this.version, _getType().getField("version")));
    }

    public void _validate() {
        // Runs validation on the merged value built at call time.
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
        // Declared names such as "profile" or "end_time" are refused, so only undeclared names
        // reach the dynamic store.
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
        // A missing store and an unknown name both throw the same exception.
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
        return StructDefinitions.scanResult;
    }

    @Override
    public String _getCanonicalName() {
        // A struct passed to _newInstance supplies the name here instead of the static type.
        if (this.__dynamicStructureFields != null) {
            return this.__dynamicStructureFields.getName();
        }
        return StructDefinitions.scanResult.getName();
    }

    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    private static StructValue createEmptyStructValue() {
        return new StructValue(_getCanonicalTypeName());
    }

    public static ScanResult _newInstance(StructValue dataValue) {
        return new ScanResult(dataValue);
    }

    /**
     * The {@code ComplianceStatus} enumeration.
     */
    public static final class ComplianceStatus extends ApiEnumeration<ComplianceStatus> {
        private static final long serialVersionUID = 1L;

        /**
         * The predefined values; {@code _UNKNOWN} stands for any other name.
         */
        public static enum Values {
            COMPLIANT,
            NON_COMPLIANT,
            UNAVAILABLE,
            _UNKNOWN,
        }

        /**
         * The three shared constants. valueOf returns these same instances for their names.
         */
        public static final ComplianceStatus COMPLIANT = new ComplianceStatus("COMPLIANT");
        public static final ComplianceStatus NON_COMPLIANT = new ComplianceStatus("NON_COMPLIANT");
        public static final ComplianceStatus UNAVAILABLE = new ComplianceStatus("UNAVAILABLE");

        /**
         * Lists only the predefined constants, so values() never includes an unknown name.
         */
        private static final ComplianceStatus[] $VALUES = new ComplianceStatus[] {COMPLIANT, NON_COMPLIANT, UNAVAILABLE};
        /**
         * Lookup table used by valueOf. Names not in it produce a new instance.
         */
        private static final Map<String, ComplianceStatus> $NAME_TO_VALUE_MAP = ApiEnumeration.buildNameMap($VALUES);

        /**
         * The no-argument form names the instance "_UNKNOWN".
         */
        private ComplianceStatus() {
            super(Values._UNKNOWN.name());
        }

        private ComplianceStatus(String name) {
            super(name);
        }

        public static ComplianceStatus[] values() {
            // Returns a clone, so callers cannot replace entries in $VALUES.
            return $VALUES.clone();
        }

        public static ComplianceStatus valueOf(String name) {
            // A null name is refused explicitly rather than being looked up.
            if (name == null) {
                throw new NullPointerException();
            }
            ComplianceStatus predefined = $NAME_TO_VALUE_MAP.get(name);
            if (predefined != null) {
                return predefined;
            }
            // Unrecognised names are not cached. valueOf("PARTIAL") builds a fresh instance on
            // each call, and that instance's getEnumValue gives _UNKNOWN.
            return new ComplianceStatus(name);
        }

        public boolean isUnknown() {
            // True for any name that Values does not declare. For example,
            // valueOf("COMPLIANT").isUnknown() is false.
            return getEnumValue() == Values._UNKNOWN;
        }

        public Values getEnumValue() {
            try {
                // Values.valueOf throws IllegalArgumentException for names it lacks, and that case
                // is mapped to _UNKNOWN instead of propagating.
                return Values.valueOf(name());
            } catch (IllegalArgumentException ex) {
                return Values._UNKNOWN;
            }
        }

        private Object readResolve() {
            // On Java deserialization, known names resolve back to the shared constants, so a
            // round-tripped COMPLIANT is the same object as ComplianceStatus.COMPLIANT.
            return valueOf(name());
        }
    }
}
