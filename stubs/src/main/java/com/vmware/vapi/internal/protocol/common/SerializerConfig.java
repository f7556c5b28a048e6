// Stand-in for the vAPI runtime's serializer settings, written from the project's callers.
package com.vmware.vapi.internal.protocol.common;

public class SerializerConfig {
    private final boolean prettyPrint;

    public SerializerConfig(boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
    }

    public boolean isPrettyPrint() {
        return prettyPrint;
    }
}
