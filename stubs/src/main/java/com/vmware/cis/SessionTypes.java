// Stand-in for the session service bindings of the API runtime, written from the project's callers.
package com.vmware.cis;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.client.exception.BindingsException;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

/** The structures of the session service. */
public interface SessionTypes {
    String _VAPI_SERVICE_ID = "com.vmware.cis.session";

    /** A session: its user and when it was created and last used. */
    final class Info implements StaticStructure {
        private String user;
        private Calendar createdTime;
        private Calendar lastAccessedTime;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public Calendar getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(Calendar createdTime) {
            this.createdTime = createdTime;
        }

        public Calendar getLastAccessedTime() {
            return lastAccessedTime;
        }

        public void setLastAccessedTime(Calendar lastAccessedTime) {
            this.lastAccessedTime = lastAccessedTime;
        }

        public StructType _getType() {
            return SessionDefinitions.info;
        }

        public void _validate() {
            _getType().validate(_getDataValue());
        }

        public StructValue _getDataValue() {
            StructValue v = new StructValue(_getType().getName());
            v.setField("user", BindingsUtil.toDataValue(user, _getType().getField("user")));
            v.setField("created_time", BindingsUtil.toDataValue(createdTime, _getType().getField("created_time")));
            v.setField("last_accessed_time",
                    BindingsUtil.toDataValue(lastAccessedTime, _getType().getField("last_accessed_time")));
            return v;
        }

        public boolean _hasTypeNameOf(Class<? extends Structure> clazz) {
            return BindingsUtil.hasTypeNameOf(_getDataValue(), clazz);
        }

        public <T extends Structure> T _convertTo(Class<T> clazz) {
            return BindingsUtil.convertTo(this, clazz);
        }

        public void _setDynamicField(String fieldName, DataValue fieldValue) {
            throw new BindingsException("No dynamic fields in " + _getCanonicalName());
        }

        public DataValue _getDynamicField(String fieldName) {
            throw new BindingsException("No dynamic field " + fieldName + " in " + _getCanonicalName());
        }

        public Set<String> _getDynamicFieldNames() {
            return Collections.emptySet();
        }

        public String _getCanonicalName() {
            return _getType().getName();
        }
    }
}
