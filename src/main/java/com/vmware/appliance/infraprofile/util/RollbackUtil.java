/*
 * Backs up and restores config files using tar archives kept under Constants.INFRA_STORAGE_PATH.
 * backupConfig returns the archive path, which the caller later passes to restoreConfig to roll
 * files back, or to deleteBackupConfig to discard the archive. Failures are logged and surface
 * only as a null path or silently, never as exceptions.
 */
package com.vmware.appliance.infraprofile.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class RollbackUtil {
    public static Log _logger = LogFactory.getLog(com.vmware.appliance.infraprofile.util.RollbackUtil.class);

    /**
     * Returns the new archive path, or null if the directory cannot be created, tar fails, or
     * anything throws.
     */
    public static String backupConfig(List<String> fileList) {
        try {
            File infraStorageDir = new File(Constants.INFRA_STORAGE_PATH);
            if (!infraStorageDir.exists()) {
                // mkdirs creates missing parent directories too; a false result aborts before tar
                // runs.
                if ((infraStorageDir.mkdirs()) == false) {
                    _logger.error("Failed to create infraprofile storage directory.");
                    return null;
                }
            }

            // Names carry a timestamp down to the second, so two backups in the same second share
            // a name and the later tar -cf replaces the earlier archive.
            String archivePath = Constants.INFRA_STORAGE_PATH + File.separator + getTimedArchiveName();
            ArrayList<String> tarCmd = new ArrayList<>();
            tarCmd.add(Constants.TAR_BIN);
            tarCmd.add("-cf");
            tarCmd.add(archivePath);
            // --ignore-failed-read lets tar keep going when a listed file cannot be read, and
            // --no-recursion stores a listed directory as an entry without its contents.
            tarCmd.add("--ignore-failed-read");
            tarCmd.add("--no-recursion");
            tarCmd.addAll(fileList);
            if (MiscUtils.executeCmd(tarCmd.toArray(new String[tarCmd.size()])) != null) {
                _logger.info("Successfully backed up config data.");
                return archivePath;
            } else {
                _logger.error("Failed to backup config data.");
                return null;
            }
        } catch (Exception e) {
            _logger.error("Failed to backup config data.", e);
            return null;
        }
    }

    /**
     * Extracts the archive relative to Constants.ROOT_DIR, overwriting existing files. Failure is
     * only logged, so the caller cannot tell whether the rollback took effect.
     */
    public static void restoreConfig(String archivePath) {
        try {

            ArrayList<String> tarCmd = new ArrayList<>();
            tarCmd.add(Constants.TAR_BIN);
            tarCmd.add("--overwrite");
            tarCmd.add("-xf");
            tarCmd.add(archivePath);
            tarCmd.add("-C");
            tarCmd.add(Constants.ROOT_DIR);
            if (MiscUtils.executeCmd(tarCmd.toArray(new String[tarCmd.size()])) != null) {
                _logger.info("Successfully restored config data.");
            } else {
                _logger.error("Failed to restore config data.");
            }
        } catch (Exception e) {
            _logger.error("Failed to restore config data.", e);
        }
    }

    public static String getTimedArchiveName () {
        // The quoted part is literal text, so the result has the form
        // yyyyMMddHHmmss_infraprofile_config_backup.tar in the JVM's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss'_infraprofile_config_backup.tar'");
        return dateFormat.format(new Date());
    }

    /**
     * A null path is ignored, and a delete that returns false is logged rather than reported to
     * the caller.
     */
    public static void deleteBackupConfig (String filePath) {
        if (filePath == null) {
            _logger.info("Filepath is null.");
            return;
        }
        try {
            if (filePath == null) {
                _logger.info("Filepath is null.");
                return;
            }
            File file = new File(filePath);
            if (file.delete()) {
                _logger.info(String.format("Successfully deleted file %s.", filePath));
            } else {
                _logger.error(String.format("Failed to delete file %s.", filePath));
            }
        } catch (Exception e) {
            _logger.error(String.format("Failed to delete file %s.", filePath), e);
        }
    }
}
