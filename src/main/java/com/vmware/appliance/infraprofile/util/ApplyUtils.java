/*
 * Reads a nested bean property by following a dot-separated path of JavaBeans getters from a
 * starting object, and logs then rethrows any failure on the way.
 */
package com.vmware.appliance.infraprofile.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplyUtils {

    private static final Log _logger = LogFactory.getLog(ApplyUtils.class);

    public static Optional<Object> getPropertyObject(final Object obj, final String propertyName)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            IntrospectionException {

        try {
            // A path such as "address.city" splits into [address, city], so getAddress() is called
            // on obj and then getCity() on its result.
            List<String> properties = Arrays.asList(propertyName.split("\\."));
            Object propertyObject = obj;
            for (String property : properties) {
                _logger.debug(String.format("Object: %s -- propertyName: %s", obj, propertyName));
                // The two-argument descriptor needs both a getter and a setter for this segment on
                // the current value's class, otherwise it throws IntrospectionException; a null
                // value part way along the path throws NullPointerException here instead.
                PropertyDescriptor pd = new PropertyDescriptor(property, propertyObject.getClass());
                Method getter = pd.getReadMethod();
                Object readObj = getter.invoke(propertyObject);
                propertyObject = readObj;
            }

            return Optional.ofNullable(propertyObject);
        } catch (final Exception e) {
            _logger.error(
                    String.format("Exception occurred during invoking get" + "%s", propertyName), e);
            throw e;
        }

    }

}
