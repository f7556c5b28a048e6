/*
 * Hands out cached vAPI authorization service clients for this appliance, plus two static role-id
 * checks. There are two independent client chains. One logs in as the machine solution, using a
 * holder-of-key SAML token acquired on each login. The other logs in with a SAML token supplied by
 * the caller. Each getAuthzClient variant calls its connect method when its client is missing or
 * no longer valid. That method closes the old provider client and opens a new one against the
 * ServiceUtil.getISEndpoint URL, with a configuration whose authentication strategy performs the
 * login. Both chains share one static HTTP configuration, and close tears both down and clears all
 * four fields.
 */
package com.vmware.appliance.infraprofilev1.vapi.authz;

import com.vmware.appliance.infraprofile.vapi.util.Constants;
import com.vmware.cis.authorization.client.AuthorizationServiceClient;
import com.vmware.cis.core.util.AclConstants;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.query.client.AuthenticationStrategy;
import com.vmware.vim.query.client.Client;
import com.vmware.vim.query.client.ClientFactory;
import com.vmware.vim.query.client.QueryAuthenticationManager;
import com.vmware.vim.query.client.provider.ProviderClient;
import com.vmware.vim.query.client.provider.impl.ProviderClientFactoryImpl;
import com.vmware.vim.sso.client.SamlToken;
import com.vmware.vim.sso.client.SecurityTokenService;
import com.vmware.vim.sso.client.SecurityTokenServiceConfig;
import com.vmware.vim.sso.client.TokenSpec;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;

import java.security.cert.X509Certificate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Authz Service related utilities
 */
public class AuthzServiceUtil {

    /**
     * Logger.
     */
    private static final Log               _log          = LogFactory.getLog(AuthzServiceUtil.class);
    /**
     * Authorization client for the machine-solution login, built on _client and rebuilt by
     * connect().
     */
    private AuthorizationServiceClient       _authzClient;
    /**
     * Authorization client for the caller-token login, built on _tokenClient and rebuilt by
     * connect(SamlToken).
     */
    private AuthorizationServiceClient       _authzClientByToken;
    private ProviderClient                   _client;
    private ProviderClient                   _tokenClient;
    /**
     * Built once at class load and returned by every configuration's getClientConfig, so all
     * provider clients use the same trust store.
     */
    private static HttpClientConfiguration _clientConfig = getHttpClientConfig();

    /**
     * Builds the configuration for the solution chain; its login obtains a fresh token from
     * getSamlTokenForSolution each time it runs.
     */
    private ClientFactory.Configuration createClientConfiguration() {
        ClientFactory.Configuration cfg = new ClientFactory.Configuration() {
            @Override
            public AuthenticationStrategy getAuthenticationStrategy() {

                // The login override declares no checked exceptions, so any failure from token
                // acquisition or login is wrapped in a RuntimeException.
                return new AuthenticationStrategy() {
                    @Override public int getMaxLoginAttempts() {
                        return Constants.MAX_LOGIN_ATTEMPTS;
                    }

                    @Override
                    public void login(Client clientToLogIn) {
                        QueryAuthenticationManager queryAuthenticationManager = clientToLogIn
                                .getAuthenticationManager();
                        try {
                            _log.info("Session not authenticated, performing login");
                            SamlToken token = getSamlTokenForSolution();
                            // The private key from the machine store signs the holder-of-key login
                            // and must match the certificate used to acquire the token.
                            queryAuthenticationManager.loginBySamlToken(token,
                                    ServiceUtil.getPrivateKey(Constants.MACHINE_STORE_NAME));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
            }

            @Override
            public Class<?> getVersion() {
                return null;
            }

            @Override public HttpClientConfiguration getClientConfig() {
                return _clientConfig;
            }
        };
        return cfg;
    }

    /**
     * Same as the no-argument variant, except that login reuses the given token and looks up the
     * private key by solutionUser instead of acquiring a new token.
     */
    private ClientFactory.Configuration createClientConfiguration(SamlToken user
            ,String solutionUser){
        ClientFactory.Configuration cfg = new ClientFactory.Configuration() {

            /*
             * @see
             * com.vmware.vim.query.client.ClientFactory.Configuration#
             * getAuthenticationStrategy()
             */
            @Override
            public AuthenticationStrategy getAuthenticationStrategy() {

                return new AuthenticationStrategy() {
                    @Override public int getMaxLoginAttempts() {
                        return Constants.MAX_LOGIN_ATTEMPTS;
                    }

                    @Override
                    public void login(Client clientToLogIn) {
                        QueryAuthenticationManager queryAuthenticationManager = clientToLogIn
                                .getAuthenticationManager();
                        try {
                            _log.info("Session not authenticated, performing login");
                            queryAuthenticationManager.loginBySamlToken(user,
                            ServiceUtil.getPrivateKey(solutionUser));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
            }

            /*
             * @see
             * com.vmware.vim.query.client.ClientFactory.Configuration#getVersion
             * ()
             */
            @Override
            public Class<?> getVersion() {
                return null;
            }

            @Override public HttpClientConfiguration getClientConfig() {
                return _clientConfig;
            }
        };
        return cfg;
    }

    /**
     * Acquires a delegable holder-of-key token by certificate, valid for
     * Constants.TOKEN_LIFECYCLE_TIME. The key and first certificate of the machine store prove
     * possession to the token service.
     */
    private SamlToken getSamlTokenForSolution() throws Exception {
        SamlToken token;
        ServiceRegistration.Endpoint[] eps = ServiceUtil.getSsoAndStsEndPoint();
        SecurityTokenServiceConfig.HolderOfKeyConfig hokConfig = null;

        X509Certificate[] certs = ServiceUtil.getCertsFromStore(Constants.MACHINE_STORE_NAME);
        // Only certs[0] is used, so the store's first certificate must be the one paired with its
        // private key.
        hokConfig = new SecurityTokenServiceConfig.HolderOfKeyConfig(ServiceUtil.getPrivateKey(Constants.MACHINE_STORE_NAME), certs[0],
                          null);
        SecurityTokenService tokenService = ServiceUtil.getSecurityTokenService(
                  eps[0], eps[1], hokConfig);
        TokenSpec.Builder builder = new TokenSpec.Builder(
                Constants.TOKEN_LIFECYCLE_TIME);
        // Delegation is enabled with no named delegate, which lets the token be presented by the
        // query client during login.
        builder.delegationSpec(new TokenSpec.DelegationSpec(true, null));
        TokenSpec tokenSpec = builder.createTokenSpec();
        token = tokenService.acquireTokenByCertificate(tokenSpec);

        return token;
    }

    private static HttpClientConfiguration getHttpClientConfig() {
        HttpClientConfiguration config = HttpClientConfiguration.Factory
                .newInstance();
        // Server certificates are checked against the key store loaded from
        // Constants.TRUSTED_ROOTS.
        config.getHttpConfiguration().setTrustStore(ServiceUtil.loadKeyStore(Constants.TRUSTED_ROOTS));
        return config;
    }

    /*
     * Utility method to check if given roles are built-in vc roles
     */
    public static boolean isBuiltInRole(long roleId) {
        return AclConstants.BUILT_IN_ROLES_SET.contains(Long.valueOf(roleId));
    }

    /*
     * Utility method to check if given roles are solution user roles
     */
    public static boolean isSolutionUserRole(long roleId) {
        // Both bounds are inclusive: 0 and 4000 return true, -1 and 4001 return false.
        return (roleId >= 0 && roleId <= 4000);
    }

    /**
     * Any previous provider client is closed first; a failure there is only logged, so a new
     * client is still created. Errors after that are logged and rethrown to the caller.
     */
    private void connect() throws Exception {
        try {
            ServiceRegistration.Endpoint ep = ServiceUtil.getISEndpoint();
            ClientFactory.Configuration cfg = createClientConfiguration();
            if (_client != null) {
                try {
                    _client.close();
                } catch (Exception ex) {
                    _log.warn("Error while closing previous authz client");
                }
            }
            _client = new ProviderClientFactoryImpl().createClient(
                    ep.getUrl(), cfg);

            // init() must run before the returned client is used by getAuthzClient's callers.
            _authzClient = _client.newAuthorizationServiceClient(false);
            _authzClient.init();
        } catch (Exception e) {
            _log.error("Error creating authz client", e);
            throw e;
        }
    }

    private void connect(SamlToken token) throws Exception {
        try {
            ServiceRegistration.Endpoint ep = ServiceUtil.getISEndpoint();
            // The fixed name "vsphere-webclient" is passed as the solutionUser, so login signs
            // with the private key looked up under that name.
            ClientFactory.Configuration cfg = createClientConfiguration(token,"vsphere-webclient");
            if (_tokenClient != null) {
                try {
                    _tokenClient.close();
                } catch (Exception ex) {
                    _log.warn("Error while closing previous authz token client");
                }
            }
            _tokenClient = new ProviderClientFactoryImpl().createClient(
                    ep.getUrl(), cfg);

            _authzClientByToken = _tokenClient.newAuthorizationServiceClient(false);
            _authzClientByToken.init();
        } catch (Exception e) {
            _log.error("Error creating authz client", e);
            throw e;
        }
    }
    public AuthorizationServiceClient getAuthzClient() throws Exception {
        // Connects lazily: the first call, or any call after close() or after the client becomes
        // invalid, builds a new session.
        if (_authzClient == null || !_authzClient.isValid()) {
            connect();
        }
        return _authzClient;
    }
    public AuthorizationServiceClient getAuthzClient(SamlToken token) throws Exception {
        // The token is only used when a new connection is made; while the cached client is valid
        // it is returned as is.
        if (_authzClientByToken == null || !_authzClientByToken.isValid()) {
            connect(token);
        }
        return _authzClientByToken;
    }
    /**
     * Logs out and releases both chains in order. Any exception stops the remaining steps and is
     * only logged, but finally always clears the fields so the next getAuthzClient call
     * reconnects.
     */
    public void close() {
        try {
            _client.getAuthenticationManager().logout();

            if (_authzClient != null) {
                _authzClient.shutDown();
            }
            if (_client != null) {
                _client.close();
            }

            _tokenClient.getAuthenticationManager().logout();

            if (_authzClientByToken != null) {
                _authzClientByToken.shutDown();
            }
            if (_tokenClient != null) {
                _tokenClient.close();
            }
        } catch (Exception ex) {
            _log.warn("Error while logging out of authz");
        } finally {
            _authzClient = null;
            _client = null;
            _tokenClient = null;
            _authzClientByToken = null;
        }
    }
}
