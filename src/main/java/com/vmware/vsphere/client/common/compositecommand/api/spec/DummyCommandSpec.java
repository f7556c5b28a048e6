package com.vmware.vsphere.client.common.compositecommand.api.spec;

/**
 * Spec of a command that does nothing itself; it only anchors its dependent specs.
 */
public class DummyCommandSpec extends BaseCommandSpec {

   private static final long serialVersionUID = 1L;
}
