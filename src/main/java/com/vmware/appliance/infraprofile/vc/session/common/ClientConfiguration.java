/*
 * Holds how a vmomi client should authenticate, and builds its HTTP settings on demand. Four
 * public constructors all funnel into one private constructor, and each picks one mode: token
 * login (by default from the vpxd-extension store, or from a given token provider), user login
 * through a user provider, or reuse of an already logged-in session id with no authentication
 * type. Callers read the getters to choose a login path. HTTP settings come fresh from the shared
 * factory on each request, with the caller's retry callback attached.
 */
package com.vmware.appliance.infraprofile.vc.session.common;

import com.google.common.base.Preconditions;
import com.vmware.appliance.infraprofile.exception.InfrastructureException;
import com.vmware.appliance.infraprofile.vc.session.util.Constants;
import com.vmware.vim.vmomi.client.ext.RequestRetryCallback;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;

public class ClientConfiguration {
    private final HttpClientConfigurationFactory httpClientConfigurationFactory;
    private final String preLoggedInsessionId;
    private final TokenProvider tokenProvider;
    private final UserProvider userProvider;
    private final AuthenticationType authenticationType;

    /**
     * The no-provider form logs in by token, with tokens and private key read from the
     * VPXD_EXTENSION_STORE store.
     */
    public ClientConfiguration(HttpClientConfigurationFactory httpClientConfigurationFactory) {
        this(httpClientConfigurationFactory, new TokenProviderFromStore(Constants.VPXD_EXTENSION_STORE),
            /*userProvider*/null, AuthenticationType.LoginByToken, /*sessionId*/null);
    }

    /**
     * Session-id mode leaves both providers and the authentication type null. A null sessionId
     * here yields a configuration with no session and no authentication type at all.
     */
    public ClientConfiguration(HttpClientConfigurationFactory httpClientConfigurationFactory,
                               String sessionId) {
        this(httpClientConfigurationFactory, /*tokenProvider*/null, /*userProvider*/null,
            /*authenticationType*/null, sessionId);
    }

    public ClientConfiguration(HttpClientConfigurationFactory httpClientConfigurationFactory,
                               UserProvider userProvider) {
        this(httpClientConfigurationFactory, /*tokenProvider*/null, userProvider,
            AuthenticationType.LoginByUser, /*sessionId*/null);
    }

    public ClientConfiguration(HttpClientConfigurationFactory httpClientConfigurationFactory,
                               TokenProvider tokenProvider) {
        this(httpClientConfigurationFactory, tokenProvider, /*userProvider*/null,
            AuthenticationType.LoginByToken, /*sessionId*/null);
    }

    private ClientConfiguration(HttpClientConfigurationFactory httpClientConfigurationFactory,
                               TokenProvider tokenProvider,
                               UserProvider userProvider,
                               AuthenticationType authenticationType,
                               String sessionId) {
        // Only the factory is null-checked, and a null factory throws NullPointerException with
        // message "httpClientConfigurationFactory". Providers and the session id are stored as
        // given, so the public constructors accept null providers too.
        this.httpClientConfigurationFactory = Preconditions.checkNotNull(httpClientConfigurationFactory,
            "httpClientConfigurationFactory");
        this.tokenProvider = tokenProvider;
        this.userProvider = userProvider;
        this.authenticationType = authenticationType;
        preLoggedInsessionId = sessionId;
    }

    /**
     * True exactly when the session-id constructor was given a non-null id; every other
     * constructor passes null.
     */
    public boolean isPreLoggedInSession() {
        return preLoggedInsessionId != null;
    }

    public TokenProvider getTokenProvider() {
        return this.tokenProvider;
    }

    public UserProvider getUserProvider() {
        return this.userProvider;
    }

    public AuthenticationType getAuthenticationType() {
        return this.authenticationType;
    }

    public String getPreLoggedInSessionId() {
        return preLoggedInsessionId;
    }

    /**
     * Each call goes through the factory's no-arg builder, so it returns a new configuration
     * object. It throws InfrastructureException when the TRUSTED_ROOTS store cannot be loaded.
     */
    public HttpClientConfiguration getHttpClientConfiguration(
        RequestRetryCallback requestRetryCallback) throws InfrastructureException {
        return httpClientConfigurationFactory.createHttpClientConfig(requestRetryCallback);
    }

    public enum AuthenticationType {
        LoginByToken,
        LoginByUser
    }
}
