// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

/** The type of a field: a built-in type, a generic instantiation or a user-defined type. */
public class Type {
    public enum Category {
        BUILTIN, GENERIC, USER_DEFINED;

        public Category getEnumValue() {
            return this;
        }
    }

    public enum BuiltinType {
        ANY_ERROR, BINARY, BOOLEAN, DATE_TIME, DOUBLE, DYNAMIC_STRUCTURE, ID, LONG, OPAQUE, SECRET, STRING, URI;

        public BuiltinType getEnumValue() {
            return this;
        }
    }

    private Category category;
    private BuiltinType builtinType;
    private GenericInstantiation genericInstantiation;
    private UserDefinedType userDefinedType;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public BuiltinType getBuiltinType() {
        return builtinType;
    }

    public void setBuiltinType(BuiltinType builtinType) {
        this.builtinType = builtinType;
    }

    public GenericInstantiation getGenericInstantiation() {
        return genericInstantiation;
    }

    public void setGenericInstantiation(GenericInstantiation genericInstantiation) {
        this.genericInstantiation = genericInstantiation;
    }

    public UserDefinedType getUserDefinedType() {
        return userDefinedType;
    }

    public void setUserDefinedType(UserDefinedType userDefinedType) {
        this.userDefinedType = userDefinedType;
    }
}
