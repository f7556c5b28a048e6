// Stand-in for the web client framework's feature switches: their names.
package com.vmware.vise.util.feature.names;

public enum Feature {
   PUSH_TELEMETRY
}
