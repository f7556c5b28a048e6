/*
 * Overrides the transformer that XMLConfiguration uses when saving, so saved files come out
 * indented. The on/off flag, the indent-amount property name and its value all come from
 * Constants.
 */
package com.vmware.appliance.infraprofilev1.pluginHelper;

import com.vmware.appliance.infraprofilev1.commons.Constants;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;

import org.apache.commons.configuration2.XMLConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;

/**
 * An XML configuration written indented.
 */
public class PrettyXMLConfiguration extends XMLConfiguration {

    @Override
    protected Transformer createTransformer() throws ConfigurationException {
        Transformer transformer = super.createTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, Constants.XML_INDENT);
        // The amount is set as a processor-specific output property, looked up by name, next to
        // the standard INDENT flag.
        transformer.setOutputProperty(Constants.XSLT_INDENT_AMOUNT, Constants.XML_INDENT_AMOUNT_VALUE);
        return transformer;
    }
}
