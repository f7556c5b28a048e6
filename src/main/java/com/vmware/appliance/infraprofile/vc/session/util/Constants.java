/*
 * Shared names for key stores, service endpoints, URL templates and service identifiers, plus
 * login and token settings used across session code. Several fields are static but not final.
 */
package com.vmware.appliance.infraprofile.vc.session.util;

public class Constants {
    public static final String WEBCLIENT_STORE_NAME = "vsphere-webclient";
    public static final String HTTPS = "https";
    public static final String LOOKUPSERVICE_ENDPOINT = "/lookupservice/sdk";
    public static final String VECS_STORE = "VKS2";
    public static final String LOCALHOST = "localhost";
    public static final String TRUSTED_ROOTS = "TRUSTED_ROOTS";
    public static final String HTTP = "http";
    public static final String INVENTORY_EP = "com.vmware.cis.inventory";
    /**
     * Store name used by ClientConfiguration's default token provider.
     */
    public static final String VPXD_EXTENSION_STORE = "vpxd-extension";
    public static final String SESSION_MANAGER = "SessionManager";
    public static final String EVDATIX_CONTEXT = "com.vmware.vim.binding.vim";
    public static final String VC_URL="https://%s:%d/sdk";
    /**
     * Not final, so any code can reassign it, and every later reader sees the new value.
     */
    public static String MACHINE_STORE_NAME = "machine";
    public static int MAX_LOGIN_ATTEMPTS = 5;
    public static int TOKEN_LIFECYCLE_TIME = 300;
    public static final String CIS_INV_VAPI = "com.vmware.cis.inventory.vapi";
    public static final String JSON_HTTPS = "vapi.json.https";
    public static String HVC_PRODUCT_TYPE = "com.vmware.vcenter";
    public static String HVC_SERVICE_TYPE = "hvc";
    public static String HVC_EP_TYPE = "com.vmware.vcenter.hvc.vapi";
}
