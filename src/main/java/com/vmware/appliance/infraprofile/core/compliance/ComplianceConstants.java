/*
 * Shared strings for the compliance diff builders: path separators, JSON Patch field names, change
 * descriptions, and the patch operations to skip.
 */
package com.vmware.appliance.infraprofile.core.compliance;

public class ComplianceConstants {
	public static String RIGHT_SLASH ="/";
	/**
	 * Holds a double-quote character, which DiffBuilder strips from node text before using it.
	 */
	public static String LEFT_SLASH = "\"";
	public static String EMPTY_STRING = "";
	public static String REMOVED_DESC = "Removed the entity from the source.";
	public static String ADDED_DESC = "Added the entity to the target.";
	public static String REPLACED_DESC = "Entity value got updated from the source.";
	public static String OPERATION = "op";
	public static String PATH = "path";
	public static String DIFF_OPERATION_MOVE = "\"move\"";
	public static String DIFF_OPERATION_COPY = "\"copy\"";
	public static String DIFF_OPERATION_TEST = "\"test\"";
}
