/*
 * Client-side proxy for the retention service. Each full overload packs its arguments into a
 * StructValueBuilder shaped by the matching input struct from RetentionDefinitions. It passes that
 * builder, the output type and the declared error types to the Stub base class's invokeMethod or
 * invokeMethodAsync, under a MethodIdentifier that joins ifaceId with "set" or "get". The shorter
 * overloads only forward with a null InvocationConfig, so all request building happens in the four
 * full overloads. The blocking get casts invokeMethod's return to RetentionTypes.Info; the
 * asynchronous forms return nothing and give the callback to the base class.
 */
package com.vmware.appliance.recovery.backup.profile;

import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.internal.bindings.StructValueBuilder;
import com.vmware.vapi.internal.bindings.Stub;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.std.errors.StructDefinitions;

import java.util.Arrays;

public class RetentionStub
        extends Stub
        implements Retention {

    public RetentionStub(ApiProvider apiProvider,
                         TypeConverter converter,
                         StubConfigurationBase config) {
        // This identifier matches the one both server skeletons register under.
        super(apiProvider, converter, new InterfaceIdentifier("com.vmware.appliance.recovery.backup.profile.retention"), config);
    }

    public RetentionStub(ApiProvider apiProvider, StubConfigurationBase config) {
        // Forwards a null converter to the three-argument constructor, leaving that case to the
        // Stub base class.
        this(apiProvider, null, config);
    }

    public void set(String profile, RetentionTypes.Info info) {
        // The cast selects the InvocationConfig overload; a bare null would be ambiguous with the
        // AsyncCallback overload.
        this.set(profile, info, (InvocationConfig) null);
    }

    public void set(String profile, RetentionTypes.Info info, InvocationConfig ctx) {
        // Field names given to the builder are the wire names declared in __setInput, not Java
        // parameter names.
        StructValueBuilder _strBuilder = new StructValueBuilder(RetentionDefinitions.__setInput, converter);
        _strBuilder.addStructField("profile", profile);
        _strBuilder.addStructField("info", info);
        // This error list matches the one SetApiMethod declares on the server. Any value
        // invokeMethod returns is ignored because set's output is void.
        invokeMethod(new MethodIdentifier(ifaceId, "set"), _strBuilder, RetentionDefinitions.__setInput, RetentionDefinitions.__setOutput, Arrays.<Type>asList(new TypeReference<StructType>() {

            public StructType resolve() {
                return StructDefinitions.notFound;
            }
        }, new TypeReference<StructType>() {

            public StructType resolve() {
                return StructDefinitions.invalidArgument;
            }
        }, new TypeReference<StructType>() {

            public StructType resolve() {
                return StructDefinitions.error;
            }
        }), ctx);
    }

    public void set(String profile, RetentionTypes.Info info, AsyncCallback<Void> callback) {
        // The cast routes to the four-argument overload with a null config.
        this.set(profile, info, callback, (InvocationConfig) null);
    }

    public void set(String profile, RetentionTypes.Info info, AsyncCallback<Void> callback, InvocationConfig ctx) {
        StructValueBuilder _strBuilder = new StructValueBuilder(RetentionDefinitions.__setInput, converter);
        _strBuilder.addStructField("profile", profile);
        _strBuilder.addStructField("info", info);
        // Same request as the blocking set; here the callback, rather than a return value,
        // receives the outcome.
        invokeMethodAsync(new MethodIdentifier(ifaceId, "set"), _strBuilder, RetentionDefinitions.__setInput, RetentionDefinitions.__setOutput, Arrays.<Type>asList(new TypeReference<StructType>() {

            public StructType resolve() {
                return StructDefinitions.notFound;
            }
        }, new TypeReference<StructType>() {

            public StructType resolve() {
                return StructDefinitions.invalidArgument;
            }
        }, new TypeReference<StructType>() {

            public StructType resolve() {
                return StructDefinitions.error;
            }
        }), ctx, callback);
    }

    public RetentionTypes.Info get(String profile) {
        // Same overload-disambiguating cast as in set.
        return this.get(profile, (InvocationConfig) null);
    }

    public RetentionTypes.Info get(String profile, InvocationConfig ctx) {
        StructValueBuilder _strBuilder = new StructValueBuilder(RetentionDefinitions.__getInput, converter);
        _strBuilder.addStructField("profile", profile);
        // __getOutput resolves to the info struct, so the cast below expects invokeMethod to
        // return a RetentionTypes.Info.
        RetentionTypes.Info _result = null;
        _result = (RetentionTypes.Info) invokeMethod(new MethodIdentifier(ifaceId, "get"), _strBuilder, RetentionDefinitions.__getInput, RetentionDefinitions.__getOutput, Arrays.<Type>asList(new TypeReference<StructType>() {

            public StructType resolve() {
                return StructDefinitions.notFound;
            }
        }, new TypeReference<StructType>() {

            public StructType resolve() {
                return StructDefinitions.error;
            }
        }), ctx);
        return _result;
    }

    public void get(String profile, AsyncCallback<RetentionTypes.Info> callback) {
        // Forwards with a null config; the cast resolves the overload.
        this.get(profile, callback, (InvocationConfig) null);
    }

    public void get(String profile, AsyncCallback<RetentionTypes.Info> callback, InvocationConfig ctx) {
        StructValueBuilder _strBuilder = new StructValueBuilder(RetentionDefinitions.__getInput, converter);
        _strBuilder.addStructField("profile", profile);
        // This error list matches the one declared by the blocking get and by the server's
        // GetApiMethod.
        invokeMethodAsync(new MethodIdentifier(ifaceId, "get"), _strBuilder, RetentionDefinitions.__getInput, RetentionDefinitions.__getOutput, Arrays.<Type>asList(new TypeReference<StructType>() {

            public StructType resolve() {
                return StructDefinitions.notFound;
            }
        }, new TypeReference<StructType>() {

            public StructType resolve() {
                return StructDefinitions.error;
            }
        }), ctx, callback);
    }
}
