// Stand-in for the web client framework's data service: a bean whose methods get<Property>(object
// [, parameter]), marked with @type, provide the property for objects of those types.
package com.vmware.vise.data.query;

public interface PropertyProviderBean {
}
