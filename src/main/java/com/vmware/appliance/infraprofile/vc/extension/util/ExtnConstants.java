/*
 * Holds string names for the parts of an extension description: its key, version, company and
 * description, then sections for servers, clients, tasks, privileges, roles, events and faults.
 * Each section has a plural container name, a singular item name and names for the item's fields,
 * and constants ending in ATTRIBUTENAME name an id attribute.
 */
package com.vmware.appliance.infraprofile.vc.extension.util;

public class ExtnConstants {

	public static final String EXTENSION_TAGNAME = "extension";

	/**
	 * The names 'version', 'company' and 'description' recur in the server and client sections
	 * with the same values, so only the enclosing section tells them apart.
	 */
	public static final String EXTENSION_KEY_TAGNAME = "key";
	public static final String EXTENSION_VERSION_TAGNAME = "version";
	public static final String EXTENSION_COMPANY_TAGNAME = "company";
	public static final String EXTENSION_DESCRIPTION_TAGNAME = "description";

	/**
	 * The 'servers' section holds 'server' items, whose field names follow.
	 */
	public static final String EXTENSION_SERVERS_TAGNAME = "servers";
	public static final String EXTENSION_SERVER_TAGNAME = "server";

	public static final String EXTENSION_SERVER_URL_TAGNAME = "url";
	public static final String EXTENSION_SERVER_DESCRIPTION_TAGNAME = "description";
	public static final String EXTENSION_SERVER_COMPANY_TAGNAME = "company";
	public static final String EXTENSION_SERVER_TYPE_TAGNAME = "type";
	public static final String EXTENSION_SERVER_ADMINEMAIL_TAGNAME = "adminEmail";
	public static final String EXTENSION_SERVER_THUMBPRINT_TAGNAME = "serverThumbprint";


	// Extension Clients and client specific tags.
	public static final String EXTENSION_CLIENTS_TAGNAME = "clients";
	public static final String EXTENSION_CLIENT_TAGNAME = "client";
	public static final String EXTENSION_CLIENT_VERSION_TAGNAME = "version";
	public static final String EXTENSION_CLIENT_DESCRIPTION_TAGNAME = "description";
	public static final String EXTENSION_CLIENT_COMPANY_TAGNAME = "company";
	public static final String EXTENSION_CLIENT_TYPE_TAGNAME = "type";
	public static final String EXTENSION_CLIENT_URL_TAGNAME = "url";



	// Extension Task definitions and task specific tags.
	public static final String EXTENSION_TASKS_TAGNAME = "tasks";
	public static final String EXTENSION_TASK_TAGNAME = "task";
	/**
	 * Task, event and fault items all use 'id' as their identifying attribute.
	 */
	public static final String EXTENSION_TASK_ID_ATTRIBUTENAME = "id";


	// Extension Privilages and specific tags.
	public static final String EXTENSION_PRIVILEGES_TAGNAME = "privileges";
	/**
	 * A privilege carries both a group id and its own id, named 'groupId' and 'id'.
	 */
	public static final String EXTENSION_PRIVILEGE_GROUP_ID = "groupId";
	public static final String EXTENSION_PRIVILEGE_ID = "id";
	public static final String EXTENSION_PRIVILEGE_TAGNAME = "privilege";

	// Extension Roles definitions and role specific tags.
	public static final String EXTENSION_ROLES_TAGNAME = "roles";
	public static final String EXTENSION_ROLE_TAGNAME = "role";
	public static final String EXTENSION_ROLE_NAME_TAGNAME = "name";
	public static final String EXTENSION_ROLE_SYSTEM_TAGNAME = "system";
	/**
	 * This has the same value as EXTENSION_PRIVILEGE_TAGNAME and is reused for privilege entries
	 * under a role.
	 */
	public static final String EXTENSION_ROLE_PRIVILEGE_TAGNAME = "privilege";



	// Extension Event definitions and event specific tags.
	public static final String EXTENSION_EVENTS_TAGNAME = "events";
	public static final String EXTENSION_EVENT_TAGNAME = "event";
	public static final String EXTENSION_EVENT_ID_ATTRIBUTENAME = "id";


	// Extension Fault definitions and fault specific tags.
	public static final String EXTENSION_FAULTS_TAGNAME = "faults";
	public static final String EXTENSION_FAULT_TAGNAME = "fault";
	public static final String EXTENSION_FAULT_ID_ATTRIBUTENAME = "id";
}
