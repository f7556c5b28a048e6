/*
 * Contract for inventory collectors: one method fetches a property map, optionally at a single
 * point in time; another builds a typed object from such a map.
 */
package com.vmware.appliance.infraprofile.vc.inventory;

import com.vmware.appliance.infraprofile.exception.VcConnectionException;
import com.vmware.vapi.bindings.type.Type;

import java.util.Map;
import java.util.Optional;

/* 
    Interface implemented by all the inventory collector classes
*/

public interface VcInventoryCollector {

    Optional<Map<String, Object>> fetchProperties(boolean pointInTimeCollection)
            throws VcConnectionException;

    <T> Optional<T> constructObject(Map<String, Object> propValues, Class<?> clazz, Type type);

}
