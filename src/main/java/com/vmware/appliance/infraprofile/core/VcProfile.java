/*
 * Plain mutable holder for one profile row: each field has a setter, and most have a getter that
 * returns the field unchanged, with no checks or copies.
 */
package com.vmware.appliance.infraprofile.core;

import java.util.Calendar;

/**
 * One stored profile as read from the profile table. The desired state is kept in its serialized
 * (vAPI JSON) form.
 */
public class VcProfile {
    /**
     * Both int fields default to 0 until set.
     */
    private int profileId;
    private int version;
    private String name;
    private String description;
    private String user;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String desiredState;
    private String components;
    private Calendar creationTime;

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDesiredState() {
        return desiredState;
    }

    public void setDesiredState(String desiredState) {
        this.desiredState = desiredState;
    }

    public void setComponents(String components) {
        this.components = components;
    }

    public Calendar getCreationTime() {
        // Returns the stored Calendar itself, so changing it alters this profile's creation time.
        return creationTime;
    }

    public void setCreationTime(Calendar creationTime) {
        // Keeps the caller's Calendar reference rather than a copy.
        this.creationTime = creationTime;
    }
}
