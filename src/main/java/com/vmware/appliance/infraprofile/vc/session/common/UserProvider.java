package com.vmware.appliance.infraprofile.vc.session.common;

/**
 * Gives the user name and password of a login by user.
 */
public interface UserProvider {

    String getUsername();

    String getPassword();
}
