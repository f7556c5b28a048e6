// Stand-in for the plugin framework's loaded plugin, written from the project's callers.
package com.vmware.stellar.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** One loaded plugin: its name and type from its descriptor, and the plugin object. */
public class PluginInstance {
    private final String pluginName;
    private final String pluginType;
    private final Object pluginObject;

    PluginInstance(String pluginName, String pluginType, Object pluginObject) {
        this.pluginName = pluginName;
        this.pluginType = pluginType;
        this.pluginObject = pluginObject;
    }

    public String getPluginName() {
        return pluginName;
    }

    String getPluginType() {
        return pluginType;
    }

    /** The plugin object; the manager created it when it loaded the plugin. */
    public Object getPluginClassObject()
            throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return pluginObject;
    }

    /** A public method of the plugin's class, looked up by name and parameter types. */
    public Method getMethod(String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        return pluginObject.getClass().getMethod(name, parameterTypes);
    }

    /** The step before a plugin starts: its register() when it is an on-demand plugin. */
    public void invokePreStartMethods() throws Exception {
        if (pluginObject instanceof OnDemand) {
            ((OnDemand) pluginObject).register();
        }
    }
}
