// Stand-in for the vAPI runtime localization, written from the project's callers.
package com.vmware.vapi.l10n;

import java.util.List;

/** Fills a message template in java.util.Formatter form ("%s") with its arguments. */
public class StringFormatTemplateFormatter {
    public String format(String template, List<String> args) {
        return String.format(template, args.toArray());
    }
}
