/*
 * Sets a task Info's status and stamps its start time the first time it turns RUNNING and its end
 * time the first time it turns SUCCEEDED or FAILED, so times already set stay as they are.
 */
package com.vmware.appliance.infraprofilev1.vapi.task;

import com.vmware.cis.task.Info;
import com.vmware.cis.task.Status;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskHelper {
    private static final Logger logger = LoggerFactory.getLogger(TaskHelper.class);

    public static void updateStatusAndStartEndTime(String id, Info info, Status status) {
        info.setStatus(status);
        logger.debug("Updating task {} status {}", id, status);

        // Any other status, such as PENDING, matches no case, so only the status changes and no
        // time is stamped.
        switch (status.getEnumValue()) {
            case RUNNING:
                // set the startTime
                if (info.getStartTime() == null) {
                    Calendar startTime = Calendar.getInstance();
                    info.setStartTime(startTime);
                    logger.debug("Updating task {} startTime {}", id, startTime);
                }
                break;
            case FAILED:
            case SUCCEEDED:
                // set the endTime
                if (info.getEndTime() == null) {
                    // A task set to SUCCEEDED twice keeps the end time from the first call.
                    Calendar endTime = Calendar.getInstance();
                    info.setEndTime(endTime);
                    logger.debug("Updating task {} endTime {}", id, endTime);
                }
                break;
        }
    }
}
