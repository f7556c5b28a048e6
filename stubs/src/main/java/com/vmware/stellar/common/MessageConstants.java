// Stand-in for the plugin framework's messages, written from the project's callers.
package com.vmware.stellar.common;

/** Texts of the framework's errors. */
public final class MessageConstants {
    public static final String gsNoPluginLoaded = "No plugin is loaded";

    private MessageConstants() {
    }
}
