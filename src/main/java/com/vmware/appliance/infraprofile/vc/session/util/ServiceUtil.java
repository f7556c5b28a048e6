/*
 * Finds service endpoints through the local lookup service, builds SSO admin and token-service
 * clients, and acquires holder-of-key SAML tokens with keys and certificates from named
 * certificate stores. Each endpoint getter opens a lookup client with getLookupVmomiClient and
 * lists registrations through getFilteredEndPoints, which calls getAllEndpoints and
 * getServiceInfos. The getter then takes the first match and passes it through applyLocalUrl.
 * Token acquisition chains getSsoAndStsEndPoint, getCertsFromStore, getPrivateKey and
 * getSecurityTokenService, and all key material comes from loadKeyStore. The remaining helpers
 * read the user, groups and SAML token of an authenticated request, and time operations with now
 * and timeTakenForOp.
 */
package com.vmware.appliance.infraprofile.vc.session.util;

import com.vmware.af.VmAfClient;
import com.vmware.provider.VecsLoadStoreParameter;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.core.ExecutionContext;
import com.vmware.vapi.internal.security.SecurityUtil;
import com.vmware.vapi.security.AuthenticationHandler.AuthenticationResult;
import com.vmware.vapi.security.PrincipalId;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.lookup.ServiceRegistration.Attribute;
import com.vmware.vim.binding.lookup.ServiceRegistration.Endpoint;
import com.vmware.vim.binding.lookup.ServiceRegistration.EndpointType;
import com.vmware.vim.binding.lookup.ServiceRegistration.Filter;
import com.vmware.vim.binding.lookup.ServiceRegistration.ServiceType;
import com.vmware.vim.lookup.client.LookupUtil;
import com.vmware.vim.lookup.client.constants.EndpointTypes;
import com.vmware.vim.lookup.client.constants.ServiceTypes;
import com.vmware.vim.lookup.client.tool.util.Version;
import com.vmware.vim.sso.admin.client.AdminClient;
import com.vmware.vim.sso.admin.client.AdminClientFactory;
import com.vmware.vim.sso.admin.client.ClientConfiguration;
import com.vmware.vim.sso.admin.client.vmomi.VmomiClientConfiguration;
import com.vmware.vim.sso.admin.client.vmomi.VmomiClientFactory;
import com.vmware.vim.sso.client.DefaultSecurityTokenServiceFactory;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.SecurityTokenService;
import com.vmware.vim.sso.client.SecurityTokenServiceConfig;
import com.vmware.vim.sso.client.SecurityTokenServiceConfig.ConnectionConfig;
import com.vmware.vim.sso.client.SecurityTokenServiceConfig.HolderOfKeyConfig;
import com.vmware.vim.sso.client.TokenSpec;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;

import java.net.URI;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceUtil {

    /**
     * Passed as the lifetime to TokenSpec.Builder in getHokToken; getSamlTokenForSolution uses
     * Constants.TOKEN_LIFECYCLE_TIME instead.
     */
    private static final int TOKEN_LIFETIME = 1200;

    private static final Log _log = LogFactory.getLog(ServiceUtil.class);
    /**
     * Separate audit-named logger that receives only the timing messages from getFilteredEndPoints
     * and getPrivateKey.
     */
    private static final Log _eventlog = LogFactory
            .getLog("VC Management.AuditLog");

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Elapsed milliseconds since a value earlier taken from now(); for example, a start of 1000
     * and a current time of 1250 give 250.
     */
    public static long timeTakenForOp(long startTime) {
        return (now() - startTime);
    }

    /**
     * Builds a vmomi client for the lookup service whose location is read from the local host's
     * VmAfClient; the caller owns the returned client and shuts it down.
     */
    public static Client getLookupVmomiClient() throws Exception {

        VmAfClient vmAfClient = new VmAfClient("localhost");
        URI lsUri = new URI(vmAfClient.getLSLocation());
        // The TLS connection to the lookup service is verified against the TRUSTED_ROOTS store
        // loaded from VECS.
        KeyStore trustedStore = loadKeyStore("TRUSTED_ROOTS");

        HttpClientConfiguration config = HttpClientConfiguration.Factory
                .newInstance();
        config.getHttpConfiguration().setTrustStore(trustedStore);

        Client vmomi = LookupUtil.createVmomiClient(lsUri, config, true,
                Version.Version2_0);
        return vmomi;
    }

    /**
     * Lists the registrations matching the filter and shuts down the given client in its finally
     * block, whether or not the listing succeeds, so the client should not be used for further
     * calls afterwards.
     */
    public static ServiceRegistration.Info[] getServiceInfos(Client vmomi,
            ServiceRegistration.Filter filter) throws Exception {

        ServiceRegistration.Info[] svcInfos;
        try {

            // wrap a vmomi stub around the lookup service object
            ServiceRegistration lsClient = LookupUtil.createStub(vmomi,
                    ServiceRegistration.class, "ServiceRegistration");

            svcInfos = lsClient.list(filter);

        } finally {
            if (vmomi != null) {
                vmomi.shutdown();
            }
        }

        // The listing may return null; that null goes back to the caller unchanged and is only
        // skipped in the log.
        if (svcInfos != null) {
            _log.debug("Completed listing from lookup service "
                    + svcInfos.length);
        }

        return svcInfos;
    }

    /**
     * Only the first registration in the listing is used, and endpoints of any further matching
     * registrations are ignored. An exception is thrown when no registration matches or when the
     * first one has no endpoint array.
     */
    private static Endpoint[] getAllEndpoints(Client vmomi,
            ServiceRegistration.Filter filter) throws Exception {

        ServiceRegistration.Info[] services = getServiceInfos(vmomi,
                filter);

        // verify response is valid
        if (services.length == 0) {
            throw new Exception("No valid service end points found.");
        }

        // grab the 1st service in returned list
        ServiceRegistration.Info svcInfo = services[0];
        ServiceRegistration.Endpoint[] endpoints = svcInfo
                .getServiceEndpoints();
        if (endpoints == null) {
            throw new Exception("No valid service end points found.");
        }

        return endpoints;
    }

    /**
     * Keeps the endpoints whose protocol equals protocol and whose type equals one of
     * endpointTypes. The result has the same length as the unfiltered endpoints, with matches
     * packed at the front in their original order and null after them. Example: for [A(http, x),
     * B(https, x), C(http, y)] with types {x} and protocol "http", the result is [A, null, null].
     */
    public static Endpoint[] getFilteredEndPoints(Client vmomi,
            ServiceRegistration.Filter filter, String endpointTypes[],
            String protocol) throws Exception {
        long startTime = now();
        // Intialize return index
        int returnObjCounter = 0;
        // Create endPoints array with maximum size according to request
        Endpoint[] endpoints = getAllEndpoints(vmomi, filter);
        Endpoint[] returnVal = new Endpoint[endpoints.length];
        // check if each endpoint in array matches the condition
        for (Endpoint endpoint : endpoints) {

            // Null entries in the lookup response are skipped rather than failing the whole
            // filter.
            if (endpoint == null) {
                continue;
            }
            // Initialize boolean variables for conditions matching/mismatching
            boolean proStatus = false, typeStatus = false;
            // check if endpoint protocol type matches
            if (StringUtils.isNotBlank(protocol)) {
                if (endpoint.getEndpointType() != null)
                    if (endpoint.getEndpointType().getProtocol() != null)
                        if (endpoint.getEndpointType().getProtocol()
                                .equals(protocol)) {
                            proStatus = true;
                        }
            }
            // no protocol requested, any protocol matches
            else
                proStatus = true;

            // Check If Endpoint Types exist in the endPointTypes of the
            // Endpoint
            if (ArrayUtils.isNotEmpty(endpointTypes)
                    && endpoint.getEndpointType() != null
                    && endpoint.getEndpointType().getType() != null) {

                // The loop stops at the first equal type so that typeStatus stays true; without
                // the break, a later mismatch would overwrite it.
                for (int i = 0; i < endpointTypes.length; i++) {
                    typeStatus = endpoint.getEndpointType().getType()
                            .equals(endpointTypes[i]);

                    _log.debug(typeStatus ? "Type match for: " + endpointTypes[i]
                            : "Type mismatch for: " + endpointTypes[i]);

                    if (typeStatus) {
                        break;
                    }
                }
            }

            // if conditions match add a reference in returnVal[]
            if (proStatus && typeStatus) {
                returnVal[returnObjCounter] = endpoint;
                returnObjCounter++;
            }
        }
        // An empty result is only logged, and the all-null array is still returned; the callers
        // decide whether that is an error.
        if (returnObjCounter == 0) {
            _log.debug("No endpoints found for provided filter criteria.");
        }
        _eventlog.debug("getting sso endpoints took " + timeTakenForOp(startTime));
        return returnVal;
    }

    /**
     * Looks up the inventory service endpoint of type com.vmware.cis.inventory over the http
     * protocol, fails when none matches, and returns it after applyLocalUrl.
     */
    public static Endpoint getISEndpoint() throws Exception {

        Client vmomi = null;

        Endpoint ISEndPoint;
        try {
            vmomi = ServiceUtil.getLookupVmomiClient();

            // set filter
            ServiceRegistration.Filter filter = LookupUtil
                    .typeFilter(ServiceTypes.IS);

            // fetches endpoints
            Endpoint endpoints[] = ServiceUtil.getFilteredEndPoints(vmomi,
                    filter, new String[] { "com.vmware.cis.inventory" }, "http");

            // Index 0 holds the first match because getFilteredEndPoints packs matches at the
            // front, so null here means nothing matched.
            ISEndPoint = endpoints[0];

            if (ISEndPoint == null) {
                throw new Exception("Could not get IS endpoint.");
            }
        } finally {
            if (vmomi != null) {
                vmomi.shutdown();
            }
        }

        // Runs after the lookup client is shut down, because it only edits the endpoint object
        // already in hand.
        applyLocalUrl(ISEndPoint);
        return ISEndPoint;
    }

    /**
     * Follows the same flow as getISEndpoint but selects the inventory service's vapi endpoint
     * over vapi.json.https. applyLocalUrl may then switch that endpoint to a local http URL.
     */
    public static Endpoint getTaggingEndpoint() throws Exception {

        Client vmomi = null;
        Endpoint taggingEndpoint;
        try {
            vmomi = ServiceUtil.getLookupVmomiClient();

            // set filter
            ServiceRegistration.Filter filter = LookupUtil
                    .typeFilter(ServiceTypes.IS);

            // fetches endpoints
            Endpoint endpoints[] = ServiceUtil.getFilteredEndPoints(vmomi,
                    filter, new String[] { "com.vmware.cis.inventory.vapi" },
                    "vapi.json.https");

            taggingEndpoint = endpoints[0];

            if (taggingEndpoint == null) {
                _log.debug("Could not fine the Tagging endpoint forcom.vmware.cis.inventory.vapi");
                throw new Exception("Could not get Tagging vapi endpoint.");
            }
        } finally {
            if (vmomi != null) {
                vmomi.shutdown();
            }
        }

        applyLocalUrl(taggingEndpoint);
        return taggingEndpoint;
    }

    /**
     * Builds a lookup filter that matches registrations on both the product and the service type
     * taken from Constants.
     */
    public static Filter getHvcServiceFilter() {

        Filter filter = new Filter();

        ServiceType serviceType = new ServiceType();
        serviceType.setProduct(Constants.HVC_PRODUCT_TYPE);
        serviceType.setType(Constants.HVC_SERVICE_TYPE);
        filter.setServiceType(serviceType);

        return filter;
    }


    /**
     * Finds the first endpoint of type Constants.HVC_EP_TYPE with protocol vapi.json.https in the
     * registration selected by getHvcServiceFilter. An exception is thrown when none matches, and
     * the endpoint is passed through applyLocalUrl before it is returned.
     */
    public static Endpoint getHvcEndpoint() throws Exception {

        Client vmomi = null;
        Endpoint hvcEndpoint;
        try {
            vmomi = getLookupVmomiClient();

            // set filter
            Filter filter = getHvcServiceFilter();

            // fetches endpoints
            Endpoint endpoints[] = getFilteredEndPoints(vmomi, filter,
                    new String[]{Constants.HVC_EP_TYPE}, "vapi.json.https");

            hvcEndpoint = endpoints[0];

            if (hvcEndpoint == null) {
                _log.debug("Could not fine the HVC endpoint for" + Constants.HVC_EP_TYPE);
                throw new Exception("Could not get HVC vapi endpoint.");
            }
        } finally {
            if (vmomi != null) {
                vmomi.shutdown();
            }
        }

        applyLocalUrl(hvcEndpoint);
        return hvcEndpoint;
    }

    /**
     * Changes ep in place: when an attribute with key cis.common.ep.localurl exists, its value
     * replaces the URL, and a vapi.json.https protocol becomes vapi.json.http while other
     * protocols are kept. With several such attributes the last one wins, and an endpoint without
     * attributes is left unchanged.
     */
    public static void applyLocalUrl(Endpoint ep) {

        Attribute[] data = ep.getEndpointAttributes();

        if (data != null) {
            for (Attribute datum : data) {
                // if there is a localurl in the endpoint attributes, use it
                if ("cis.common.ep.localurl".equals(datum.getKey())) {
                    // URI.create throws IllegalArgumentException when the attribute value is not a
                    // valid URI, and that exception propagates out of the endpoint getters.
                    ep.setUrl(URI.create(datum.getValue()));
                    EndpointType type = ep.getEndpointType();
                    // the local url is plain http, so the https variant is
                    // replaced
                    if ("vapi.json.https".equals(type.getProtocol())) {
                        type.setProtocol("vapi.json.http");
                    }

                }
            }
        }
    }

    /**
     * Builds an SSO admin client for ssoUri that trusts TRUSTED_ROOTS and uses no thumbprint
     * verifier. With a clientConfiguration the client carries its authentication data; with null
     * it is created without any, as getSecurityTokenService and getStsCertificates do to read
     * issuer certificates. The caller disposes of the returned client.
     */
    public static com.vmware.vim.sso.admin.client.AdminClient getSsoAdmin(
            URI ssoUri, ClientConfiguration clientConfiguration)
            throws Exception {

        VmomiClientConfiguration.Builder adminClientConfigBuilder = new VmomiClientConfiguration.Builder(
                ssoUri, VmomiClientConfiguration.Version.Version2);
        adminClientConfigBuilder
                .setSslConfiguration(new VmomiClientConfiguration.SslConfiguration(
                        (ThumbprintVerifier) null,
                        loadKeyStore("TRUSTED_ROOTS"), null));
        VmomiClientConfiguration adminClientConfig = adminClientConfigBuilder
                .createConfig();
        AdminClientFactory adminClientFactory = VmomiClientFactory
                .createAdminClientFactory(adminClientConfig);

        AdminClient adminClient;

        if (clientConfiguration != null) {

            adminClient = adminClientFactory
                    .createAdminClient(clientConfiguration);

        } else {

            adminClient = adminClientFactory.createAdminClient();

        }

        return adminClient;
    }


    /**
     * Collects one certificate per entry of the named VECS store: a trusted entry gives its
     * certificate and a private-key entry gives its leaf certificate. Any other entry type aborts
     * the whole call with an exception. The order follows the store's alias enumeration, and
     * callers use element 0 as the holder-of-key certificate.
     */
    public static X509Certificate[] getCertsFromStore(String storeName)
            throws Exception {
        _log.debug("Getting certs from store: " + storeName);
        List<X509Certificate> certs = new ArrayList<X509Certificate>();

        KeyStore trustStore = loadKeyStore(storeName);
        KeyStore.ProtectionParameter pass;

        // TRUSTED_ROOTS entries are read with no protection parameter, while every other store
        // gets a password-protection parameter so that its private-key entries can be opened.
        if (storeName.equals("TRUSTED_ROOTS")) {
            pass = null;
        } else {
            pass = new KeyStore.PasswordProtection("".toCharArray());
        }

        for (Enumeration<String> aliases = trustStore.aliases(); aliases
                .hasMoreElements();) {

            String alias = aliases.nextElement();
            KeyStore.Entry entry = trustStore.getEntry(alias, pass);
            X509Certificate cert;
            if (entry instanceof KeyStore.TrustedCertificateEntry) {
                cert = (X509Certificate) ((KeyStore.TrustedCertificateEntry) entry)
                        .getTrustedCertificate();
            } else if (entry instanceof KeyStore.PrivateKeyEntry) {
                cert = (X509Certificate) ((KeyStore.PrivateKeyEntry) entry)
                        .getCertificate();
            } else {
                throw new Exception(
                        "Entry is neither TrustedCertificate not PrivateKey. It is: "
                                + entry.getClass());
            }

            // ArrayList.add always returns true here, so the condition only gates the debug
            // message and duplicates are kept.
            if (certs.add(cert) && _log.isDebugEnabled()) {
                _log.debug("Retrieved certificate " + alias + " from store "
                        + storeName);
            }
        }

        return certs.toArray(new X509Certificate[certs.size()]);
    }

    /**
     * Opens a VECS-backed keystore of type VKS2 for the named store; a failure is logged and the
     * original exception is rethrown unchanged.
     */
    public static KeyStore loadKeyStore(String storeName) throws Exception {
        KeyStore keyStore;
        try {

            keyStore = KeyStore.getInstance("VKS2");
            keyStore.load(new VecsLoadStoreParameter(storeName));
        } catch (Exception e) {
            _log.error("Error loading the keystore from VECS", e);
            throw e;
        }
        return keyStore;
    }

    /**
     * Builds a token-service client in three parts. The TLS connection to sts trusts the
     * TRUSTED_ROOTS certificates, while the certificates that sign tokens are fetched from the SSO
     * admin server at sso. hokConfig supplies the key and certificate that sign later
     * certificate-based token requests. Each call creates a new single-thread executor that is
     * handed to the config.
     */
    public static SecurityTokenService getSecurityTokenService(Endpoint sso,
            Endpoint sts, HolderOfKeyConfig hokConfig) throws Exception {

        X509Certificate[] trustedStsCerts = getCertsFromStore("TRUSTED_ROOTS");
        ConnectionConfig stsConnConfig = new ConnectionConfig(sts.getUrl()
                .toURL(), trustedStsCerts, null);

        AdminClient adminClient = null;
        Set<X509Certificate> trustedCerts;
        // The admin client is disposed before the config is built, whether or not fetching the
        // issuer certificates succeeded.
        try {
            adminClient = getSsoAdmin(sso.getUrl(), null);
            trustedCerts = adminClient.getServerConfigurator()
                    .getIssuersCertificates();
        } finally {
            if (adminClient != null) {
                adminClient.dispose();
            }
        }

        SecurityTokenServiceConfig stsConfig = new SecurityTokenServiceConfig(
                stsConnConfig,
                trustedCerts.toArray(new X509Certificate[trustedCerts.size()]),
                Executors.newSingleThreadExecutor(), hokConfig);

        return DefaultSecurityTokenServiceFactory
                .getSecurityTokenService(stsConfig);
    }

    /**
     * The signing certificates of the token service, as the SSO admin server reports them.
     */
    public static X509Certificate[] getStsCertificates() throws Exception {
        // getSsoAndStsEndPoint()[0] is the admin endpoint; when the lookup found none it is null,
        // and calling getUrl on it throws NullPointerException.
        AdminClient adminClient = getSsoAdmin(getSsoAndStsEndPoint()[0].getUrl(), null);
        // No null check is needed in finally, because reaching the try means getSsoAdmin returned
        // a client.
        try {
            Set<X509Certificate> certs = adminClient.getServerConfigurator().getIssuersCertificates();
            return certs.toArray(new X509Certificate[certs.size()]);
        } finally {
            adminClient.dispose();
        }
    }

    /**
     * Reads the private key stored under an alias equal to the store name; for example,
     * getPrivateKey("vsphere-webclient") reads alias vsphere-webclient from that store. The cast
     * throws ClassCastException when that entry is not a private-key entry.
     */
    public static PrivateKey getPrivateKey(String storeName) throws Exception {
        long startTime = now();
        KeyStore store = loadKeyStore(storeName);
        KeyStore.ProtectionParameter pass = new KeyStore.PasswordProtection(
                "".toCharArray());
        KeyStore.Entry entry = store.getEntry(storeName, pass);
        KeyStore.PrivateKeyEntry pk = (KeyStore.PrivateKeyEntry) entry;
        _eventlog.debug("Getting private key took " + timeTakenForOp(startTime));

        return pk.getPrivateKey();
    }

    /**
     * Pairs the given SAML token with the private key read from the vsphere-webclient store as the
     * authentication data of a new admin client for ssoEndPoint.
     */
    public static AdminClient getAuthenticatedSsoAdminClient(
            Endpoint ssoEndPoint, SamlToken token) throws Exception {
        ClientConfiguration.AuthenticationData authData = new ClientConfiguration.AuthenticationData(
                token, ServiceUtil.getPrivateKey("vsphere-webclient"));
        ClientConfiguration clientConfiguration = new ClientConfiguration(
                authData);
        return getSsoAdmin(ssoEndPoint.getUrl(), clientConfiguration);

    }

    /**
     * Acquires a holder-of-key token for the certificate and key kept in storeName. The key and
     * the first certificate of the store sign the request, sso supplies the token signers, and sts
     * receives the request. The lifetime is TOKEN_LIFETIME.
     */
    public static SamlToken getHokToken(String storeName, Endpoint sso,
            Endpoint sts) throws Exception {

        X509Certificate[] certs = getCertsFromStore(storeName);
        HolderOfKeyConfig hokConfig = new HolderOfKeyConfig(
                getPrivateKey(storeName), certs[0], null);

        SecurityTokenService tokenService = getSecurityTokenService(sso, sts,
                hokConfig);
        TokenSpec.Builder builder = new TokenSpec.Builder(TOKEN_LIFETIME);
        builder.delegationSpec(new TokenSpec.DelegationSpec(true, null));
        TokenSpec tokenSpec = builder.createTokenSpec();
        SamlToken token = tokenService.acquireTokenByCertificate(tokenSpec);

        return token;
    }

    /**
     * Returns a two-element array holding the admin endpoint first and then the STS endpoint;
     * either element is null when no endpoint of its type was found. Both come from the first SSO
     * registration, because getFilteredEndPoints reads only that one. When several endpoints share
     * a type, the last one wins.
     */
    public static Endpoint[] getSsoAndStsEndPoint() throws Exception {

        Client vmomi = null;

        try {
            vmomi = getLookupVmomiClient();

            // set filter
            ServiceRegistration.Filter filter = LookupUtil
                    .typeFilter(ServiceTypes.SSO);

            // fetches endpoints
            Endpoint[] endpoints = getFilteredEndPoints(
                    vmomi,
                    filter,
                    new String[] { EndpointTypes.SSO_ADMIN.getType(), EndpointTypes.SSO_STS.getType() },
                    null);
            Endpoint ssoEndpoint = null;
            Endpoint stsEndpoint = null;

            // pick the admin and STS endpoints out of the result
            for (int i = 0; i < endpoints.length; i++) {
                if (endpoints[i] != null) {
                    // getEndpointType() and its type are non-null here, because
                    // getFilteredEndPoints returns only endpoints whose type matched.
                    if (endpoints[i].getEndpointType().getType()
                            .equals(EndpointTypes.SSO_ADMIN.getType()))
                    {
                        ssoEndpoint = endpoints[i];
                        _log.info("Found SSO Endpoint.");
                    }

                    if (endpoints[i].getEndpointType().getType()
                            .equals(EndpointTypes.SSO_STS.getType()))
                    {
                        stsEndpoint = endpoints[i];
                        _log.info("Found STS Endpoint.");
                    }
                }
            }

            return new Endpoint[] { ssoEndpoint, stsEndpoint };

        } finally {
            if (vmomi != null) {
                vmomi.shutdown();
            }
        }
    }

    /**
     * Builds the set of group names as domain\name when the group has a domain and as the bare
     * name otherwise; for example, domain D with name Admins gives D\Admins. Duplicate names
     * collapse in the set.
     */
    static Set<String> retrieveUserGroups(AuthenticationResult authnResult) {
        List<PrincipalId> groupIds = authnResult.getGroups();
        Set<String> groupNames = new HashSet<String>();
        for (PrincipalId groupId : groupIds) {
            String groupName;
            if (groupId.getDomain() != null) {
                groupName = groupId.getDomain() + "\\" + groupId.getName();
            } else {
                groupName = groupId.getName();
            }
            groupNames.add(groupName);
        }
        return groupNames;
    }

    /**
     * Retrieves the name of the authenticated user, prefixed with its domain
     * when one is set.
     */
    static String retrieveUserName(AuthenticationResult authnResult) {
        // Uses the same domain\name format that retrieveUserGroups applies to groups.
        PrincipalId userId = authnResult.getUser();
        if (userId.getDomain() != null) {
            return userId.getDomain() + "\\" + userId.getName();
        }
        return userId.getName();
    }

    /**
     * Works like getHokToken, but discovers the admin endpoint (eps[0]) and the STS endpoint
     * (eps[1]) itself, and uses Constants.TOKEN_LIFECYCLE_TIME as the lifetime.
     */
    public static SamlToken getSamlTokenForSolution(String store)
            throws Exception {
        Endpoint[] eps = getSsoAndStsEndPoint();
        X509Certificate[] certs = getCertsFromStore(store);
        HolderOfKeyConfig hokConfig = new HolderOfKeyConfig(
                getPrivateKey(store), certs[0], null);

        SecurityTokenService tokenService = getSecurityTokenService(eps[0],
                eps[1], hokConfig);
        TokenSpec.Builder builder = new TokenSpec.Builder(Constants.TOKEN_LIFECYCLE_TIME);
        builder.delegationSpec(new TokenSpec.DelegationSpec(true, null));
        TokenSpec tokenSpec = builder.createTokenSpec();
        SamlToken token = tokenService.acquireTokenByCertificate(tokenSpec);

        return token;
    }

    /**
     * Extract the authenticated {@link SamlToken} from the context.
     */
    public static SamlToken getSamlTokenFromContext(
            InvocationContext invocationContext) {

        // Walks from the execution context to its security context, then to the
        // security_processor_metadata map, then to saml_token, returning null as soon as any step
        // is missing.
        final ExecutionContext.SecurityContext security = invocationContext
                .getExecutionContext().retrieveSecurityContext();
        if (security == null) {
            _log.trace("SecurtiyContext is null");
            return null;
        }

        final Object metadata = security
                .getProperty("security_processor_metadata");
        // The metadata is treated as a map of request data, and a null result ends the lookup.
        final Map<String, Object> requestData = (Map<String, Object>) SecurityUtil
                .narrowType(metadata, Map.class);
        if (null == requestData) {
            _log.trace("requestData is null");
            return null;
        }

        // a SAML parsing error recorded in the request data aborts the lookup
        final Object samlErrorObject = requestData
                .get("saml_error");
        // A recorded saml_error takes precedence over any saml_token in the same map. It is
        // logged, with its stack trace when it is an Exception, and null is returned.
        if (null != samlErrorObject) {
            if (samlErrorObject instanceof Exception) {
                Exception samlError = (Exception) samlErrorObject;
                _log.error(
                        "Cannot complete login attempt due to runtime SAML parsing error.",
                        samlError);
            } else {
                _log.error("Error parsing the SAML token for login attempt - "
                        + samlErrorObject);
            }
            return null;
        }
        // The result is null when the request data holds no saml_token entry.
        SamlToken samlToken = (SamlToken) SecurityUtil.narrowType(
                requestData
                        .get("saml_token"),
                SamlToken.class);
        return samlToken;
    }

}
