/*
 * Declares an empty class with no members.
 */
package com.vmware.appliance.syslog;

public class StructDefinitions {
}
