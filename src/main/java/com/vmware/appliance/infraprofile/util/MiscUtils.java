/*
 * Runs OS commands through SubProcess to control systemd and vCenter services and to reboot the
 * machine, and reads text from a URI. It also trims profile config values. doPostImportActions
 * ties the pieces together: it reads the import's action and either does nothing, reboots, or
 * collects services from every profile and restarts them through RunSystemService and
 * runVCService. All command runners report failure as a null result, which the boolean wrappers
 * turn into false.
 */
package com.vmware.appliance.infraprofile.util;

import com.vmware.appliance.infraprofile.core.Profile;
import com.vmware.appliance.infraprofile.core.Profiles;
import com.vmware.stellar.subprocess.SubProcess;
import com.vmware.stellar.subprocess.SubProcessException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MiscUtils {
    public static Log _logger = LogFactory.getLog(MiscUtils.class);

    /**
     * Issues a single systemctl call for all given services, e.g. the operation followed by [a, b]
     * gives the argv systemctl <op> a b.
     */
    public static boolean RunSystemService (com.vmware.appliance.infraprofile.commons.Constants.SERVICE_OP operation, List<String> services) {
        _logger.info("Performing " + operation.getServiceOp() + " operation on following System services: " + Arrays.asList(services));

        // A null or empty list is reported as success without running anything, so callers can
        // pass empty sets.
        if (services == null || services.size() == 0) {
            _logger.info(String.format("No services provided to perform systemctl %s", operation));
            return true;
        }

        ArrayList<String> SystemServCmd = new ArrayList<>();

        SystemServCmd.add("systemctl");
        SystemServCmd.add(operation.getServiceOp());
        SystemServCmd.addAll(services);
        // Success is judged only by a non-null result from executeCmd, which returns null when the
        // command threw.
        if (executeCmd(SystemServCmd.toArray(new String[SystemServCmd.size()])) == null) {

            _logger.error(operation.getServiceOp() + " operation failed for the following System services: " + Arrays.asList(services));
            return false;
        }

        return true;
    }

    public static boolean runVCService(com.vmware.appliance.infraprofile.commons.Constants.SERVICE_OP operation, List<String> services) {
        // The property must parse as a short (-32768 to 32767); it is parsed before the empty-list
        // check, so a missing or non-numeric value throws NumberFormatException even when no
        // services are given.
        Short serviceControlTimeout = Short.valueOf(InfraprofileConfig.getProperty("servicecontrol.timeout"));
        _logger.info("Performing " + operation.getServiceOp() + " operation on following VC services: " + Arrays.asList(services));

        if (services == null || services.size() == 0) {
            _logger.info(String.format("No services provided to perform service-control %s", operation));
            return true;
        }

        ArrayList<String> VCServiceCmd = new ArrayList<>();

        VCServiceCmd.add("service-control");
        // service-control takes the operation as a flag, so RESTART becomes --<op> followed by the
        // service names.
        VCServiceCmd.add("--" + operation.getServiceOp());
        VCServiceCmd.addAll(services);
        if (executeTimedCmd(VCServiceCmd.toArray(new String[VCServiceCmd.size()]), serviceControlTimeout) == null) {
            _logger.error(operation.getServiceOp() + " operation failed for the following VC services: " + Arrays.asList(services));
            return false;
        }
        return true;
    }

    public static boolean machineReboot() {
        String[] reboot = {"reboot"};
        // Returns true as soon as the reboot command returns output; nothing after this call is
        // guaranteed to run.
        if (executeCmd( reboot) == null) {
            _logger.error("Machine Reboot failed");
            return false;
        }

        return true;
    }

    /**
        Runs the command and returns output
        @param command String array of command to be executed.

        @returns command output if command OK else null
    */
    public static String executeCmd(String[] command) {
        String cmdResult = null;

        SubProcess newSubprocess = new SubProcess();
        try {
            cmdResult = newSubprocess.execute(command);
        } catch (IOException | InterruptedException | SubProcessException e) {
            // The three caught exception types are logged with the full argv and not rethrown;
            // callers see only null.
            _logger.error(Arrays.asList(command).toString() + " command failed with " + e);
            return null;
        }

        return cmdResult;
    }

    public static String executeTimedCmd (String[] command, short timeout) {
        String cmdResult = null;

        // Same flow as executeCmd, except that the SubProcess is built with the given timeout.
        SubProcess newSubprocess = new SubProcess(timeout);
        try {
            cmdResult = newSubprocess.execute(command);
        } catch (IOException | InterruptedException | SubProcessException e) {
            _logger.error(Arrays.asList(command).toString() + " command failed with " + e);
            return null;
        }
        return cmdResult;
    }

    public static String fetchFromURI(URI uri) throws IOException {
        // IOExceptions from opening or reading propagate to the caller. The stream is closed by
        // try-with-resources.
        final URLConnection uc = uri.toURL().openConnection();
        try (final InputStream in = uc.getInputStream()) {
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in));
            // Lines are rejoined with the platform line separator, so original line endings are
            // normalized and a trailing newline is dropped.
            return reader.lines().collect(
                    Collectors.joining(System.lineSeparator()));
        }
    }

    /*
    Depending on the import type, do post import actions:
    1. Restart Services
    2. Reboot VM
    */
    public static boolean doPostImportActions(Profiles importProfiles) {
        // Only the global action from Profiles decides what happens; per-profile actions are not
        // consulted. Any value other than the three checked ones falls through to return true.
        Profile.ActionType globalAction = importProfiles.getAction();

        if (globalAction == Profile.ActionType.NO_ACTION) {
            _logger.info("No action needed post import");
            return true;
        }
        if (globalAction == Profile.ActionType.REBOOT_SYSTEM) {
            _logger.info("Performing reboot post import");
            return machineReboot();
        }

        if (globalAction == Profile.ActionType.RESTART_SERVICE) {
            Map<String, Profile> profileDetails = importProfiles.getProfiles();

            // Sets merge services across profiles, so a service named by two profiles is restarted
            // once.
            HashSet <String> smdServiceSet = new HashSet<>();
            HashSet <String> vcServiceSet = new HashSet<>();
            List <String> smdServices;
            List <String> vcServices;
            Map <Profile.ServiceType, List<String>> dependencies;

            for (Profile profile: profileDetails.values()) {
                dependencies = profile.getActionOn();
                // Profiles without an actionOn map contribute no services.
                if (dependencies == null) {
                    continue;
                }
                // Fetch system services
                smdServices =  dependencies.getOrDefault(Profile.ServiceType.SYSTEMD, new ArrayList<>());
                smdServiceSet.addAll(smdServices);

                // Fetch vc service
                vcServices =  dependencies.getOrDefault(Profile.ServiceType.VC_SERVICES, new ArrayList<>());
                vcServiceSet.addAll(vcServices);
            }

            // Restart system services
            if (!RunSystemService(com.vmware.appliance.infraprofile.commons.Constants.SERVICE_OP.RESTART, new ArrayList<>(smdServiceSet))) {
                _logger.error(String.format("Failed to restart systemd services %s post import", smdServiceSet));
                return false;
            }
            // Restart vc services one at a time
            for (String service: vcServiceSet) {
                if (!runVCService(com.vmware.appliance.infraprofile.commons.Constants.SERVICE_OP.RESTART, Arrays.asList(service))) {
                    _logger.error(String.format("Failed to restart vc service %s post import", service));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Expects file name mapped to a map of property to value, and returns new maps in which String
     * values are trimmed, e.g. " 10 " becomes "10"; other values are copied as they are.
     */
    public static Map<String, Object> trimConfigValues (Map<String, Object> profileConfig) {
        Map<String, Object> trimmedProfileConfig = new HashMap<>();
        Map<String, Object> trimmedEachFileConfig;

        for (Map.Entry<String, Object> eachFileConfig: profileConfig.entrySet()) {
            // If any top-level value is a String, the input map itself is returned untrimmed and
            // any files already processed are discarded.
            if (eachFileConfig.getValue() instanceof String) {
                _logger.error("Ignoring Config Trim operation");
                return profileConfig;
            }

            _logger.debug("Trimming config properties for file: " + eachFileConfig.getKey());
            trimmedEachFileConfig = new HashMap<>();
            // A top-level value that is neither String nor Map makes this cast throw
            // ClassCastException.
            for (Map.Entry<String, Object> entry: ((Map<String, Object>) eachFileConfig.getValue()).entrySet()) {
                _logger.debug("Trimming config property: " + entry.getKey());
                if (entry.getValue() instanceof String) {
                    trimmedEachFileConfig.put(entry.getKey(), ((String) entry.getValue()).trim());
                } else {
                    trimmedEachFileConfig.put(entry.getKey(), entry.getValue());
                }
            }

            trimmedProfileConfig.put(eachFileConfig.getKey(), trimmedEachFileConfig);
        }
        return trimmedProfileConfig;
    }

}
