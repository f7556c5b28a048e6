// Stand-in for the web client framework's client task states.
package com.vmware.vise.core.model.monitor;

public enum TaskState {
   RUNNING, SUCCESS, ERROR
}
