// Stand-in for the vAPI runtime localization, written from the project's callers.
package com.vmware.vapi;

import java.util.ResourceBundle;

/** Formats the runtime's own messages from a resource bundle. */
public class MessageFactory {
    private final ResourceBundle bundle;

    public MessageFactory(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /** A message id the bundle lacks keeps the id itself as its template. */
    public String getMessage(String id, Object... args) {
        return String.format(bundle.containsKey(id) ? bundle.getString(id) : id, args);
    }
}
