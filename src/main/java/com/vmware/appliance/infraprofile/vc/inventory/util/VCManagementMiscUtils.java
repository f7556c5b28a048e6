/*
 * Reads the rhttpproxy port by running vmafd-cli for the local server and parsing its output. It
 * falls back to 443 whenever the command fails or prints something that is not an integer.
 */
package com.vmware.appliance.infraprofile.vc.inventory.util;

import com.vmware.stellar.subprocess.SubProcess;
import com.vmware.stellar.subprocess.SubProcessException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gets the rhttpproxy port number by running the vmafd-cli binary.
 */
public class VCManagementMiscUtils {

    public static final Log _logger = LogFactory.getLog(VCManagementMiscUtils.class);

    /**
     * Turns every subprocess failure, including interruption, into a logged error and a null
     * result, so the caller needs only a null check.
     */
    private static String executeCmd(String[] command) {

        String cmdResult = null;
        SubProcess newSubprocess = new SubProcess();
        try {
            cmdResult = newSubprocess.execute(command);
        } catch (IOException | InterruptedException | SubProcessException e) {
            _logger.error(Arrays.asList(command)
                    .toString() + " command failed with " + e);
            return null;
        }
        return cmdResult;
    }

    public static int getRhttpProxyPort() {

        String vmafdCliPath = "/usr/lib/vmware-vmafd/bin/vmafd-cli";
        String getOnRhttpProxy = "get-rhttpproxy-port";
        String serverNameArg = "--server-name";
        int defaultPort = 443;
        String[] vmafdCmd = { vmafdCliPath, getOnRhttpProxy, serverNameArg, "localhost" };

        // Getting rhttpproxyPort port number
        _logger.info("executing command: " + Arrays.toString(vmafdCmd));
        String rhttpproxyPortStr = executeCmd(vmafdCmd);
        _logger.debug("rhttpproxyPort value from cmd: " + rhttpproxyPortStr);
        try {
            // A null value means executeCmd failed, so the default port is returned.
            if (!Objects.nonNull(rhttpproxyPortStr)) {
                return defaultPort;
            }
            // Trimming strips surrounding whitespace such as a trailing newline, so " 8443\n"
            // parses to 8443. Empty or non-numeric output throws NumberFormatException and falls
            // back to 443.
            return Integer.parseInt(rhttpproxyPortStr.trim());
        } catch (NumberFormatException ex) {
            _logger.error("rhttpproxyPort value from cmd is not integer: " + rhttpproxyPortStr);
            return defaultPort;
        }
    }

}
