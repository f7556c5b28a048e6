package com.vmware.appliance.infraprofile.vapi.session;

import com.vmware.cis.SessionTypes;
import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.client.SamlToken;

import java.util.Calendar;
import java.util.List;

/**
 * Wraps one login made with a SAML token. Identity is copied from the token once, when the session
 * is built, and later calls to getSamlToken do not change it.
 */
public class Session {

    private final String _sessionId;
    private SessionTypes.Info _info;
    private SamlToken _samlToken;
    private List<PrincipalId> _groups;
    private PrincipalId _principalId;
    /**
     * Two minutes. The same limit is used both from creation and from the last access.
     */
    private final static int miTimeOutMs = 120000;

    public Session(String sessionId, SamlToken token) {
        _sessionId = sessionId;
        _samlToken = token;
        _principalId = token.getSubject();
        _groups = token.getGroupList();
        // A single Calendar is used for both timestamps, so a new session starts with created and
        // last accessed equal.
        Calendar currentTime = Calendar.getInstance();
        _info = new SessionTypes.Info();
        _info.setUser(getUPN(token));
        _info.setCreatedTime(currentTime);
        _info.setLastAccessedTime(currentTime);
    }

    public String getSessionId() {
        return _sessionId;
    }

    public void updateLastAccessTime() {
        _info.setLastAccessedTime(Calendar.getInstance());
    }

    protected boolean isValid() {
        //Calculate the timeout based on creation time and last access time
        //Returns true if session is still valid
        long now = Calendar.getInstance().getTimeInMillis();
        // The session expires 120 s after creation even if it is still being used. For example,
        // created at t=0 and accessed at t=100 s, it is rejected at t=121 s. The strict < keeps it
        // valid at exactly the limit.
        long absoluteTimeout = _info.getCreatedTime().getTimeInMillis() + miTimeOutMs;
        long idleTimeout = _info.getLastAccessedTime().getTimeInMillis() + miTimeOutMs;
        if (absoluteTimeout < now || idleTimeout < now) {
            return false;
        } else {
            return true;
        }
    }

    public SessionTypes.Info getInfo() {
        return _info;
    }

    public SamlToken getActAsToken() {
        return _samlToken;
    }

    public PrincipalId getPrincipalId() {
        return _principalId;
    }

    public List<PrincipalId> getGroups() {
        return _groups;
    }

    /**
     * Get the user name in UPN format. From the given SAML token, it returns the
     * subject name in name@domain format, only the name if there is no domain,
     * and "" if the name is missing.
     *
     * @param token The SAML Token.
     * @return Returns the user name.
     */
    public String getUPN(SamlToken token) {
        PrincipalId principalId = token.getSubject();
        String upn;
        if (principalId.getDomain() != null && !principalId.getDomain().isEmpty()) {
            upn = principalId.getName() + "@" + principalId.getDomain();
        } else {
            upn = principalId.getName();
        }
        // A name that is null and has no domain comes back as "" rather than null.
        if (upn == null) {
            upn = "";
        }
        return upn;
    }
}
