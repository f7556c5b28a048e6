package com.vmware.h5sc.config;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Data object for serialization/deserialization of the tab config data
 */
@XmlRootElement(name = "tabConfig")
public class TabConfig {

   /**
    * list of tabs specified in the xml
    */
   public List<TabSpec> tabs;
}
