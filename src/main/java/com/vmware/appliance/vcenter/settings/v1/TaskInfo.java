package com.vmware.appliance.vcenter.settings.v1;

import com.vmware.cis.task.Progress;
import com.vmware.cis.task.Status;
import com.vmware.vapi.bindings.ApiError;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.BindingsUtil;
import com.vmware.vapi.std.DynamicID;
import com.vmware.vapi.std.LocalizableMessage;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

/**
 * Information about a task.
 * 
 * 
 * <ul>
 * 
 * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setProgress}</li>
 * 
 * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setNotifications}</li>
 * 
 * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setResult}</li>
 * 
 * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setParent}</li>
 * 
 * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setTarget}</li>
 * 
 * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setError}</li>
 * 
 * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setStartTime}</li>
 * 
 * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setEndTime}</li>
 * 
 * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setUser}</li>
 * 
 * </ul>
 * 
 */
public final class TaskInfo  implements Serializable, StaticStructure {
    /**
     * Serial version UID  
     */
    private static final long serialVersionUID = 1l;

    /**
     * General information about the progress of a task.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setProgress}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getProgress}</li>
     * 
     * </p>
     * 
     */
    private Progress progress;
    /**
     * Notifications, if any, for the task.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setNotifications}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getNotifications}</li>
     * 
     * </p>
     * 
     */
    private Notifications notifications;
    /**
     * The result of the task operation on successful completion.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setResult}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getResult}</li>
     * 
     * </p>
     * 
     */
    private DataValue result;
    /**
     * A human-readable description of the task.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setDescription}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getDescription}</li>
     * 
     * </p>
     * 
     */
    private  LocalizableMessage description ;
    /**
     * Identifier of the service.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setService}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getService}</li>
     * 
     * </p>
     * 
     */
    private  String service  ;
    /**
     * Identifier of the operation.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setOperation}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getOperation}</li>
     * 
     * </p>
     * 
     */
    private  String operation  ;
    /**
     * Identifier of the parent task, if there is one.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setParent}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getParent}</li>
     * 
     * </p>
     * 
     */
    private String parent;
    /**
     * Optional ID of the object on which the operation is performed
     * for example a VirtualMachine (id="vm-123").
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setTarget}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getTarget}</li>
     * 
     * </p>
     * 
     */
    private  DynamicID target  ;
    /**
     * The state of the task.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setStatus}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getStatus}</li>
     * 
     * </p>
     * 
     */
    private  Status status  ;
    /**
     * Flag to indicate whether or not the task can be cancelled.
     * 
     * 
     * <p>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setCancelable}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getCancelable}</li>
     * 
     * </p>
     * 
     */
    private  boolean cancelable ;
    /**
     * The output of the task operation on unsuccessful completion.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setError}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getError}</li>
     * 
     * </p>
     * 
     */
    private  ApiError  error  ;
    /**
     * The time stamp for when the task was created.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setStartTime}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getStartTime}</li>
     * 
     * </p>
     * 
     */
    private  Calendar startTime ;
    /**
     * The time stamp for when the task was completed.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setEndTime}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getEndTime}</li>
     * 
     * </p>
     * 
     */
    private  Calendar endTime;
    /**
     * User who invoked the operation.
     * 
     * 
     * <p>
     * * Value is {@link null } if not instantiated.
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#setUser}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo#getUser}</li>
     * 
     * </p>
     * 
     */
    private  String user;

    /**
     * Fields not declared by this structure's type.
     */
    protected StructValue __dynamicStructureFields;

    /**
     * Constructor suitable for serialization.  
     */
    public TaskInfo() {
    }

    /**
     * Constructor called by the generated code.  
     * <p>
     * The canonical way of creating an instance of the class is using the builder (See {@link TaskInfo.Builder}). 
     * </p>
     * 
     */
    protected TaskInfo(com.vmware.vapi.data.StructValue dataValue) {
        // Only keeps dataValue as the base for dynamic fields. The declared Java fields stay null
        // (cancelable stays false) until set. Any declared names inside dataValue are replaced by
        // the Java field values whenever _getDataValue runs.
        __dynamicStructureFields = dataValue;
    }


    /**
     * Returns the {@link #progress} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public Progress  getProgress() {
        return progress;
    }

    /**
     * Returns the {@link #notifications} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public Notifications  getNotifications() {
        return notifications;
    }

    /**
     * Returns the {@link #result} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public DataValue  getResult() {
        return result;
    }

    /**
     * Returns the {@link #description} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public LocalizableMessage  getDescription() {
        return description;
    }

    /**
     * Returns the {@link #service} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public  String getService() {
        return service;
    }

    /**
     * Returns the {@link #operation} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public  String getOperation() {
        return operation;
    }

    /**
     * Returns the {@link #parent} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public String getParent() {
        return parent;
    }

    /**
     * Returns the {@link #target} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public  DynamicID getTarget() {
        return target;
    }

    /**
     * Returns the {@link #status} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public  Status getStatus() {
        return status;
    }

    /**
     * Returns the {@link #cancelable} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public  boolean getCancelable() {
        // A primitive cannot be null, so an instance made with the no-arg constructor reports
        // false here.
        return cancelable;
    }

    /**
     * Returns the {@link #error} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public  ApiError  getError() {
        return error;
    }

    /**
     * Returns the {@link #startTime} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public  Calendar getStartTime() {
        return startTime;
    }

    /**
     * Returns the {@link #endTime} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public  Calendar getEndTime() {
        return endTime;
    }

    /**
     * Returns the {@link #user} field.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * 
     */
    public  String getUser() {
        return user;
    }

    /**
     * Set the field {@link #progress} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * General information about the progress of a task.
     * 
     * </p>
     * 
     */
    public void  setProgress(Progress  progress ) {
        // Setters store the argument as given, with no null or range check. Constraints are only
        // checked by _validate.
        this.progress =  progress ;
    }

    /**
     * Set the field {@link #notifications} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * Notifications, if any, for the task.
     * 
     * </p>
     * 
     */
    public void  setNotifications(Notifications  notifications ) {
        this.notifications =  notifications ;
    }

    /**
     * Set the field {@link #result} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * The result of the task operation on successful completion.
     * 
     * </p>
     * 
     */
    public void  setResult(DataValue  result ) {
        this.result =  result ;
    }

    /**
     * Set the field {@link #description} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * A human-readable description of the task.
     * 
     * </p>
     * 
     */
    public void  setDescription(LocalizableMessage description) {
        this.description =  description;
    }

    /**
     * Set the field {@link #service} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * Identifier of the service.
     * 
     * </p>
     * 
     */
    public void  setService(String  service ) {
        this.service =  service ;
    }

    /**
     * Set the field {@link #operation} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * Identifier of the operation.
     * 
     * </p>
     * 
     */
    public void  setOperation(String  operation ) {
        this.operation =  operation ;
    }

    /**
     * Set the field {@link #parent} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * Identifier of the parent task, if there is one.
     * 
     * </p>
     * 
     */
    public void setParent(String parent) {
        this.parent =  parent;
    }

    /**
     * Set the field {@link #target} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * Optional ID of the object on which the operation is performed
     * for example a VirtualMachine (id="vm-123").
     * 
     * </p>
     * 
     */
    public void  setTarget(DynamicID  target ) {
        this.target =  target ;
    }

    /**
     * Set the field {@link #status} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * The state of the task.
     * 
     * </p>
     * 
     */
    public void  setStatus(Status  status ) {
        this.status =  status ;
    }

    /**
     * Set the field {@link #cancelable} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * Flag to indicate whether or not the task can be cancelled.
     * 
     * </p>
     * 
     */
    public void  setCancelable(boolean  cancelable ) {
        this.cancelable =  cancelable ;
    }

    /**
     * Set the field {@link #error} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * The output of the task operation on unsuccessful completion.
     * 
     * </p>
     * 
     */
    public void  setError(ApiError   error ) {
        this.error =  error ;
    }

    /**
     * Set the field {@link #startTime} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * The time stamp for when the task was created.
     * 
     * </p>
     * 
     */
    public void  setStartTime(Calendar  startTime ) {
        // The Calendar reference is kept, not copied, so later changes to the caller's Calendar
        // show up in this instance.
        this.startTime =  startTime ;
    }

    /**
     * Set the field {@link #endTime} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * The time stamp for when the task was completed.
     * 
     * </p>
     * 
     */
    public void  setEndTime(Calendar  endTime ) {
        this.endTime =  endTime ;
    }

    /**
     * Set the field {@link #user} with provided argument.
     * <br/>
     * 
     * 
     * <p>
     * 
     * <br/>
     * User who invoked the operation.
     * 
     * </p>
     * 
     */
    public void  setUser(String  user ) {
        this.user =  user ;
    }


    /**
     * Return the {@link StructType} representing the current {@link TaskInfo} class.  
     */
    @Override
    public com.vmware.vapi.bindings.type.StructType _getType() {
        // _getType and _getClassType return the same shared StructType. The field names used in
        // _updateDataValue are looked up in it.
        return StructDefinitions.taskInfo;
    }

    /**
     * Return the {@link com.vmware.vapi.data.StructValue} representing the current {@link TaskInfo} class Instance.  
     */
    @Override
    public com.vmware.vapi.data.StructValue _getDataValue() {
        // Builds a new StructValue on every call, so edits to the returned value do not flow back
        // into this instance.
        com.vmware.vapi.data.StructValue dataValue;
        if (this.__dynamicStructureFields != null) {
            // Copying keeps the stored dynamic fields unchanged when _updateDataValue writes the
            // declared fields below. Without it, every call would write into the stored value.
            dataValue = this.__dynamicStructureFields.copy();
        } else {
            // With no dynamic fields, start from an empty value named by the canonical type name.
            dataValue = createEmptyStructValue();
        }
        // Runs after the base is chosen, so the declared fields take the Java values even when the
        // base already holds a field of the same name.
        _updateDataValue(dataValue);
        return dataValue;
    }

    /**
     * Sets fields values to the corresponding fields in the {@link com.vmware.vapi.data.StructValue} for the current
     * {@link TaskInfo} class instance.  
     * @param dataValue instance of {@link com.vmware.vapi.data.StructValue} to be updated.
     */
    protected void _updateDataValue(com.vmware.vapi.data.StructValue dataValue) {
        // Each name must match the StructType exactly, because getField looks it up by this
        // string. A null Java field is still passed to toDataValue.
        dataValue.setField("progress", BindingsUtil.toDataValue(this.progress,
                _getType().getField("progress")));
        dataValue.setField("notifications", BindingsUtil.toDataValue(this.notifications,
                _getType().getField("notifications")));
        dataValue.setField("result", BindingsUtil.toDataValue(this.result,
                _getType().getField("result")));
        dataValue.setField("description", BindingsUtil.toDataValue(this.description,
                _getType().getField("description")));
        dataValue.setField("service", BindingsUtil.toDataValue(this.service,
                _getType().getField("service")));
        dataValue.setField("operation", BindingsUtil.toDataValue(this.operation,
                _getType().getField("operation")));
        dataValue.setField("parent", BindingsUtil.toDataValue(this.parent,
                _getType().getField("parent")));
        dataValue.setField("target", BindingsUtil.toDataValue(this.target,
                _getType().getField("target")));
        dataValue.setField("status", BindingsUtil.toDataValue(this.status,
                _getType().getField("status")));
        // cancelable is a primitive, so it is always written, as false when never set.
        dataValue.setField("cancelable", BindingsUtil.toDataValue(this.cancelable,
                _getType().getField("cancelable")));
        dataValue.setField("error", BindingsUtil.toDataValue(this.error,
                _getType().getField("error")));
        // The wire name is "start_time" with an underscore, unlike the camelCase Java field;
        // end_time below follows the same rule.
        dataValue.setField("start_time", BindingsUtil.toDataValue(this.startTime,
                _getType().getField("start_time")));
        dataValue.setField("end_time", BindingsUtil.toDataValue(this.endTime,
                _getType().getField("end_time")));
        dataValue.setField("user", BindingsUtil.toDataValue(this.user,
                _getType().getField("user")));
    }

    /**
    * Validates the constraints on current {@link TaskInfo} class instance.
    */
    public void _validate() {
        // Validates a freshly built value, so it sees the current Java fields plus any dynamic
        // fields.
        _getType().validate(_getDataValue());
    }

    /**
     * Compare the specified <tt>Object</tt> with the <tt>TaskInfo</tt> instance for equality. Returns <tt>true</tt>
     * if and only if the specified <tt>Object</tt> is also an instance of the same type and all
     * attributes of both the instances are equal or if both attributes values are {@code null} 
     * 
     * @param obj <tt>Object</tt> to be compared with the current instance for equality.
     * @return true if the specified <tt>Object</tt> is equal to this instance.
     */
    public boolean equals(Object obj) {
        // Equality and hashing both go through BindingsUtil on this object. Keep them paired so
        // that equal instances keep equal hash codes.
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
        // The dynamic fields are passed in too, so they appear in the text alongside the declared
        // ones.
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
        // The cast is unchecked, so a mismatch only shows up as a ClassCastException where the
        // caller uses the result.
        return (T) BindingsUtil.convertTo(this, clazz);
    }

    @Override
    public void _setDynamicField(String fieldName, com.vmware.vapi.data.DataValue fieldValue) {
                // Names of declared fields are refused, so a dynamic entry set here cannot shadow
                // a declared one.
                if (_getType().getFieldNames().contains(fieldName)) {
            throw new com.vmware.vapi.client.exception.BindingsException("The structure contains static field with name "
                    + fieldName);
                }
                // Created lazily on the first dynamic field and named with this type's canonical
                // name.
                if (__dynamicStructureFields == null) {
            __dynamicStructureFields = createEmptyStructValue();
                }
                __dynamicStructureFields.setField(fieldName, fieldValue);
    }

    @Override
    public com.vmware.vapi.data.DataValue _getDynamicField(String fieldName) {
                // An absent name throws rather than returning null, including when there are no
                // dynamic fields at all.
                if ((this.__dynamicStructureFields != null) && this.__dynamicStructureFields.getFieldNames().contains(fieldName)) {
            return this.__dynamicStructureFields.getField(fieldName);
                }
        throw new com.vmware.vapi.client.exception.BindingsException("The structure doesn't contain dynamic field with name "
                + fieldName);
    }

    @Override
    public Set<String> _getDynamicFieldNames() {
                if (this.__dynamicStructureFields == null) {
            // An instance with no dynamic fields reports an empty, immutable set.
            return Collections.emptySet();
                }
        // Names come straight from the stored value. For an instance built from a StructValue,
        // this includes any declared field names that value carried.
        return this.__dynamicStructureFields.getFieldNames();
    }

    /**
     * Return the {@link StructType} representing the current {@link TaskInfo} class.  
     */
    public static com.vmware.vapi.bindings.type.StructType _getClassType() {
        // Static counterpart of _getType, usable without an instance.
        return StructDefinitions.taskInfo;
    }

    @Override
    public String _getCanonicalName() {
                if (this.__dynamicStructureFields != null) {
            // When built from a StructValue, that value's own name is reported, which is not
            // necessarily the static type's name.
            return this.__dynamicStructureFields.getName();
                }
        return StructDefinitions.taskInfo.getName();
    }

    /**
     * Return the {@link StructType} canonical name representing the current {@link TaskInfo} class.  
     */
    public static String _getCanonicalTypeName() {
        return _getClassType().getName();
    }

    /**
     * Returns an empty struct value
     */
    private static com.vmware.vapi.data.StructValue createEmptyStructValue() {
        // The empty value carries the type name, so the struct stays identified even with no
        // fields set.
        return new com.vmware.vapi.data.StructValue(_getCanonicalTypeName());
    }

    /**
     * Create the instance for the struct
     */
    public static TaskInfo _newInstance(com.vmware.vapi.data.StructValue dataValue) {
        // Both factories do the same thing: they wrap dataValue as dynamic fields and do not fill
        // the declared fields from it.
        return new TaskInfo(dataValue);
    }
    /**
     * Create the instance for the struct
     */
    public static TaskInfo _newInstance2(com.vmware.vapi.data.StructValue dataValue) {
        return new TaskInfo(dataValue);
    }
    /**
     * Conveneince Builder class  
     * <p>
     * 
     * 
     * <br/>
     * Information about a task.
     * 
     * <ul>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#setProgress}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#setNotifications}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#setResult}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#setParent}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#setTarget}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#setError}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#setStartTime}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#setEndTime}</li>
     * 
     * <li>{@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#setUser}</li>
     * 
     * </ul>
     * 
     * </p>
     * 
     */
    public static final class Builder {

        private Progress progress;
        private Notifications notifications;
        private DataValue result;
        private LocalizableMessage description;
        private String service;
        private String operation;
        private String  parent;
        private DynamicID target;
        private Status status;
        /**
         * Set only through the constructor; this builder has no setter for it.
         */
        private boolean cancelable;
        private ApiError  error;
        private Calendar startTime;
        private Calendar endTime;
        private String user;
        /**
         * Constructor for the builder.
         * 
         * 
         * @param description A human-readable description of the task.
         * @param service Identifier of the service.
         * @param operation Identifier of the operation.
         * @param status The state of the task.
         * @param cancelable Flag to indicate whether or not the task can be cancelled.
         */
        public Builder(LocalizableMessage description, String service, String operation, Status status, boolean cancelable) {
            // These five values have no builder setter and can only be given here. All other
            // fields stay null unless their setter is called.
            this.description = description;
            this.service = service;
            this.operation = operation;
            this.status = status;
            this.cancelable = cancelable;
        }

        /**
         * Setter for the {@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#progress} field
         * 
         * <br/>
         * General information about the progress of a task.
         * 
         * 
         * @param progress General information about the progress of a task.
         * 
         */
        public Builder setProgress(Progress  progress ) {
            // Each setter accepts null and returns this builder, so calls can be chained.
            this.progress =  progress ;
            return this;
        }

        /**
         * Setter for the {@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#notifications} field
         * 
         * <br/>
         * Notifications, if any, for the task.
         * 
         * 
         * @param notifications Notifications, if any, for the task.
         * 
         */
        public Builder setNotifications(Notifications  notifications ) {
            this.notifications =  notifications ;
            return this;
        }

        /**
         * Setter for the {@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#result} field
         * 
         * <br/>
         * The result of the task operation on successful completion.
         * 
         * 
         * @param result The result of the task operation on successful completion.
         * 
         */
        public Builder setResult(DataValue  result ) {
            this.result =  result ;
            return this;
        }

        /**
         * Setter for the {@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#parent} field
         * 
         * <br/>
         * Identifier of the parent task, if there is one.
         * 
         * 
         * @param parent Identifier of the parent task, if there is one.
         * 
         */
        public Builder setParent(String parent) {
            this.parent =  parent;
            return this;
        }

        /**
         * Setter for the {@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#target} field
         * 
         * <br/>
         * Optional ID of the object on which the operation is performed
         * for example a VirtualMachine (id="vm-123").
         * 
         * 
         * @param target Optional ID of the object on which the operation is performed
         * for example a VirtualMachine (id="vm-123").
         * 
         */
        public Builder setTarget(DynamicID  target ) {
            this.target =  target ;
            return this;
        }

        /**
         * Setter for the {@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#error} field
         * 
         * <br/>
         * The output of the task operation on unsuccessful completion.
         * 
         * 
         * @param error The output of the task operation on unsuccessful completion.
         * 
         */
        public Builder setError(ApiError   error ) {
            this.error =  error ;
            return this;
        }

        /**
         * Setter for the {@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#startTime} field
         * 
         * <br/>
         * The time stamp for when the task was created.
         * 
         * 
         * @param startTime The time stamp for when the task was created.
         * 
         */
        public Builder setStartTime(Calendar  startTime ) {
            this.startTime =  startTime ;
            return this;
        }

        /**
         * Setter for the {@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#endTime} field
         * 
         * <br/>
         * The time stamp for when the task was completed.
         * 
         * 
         * @param endTime The time stamp for when the task was completed.
         * 
         */
        public Builder setEndTime(Calendar  endTime ) {
            this.endTime =  endTime ;
            return this;
        }

        /**
         * Setter for the {@link com.vmware.appliance.vcenter.settings.v1.TaskInfo.Builder#user} field
         * 
         * <br/>
         * User who invoked the operation.
         * 
         * 
         * @param user User who invoked the operation.
         * 
         */
        public Builder setUser(String  user ) {
            this.user =  user ;
            return this;
        }

        /**
         * Builder method for {@code TaskInfo} instance
         */
        public TaskInfo build() {
            // Uses the no-arg constructor, so built instances never carry dynamic fields. Each
            // call returns a new instance, and the builder can be reused.
            TaskInfo result = new TaskInfo();
            
            // References are handed over as they are, so two builds from one builder share the
            // same mutable objects, such as the Calendar values.
            result.setProgress(this.progress);
            result.setNotifications(this.notifications);
            result.setResult(this.result);
            result.setDescription(this.description);
            result.setService(this.service);
            result.setOperation(this.operation);
            result.setParent(this.parent);
            result.setTarget(this.target);
            result.setStatus(this.status);
            result.setCancelable(this.cancelable);
            result.setError(this.error);
            result.setStartTime(this.startTime);
            result.setEndTime(this.endTime);
            result.setUser(this.user);
            return result;
        }
    }
    
}
