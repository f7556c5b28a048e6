package com.vmware.vsphere.client.common.compositecommand.api.spec;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.io.Serializable;

/**
 * Spec of one command of a composite command: the object it acts on and the specs of the
 * commands that run after it, in order.
 */
public class BaseCommandSpec implements Serializable {

   private static final long serialVersionUID = 1L;

   public ManagedObjectReference mor;

   public BaseCommandSpec[] dependentSpecs;
}
