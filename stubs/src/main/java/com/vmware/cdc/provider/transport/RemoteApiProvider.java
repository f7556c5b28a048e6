// Stand-in for the change-data-capture provider library, written from the project's callers.
package com.vmware.cdc.provider.transport;

import com.vmware.cdc.provider.ChangeEvent;
import com.vmware.cdc.provider.ChangeLogRecorder.ChangeLog;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.IntegerValue;
import com.vmware.vapi.data.ListValue;
import com.vmware.vapi.data.OptionalValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.OperationNotFound;

import java.util.Collections;

/**
 * Publishes a change log as the service com.vmware.cdc.change_log. Its operation "list" (input:
 * optional integer "since") answers the events after that sequence number, each as
 * {sequence, kind, resource_type, resource_id, names}.
 */
public final class RemoteApiProvider {
    public static final String SERVICE_ID = "com.vmware.cdc.change_log";

    private RemoteApiProvider() {
    }

    public static ApiInterface createVapiFor(final ChangeLog log) {
        return new ApiInterface() {
            public InterfaceIdentifier getIdentifier() {
                return new InterfaceIdentifier(SERVICE_ID);
            }

            public void invoke(ExecutionContext ctx, MethodIdentifier methodId, DataValue input,
                    AsyncHandle<MethodResult> asyncHandle) {
                if (!"list".equals(methodId.getName())) {
                    asyncHandle.setResult(MethodResult.newErrorResult(new OperationNotFound(Collections.singletonList(
                            new LocalizableMessage("cdc.operation.unknown", "No operation " + methodId,
                                    Collections.<String>emptyList())), null)._getDataValue()));
                    return;
                }
                DataValue since = input instanceof StructValue && ((StructValue) input).hasField("since")
                        ? ((StructValue) input).getField("since") : null;
                if (since instanceof OptionalValue) {
                    since = ((OptionalValue) since).getValue();
                }
                ListValue events = new ListValue();
                for (ChangeEvent e : log.after(since instanceof IntegerValue ? ((IntegerValue) since).getValue() : 0)) {
                    StructValue event = new StructValue("com.vmware.cdc.change_event");
                    event.setField("sequence", new IntegerValue(e.getSequence()));
                    event.setField("kind", new StringValue(e.getKind().name()));
                    event.setField("resource_type", new StringValue(e.getResource().getType()));
                    event.setField("resource_id", new StringValue(e.getResource().getId()));
                    ListValue names = new ListValue();
                    for (String n : e.getNames()) {
                        names.add(new StringValue(n));
                    }
                    event.setField("names", names);
                    events.add(event);
                }
                asyncHandle.setResult(MethodResult.newResult(events));
            }
        };
    }
}
