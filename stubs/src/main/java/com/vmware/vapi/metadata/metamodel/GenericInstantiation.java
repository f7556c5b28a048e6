// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

/** A list, set, map or optional of other types. */
public class GenericInstantiation {
    public enum GenericType {
        LIST, SET, MAP, OPTIONAL;

        public GenericType getEnumValue() {
            return this;
        }
    }

    private GenericType genericType;
    private Type elementType;
    private Type mapKeyType;
    private Type mapValueType;

    public GenericType getGenericType() {
        return genericType;
    }

    public void setGenericType(GenericType genericType) {
        this.genericType = genericType;
    }

    public Type getElementType() {
        return elementType;
    }

    public void setElementType(Type elementType) {
        this.elementType = elementType;
    }

    public Type getMapKeyType() {
        return mapKeyType;
    }

    public void setMapKeyType(Type mapKeyType) {
        this.mapKeyType = mapKeyType;
    }

    public Type getMapValueType() {
        return mapValueType;
    }

    public void setMapValueType(Type mapValueType) {
        this.mapValueType = mapValueType;
    }
}
