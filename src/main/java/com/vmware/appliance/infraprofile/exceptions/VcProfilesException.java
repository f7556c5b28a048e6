/*
 * Carries a profile error as an unchecked exception with an id, a message, an optional resolution,
 * localized texts and argument lists, and turns it into a Notification. The constructor is
 * private, so instances come only from the nested Builder: Builder.builder(id, message) rejects
 * blank input, the chained setters fill optional fields, and build() copies them all into a new
 * exception. toNotification pairs the plain and localized message with its arguments, and does the
 * same for the resolution, each becoming a LocalizableMessage that carries the same id.
 */
package com.vmware.appliance.infraprofile.exceptions;

import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.vapi.std.LocalizableMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public final class VcProfilesException extends RuntimeException {
    /**
     * Used three times in toNotification: as the notification id and as the id of both the message
     * and the resolution.
     */
    private final String id;
    private final String resolution;
    private final String localizedMessage;
    private final String localizedResolutionMessage;
    private final List<String> messageArguments;
    private final List<String> resolutionArguments;

    private VcProfilesException(final String id, final String message, final String resolution,
                                final String localizedMessage,
                                final String localizedResolutionMessage,
                                final List<String> messageArguments,
                                final List<String> resolutionArguments) {
        // The message goes to RuntimeException, so getMessage() returns it and
        // getLocalizedMessage() falls back to it.
        super(message);
        this.id = id;
        this.resolution = resolution;
        this.localizedMessage = localizedMessage;
        this.localizedResolutionMessage = localizedResolutionMessage;
        // The lists are kept by reference, so later changes to a list handed to the builder show
        // through every exception built from it.
        this.messageArguments = messageArguments;
        this.resolutionArguments = resolutionArguments;
    }
    public String getId() {
        return id;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Returns the text given to the builder, falling back to getMessage() when none was set.
     */
    @Override
    public String getLocalizedMessage() {
        return localizedMessage != null ? localizedMessage : getMessage();
    }

    public String getLocalizedResolutionMessage() {
        // Unlike getLocalizedMessage() there is no fallback here, so this stays null when the
        // builder never set it.
        return localizedResolutionMessage;
    }

    public List<String> getMessageArguments() {
        return messageArguments;
    }

    public List<String> getResolutionArguments() {
        return resolutionArguments;
    }

    public Notification toNotification() {
        final Notification notification = new Notification();
        notification.setNotification(this.id);
        notification.setMessage(createLocalizableMessage(this.id,
                this.getMessage(), this.localizedMessage, this.messageArguments));
        // The resolution fields are passed as they stand, so each may be null when the builder
        // never set them.
        notification.setResolution(createLocalizableMessage(this.id,
                this.resolution, this.localizedResolutionMessage, this.resolutionArguments));
        return notification;
    }

    private LocalizableMessage createLocalizableMessage(final String id,
                                                        final String message,
                                                        final String localized,
                                                        final List<String> messageArguments) {
        final LocalizableMessage localizableMessage = NotificationUtil.createLocalizableMessage(id, message);
        // Localized text and arguments are applied after the helper creates the message, and a
        // null passes through unchanged.
        localizableMessage.setLocalized(localized);
        localizableMessage.setArgs(messageArguments);
        return localizableMessage;
    }

    public static class Builder {
        private final String id;
        private final String message;
        private String resolution;
        private List<String> messageArguments;
        private List<String> resolutionArguments;
        private String localizedMessage;
        private String localizedResolutionMessage;

        public static Builder builder(final String id, final String message) {
            return new Builder(id, message);
        }
        private Builder(final String id, final String message) {
            // Blank means null, empty or whitespace only, so builder("id", "  ") throws
            // IllegalArgumentException before anything is stored.
            if (StringUtils.isBlank(message) || StringUtils.isBlank(id)) {
                throw new IllegalArgumentException("Message and Id are mandatory");
            }
            this.id = id;
            this.message = message;
        }

        public Builder resolution(final String resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder localizedMessage(final String localizedMessage,
                                        final Object ... messageParams) {
            // With no params the text is stored verbatim and a literal % is left alone; with
            // params it is formatted, e.g. ("Host %s down", "h1") stores "Host h1 down".
            this.localizedMessage = ArrayUtils.isEmpty(messageParams)
                    ? localizedMessage : String.format(localizedMessage, messageParams);
            return this;
        }

        public Builder messageArguments(final List<String> messageArguments) {
            this.messageArguments = messageArguments;
            return this;
        }

        public Builder messageArgument(final String messageArgument) {
            // A new list is made when none exists or when an earlier one is empty, so an empty
            // list passed to messageArguments is replaced rather than added to.
            if (CollectionUtils.isEmpty(messageArguments)) {
                messageArguments = new ArrayList<>();
            }
            messageArguments.add(messageArgument);
            return this;
        }

        public Builder localizedResolutionMessage(final String localizedResolutionMessage,
                                                  final Object ... messageParams) {
            this.localizedResolutionMessage = ArrayUtils.isEmpty(messageParams)
                    ? localizedResolutionMessage : String.format(localizedResolutionMessage, messageParams);
            return this;
        }

        public Builder resolutionArguments(final List<String> resolutionArguments) {
            this.resolutionArguments = resolutionArguments;
            return this;
        }

        public Builder resolutionArgument(final String resolutionArgument) {
            if (CollectionUtils.isEmpty(resolutionArguments)) {
                resolutionArguments = new ArrayList<>();
            }
            resolutionArguments.add(resolutionArgument);
            return this;
        }

        public VcProfilesException build() {
            // Each call makes a new exception, but repeated builds from one builder share the same
            // argument list objects.
            return new VcProfilesException(id, message, resolution, localizedMessage,
                    localizedResolutionMessage, messageArguments, resolutionArguments);
        }
    }

}
