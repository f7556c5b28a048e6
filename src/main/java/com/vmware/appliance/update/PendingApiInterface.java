/*
 * Exposes the update "pending" interface to the vAPI server runtime by routing each incoming call
 * to a PendingProvider. The constructors settle on one provider (a given instance, a given class,
 * or the default class name) and then register seven inner method skeletons against this
 * interface. Each skeleton declares its input and output struct types from PendingDefinitions, the
 * standard error structs it may report, and no task support. When invoked, a skeleton unpacks the
 * input struct into typed Java values and calls the matching provider method with an
 * AsyncContextImpl tied to that method's output type and the caller's AsyncHandle, so results and
 * errors flow back through that context rather than a return value. The impl field is the only
 * state the skeletons share, and it is set before any of them is registered.
 */
package com.vmware.appliance.update;

import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;
import com.vmware.vapi.std.errors.StructDefinitions;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Server-side skeleton for the <code>com.vmware.appliance.update.pending</code>
 * interface. Registers the <code>list</code>, <code>get</code>,
 * <code>precheck</code>, <code>stage</code>, <code>validate</code>,
 * <code>install</code> and <code>stage_and_install</code> methods and
 * dispatches each invocation to a {@link PendingProvider} implementation.
 */
public class PendingApiInterface extends ApiInterfaceSkeleton {

    /**
     * The name of the default implementation class for the interface.
     */
    private static final String DEFAULT_IMPL = "com.vmware.appliance.update.impl.PendingImpl";

    /**
     * Provider that every doInvoke below dispatches to; assigned once, in the instance
     * constructor, after the non-null check and before method registration.
     */
    private PendingProvider impl;

    /**
     * Initializes a new skeleton instance for the
     * com.vmware.appliance.update.pending interface. The constructor
     * attempts to instantiate a default implementation class
     * (com.vmware.appliance.update.impl.PendingImpl).
     */
    public PendingApiInterface() {
        // The cast is needed because a bare null would match both the Class and the
        // PendingProvider constructors and fail to compile as ambiguous.
        this((Class<? extends PendingProvider>)null);
    }

    /**
     * Initializes a new skeleton instance for the
     * com.vmware.appliance.update.pending interface. The constructor
     * uses the specified implementation class.
     * 
     * @param implClass Implementation class to use. If not specified
     * com.vmware.appliance.update.impl.PendingImpl is used.
     */
    public PendingApiInterface(Class<? extends PendingProvider> implClass) {
        // Casting the created instance to PendingProvider makes this chain to the instance
        // constructor, so name registration, the null check and method registration happen in one
        // place for all three constructors.
        this((PendingProvider)createImplInstance(implClass, DEFAULT_IMPL, PendingProvider.class));
    }

    /**
     * Initializes a new skeleton instance for the
     * com.vmware.appliance.update.pending interface. The constructor
     * uses the specified interface implementation.
     * 
     * @param impl Implementation to use.
     */
    public PendingApiInterface(PendingProvider impl) {
        // The inner skeletons read this interface name back through getIdentifier() in their own
        // constructors, so super must run before any registerMethod call below.
        super("com.vmware.appliance.update.pending");
        // Commons-lang Validate throws IllegalArgumentException on null, so a failed default
        // lookup or a null argument stops construction before any method is registered.
        Validate.notNull(impl);
        // Set before registration so that no registered skeleton can be invoked while impl is
        // still unset.
        this.impl = impl;
        // The skeletons are non-static inner classes; each captures this outer instance and reads
        // its identifier and type converter while being constructed here.
        registerMethod(new ListApiMethod());
        registerMethod(new GetApiMethod());
        registerMethod(new PrecheckApiMethod());
        registerMethod(new StageApiMethod());
        registerMethod(new ValidateApiMethod());
        registerMethod(new InstallApiMethod());
        registerMethod(new StageAndInstallApiMethod());
    }

    /**
     * Skeleton for "list"; the only method that takes a source type and URL instead of a version,
     * and its declared errors leave out alreadyInDesiredState and notAllowedInCurrentState.
     */
    private class ListApiMethod extends ApiMethodSkeleton {

        public ListApiMethod() {

            // Arguments are the interface id, the wire method name, the input and output struct
            // types, the converter, the errors this method may report, and TaskSupport.NONE so no
            // task variant is offered; each TypeReference reads its StructDefinitions field only
            // when resolve() is called, not when the skeleton is built.
            super(PendingApiInterface.this.getIdentifier(), "list", PendingDefinitions.__listInput, PendingDefinitions.__listOutput,
                  PendingApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{new TypeReference<StructType>() {
                          // Standard generic error struct; every skeleton in this class lists it
                          // first.
                          public StructType resolve() {
                              return StructDefinitions.error;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notFound;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthenticated;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthorized;
                          }
                      }
                  }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Returns as soon as the provider call is made; completion happens later when the provider
         * finishes the AsyncContext it receives.
         */
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            // Built against __listInput so the field names looked up below are resolved against
            // the list input definition, with the shared converter turning data values into
            // binding types.
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    PendingDefinitions.__listInput, PendingApiInterface.this.getTypeConverter());
            // Field names use the snake_case wire names from the definition, not the Java
            // parameter names; a mismatch here would not be caught at compile time.
            final PendingTypes.SourceType sourceType = (PendingTypes.SourceType) extr.valueForField("source_type");
            final String url = (String) extr.valueForField("url");

            // The context is bound to __listOutput, so whatever the provider reports is converted
            // with the list output type and delivered to the caller's asyncHandle; passing this
            // links the context to this skeleton.
            PendingApiInterface.this.impl.list(sourceType, url,
                   (AsyncContext)new AsyncContextImpl(PendingApiInterface.this.getTypeConverter(), PendingDefinitions.__listOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Skeleton for "get"; takes only a version and, compared with list, also declares
     * alreadyInDesiredState.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {

            // Same argument layout as the list skeleton, with the get input and output types and
            // five error structs.
            super(PendingApiInterface.this.getIdentifier(), "get", PendingDefinitions.__getInput, PendingDefinitions.__getOutput,
                  PendingApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.error;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthenticated;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthorized;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notFound;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.alreadyInDesiredState;
                          }
                      }
                  }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Pulls the single version field and forwards it; no other input field is read.
         */
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    PendingDefinitions.__getInput, PendingApiInterface.this.getTypeConverter());
            // Read from the "version" field of __getInput; the cast relies on the definition
            // declaring it as a string.
            final String version = (String) extr.valueForField("version");

            // The output type given to the context must be __getOutput, since the context converts
            // the provider's result with it.
            PendingApiInterface.this.impl.get(version, (AsyncContext)new AsyncContextImpl(PendingApiInterface.this.getTypeConverter(), PendingDefinitions.__getOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Skeleton for "precheck"; same version-only input as get, with notAllowedInCurrentState added
     * to its declared errors for a total of six.
     */
    private class PrecheckApiMethod extends ApiMethodSkeleton {

        public PrecheckApiMethod() {

            // Error order here is error, unauthenticated, unauthorized, notFound,
            // alreadyInDesiredState, notAllowedInCurrentState, matching the stage, validate,
            // install and stage_and_install skeletons except for their extra entries.
            super(PendingApiInterface.this.getIdentifier(), "precheck", PendingDefinitions.__precheckInput, PendingDefinitions.__precheckOutput,
                  PendingApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.error;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthenticated;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthorized;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notFound;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.alreadyInDesiredState;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notAllowedInCurrentState;
                          }
                      }
                  }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Same flow as get: extract version from __precheckInput, then dispatch with a context
         * bound to __precheckOutput.
         */
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    PendingDefinitions.__precheckInput, PendingApiInterface.this.getTypeConverter());
            final String version = (String) extr.valueForField("version");

            // Forwarded unchanged; any checks on the version string are left to the provider.
            PendingApiInterface.this.impl.precheck(version, (AsyncContext)new AsyncContextImpl(PendingApiInterface.this.getTypeConverter(), PendingDefinitions.__precheckOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Skeleton for "stage"; it declares seven errors, the most of any method here.
     */
    private class StageApiMethod extends ApiMethodSkeleton {

        public StageApiMethod() {

            // Identical layout to precheck but with the stage input and output types.
            super(PendingApiInterface.this.getIdentifier(), "stage", PendingDefinitions.__stageInput, PendingDefinitions.__stageOutput,
                  PendingApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.error;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthenticated;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthorized;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notFound;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.alreadyInDesiredState;
                          }
                      }, new TypeReference<StructType>() {
                          // alreadyExists appears only in this skeleton's error list.
                          public StructType resolve() {
                              return StructDefinitions.alreadyExists;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notAllowedInCurrentState;
                          }
                      }
                  }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Extracts only version; stage takes no user data, unlike validate, install and
         * stage_and_install.
         */
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    PendingDefinitions.__stageInput, PendingApiInterface.this.getTypeConverter());
            final String version = (String) extr.valueForField("version");

            // Result and errors return through the context bound to __stageOutput.
            PendingApiInterface.this.impl.stage(version, (AsyncContext)new AsyncContextImpl(PendingApiInterface.this.getTypeConverter(), PendingDefinitions.__stageOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Skeleton for "validate"; the first of three methods that take a version plus a user_data map
     * of strings.
     */
    private class ValidateApiMethod extends ApiMethodSkeleton {

        public ValidateApiMethod() {

            // Declares the same six errors as precheck and install.
            super(PendingApiInterface.this.getIdentifier(), "validate", PendingDefinitions.__validateInput, PendingDefinitions.__validateOutput,
                  PendingApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.error;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthenticated;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthorized;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notFound;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.alreadyInDesiredState;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notAllowedInCurrentState;
                          }
                      }
                  }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Reads both input fields from __validateInput before one provider call.
         */
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    PendingDefinitions.__validateInput, PendingApiInterface.this.getTypeConverter());
            final String version = (String) extr.valueForField("version");
            // The cast is unchecked because generic types are erased at run time, so a map holding
            // non-string values would only fail later when the provider reads an entry.
            final Map<String, String> userData = (Map<String, String>) extr.valueForField("user_data");

            // Both extracted values are passed in order version, userData, followed by the context
            // bound to __validateOutput.
            PendingApiInterface.this.impl.validate(version, userData,
                   (AsyncContext)new AsyncContextImpl(PendingApiInterface.this.getTypeConverter(), PendingDefinitions.__validateOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Skeleton for "install"; same input shape and error list as validate, differing only in the
     * definitions and provider method it uses.
     */
    private class InstallApiMethod extends ApiMethodSkeleton {

        public InstallApiMethod() {

            // Uses __installInput and __installOutput; reusing another method's definitions here
            // would mis-convert both input and result.
            super(PendingApiInterface.this.getIdentifier(), "install", PendingDefinitions.__installInput, PendingDefinitions.__installOutput,
                  PendingApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.error;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthenticated;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthorized;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notFound;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.alreadyInDesiredState;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notAllowedInCurrentState;
                          }
                      }
                  }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Extracts version and user_data, then dispatches to install.
         */
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    PendingDefinitions.__installInput, PendingApiInterface.this.getTypeConverter());
            final String version = (String) extr.valueForField("version");
            // Same unchecked map cast as in validate; the declared field type in the definition is
            // what keeps entries as strings.
            final Map<String, String> userData = (Map<String, String>) extr.valueForField("user_data");

            // Context bound to __installOutput so the install result is converted with its own
            // output type.
            PendingApiInterface.this.impl.install(version, userData,
                   (AsyncContext)new AsyncContextImpl(PendingApiInterface.this.getTypeConverter(), PendingDefinitions.__installOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Skeleton for "stage_and_install"; its wire name is snake_case while the provider method it
     * calls is stageAndInstall.
     */
    private class StageAndInstallApiMethod extends ApiMethodSkeleton {

        public StageAndInstallApiMethod() {

            // The method name string here is what callers address; the Java method it reaches is
            // chosen in doInvoke, not derived from this string.
            super(PendingApiInterface.this.getIdentifier(), "stage_and_install", PendingDefinitions.__stageAndInstallInput, PendingDefinitions.__stageAndInstallOutput,
                  PendingApiInterface.this.getTypeConverter(), Arrays.asList(new Type[]{new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.error;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthenticated;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.unauthorized;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notFound;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.alreadyInDesiredState;
                          }
                      }, new TypeReference<StructType>() {
                          public StructType resolve() {
                              return StructDefinitions.notAllowedInCurrentState;
                          }
                      }
                  }), MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Same two-field extraction as validate and install, against the stage_and_install
         * definitions.
         */
        public void doInvoke(InvocationContext invocationContext,
                StructValue inStruct,
                AsyncHandle<com.vmware.vapi.core.MethodResult> asyncHandle) {
            final StructValueExtractor extr = new StructValueExtractor(inStruct,
                    PendingDefinitions.__stageAndInstallInput, PendingApiInterface.this.getTypeConverter());
            final String version = (String) extr.valueForField("version");
            final Map<String, String> userData = (Map<String, String>) extr.valueForField("user_data");

            // Passes version, userData and a context bound to __stageAndInstallOutput; the
            // provider completes the call through that context.
            PendingApiInterface.this.impl.stageAndInstall(version, userData,
                   (AsyncContext)new AsyncContextImpl(PendingApiInterface.this.getTypeConverter(), PendingDefinitions.__stageAndInstallOutput, invocationContext, asyncHandle, this));
        }
    }

}
