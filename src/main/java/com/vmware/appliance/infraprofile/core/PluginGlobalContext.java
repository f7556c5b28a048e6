/*
 * Provides a key-value store that plugins share, in which every key must be a short constant
 * declared in ContextKeys. When the class loads, it reads those constants through reflection into
 * a static table of valid keys. Each get or set checks the key against the range 0 to 999 and that
 * table. The String overloads turn a constant's name into its value before the same check. Each
 * instance from getInstance has its own map, while the validity table is shared.
 */
package com.vmware.appliance.infraprofile.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class PluginGlobalContext {

    private static final Log _logger = LogFactory.getLog(PluginGlobalContext.class);

    public static final short MAX_KEY_RANGE = 1000;

    static {
        // Runs once at class load. _logger is declared above, so it is ready for any error logged
        // here. contextKeyPresence has no initializer, so the array assigned here is not reset
        // afterwards.
        setKeyPresence();
    }

    static PluginGlobalContext getInstance() {
        return new PluginGlobalContext();
    }
    private static boolean []contextKeyPresence;
    private Map<Short, Object> globalContext;

    private PluginGlobalContext() {
        _logger.info("creating global plugin context instance");
        globalContext = new HashMap<>();
    }


    // Marks every key declared in ContextKeys as valid
    private static void setKeyPresence() {
        // All entries start false. A ContextKeys value below 0 or at or above 1000 would make the
        // indexing below throw during class initialization.
        contextKeyPresence = new boolean[MAX_KEY_RANGE];

        Arrays
                .stream(ContextKeys.class.getFields())
                .map(field -> {
                    try {
                        // Interface fields are implicitly static, so get(null) works, and the cast
                        // unboxes the Short.
                        return (short) field.get(null);
                    } catch (IllegalAccessException e) {
                        String errorMessage = String.format("Exception while getting value of field: '%s'", field);
                        _logger.error(errorMessage);
                        throw new RuntimeException(errorMessage, e);
                    }
                })
                .forEach(key -> contextKeyPresence[key] = true);
    }

    /**
     * Rejects keys that are out of range or not declared; for example, 5 fails because only 0 and
     * 1 exist. A key already present without overwrite throws and leaves the stored value as it
     * is. Null values are stored, and they count as present.
     */
    public void setValue(final short key, final Object value,
            final boolean overwrite) {
        if (key < 0 || key >= MAX_KEY_RANGE || !contextKeyPresence[key]) {
            throw new IllegalArgumentException("Not a valid key");
        }

        if (globalContext.containsKey(key)) {
            if (!overwrite) {
                throw new RuntimeException(
                        "This key was already set by any former plugin, To overwriting it please enable overwrite option");
            }
            _logger.info(String.format("Overwriting the value: '%s' of key: '%s'", globalContext.get(key), key));
        }
        _logger.debug(String.format("Put key: %s , Value: '%s'", key, value));
        globalContext.put(key, value);
    }

    /**
     * Returns null both for a valid key that was never set and for one set to null.
     */
    public Object getValue(final short key) {
        if (key < 0 || key >= MAX_KEY_RANGE || !contextKeyPresence[key]) {
            throw new IllegalArgumentException("Not a valid key");
        }

        return globalContext.get(key);
    }

    /**
     * For example, "MGMT_VM_FOLDER_PATH_KEY" resolves to 1 and then goes through the same checks.
     */
    public void setValue(final String keyVariableName, final Object value, final boolean overwrite) {
        final short key = getKeyFromItsVariableName(keyVariableName);
        setValue(key, value, overwrite);
    }

    public Object getValue(final String keyVariableName) {
        final short key = getKeyFromItsVariableName(keyVariableName);
        return getValue(key);
    }

    // Resolves the value of the ContextKeys constant with the given name
    private short getKeyFromItsVariableName(final String keyVariableName) {
        // Looks up the field by exact name and reads its value. An unknown name throws
        // IllegalArgumentException.
        return Arrays
                .stream(ContextKeys.class.getFields())
                .filter(field -> field.getName().equals(keyVariableName))
                .map(field -> {
                    try {
                        return (short) field.get(null);
                    } catch (IllegalAccessException e) {
                        String errorMessage = String.format("Exception while getting value of field: '%s'", field);
                        _logger.error(errorMessage);
                        throw new RuntimeException(errorMessage, e);
                    }
                })
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Not a valid key"));
    }

    /**
     * A new key is added by declaring a short constant here within 0 to 999, and the class then
     * accepts it.
     */
    public interface ContextKeys {
        short MGMT_RES_POOL_PATH_KEY = 0;
        short MGMT_VM_FOLDER_PATH_KEY = 1;

    }
}
