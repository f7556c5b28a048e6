/*
 * Data object carrying a signpost's key, its display text and help topic.
 */
package com.vmware.vise.help.signpost;

import com.vmware.vise.core.model.data;

@data(base = "Object")
public class SignpostData {

    public String key;
    public String displayText;
    public String helpContextId;

}
