package com.vmware.appliance.infraprofile.plugins.validator;

import java.io.IOException;

/**
 * Parses infra config metadata json file and returns the validation template
 * for the config specification.
 */
public interface IConfigMetaDataParser {

    /**
     * Returns the infra config metadata.
     * Config specification metadata consists of the config id, value type and other constraints
     * user supplied values will have to satisfy.
     *
     * @param resourceName holds config metadata file path
     *
     * @return ValidationTemplate
     * @throws IOException
     */
    public ValidationTemplate parse(String resourceName) throws IOException;
}
