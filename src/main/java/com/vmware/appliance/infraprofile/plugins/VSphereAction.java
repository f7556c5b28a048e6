package com.vmware.appliance.infraprofile.plugins;

/**
 * Defines the contract for a vSphere action executor
 */
public interface VSphereAction {

  /**
   * performs pre execution validations to make sure this actions pre-requisites
   * are met
   * @param spec action spec to validate
   * @return whether the pre-requisites are met
   */
  Boolean validate(Object spec);

  /**
   * initiates the action command
   * @param param action parameter
   */
  void execute(Object param);
}
