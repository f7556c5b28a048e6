/*
 * Exposes the add, set, list and delete operations of the inbound firewall address interface to
 * the vAPI server by wrapping a provider object. The constructor registers one inner method class
 * per operation under a single interface identifier. On invocation, each method pulls its named
 * fields out of the incoming struct with a StructValueExtractor and hands them to the provider.
 * Along with them goes an AsyncContext built over the caller's AsyncHandle, so the provider, not
 * this class, completes the call with a result or an error.
 */
package com.vmware.appliance.techpreview.networking.firewall.addr;

import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Skeleton implementation of {@link com.vmware.appliance.techpreview.networking.firewall.addr.Inbound}
 */
public class InboundApiInterface extends ApiInterfaceSkeleton {
   /**
    * Delegate shared by all four method classes; it is assigned once in the constructor after a
    * null check, so doInvoke never sees it unset.
    */
   private InboundProvider impl;

   private class AddApiMethod extends ApiMethodSkeleton {
      public AddApiMethod() {
         // Declares the "add" operation with its input and output struct definitions, the standard
         // error struct as its only listed error type, and no task support.
         super(InboundApiInterface.this.getIdentifier(),
         "add",
         InboundDefinitions.__addInput,
         InboundDefinitions.__addOutput,
         InboundApiInterface.this.getTypeConverter(),
         Arrays.<Type>asList(
         new TypeReference<StructType>() {
            // Supplies the standard error struct definition when the framework resolves this
            // method's declared error type.
            @Override
            public StructType resolve() {
               return com.vmware.vapi.std.errors.StructDefinitions.error;
            }
         }
         ),
         MethodDefinition.TaskSupport.NONE);
      }


      @Override
      public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
         StructValueExtractor extr = new StructValueExtractor(inStruct, InboundDefinitions.__addInput, InboundApiInterface.this.getTypeConverter());
         // The Long is auto-unboxed into a primitive, so a null "pos" value would throw
         // NullPointerException here, before the provider is reached.
         long pos = (Long)extr.valueForField("pos");
         com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.FirewallAddressRule rule = (com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.FirewallAddressRule)extr.valueForField("rule");

         // The context carries __addOutput, so whatever the provider reports through it is checked
         // against the add output definition; exceptions thrown by the provider are not caught in
         // this method.
         InboundApiInterface.this.impl.add(pos, rule, (AsyncContext) new AsyncContextImpl(InboundApiInterface.this.getTypeConverter(), InboundDefinitions.__addOutput, invocationContext, asyncHandle, this));
      }
   }

   private class SetApiMethod extends ApiMethodSkeleton {
      public SetApiMethod() {
         super(InboundApiInterface.this.getIdentifier(),
         "set",
         InboundDefinitions.__setInput,
         InboundDefinitions.__setOutput,
         InboundApiInterface.this.getTypeConverter(),
         Arrays.<Type>asList(
         new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
               return com.vmware.vapi.std.errors.StructDefinitions.error;
            }
         }
         ),
         MethodDefinition.TaskSupport.NONE);
      }


      @Override
      public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
         StructValueExtractor extr = new StructValueExtractor(inStruct, InboundDefinitions.__setInput, InboundApiInterface.this.getTypeConverter());
         // The cast is unchecked: generics are erased, so element types are only verified when the
         // provider reads each element.
         List<com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.FirewallAddressRule> rules = (List<com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.FirewallAddressRule>)extr.valueForField("rules");

         InboundApiInterface.this.impl.set(rules, (AsyncContext) new AsyncContextImpl(InboundApiInterface.this.getTypeConverter(), InboundDefinitions.__setOutput, invocationContext, asyncHandle, this));
      }
   }

   private class ListApiMethod extends ApiMethodSkeleton {
      public ListApiMethod() {
         super(InboundApiInterface.this.getIdentifier(),
         "list",
         InboundDefinitions.__listInput,
         InboundDefinitions.__listOutput,
         InboundApiInterface.this.getTypeConverter(),
         Arrays.<Type>asList(
         new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
               return com.vmware.vapi.std.errors.StructDefinitions.error;
            }
         }
         ),
         MethodDefinition.TaskSupport.NONE);
      }


      @Override
      public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
         // "list" takes no input fields, so no extractor is built and inStruct is not read; the
         // provider reports the rules through the context, which converts them with __listOutput.
         InboundApiInterface.this.impl.list((AsyncContext) new AsyncContextImpl(InboundApiInterface.this.getTypeConverter(), InboundDefinitions.__listOutput, invocationContext, asyncHandle, this));
      }
   }

   private class DeleteApiMethod extends ApiMethodSkeleton {
      public DeleteApiMethod() {
         super(InboundApiInterface.this.getIdentifier(),
         "delete",
         InboundDefinitions.__deleteInput,
         InboundDefinitions.__deleteOutput,
         InboundApiInterface.this.getTypeConverter(),
         Arrays.<Type>asList(
         new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
               return com.vmware.vapi.std.errors.StructDefinitions.error;
            }
         }
         ),
         MethodDefinition.TaskSupport.NONE);
      }


      @Override
      public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
         StructValueExtractor extr = new StructValueExtractor(inStruct, InboundDefinitions.__deleteInput, InboundApiInterface.this.getTypeConverter());
         // The whole DeleteFirewallRule value from the "config" field is passed on unchanged to
         // the provider.
         com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.DeleteFirewallRule config = (com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.DeleteFirewallRule)extr.valueForField("config");

         InboundApiInterface.this.impl.delete(config, (AsyncContext) new AsyncContextImpl(InboundApiInterface.this.getTypeConverter(), InboundDefinitions.__deleteOutput, invocationContext, asyncHandle, this));
      }
   }


   /**
    * Creates dynamic implementation of the API interface
    */
   public InboundApiInterface() {
      // The cast picks the Class overload; a bare null would be ambiguous between the Class and
      // the provider-instance constructors.
      this((Class<? extends InboundProvider>)null);
   }

   /**
    * Creates dynamic implementation of the API interface, with the given implementation class
    *
    * @param implClass class implementing the {@link InboundProvider} interface
    */
   public InboundApiInterface(Class<? extends InboundProvider> implClass) {
      // The given class and a fully qualified default class name are both passed to
      // createImplInstance, and its result is cast to the provider type before delegation.
      this((InboundProvider) createImplInstance(implClass, "com.vmware.appliance.techpreview.networking.firewall.addr.impl.InboundImpl", InboundProvider.class));
   }

   /**
    * Creates the dynamic implementation of the interface
    *
    * @param impl instance to which invocations will be delegated
    */
   public InboundApiInterface(InboundProvider impl) {
      // Every operation registered below is exposed under this identifier; InboundSyncApiInterface
      // uses the same one.
      super("com.vmware.appliance.techpreview.networking.firewall.addr.inbound");
      // Validate.notNull throws IllegalArgumentException for a null provider, so construction
      // fails before any method is registered.
      Validate.notNull(impl);
      this.impl = impl;
      // Each method class reads getIdentifier() and getTypeConverter() of this instance in its
      // constructor, so they are created here, after the superclass constructor has run.
      this.registerMethod(new AddApiMethod());
      this.registerMethod(new SetApiMethod());
      this.registerMethod(new ListApiMethod());
      this.registerMethod(new DeleteApiMethod());
   }

}
