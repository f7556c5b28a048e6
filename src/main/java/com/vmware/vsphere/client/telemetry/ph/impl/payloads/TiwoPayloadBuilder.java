/*
 * Turns a raw telemetry map into a payload holding one free-form record named "ngc.tiwo". The
 * inherited helper extracts the common properties first. Eight fields are then read from the
 * nested "data" map as strings and passed in a fixed order to the record, which a PayloadBuilder
 * wraps. getType reports the "tiwo" type.
 */
package com.vmware.vsphere.client.telemetry.ph.impl.payloads;

import com.vmware.ph.client.api.commondataformat.Payload;
import com.vmware.ph.client.api.commondataformat.PayloadBuilder;
import com.vmware.ph.client.api.commondataformat.types.FreeFormData;
import com.vmware.ph.client.api.commondataformat.types.nontoplevel.AnyPrimitive;
import com.vmware.vsphere.client.telemetry.ph.TelemetryPayloadBuilder;
import com.vmware.vsphere.client.telemetry.ph.model.CommonPayloadProperties;

import java.util.Map;

public class TiwoPayloadBuilder extends TelemetryPayloadBuilder {

    /**
     * Value returned by getType to identify the kind of raw payload this builder handles.
     */
    private static final String TYPE_TIWO = "tiwo";

    private static final String FREEFORM_TIWO = "ngc.tiwo";

    private static final String CURRENT_PAGE_ID_KEY = "currentPageId";

    private static final String CURRENT_PAGE_STATE_KEY = "currentPageState";

    private static final String DESCRIPTION_KEY = "description";

    private static final String WIZARD_ID_KEY = "wizardId";

    private static final String CLASS_NAME_KEY = "className";

    private static final String CURRENT_PAGE_TITLE_KEY = "currentPageTitle";

    private static final String CURRENT_PAGE_DESCRIPTION_KEY = "currentPageDescription";

    private static final String TIWO_TYPE_KEY = "tiwoType";

    @Override
    public String getType() {
        return TYPE_TIWO;
    }

    @Override
    public Payload contructPayload(Map<String, Object> rawPayload) {
        // Extract and validate the common payload properties
        CommonPayloadProperties commonProps = constructCommonProperties(rawPayload);

        // A "data" value that is not a map fails here with ClassCastException; a missing one is
        // rejected just below.
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) rawPayload.get("data");
        if (data == null) {
            throw new IllegalArgumentException("data object is missing");
        }

        // Concatenating with an empty string never fails: a missing key yields the text "null",
        // and a non-string value yields its toString form, e.g. the number 3 becomes "3".
        String currentPageId = data.get(CURRENT_PAGE_ID_KEY) + "";
        String type = data.get(TIWO_TYPE_KEY) + "";
        String currentPageState = data.get(CURRENT_PAGE_STATE_KEY) + "";
        String description = data.get(DESCRIPTION_KEY) + "";
        String wizardId = data.get(WIZARD_ID_KEY) + "";
        String className = data.get(CLASS_NAME_KEY) + "";
        String currentPageTitle = data.get(CURRENT_PAGE_TITLE_KEY) + "";
        String currentPageDescription = data.get(CURRENT_PAGE_DESCRIPTION_KEY) + "";

        // Construct a FreeForm data type which represents the TIWO item
        FreeFormData tiwoFreeForm = new FreeFormData(FREEFORM_TIWO, commonProps.getIdFreeForm(),
                new AnyPrimitive(commonProps.getTimestamp()), new AnyPrimitive(commonProps.getUserId()),
                new AnyPrimitive(commonProps.getSessionId()), new AnyPrimitive(type),
                new AnyPrimitive(wizardId), new AnyPrimitive(className), new AnyPrimitive(description),
                new AnyPrimitive(currentPageId), new AnyPrimitive(currentPageTitle),
                new AnyPrimitive(currentPageDescription), new AnyPrimitive(currentPageState));

        // The record above takes its values by position (timestamp, user, session, type, wizard,
        // class, description, then the four page fields), so reordering those arguments reorders
        // the stored fields.
        PayloadBuilder payloadBuilder = new PayloadBuilder();
        payloadBuilder.add(tiwoFreeForm);

        return payloadBuilder.build();
    }

}
