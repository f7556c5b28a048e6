/*
 * Each test implements a provider inline, wraps it in its generated ApiInterface skeleton, and
 * invokes operations through a LocalProvider. Operations are called either with raw StructValue
 * inputs through the call helper or through the generated stub. Together the tests check that a
 * structure round-trips through an async skeleton, that stub arguments reach the provider, and
 * that a sync skeleton converts enums and maps provider failures to error results.
 */
package com.vmware.appliance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.appliance.networking.dns.ServersApiInterface;
import com.vmware.appliance.networking.dns.ServersDefinitions;
import com.vmware.appliance.networking.dns.ServersProvider;
import com.vmware.appliance.networking.dns.ServersTypes.DNSServerConfig;
import com.vmware.appliance.networking.dns.ServersTypes.TestStatusInfo;
import com.vmware.appliance.techpreview.ServicesApiInterface;
import com.vmware.appliance.techpreview.ServicesProvider;
import com.vmware.appliance.techpreview.ServicesStub;
import com.vmware.appliance.techpreview.ServicesTypes.ServiceInfo;
import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.ListValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.provider.local.LocalProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/** Drives generated skeletons of com.vmware.appliance through the local provider's dispatch. */
class ApplianceSkeletonsTest {

    /**
     * Builds a fresh LocalProvider around the one interface and invokes the operation under the
     * interface's name. The handle stores whatever result it is given. The reference is read as
     * soon as invoke returns, so only a result delivered by then is seen; otherwise this returns
     * null.
     */
    private static MethodResult call(ApiInterface api, String operation, StructValue input) {
        AtomicReference<MethodResult> result = new AtomicReference<MethodResult>();
        new LocalProvider("test", Collections.singletonList(api)).invoke(api.getIdentifier().getName(), operation,
                input, new ExecutionContext(null), new AsyncHandle<MethodResult>() {
                    public void setResult(MethodResult r) {
                        result.set(r);
                    }

                    public void setError(RuntimeException e) {
                        // A dispatch error is rethrown, so it fails the test instead of producing
                        // a result. Provider failures still come back through setResult as
                        // unsuccessful results, as the last test checks.
                        throw e;
                    }
                });
        return result.get();
    }

    private static StructValue input(String field, DataValue value) {
        // Builds the "operation-input" struct. A null field leaves it empty, which is used for the
        // get operations, which take no parameters.
        StructValue input = new StructValue("operation-input");
        if (field != null) {
            input.setField(field, value);
        }
        return input;
    }

    /** Async skeleton, struct input: dns servers set then get hands the structure through. */
    @Test
    void asyncSkeletonTakesAndAnswersAStructure() {
        ServersProvider servers = new ServersProvider() {
            // State shared between the set and get calls. Both calls go through separate
            // LocalProviders, but the same provider instance serves them.
            private DNSServerConfig config;

            public void test(List<String> names, AsyncContext<TestStatusInfo> ctx) {
                // test and add are not exercised, so they answer with an error.
                ctx.setError(new UnsupportedOperationException());
            }

            public void add(String server, AsyncContext<Void> ctx) {
                ctx.setError(new UnsupportedOperationException());
            }

            public void set(DNSServerConfig c, AsyncContext<Void> ctx) {
                config = c;
                ctx.setResult(null);
            }

            public void get(AsyncContext<DNSServerConfig> ctx) {
                ctx.setResult(config);
            }
        };
        ServersApiInterface api = new ServersApiInterface(servers);
        DNSServerConfig config = new DNSServerConfig();
        ListValue names = new ListValue();
        names.add(new StringValue("192.0.2.1"));
        // The fields are set as dynamic vAPI values, so _getDataValue yields the struct that is
        // sent as "config" and compared later.
        config._setDynamicField("mode", new StringValue("is_static"));
        config._setDynamicField("servers", names);

        assertTrue(call(api, "set", input("config", config._getDataValue())).success());
        StructValue out = (StructValue) call(api, "get", input(null, null)).getOutput();

        // The output must carry the DNSServerConfig definition's struct name and equal, field by
        // field, the value that was set.
        assertEquals(ServersDefinitions.DNSServerConfig.getName(), out.getName());
        assertEquals(config._getDataValue(), out);
    }

    /** The techpreview Services stub's control reaches the provider through the skeleton. */
    @Test
    void servicesStubControlReachesTheProvider() {
        // Records each control call as "name args timeout", with args rendered by List.toString.
        List<String> controlled = new ArrayList<String>();
        ServicesProvider services = new ServicesProvider() {
            public void list(AsyncContext<List<ServiceInfo>> ctx) {
                ctx.setError(new UnsupportedOperationException());
            }

            public void control(List<String> args, String name, long timeout, AsyncContext<Void> ctx) {
                controlled.add(name + " " + args + " " + timeout);
                ctx.setResult(null);
            }

            public void stop(String name, long timeout, AsyncContext<Void> ctx) {
                ctx.setError(new UnsupportedOperationException());
            }

            public void restart(String name, long timeout, AsyncContext<Void> ctx) {
                ctx.setError(new UnsupportedOperationException());
            }
        };
        LocalProvider provider = new LocalProvider("test", Collections.<ApiInterface>singletonList(
                new ServicesApiInterface(services)));

        // The stub calls the provider directly, with no helper. The list ["--status"] prints as
        // "[--status]", hence the expected entry "vmware-vpxd [--status] 30".
        new ServicesStub(provider, new StubConfiguration()).control(List.of("--status"), "vmware-vpxd", 30);
        assertEquals(List.of("vmware-vpxd [--status] 30"), controlled);
    }

    /** Sync skeleton, enum input and output; a provider failure comes back as an error result. */
    @Test
    void syncSkeletonTakesAnEnumAndReportsFailures() {
        // Holds the last mode that the provider accepted.
        AtomicReference<TimesyncTypes.TimeSyncMode> mode = new AtomicReference<TimesyncTypes.TimeSyncMode>();
        TimesyncSyncApiInterface api = new TimesyncSyncApiInterface(new TimesyncSyncProvider() {
            public void set(TimesyncTypes.TimeSyncMode m, InvocationContext ctx) {
                // Modes are compared by constant name; any name other than NTP or DISABLED makes
                // set throw before the mode is stored.
                if (!m.name().equals("NTP") && !m.name().equals("DISABLED")) {
                    throw new IllegalArgumentException("unknown mode " + m);
                }
                mode.set(m);
            }

            public TimesyncTypes.TimeSyncMode get(InvocationContext ctx) {
                return mode.get();
            }
        });

        // The StringValue "NTP" is converted by the skeleton into the enum constant, and get
        // converts it back to the same StringValue.
        assertTrue(call(api, "set", input("mode", new StringValue("NTP"))).success());
        assertEquals(TimesyncTypes.TimeSyncMode.valueOf("NTP"), mode.get());
        assertEquals(new StringValue("NTP"), call(api, "get", input(null, null)).getOutput());

        // "PTP" is refused by the provider, and the thrown exception surfaces as an unsuccessful
        // result named internal_server_error rather than as an exception from call.
        MethodResult failed = call(api, "set", input("mode", new StringValue("PTP")));
        assertFalse(failed.success());
        assertEquals("com.vmware.vapi.std.errors.internal_server_error", failed.getError().getName());
        // The failed set leaves the stored mode at NTP, because mode.set runs only after the check
        // passes.
        assertEquals(TimesyncTypes.TimeSyncMode.valueOf("NTP"), mode.get());
    }
}
