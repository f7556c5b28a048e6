// Stand-in for the vAPI runtime bindings, written from the project's callers.
package com.vmware.vapi.bindings;

import com.vmware.vapi.l10n.StringFormatTemplateFormatter;
import com.vmware.vapi.std.LocalizableMessage;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/** Makes localizable messages whose default text is the bundle's template for the id. */
public class LocalizableMessageFactory {
    private final ResourceBundle bundle;
    private final StringFormatTemplateFormatter formatter;

    public LocalizableMessageFactory(ResourceBundle bundle, StringFormatTemplateFormatter formatter) {
        this.bundle = bundle;
        this.formatter = formatter;
    }

    /** A message id the bundle lacks keeps the id itself as its template. */
    public LocalizableMessage getLocalizableMessage(String id, String... args) {
        List<String> argList = Arrays.asList(args);
        String template = bundle.containsKey(id) ? bundle.getString(id) : id;
        return new LocalizableMessage(id, formatter.format(template, argList), argList);
    }
}
