/*
 * Serves the same inbound firewall address operations as InboundApiInterface, with the same
 * identifier and input and output definitions, but over a provider whose methods return directly.
 * Each doInvoke extracts arguments, calls the provider with the raw InvocationContext, and
 * completes the AsyncHandle itself. Add, set and delete report a void result, while list reports
 * the provider's return value converted against __listOutput. A RuntimeException from the provider
 * becomes an error result through toErrorValue. Argument extraction happens before the try blocks,
 * so failures there are not converted.
 */
package com.vmware.appliance.techpreview.networking.firewall.addr;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Skeleton implementation of {@link com.vmware.appliance.techpreview.networking.firewall.addr.InboundSync}
 */
public class InboundSyncApiInterface extends ApiInterfaceSkeleton {
   /**
    * Synchronous delegate shared by all method classes; it is set once in the constructor and is
    * never null after construction.
    */
   private InboundSyncProvider impl;

   private class AddApiMethod extends ApiMethodSkeleton {
      public AddApiMethod() {
         // Uses the same name and definitions as the asynchronous skeleton, so clients see one
         // contract whichever skeleton is deployed.
         super(InboundSyncApiInterface.this.getIdentifier(),
         "add",
         InboundDefinitions.__addInput,
         InboundDefinitions.__addOutput,
         InboundSyncApiInterface.this.getTypeConverter(),
         Arrays.<Type>asList(
         new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
               // Supplies the standard error struct definition when the framework resolves this
               // method's declared error type.
               return com.vmware.vapi.std.errors.StructDefinitions.error;
            }
         }
         ),
         MethodDefinition.TaskSupport.NONE);
      }


      @Override
      public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
         StructValueExtractor extr = new StructValueExtractor(inStruct, InboundDefinitions.__addInput, InboundSyncApiInterface.this.getTypeConverter());
         // This runs outside the try below, so a null "pos" (unboxing NullPointerException) or a
         // bad cast propagates instead of becoming an error result.
         long pos = (Long)extr.valueForField("pos");
         com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.FirewallAddressRule rule = (com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.FirewallAddressRule)extr.valueForField("rule");
         // Both the provider call and setResult sit in the try, so the handle gets either the
         // success result or the error result for a provider failure, not both.
         try {
            InboundSyncApiInterface.this.impl.add(pos, rule, invocationContext);
            // The add operation has no return value, so the VoidValue singleton is the success
            // result.
            asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
         } catch (RuntimeException ex) {
            // Only RuntimeException is caught; an Error thrown by the provider escapes doInvoke
            // without setting any result.
            asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
         }
      }
   }

   private class SetApiMethod extends ApiMethodSkeleton {
      public SetApiMethod() {
         super(InboundSyncApiInterface.this.getIdentifier(),
         "set",
         InboundDefinitions.__setInput,
         InboundDefinitions.__setOutput,
         InboundSyncApiInterface.this.getTypeConverter(),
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
         StructValueExtractor extr = new StructValueExtractor(inStruct, InboundDefinitions.__setInput, InboundSyncApiInterface.this.getTypeConverter());
         // The cast is unchecked, as generic element types are erased; a wrong element type
         // surfaces only when the provider reads it.
         List<com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.FirewallAddressRule> rules = (List<com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.FirewallAddressRule>)extr.valueForField("rules");
         try {
            // The whole list goes to the provider in one call, and success is reported only after
            // it returns.
            InboundSyncApiInterface.this.impl.set(rules, invocationContext);
            asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
         } catch (RuntimeException ex) {
            asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
         }
      }
   }

   private class ListApiMethod extends ApiMethodSkeleton {
      public ListApiMethod() {
         super(InboundSyncApiInterface.this.getIdentifier(),
         "list",
         InboundDefinitions.__listInput,
         InboundDefinitions.__listOutput,
         InboundSyncApiInterface.this.getTypeConverter(),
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
         try {
            // The provider's return value is converted to a vAPI data value inside the try, so a
            // RuntimeException raised by the conversion is also reported as an error result.
            asyncHandle.setResult(MethodResult.newResult(InboundSyncApiInterface.this.getTypeConverter().convertToVapi(InboundSyncApiInterface.this.impl.list(invocationContext), InboundDefinitions.__listOutput)));
         } catch (RuntimeException ex) {
            asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
         }
      }
   }

   private class DeleteApiMethod extends ApiMethodSkeleton {
      public DeleteApiMethod() {
         super(InboundSyncApiInterface.this.getIdentifier(),
         "delete",
         InboundDefinitions.__deleteInput,
         InboundDefinitions.__deleteOutput,
         InboundSyncApiInterface.this.getTypeConverter(),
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
         StructValueExtractor extr = new StructValueExtractor(inStruct, InboundDefinitions.__deleteInput, InboundSyncApiInterface.this.getTypeConverter());
         // The extracted DeleteFirewallRule is passed unchanged; extraction errors here escape, as
         // the try starts below.
         com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.DeleteFirewallRule config = (com.vmware.appliance.techpreview.networking.firewall.addr.InboundTypes.DeleteFirewallRule)extr.valueForField("config");
         try {
            InboundSyncApiInterface.this.impl.delete(config, invocationContext);
            // The delete operation has no return value, so success is reported as the VoidValue
            // singleton once the provider returns.
            asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
         } catch (RuntimeException ex) {
            asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
         }
      }
   }


   /**
    * Creates dynamic implementation of the API interface
    */
   public InboundSyncApiInterface() {
      // The cast selects the Class overload; a bare null would be ambiguous with the
      // provider-instance constructor.
      this((Class<? extends InboundSyncProvider>)null);
   }

   /**
    * Creates dynamic implementation of the API interface, with the given implementation class
    *
    * @param implClass class implementing the {@link InboundSyncProvider} interface
    */
   public InboundSyncApiInterface(Class<? extends InboundSyncProvider> implClass) {
      // The default class name is the same one the asynchronous skeleton names, but here the
      // instance is cast to InboundSyncProvider.
      this((InboundSyncProvider) createImplInstance(implClass, "com.vmware.appliance.techpreview.networking.firewall.addr.impl.InboundImpl", InboundSyncProvider.class));
   }

   /**
    * Creates the dynamic implementation of the interface
    *
    * @param impl instance to which invocations will be delegated
    */
   public InboundSyncApiInterface(InboundSyncProvider impl) {
      super("com.vmware.appliance.techpreview.networking.firewall.addr.inbound");
      // A null provider makes Validate.notNull throw IllegalArgumentException before any method is
      // registered.
      Validate.notNull(impl);
      this.impl = impl;
      // Method classes read getIdentifier() and getTypeConverter() in their constructors, so they
      // are built only after the superclass constructor has run.
      this.registerMethod(new AddApiMethod());
      this.registerMethod(new SetApiMethod());
      this.registerMethod(new ListApiMethod());
      this.registerMethod(new DeleteApiMethod());
   }

}
