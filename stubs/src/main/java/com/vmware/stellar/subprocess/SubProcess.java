// Stand-in for the plugin framework's process runner, written from the project's callers.
package com.vmware.stellar.subprocess;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Runs a command and answers its output (standard output and error together). */
public class SubProcess {
    private final short timeoutSeconds;

    /** Commands run without a time limit. */
    public SubProcess() {
        this((short) 0);
    }

    /** Commands that run longer than the seconds given are stopped. */
    public SubProcess(short timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public String execute(String[] command) throws IOException, InterruptedException, SubProcessException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[][] output = new byte[1][];
        Thread reader = new Thread(() -> {
            try {
                output[0] = process.getInputStream().readAllBytes();
            } catch (IOException e) {
                output[0] = new byte[0];
            }
        });
        reader.start();
        if (timeoutSeconds > 0 && !process.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new SubProcessException(String.join(" ", command) + " ran longer than " + timeoutSeconds + " s");
        }
        int exit = process.waitFor();
        reader.join();
        String text = new String(output[0], StandardCharsets.UTF_8);
        if (exit != 0) {
            throw new SubProcessException(String.join(" ", command) + " exited with " + exit + ": " + text);
        }
        return text;
    }
}
