/*
 * Creates and caches two authorization service clients, each over its own provider connection to
 * the endpoint from ServiceUtil.getISEndpoint. The first logs in with a SAML token that it
 * acquires by certificate from the machine store. The second logs in with a token passed in by its
 * first caller. Each client is created lazily under the instance monitor. The provider connection
 * calls back into the configured authentication strategy to log in, and retryLogin uses one
 * ReentrantLock plus one "session established" flag per connection so that concurrent callbacks
 * perform a single login. close shuts everything down under the same lock and clears every field,
 * so the next getAuthzClient call connects again.
 */
package com.vmware.appliance.infraprofile.vapi.authz;

import com.vmware.appliance.infraprofile.vapi.util.Constants;
import com.vmware.appliance.infraprofile.vc.session.util.ServiceUtil;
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
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AuthzServiceUtil class does plumbing work to bootstrap an Authorization service client.
 * We use the solution user credentials to create AuthnzServiceClient.
 *
 */
public class AuthzServiceUtil {

    private static final Log _log = LogFactory.getLog(AuthzServiceUtil.class);

    /**
     * Authorization Service client
     */
    private volatile AuthorizationServiceClient _authzClient;
    /**
     * Set only by the first getAuthzClient(SamlToken) call after construction or close; later
     * calls get this same client whatever token they pass.
     */
    private volatile AuthorizationServiceClient _authzClientByToken;

    /**
     * Provider connections that own the two clients; they are kept so close can log out and close
     * them. They are written in connect under the instance monitor and cleared in close under
     * _authzSessionLock.
     */
    private ProviderClient _client;
    private ProviderClient _tokenClient;
    /**
     * Set true only after a successful login in retryLogin. Cleared by each login callback, a
     * failed login, a failed connect of the first client, and close.
     */
    private volatile boolean _authzClientSessionEstablished = false;
    private volatile boolean _tokenClientSessionEstablished = false;
    /**
     * Guards logins and close, and is separate from the instance monitor that guards lazy
     * creation, so a close cannot run between a login's check and its completion.
     */
    private ReentrantLock _authzSessionLock = new ReentrantLock();

    /**
     * Two minutes, applied to the HTTP configuration of both connections.
     */
    private static final int HTTP_TIMEOUT_IN_MILLISECONDS = 120000;

    /**
     * Creates the configuration which is needed to create the provider client connection to authz service.
     * @return the Configuration object containing the HTTP client configuration and the authentication strategy
     * required to bootstrap the authz service connection.
     */
    private ClientFactory.Configuration createClientConfiguration() {
        // The provider connection reads this configuration. Its authentication strategy is the
        // hook through which this class logs the machine-store session in.
        return new ClientFactory.Configuration() {

            public AuthenticationStrategy getAuthenticationStrategy() {
                return new AuthenticationStrategy() {
                    public int getMaxLoginAttempts() {
                        return Constants.MAX_LOGIN_ATTEMPTS;
                    }

                    public void login(Client client) {
                        // Clearing the flag first makes each callback force a real login. If two
                        // threads call in, both clear it; the first to take the lock logs in and
                        // sets it, and the second then finds it set in retryLogin and returns
                        // without logging in again.
                        _authzClientSessionEstablished=false;
                        retryLogin(client, Constants.MACHINE_STORE_NAME);
                    }
                };
            }

            public HttpClientConfiguration getClientConfig() {
                HttpClientConfiguration clientConfig = null;
                try {
                    clientConfig = getHttpClientConfig();
                    clientConfig.getHttpConfiguration().setTimeoutMs(HTTP_TIMEOUT_IN_MILLISECONDS);
                    return clientConfig;
                } catch (Exception e) {
                    // A getClientConfig override cannot throw checked exceptions, so keystore or
                    // configuration failures are wrapped.
                    throw new RuntimeException(e);
                }
            }

            public Class<?> getVersion() {
                // bypasses version checking
                return null;
            }

        };
    }

    /**
     * Creates the configuration which is needed to create the provider client connection to authz service.
     * @return the Configuration object containing the HTTP client configuration and the authentication strategy
     * required to bootstrap the authz service connection.
     */
    private ClientFactory.Configuration createClientConfiguration(final SamlToken token, final String solutionUser) {
        // The token and solution user are captured when the configuration is built, so every later
        // login on this connection reuses that same token object.
        return new ClientFactory.Configuration() {

            public AuthenticationStrategy getAuthenticationStrategy() {
                return new AuthenticationStrategy() {
                    public int getMaxLoginAttempts() {
                        return Constants.MAX_LOGIN_ATTEMPTS;
                    }

                    public void login(Client client) {
                        // Same reason as the flag cleared in the other login callback, applied to
                        // the token session.
                        _tokenClientSessionEstablished= false;
                        retryLogin(client, token, solutionUser);
                    }
                };
            }

            public HttpClientConfiguration getClientConfig() {
                HttpClientConfiguration clientConfig = null;
                try {
                    clientConfig = getHttpClientConfig();
                    clientConfig.getHttpConfiguration().setTimeoutMs(HTTP_TIMEOUT_IN_MILLISECONDS);
                    return clientConfig;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public Class<?> getVersion() {
                // bypasses version checking
                return null;
            }

        };
    }

    /**
     * Asks the token service for a new token with the machine store's private key and its first
     * certificate as holder-of-key. The first two endpoints are passed in the order ServiceUtil
     * returns them. It runs on every login, so each re-login gets a fresh token that lives
     * Constants.TOKEN_LIFECYCLE_TIME.
     */
    private SamlToken getSamlTokenForSolution() throws Exception {        
        ServiceRegistration.Endpoint[] ep = ServiceUtil.getSsoAndStsEndPoint();          
        X509Certificate[] certs = ServiceUtil.getCertsFromStore(Constants.MACHINE_STORE_NAME);
        
        SecurityTokenServiceConfig.HolderOfKeyConfig hokConfig = new SecurityTokenServiceConfig.HolderOfKeyConfig(
                ServiceUtil.getPrivateKey(Constants.MACHINE_STORE_NAME), certs[0], null);        
        SecurityTokenService tokenService = ServiceUtil.getSecurityTokenService(ep[0], ep[1], hokConfig);
        TokenSpec.Builder builder = new TokenSpec.Builder(Constants.TOKEN_LIFECYCLE_TIME);
        builder.delegationSpec(new TokenSpec.DelegationSpec(true, null));
        TokenSpec tokenSpec = builder.createTokenSpec();
        SamlToken token = tokenService.acquireTokenByCertificate(tokenSpec);
        return token;

    }
    
    /**
     * Creates the client configuration (low level) which trusts the TRUSTED_ROOTS store.
     *
     * @return the HttpClientConfiguration with the trust store set.
     *
     */
    private static HttpClientConfiguration getHttpClientConfig() throws Exception {
        // A new configuration is built on each call, so the timeout set by the caller changes only
        // that copy.
        HttpClientConfiguration config = HttpClientConfiguration.Factory.newInstance();
        config.getHttpConfiguration().setTrustStore(
                ServiceUtil.loadKeyStore(Constants.TRUSTED_ROOTS));
        return config;
    }

    public static boolean isBuiltInRole(long roleId) {
        // A long is boxed to Long for the lookup, which matches only if the set holds Long values.
        return AclConstants.BUILT_IN_ROLES_SET.contains(roleId);
    }

    public static boolean isSolutionUserRole(long roleId) {
        // Both bounds are inclusive: 0 and 4000 give true, while -1 and 4001 give false.
        return roleId >= 0 && roleId <= 4000;
    }

    /**
     * Connects to the IS in specified by the solution configuration for authz service.
     * @return the Authorization service client reference.
     * @throws Exception throws if the connection establishment fails.
     */
    private AuthorizationServiceClient connect() throws Exception {

        AuthorizationServiceClient localAuthzClient = null;

        try {
            _log.info("Creating AuthzClient");
            ServiceRegistration.Endpoint ep = ServiceUtil.getISEndpoint();
            ClientFactory.Configuration cfg = createClientConfiguration();

            // The configuration's callbacks let this connection log itself in later through
            // retryLogin.
            _client = new ProviderClientFactoryImpl().createClient(ep.getUrl(), cfg);
            localAuthzClient = _client.newAuthorizationServiceClient(false);
            localAuthzClient.init();
            _log.info("Created AuthzClient successfully");
            return localAuthzClient;

        } catch (Exception e) {
            // The half-built connection is closed and cleared, and the exception is rethrown.
            // _authzClient then stays null, so the next getAuthzClient call tries to connect
            // again.
            _log.error("Error creating authz client", e);
            if (_client != null) {
                try {
                    _client.close();
                } catch (Exception ce) {
                    _log.warn("Error closing provider client", ce);
                }
                _client = null;
            }
            _authzClientSessionEstablished = false;
            throw e;
        }
    }

    /**
     * Connects to the IS in specified by the solution configuration for authz service.
     * @return the Authorization service client reference.
     * @throws Exception throws if the connection establishment fails.
     */
    private AuthorizationServiceClient connect(SamlToken token) throws Exception {

        AuthorizationServiceClient localAuthzClient = null;

        try {
            _log.info("Creating AuthzClient with token");
            ServiceRegistration.Endpoint ep = ServiceUtil.getISEndpoint();
            // The fixed solution-user name picks which private key retryLogin pairs with the
            // caller's token.
            ClientFactory.Configuration cfg = createClientConfiguration(token, "vsphere-webclient");
            
            _tokenClient = new ProviderClientFactoryImpl().createClient(ep.getUrl(), cfg);
            localAuthzClient = _tokenClient.newAuthorizationServiceClient(false);
            localAuthzClient.init();
            _log.info("Created AuthzClient with token successfully");
            return localAuthzClient;

        } catch (Exception e) {
            // Unlike the other connect, this failure path leaves _tokenClientSessionEstablished
            // unchanged.
            _log.error("Error creating authz client with token", e);
            if (_tokenClient != null) {
                try {
                    _tokenClient.close();
                } catch (Exception ce) {
                    _log.warn("Error closing provider client", ce);
                }
                _tokenClient = null;
            }
            throw e;
        }
    }


    public AuthorizationServiceClient getAuthzClient() throws Exception {
        /*
         * Access thread safe authz client reference. Do lazy loading.
         */
        AuthorizationServiceClient localAuthzClientRef = _authzClient;
        // Double-checked locking: a cheap volatile read on the fast path, then a second read under
        // the monitor so that only one thread calls connect. If connect throws, the field stays
        // null and the exception reaches the caller.
        if (localAuthzClientRef == null) {
            synchronized (this) {
                localAuthzClientRef= _authzClient;
                if(localAuthzClientRef == null) {
                    _authzClient = localAuthzClientRef = connect();
                }
            }
        }

        return _authzClient;
    }

    public AuthorizationServiceClient getAuthzClient(SamlToken token) throws Exception {
        /*
         * Access thread safe authz client reference. Do lazy loading.
         */
        AuthorizationServiceClient localAuthzClientRef = _authzClientByToken;
        if (localAuthzClientRef == null) {
            synchronized (this) {
                localAuthzClientRef= _authzClientByToken;
                if(localAuthzClientRef == null) {
                    // The token is used only on this first creation; a different token on a later
                    // call has no effect until close clears the client.
                    _authzClientByToken = localAuthzClientRef = connect(token);
                }
            }
        }

        return _authzClientByToken;
    }


    public void close() {
        try {
           _authzSessionLock.lock();

             /**
              * Putting the authz logout and then the underlying close() within
              * the lock ensures that a logout finishes before retryLogin()
              * can proceed.
              */
           if (_authzClient != null) {
               // For each side: shut down the authorization client, then log out of the provider
               // session, then close the connection.
               _authzClient.shutDown();
            }
           if(_client != null) {
               _client.getAuthenticationManager().logout();
               _client.close();
               _log.info("Closed AuthzClient successfully");
            }
           if (_authzClientByToken != null) {
               _authzClientByToken.shutDown();
           }
           if (_tokenClient != null) {
               _tokenClient.getAuthenticationManager().logout();
               _tokenClient.close();
               _log.info("Closed TokenClient successfully");
           }

        } catch (Exception ex) {
            // The first failure skips every later step, including closing the token connection,
            // and is only logged, not rethrown.
            _log.warn("Error while logging out of authz", ex);
        } finally {
            // Runs even after a failure, so every reference and flag is cleared and the next get
            // call always reconnects.
            _client = null;
            _tokenClient = null;
            _authzClient = null;
            _authzClientByToken = null;
            _authzClientSessionEstablished = false;
            _tokenClientSessionEstablished = false;
            _authzSessionLock.unlock();
        }
    }

    /**
     * Performs Authz session authentication with the username.
     * @param providerClient
     */
    private void retryLogin(Client providerClient, String user) {
        // Checked only when assertions are enabled.
        assert providerClient != null;

        try {
            _authzSessionLock.lock();

            // double check after acquiring lock
            if(_authzClientSessionEstablished) {
                _log.info(String.format("Some other thread already established Authz session. so reusing for user:%s", user));
                return;
            }

            QueryAuthenticationManager queryAuthenticationManager = providerClient.getAuthenticationManager();
            _log.info(String.format("AuthzClient session not authenticated, performing login with username for user: %s", user));
            // A new token is acquired on each login, so an expired earlier token does not block
            // re-login.
            SamlToken solutionUserToken = getSamlTokenForSolution();
            queryAuthenticationManager.loginBySamlToken(solutionUserToken, ServiceUtil.getPrivateKey(user));
            _authzClientSessionEstablished = true;
            _log.info("AuthzClient session authenticated with username successfully");
        } catch (Exception ex) {
            // The failure is logged and swallowed and the flag stays false, so the provider
            // connection's next login attempt runs a full login again.
            _authzClientSessionEstablished = false;
            _log.error("AuthzClient session authentication with username failed with", ex);
        } finally {
            _authzSessionLock.unlock();
        }

    }

    /**
     * Performs Authz session authentication with the given token.
     * @param providerClient
     */
    private void retryLogin(Client providerClient, SamlToken token, String user) {
        assert providerClient != null;

        try {
            _authzSessionLock.lock();

            // double check after acquiring lock
            if(_tokenClientSessionEstablished) {
                _log.info(String.format("Some other thread already established Authz token session. so reusing for user:%s", user));
                return;
            }

            QueryAuthenticationManager queryAuthenticationManager = providerClient.getAuthenticationManager();
            _log.info(String.format("AuthzClient session not authenticated, performing login with token for user: %s", user));
            // The token captured in the configuration is reused on each re-login of this
            // connection.
            queryAuthenticationManager.loginBySamlToken(token, ServiceUtil.getPrivateKey(user));
            _tokenClientSessionEstablished = true;
            _log.info("AuthzClient session authenticated with token successfully");
        } catch (Exception ex) {
            // Same handling as the machine-store login: logged, swallowed, flag left false so the
            // next callback retries.
            _tokenClientSessionEstablished = false;
            _log.error("AuthzClient session authentication with token failed with", ex);
        } finally {
            _authzSessionLock.unlock();
        }

    }
}
