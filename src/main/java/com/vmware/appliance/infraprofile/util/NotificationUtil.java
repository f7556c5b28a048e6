/*
 * Builds vAPI LocalizableMessage objects and wraps them into notifications for two Notification
 * types: the infraprofile one and the vcenter settings v1 one. Every builder uses msg_id both as
 * the notification id and as the id of each message inside it. A resolution message is attached
 * only when the resolution text is non-null and non-empty. The list variants return a new mutable
 * list holding exactly one notification.
 */
package com.vmware.appliance.infraprofile.util;

import com.vmware.vapi.std.LocalizableMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NotificationUtil {

  /**
   * Wraps one message built by createLocalizableMessage into a new mutable single-element list.
   */
  public static List<LocalizableMessage> createLocalizableMessagesList(String msg_id, String message) {
    LocalizableMessage localizableMessage = createLocalizableMessage(msg_id, message);
    List<LocalizableMessage> localizableMessagesList =  new ArrayList<>();
    localizableMessagesList.add(localizableMessage);

    return localizableMessagesList;
  }

  /**
   * Args are always set to an empty list, so the default message is used as given with no
   * placeholders filled.
   */
  public static LocalizableMessage createLocalizableMessage(String msg_id, String message) {
    LocalizableMessage localizableMessage = new LocalizableMessage();
    localizableMessage.setId(msg_id);
    localizableMessage.setDefaultMessage(message);
    localizableMessage.setArgs(Collections.emptyList());

    return localizableMessage;
  }

  /**
   * Builds the infraprofile Notification type; message and resolution share msg_id as their id.
   */
  public static List<com.vmware.appliance.infraprofile.Notification> createNotificationList(String msg_id, String message, String resolution) {
    com.vmware.appliance.infraprofile.Notification notification = new com.vmware.appliance.infraprofile.Notification();
    notification.setNotification(msg_id);
    notification.setMessage(createLocalizableMessage(msg_id, message));
    // Without a resolution the field is left unset rather than set to an empty message.
    if (resolution != null && !resolution.isEmpty()) {
      notification.setResolution(createLocalizableMessage(msg_id, resolution));
    }

    List<com.vmware.appliance.infraprofile.Notification> notificationList =  new ArrayList<> ();
    notificationList.add(notification);

    return notificationList;
  }

  /**
   * Builds the vcenter settings v1 Notification with the same fields and rules as
   * createVCNotificationList.
   */
  public static List<com.vmware.appliance.vcenter.settings.v1.Notification> createSoftwareNotificationList(String msg_id, String message, String resolution) {
    com.vmware.appliance.vcenter.settings.v1.Notification notification = new com.vmware.appliance.vcenter.settings.v1.Notification();
    notification.setNotification(msg_id);
    notification.setMessage(createLocalizableMessage(msg_id, message));
    if (resolution != null && !StringUtils.isEmpty(resolution)) {
      notification.setResolution(createLocalizableMessage(msg_id, resolution));
    }

    List<com.vmware.appliance.vcenter.settings.v1.Notification> notificationList =  new ArrayList<> ();
    notificationList.add(notification);
    return notificationList;
  }

  public static List<com.vmware.appliance.vcenter.settings.v1.Notification> createVCNotificationList(String msg_id, String message, String resolution) {
    com.vmware.appliance.vcenter.settings.v1.Notification notification = new com.vmware.appliance.vcenter.settings.v1.Notification();
    notification.setNotification(msg_id);
    notification.setMessage(createLocalizableMessage(msg_id, message));
    if (resolution != null && !StringUtils.isEmpty(resolution)) {
      notification.setResolution(createLocalizableMessage(msg_id, resolution));
    }

    List<com.vmware.appliance.vcenter.settings.v1.Notification> notificationList =  new ArrayList<> ();
    notificationList.add(notification);
    return notificationList;
  }

  /**
   * Returns the bare settings v1 notification rather than a list, for callers that assemble their
   * own lists.
   */
  public static com.vmware.appliance.vcenter.settings.v1.Notification createVCNotification(String msg_id, String message, String resolution) {
    com.vmware.appliance.vcenter.settings.v1.Notification notification = new com.vmware.appliance.vcenter.settings.v1.Notification();
    notification.setNotification(msg_id);
    notification.setMessage(createLocalizableMessage(msg_id, message));
    if (resolution != null && !StringUtils.isEmpty(resolution)) {
      notification.setResolution(createLocalizableMessage(msg_id, resolution));
    }

    return notification;
  }
}
