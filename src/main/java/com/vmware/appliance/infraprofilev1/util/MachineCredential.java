package com.vmware.appliance.infraprofilev1.util;

/**
 * This is a helper class which is used while collecting information from a machine.
 */
public class MachineCredential {
	private String userName;
	private String userUPN;
	private String password;
	
	
	public MachineCredential(String userName, String userUPN, String password)
	{
		this.userName = userName;
		this.userUPN = userUPN;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}


	public String getUserUPN() {
		return userUPN;
	}

	public String getPassword() {
		return password;
	}
}
