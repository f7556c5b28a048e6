/*
 * Records a task's new status on its Info and stamps the time the matching phase began or ended.
 * RUNNING sets the start time, and FAILED or SUCCEEDED set the end time, each only if no time is
 * set yet, so repeated updates keep the first timestamp.
 */
package com.vmware.appliance.infraprofile.vapi.task;

import com.vmware.cis.task.Info;
import com.vmware.cis.task.Status;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Updates task status and the matching start or end time. **/
public class TaskHelper {
    private static final Logger logger = LoggerFactory.getLogger(TaskHelper.class);

    public static void updateStatusAndStartEndTime(String id, Info info, Status status) {
        // The status is set before the switch, so it changes even for statuses such as PENDING
        // that write no timestamp.
        info.setStatus(status);

        logger.debug("Updating task {} status {}", id, status);

        switch (status.getEnumValue()) {
            case RUNNING:
                if (info.getStartTime() == null) {
                    Calendar startTime = Calendar.getInstance();
                    info.setStartTime(startTime);
                    logger.debug("Updating task {} startTime {}", id, startTime);
                }

                break;

            case FAILED:
            case SUCCEEDED:
                if (info.getEndTime() == null) {
                    Calendar endTime = Calendar.getInstance();
                    info.setEndTime(endTime);
                    logger.debug("Updating task {} endTime {}", id, endTime);
                }

                break;
        }
    }
}
