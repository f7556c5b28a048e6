package com.vmware.appliance.infraprofilev1.util;

import com.vmware.appliance.infraprofile.util.InfraprofileConfig;
import com.vmware.appliance.infraprofilev1.commons.Constants;
import com.vmware.appliance.infraprofilev1.core.Profile;
import com.vmware.appliance.infraprofilev1.core.Profiles;
import com.vmware.appliance.infraprofilev1.pluginHelper.ConfigManagement;
import com.vmware.appliance.infraprofilev1.pluginHelper.ConfigManagementFactory;
import com.vmware.stellar.subprocess.SubProcess;
import com.vmware.stellar.subprocess.SubProcessException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Misc Util functions
 */

public class MiscUtils {

     public static Log _logger = LogFactory.getLog(MiscUtils.class);

    /**
     * Function to run System service using systemctl
     * @param operation
     *            Constants.SERVICE_OP to perform
     * @param services list of services which has to be performed the operation mentioned above
     * */
    public static boolean RunSystemService(Constants.SERVICE_OP operation, List<String> services) {

        _logger.info("Performing " + operation.getServiceOp() + " operation on following System services: " + Arrays.asList(services));

        if (services == null || services.size() == 0) {
            _logger.info(String.format("No services provided to perform systemctl %s", operation));
            return true;
        }

        short serviceControlTimeout = Short.valueOf(InfraprofileConfig
                .getProperty("servicecontrol.timeout"));

        ArrayList<String> SystemServCmd = new ArrayList<>();
        SystemServCmd.add("systemctl");
        SystemServCmd.add(operation.getServiceOp());
        SystemServCmd.addAll(services);
        String[] cmd = {"sudo", Constants.PYTHON3, "/usr/lib/vmware-infraprofile/config/execute_cmd.py",
                "--cmd", SystemServCmd.toString()};

        //If the subprocess is hung for any reason then it will be killed after timeout period.
        String cmdResult = executeTimedCmd(cmd, serviceControlTimeout);

        if (cmdResult == null) {
            _logger.error(operation.getServiceOp() + " operation failed for the following System services: " + Arrays.asList(services));
            return false;
        }
        return true;
    }

    /**
     * Function to run vc-services using service-control.
     * @param operation
     *            SERVICE_OP to perform
     * @param services list of services which has to be performed the operation mentioned above
     * */
    public static boolean runVCService(Constants.SERVICE_OP operation, List<String> services) {

        short serviceControlTimeout = Short.valueOf(InfraprofileConfig
                .getProperty("servicecontrol.timeout"));

        _logger.info("Performing " + operation.getServiceOp() + " operation on following VC services: " + Arrays.asList(services));

        if (services == null || services.size() == 0) {
            _logger.info(String.format("No services provided to perform service-control %s", operation));
            return true;
        }

        ArrayList<String> VCServiceCmd = new ArrayList<>();
        VCServiceCmd.add("service-control");
        VCServiceCmd.add("--" + operation.getServiceOp());
        VCServiceCmd.addAll(services);
        String[] cmd = {"sudo", Constants.PYTHON3, "/usr/lib/vmware-infraprofile/config/execute_cmd.py",
                "--cmd", VCServiceCmd.toString()};

        //If the subprocess is hung for any reason then it will be killed after timeout period.
        String cmdResult = executeTimedCmd(cmd, serviceControlTimeout);

        if (cmdResult == null) {
            _logger.error(operation.getServiceOp() + " operation failed for the following VC services: " + Arrays.asList(services));
            return false;
        }
        return true;
    }

    /**
     * Function to reboot the machine
     * */
    public static boolean machineReboot() {
        String[] reboot = {"reboot"};

        String cmdResult = executeCmd(reboot);
        if (cmdResult == null) {
            _logger.error("Machine Reboot failed");
            return false;
        }

        return true;
    }

    /**
     * Function to execute the command
     * @param command command to be executed
     * */
    public static String executeCmd(String[] command) {
        String cmdResult = null;
        SubProcess newSubprocess = new SubProcess();
        try {
            cmdResult = newSubprocess.execute(command);
        } catch (IOException | InterruptedException | SubProcessException e) {
            _logger.error(Arrays.asList(command).toString() + " command failed with " + e);
            return null;
        }

        return cmdResult;
    }

    /**
     * Function to execute the command with timeout as parameter to the subproceess
     * @param command command to be executed
     * @param timeout timeout beyond which the subproces would be killed.
     * */
    public static String executeTimedCmd(String[] command, short timeout) {
        String cmdResult = null;
        SubProcess newSubprocess = new SubProcess(timeout);
        try {
            cmdResult = newSubprocess.execute(command);
        } catch (IOException | InterruptedException | SubProcessException e) {
            _logger.error(Arrays.asList(command).toString() + " command failed with " + e);
            return null;
        }
        return cmdResult;
    }

    /**
     *
     * @return
     * map containing build number and version
     */
    public static Map<String, Object> getBuildDetails(){
        ConfigManagement configmanagment = ConfigManagementFactory.getInstance(Constants.UPDATE_CONF_FILE,
                Constants.CONFIG_TYPE.JSON);
        Map<String, Object> patchValues = null;
        try {
            patchValues = (Map<String, Object>) configmanagment
                    .readConfig(Constants.BUILD_DETAILS_LIST);
        } catch (IOException e) {
            _logger.error("Failed to read build info from " + Constants.UPDATE_CONF_FILE + e);
        }
        return patchValues;
    }

    /**
     * Function to perform the action configured in the import string
     * (no_action / restart_services / reboot)
     * @param importProfiles All the profiles that was imported
     */
    public static boolean doPostImportActions(Profiles importProfiles){

        Profile.ActionType globalAction = importProfiles.getAction();

        if (globalAction == Profile.ActionType.NO_ACTION) {
            _logger.info("No action needed post import");
        } else if (globalAction == Profile.ActionType.REBOOT_SYSTEM) {
            _logger.info("Performing reboot post import");
            return machineReboot();
        } else if (globalAction == Profile.ActionType.RESTART_SERVICE) {
            //get postImportAction from all imported profiles
            Map<String, Profile> profileDetails = importProfiles.getProfiles();
            HashSet<String> smdServiceSet = new HashSet<>();
            HashSet<String> vcServiceSet = new HashSet<>();
            for (Profile profile : profileDetails.values()) {

                Map<Profile.ServiceType, List<String>> dependencies = profile.getActionOn();
                if (dependencies == null) {
                    continue;
                }

                List<String> smdServices, vcServices;

                smdServices = dependencies.getOrDefault(Profile.ServiceType.SYSTEMD, new ArrayList<>());
                smdServiceSet.addAll(smdServices);

                vcServices = dependencies.getOrDefault(Profile.ServiceType.VC_SERVICES, new ArrayList<>());
                vcServiceSet.addAll(vcServices);
            }

            if (RunSystemService(Constants.SERVICE_OP.RESTART, new ArrayList<>(smdServiceSet)) == false) {
                _logger.error(String.format("Failed to restart systemd services %s post import", smdServiceSet));
                return false;
            }

            for(String service: vcServiceSet) {
                if (runVCService(Constants.SERVICE_OP.RESTART, Arrays.asList(service)) == false) {
                    _logger.error(String.format("Failed to restart vc service %s post import", service));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Trim config values by removing all leading and trailing whitespaces
     * @param profileConfig
     * @return trimmedProfileConfig
     */
    public static Map<String,Object> trimConfigValues(Map<String, Object> profileConfig) {

        Map<String,Object> trimmedProfileConfig = new HashMap<>();
        for (Map.Entry<String,Object> eachFileConfig: profileConfig.entrySet()) {
            //skip trim operation when a config value is a String (extra-config) instead of a per-file map
            if (eachFileConfig.getValue() instanceof String) {
                _logger.error("Ignoring Config Trim operation");
                return profileConfig;
            }
            _logger.debug( "Trimming config properties for file: " + eachFileConfig.getKey());
            Map<String, Object> eachFileTrimmedConfig = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) eachFileConfig.getValue()).entrySet()) {
                _logger.debug( "Trimming config property: " + entry.getKey());
                if (entry.getValue() instanceof String) {
                    eachFileTrimmedConfig.put(entry.getKey(), ((String) entry.getValue()).trim());
                } else {
                    eachFileTrimmedConfig.put(entry.getKey(), entry.getValue());
                }
            }
            trimmedProfileConfig.put(eachFileConfig.getKey(), eachFileTrimmedConfig);
        }
        return trimmedProfileConfig;
    }
}
