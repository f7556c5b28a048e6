// Stand-in for the plugin framework's base of plugins, written from the project's callers.
package com.vmware.stellar.plugin;

/** A plugin that the framework loads when asked for it: its life-cycle steps. */
public abstract class OnDemand {
    public abstract void register() throws Exception;

    public abstract void execute() throws Exception;

    public abstract void cleanup() throws Exception;

    public abstract void unregister() throws Exception;
}
