package com.vmware.appliance.infraprofilev1.pluginHelper;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.configuration2.YAMLConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.yaml.snakeyaml.DumperOptions;

/**
 * A YAML configuration written in block style (indented lines instead of inline {...} and [...]).
 */
public class PrettyYAMLConfiguration extends YAMLConfiguration {

    @Override
    public void write(Writer out) throws ConfigurationException, IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump(out, options);
    }
}
