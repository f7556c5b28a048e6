/*
 * Builds an XML hardware-health report for one host and returns it as a string. getData first
 * clears and reloads per-instance state: host name and moid, numeric sensors, system and BIOS
 * info, and the system event log. It then builds a DOM tree of HardwareHealth > host > group
 * elements and serializes it. Sensors are sorted into groups by sensor type, and each group's
 * health and the host's health are folded from sensor health with compareHealthState. All loaded
 * data and the document live in instance fields, so concurrent getData calls on one instance would
 * overwrite each other's state.
 */
package com.vmware.vsphere.client.cimmonitor.cimdataadapter.impl;

import com.vmware.vim.binding.vim.host.BIOSInfo;
import com.vmware.vim.binding.vim.host.HealthStatusSystem;
import com.vmware.vim.binding.vim.host.NumericSensorInfo;
import com.vmware.vim.binding.vim.host.SystemEventInfo;
import com.vmware.vim.binding.vim.host.SystemIdentificationInfo;
import com.vmware.vim.binding.vim.host.SystemInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vsphere.client.cimmonitor.cimdataadapter.CimData;
import com.vmware.vsphere.client.cimmonitor.cimdataadapter.utils.SensorGroup;
import com.vmware.vsphere.client.cimmonitor.util.CimMonitorUtil;

import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**
 * The report's shape is a HardwareHealth root holding one host element with name, moid and
 * HealthState attributes. Under the host sit group elements holding CIM_NumericSensor,
 * CIM_LogRecord, CIM_Chassis or OMC_SMASHFirmwareIdentity children.
 */
public class HealthInfoToCimDataAdapter implements CimData {
   /**
    * Health-state keys reported by the sensor; getHealthStateNumericValue matches them ignoring
    * case.
    */
   private static String GREEN = "green";
   private static String YELLOW = "yellow";
   private static String RED = "red";

   /**
    * Numeric health codes written to the XML; a larger number is worse, except that UNKNOWN (0)
    * outranks all in compareHealthState.
    */
   public static final int CIM_HEALTH_STATE_UNKNOWN = 0;
   public static final int CIM_HEALTH_STATE_OK = 5;
   public static final int CIM_HEALTH_STATE_WARNING = 10;
   public static final int CIM_HEALTH_STATE_FAILURE = 15;


   private static final String HOST_NAME = "name";
   /**
    * Property paths requested together in one query; initHostInfo matches returned values against
    * these same constants to decide which field each value fills.
    */
   private static final String HOST_HW_SENSORS =
         "runtime.healthSystemRuntime.systemHealthInfo.numericSensorInfo";
   private static final String HOST_SYSTEM_INFO = "hardware.systemInfo";
   private static final String HOST_BIOS_INFO = "hardware.biosInfo";

   //The following constants represent the names of the tags and attributes
   //in the XML to be sent to the UI for rendering in flex

   private static final String TAG_GROUP_NAME = "group";

   /**
    * Element names of the per-sensor, event-log, chassis and firmware entries inside each group.
    */
   private static final String TAG_HARDWARE_HEALTH = "HardwareHealth";
   private static final String TAG_NUMERIC_SENSOR = "CIM_NumericSensor";
   private static final String TAG_HOST = "host";

   private static final String TAG_NAME_CAMEL_CASE = "Name";
   private static final String TAG_HEALTH_STATE = "HealthState";
   private static final String TAG_CURRENT_READING = "CurrentReading";
   private static final String TAG_UNIT_MODIFIER = "UnitModifier";
   private static final String TAG_BASE_UNITS = "BaseUnits";
   private static final String TAG_RATE_UNITS = "RateUnits";
   private static final String TAG_ELEMENT_NAME = "ElementName";
   private static final String TAG_CAPTION = "Caption";
   private static final String TAG_CIM_LOG_RECORD = "CIM_LogRecord";
   private static final String TAG_MESSAGE_TIMESTAMP = "MessageTimestamp";

   private static final String TAG_CIM_CHASSIS = "CIM_Chassis";
   private static final String TAG_MODEL = "Model";
   private static final String TAG_TAG = "Tag";
   private static final String TAG_SERIAL_NUMBER = "SerialNumber";
   private static final String TAG_VERSION_STRING = "VersionString";
   private static final String TAG_OTHER_IDENTIFYING_INFO = "OtherIdentifyingInfo";
   private static final String TAG_OMC_SMASH_FIRMWARE_IDENTITY = "OMC_SMASHFirmwareIdentity";
   private static final String TAG_MANUFACTURER = "Manufacturer";

   private static final String ATTR_NAME = "name";
   private static final String ATTR_MOID = "moid";
   private static final String ATTR_KEY = "key";
   private static final String ATTR_HEALTH_STATE = "HealthState";

   /**
    * Fixed text used as both Name and ElementName of the firmware entry.
    */
   private static final String SYSTEM_BIOS = "System BIOS";

   /**
    * Identifier-type keys that select which chassis element an identifying value goes into; other
    * identifier types are dropped.
    */
   private static final String SERVICE_TAG = "ServiceTag";
   private static final String ASSET_TAG = "AssetTag";
   private static final String CHASSIS = "Chassis";
   private static final String ASSET_TAG_REPORTING_STRING = "Asset Tag: ";

   /**
    * ElementName of every log-record entry, and the separator after which a sensor name's suffix
    * is cut off.
    */
   private static final String IPMI_SEL = "IPMI SEL";
   private static final String NAME_DELIM = "---";

   private static final Log _logger = LogFactory.getLog(HealthInfoToCimDataAdapter.class);
   /**
    * Injected by setQueryExecutor; initHostInfo needs it set before getData, or the query throws
    * and is logged, giving an empty report.
    */
   private QueryExecutor _queryExecutor = null;

   // Property values collected for the host, used to build the cimXML report.
   private String _hostName;
   /**
    * Reset at the start of each getData call; any of these may stay null when its property is
    * absent or a fetch fails.
    */
   private String _hostMoid;
   private Document _cimXmlDocument;
   private NumericSensorInfo[] _hostNumericSensors;
   private SystemEventInfo[] _hostSystemEventInfo;
   private SystemInfo _systemInfo;
   private BIOSInfo _biosInfo;

   /**
    * Runs the three steps in order: load host data, build the document, serialize. It returns an
    * empty string when the report could not be built.
    */
   @Override
   public String getData(ManagedObjectReference host) {
      initHostInfo(host);
      createCimXMLReport();
      return getStringFromDoc();
   }

   /**
    * Setting the query executor. <br/>
    * This method is called by the Spring Framework via DI to inject the query
    * executor.
    *
    * @param queryExecutor
    */
   public void setQueryExecutor(QueryExecutor queryExecutor) {
      this._queryExecutor = queryExecutor;
   }

   /**
    * This method creates a new XML document.
    */
   private void createXmlDocument() {
      // A new factory and builder are made on each call, so every report gets a fresh document.
      DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder;
      try {
         docBuilder = docFactory.newDocumentBuilder();
         _cimXmlDocument = docBuilder.newDocument();
      } catch (ParserConfigurationException excp) {
         // On failure _cimXmlDocument stays null; createCimXMLReport checks for that and stops
         // before any element is created.
         _logger.error("Unable to create XML document " + excp);
      }
   }

   /**
    * Creates a new Element with the given tag name in the current document.
    *
    * @param name the tag name of the element.
    * @return the new element.
    */
   private Element createElement(String name) {
      return _cimXmlDocument.createElement(name);
   }

   /**
    * Element with a text body; a null text leaves the element empty, so missing model, vendor or
    * message values still yield their tags.
    */
   private Element createElement(String name, String text) {
      Element element = createElement(name);
      element.setTextContent(text);
      return element;
   }

   /**
    * This creates the cimXML document string.
    *
    * @return the cimXML report
    */
   private String getStringFromDoc() {
      // No document means no sensors, a missing name or moid, or a builder failure; callers then
      // get an empty string.
      if (_cimXmlDocument == null) {
         return "";
      }
      DOMImplementationLS domImplementation =
            (DOMImplementationLS) _cimXmlDocument.getImplementation();
      LSSerializer lsSerializer = domImplementation.createLSSerializer();
      String cimXML = lsSerializer.writeToString(_cimXmlDocument);
      return cimXML;
   }

   /**
    * Loaded through a separate try so a failing event-log fetch leaves _hostSystemEventInfo null
    * but keeps the sensors already read.
    */
   void initSystemEventInfo(ManagedObjectReference hostRef) {
      try {
         HealthStatusSystem hss = CimMonitorUtil.getHealthStatusSystem(hostRef);
         _hostSystemEventInfo = hss.FetchSystemEventLog();
      } catch (Exception e) {
         _logger.error("Failed to get system event info. ", e);
      }
   }

   /**
    * Loads the host properties used for the report.
    *
    * @param hostRef the host
    */
   private void initHostInfo(ManagedObjectReference hostRef) {
      try {
         // Cleared before the query so that, if it throws, data from an earlier host cannot leak
         // into this report.
         _hostMoid = null;
         _hostName = null;
         _hostNumericSensors = null; // clear previously set sensors
         _cimXmlDocument = null;
         _hostSystemEventInfo = null;
         _systemInfo = null;
         _biosInfo = null;

         // Only the properties the host returns appear in pvs, in any order; missing ones leave
         // their fields null.
         PropertyValue[] pvs =
               _queryExecutor.getProperties(hostRef, new String[] { HOST_NAME,
                     HOST_HW_SENSORS, HOST_SYSTEM_INFO, HOST_BIOS_INFO });

         // The moid comes from the reference itself, so it is set even when the name property is
         // absent.
         _hostMoid = hostRef.getValue();

         // As the props may be initialized in different order than what was
         // requested and there may be missing props in the result, we loop
         // through and assign them to the appropriate fields
         for (PropertyValue pv : pvs) {
            // Each value is routed to its field by the constant it was requested with; unmatched
            // property names are ignored.
            if (pv.propertyName == HOST_NAME) {
               _hostName = (String) pv.value;
            } else if (pv.propertyName == HOST_HW_SENSORS) {
               _hostNumericSensors = (NumericSensorInfo[]) (NumericSensorInfo[]) pv.value;
            } else if (pv.propertyName == HOST_SYSTEM_INFO) {
               _systemInfo = (SystemInfo) pv.value;
            } else if (pv.propertyName == HOST_BIOS_INFO) {
               _biosInfo = (BIOSInfo) pv.value;
            }
         }
         // Get system event log
         initSystemEventInfo(hostRef);
      } catch (Exception e) {
         // Catches any failure in the query or casts; fields assigned before the failure keep
         // their values, and createCimXMLReport decides whether enough data exists.
         _logger.error("Failed to get numeric sensors. ", e);
      }
   }

   /**
    * A null sensor, health state or key gives UNKNOWN, so sparse sensors still produce a
    * HealthState element.
    */
   private int getHealthStateNumericValue(NumericSensorInfo sensor) {
      if (sensor == null || sensor.getHealthState() == null
            || sensor.getHealthState().getKey() == null) {
         // This is an edge case that happens if a numeric sensor
         // comes back sparse, and we are not able to populate health
         // state. In this case, we don't have any health details.
         return CIM_HEALTH_STATE_UNKNOWN;
      }

      // Case-insensitive match of the key, for example "Yellow" gives 10 (WARNING).
      String healthState = sensor.getHealthState().getKey();
      if (healthState.equalsIgnoreCase(GREEN)) {
         return CIM_HEALTH_STATE_OK;
      } else if (healthState.equalsIgnoreCase(YELLOW)) {
         return CIM_HEALTH_STATE_WARNING;
      } else if (healthState.equalsIgnoreCase(RED)) {
         return CIM_HEALTH_STATE_FAILURE;
      }

      // Any key other than green, yellow or red also maps to UNKNOWN (0).
      return CIM_HEALTH_STATE_UNKNOWN;
   }

   /**
    * This function compares parent health state with child health state. Health
    * state values priorities : Unknown > Failure > Warning > OK
    */
   private Integer compareHealthState(Integer parent, Integer child) {
      // A null side means no value yet, so the other side is returned; folding a null start over
      // sensors 5 then 10 gives 10.
      if (parent == null) {
         return child;
      }
      if (child == null) {
         return parent;
      }
      // An UNKNOWN child always wins, and an UNKNOWN parent is kept below. Example: parent 15 with
      // child 0 gives 0, and parent 0 with child 15 stays 0.
      if (child == CIM_HEALTH_STATE_UNKNOWN) {
         return child;
      }
      // Otherwise the larger code wins: parent 5 with child 15 gives 15, while parent 15 with
      // child 10 stays 15.
      if (parent != CIM_HEALTH_STATE_UNKNOWN && parent < child) {
         return child;
      }
      return parent;
   }

   /**
    * Maps a sensor's base-unit text to the code string the UI expects, matching
    * case-insensitively. Null or empty gives "", some recognised units also give "", and
    * unrecognised text is logged and gives "0".
    */
   private String baseUnitsToUI(String unit) {
      if (unit == null)
         return "";
      if (unit.equalsIgnoreCase("")) {
         return "";
      } else if (unit.equalsIgnoreCase("degrees c")) {
         return "2";
      } else if (unit.equalsIgnoreCase("degrees f")) {
         return "3";
      } else if (unit.equalsIgnoreCase("degrees k")) {
         return "4";
      } else if (unit.equalsIgnoreCase("volts")) {
         return "5";
      } else if (unit.equalsIgnoreCase("amps")) {
         return "6";
      } else if (unit.equalsIgnoreCase("watts")) {
         return "7";
      } else if (unit.equalsIgnoreCase("rpm")) {
         return "19";
      } else if (unit.equalsIgnoreCase("joules")) {
         return "8";
      } else if (unit.equalsIgnoreCase("coulombs")) {
         return "9";
      } else if (unit.equalsIgnoreCase("va")) {
         return "10";
      } else if (unit.equalsIgnoreCase("percentage")) {
         return "65";
      } else if (unit.equalsIgnoreCase("Nits")) {
         return "11";
      } else if (unit.equalsIgnoreCase("lumen")) {
         return "12";
      } else if (unit.equalsIgnoreCase("lux")) {
         return "13";
      } else if (unit.equalsIgnoreCase("Candela")) {
         return "14";
      } else if (unit.equalsIgnoreCase("kPa")) {
         return "15";
      } else if (unit.equalsIgnoreCase("PSI")) {
         return "16";
      } else if (unit.equalsIgnoreCase("Newton")) {
         return "17";
      } else if (unit.equalsIgnoreCase("CFM")) {
         return "18";
      } else if (unit.equalsIgnoreCase("Hz")) {
         return "20";
      } else if (unit.equalsIgnoreCase("microsecond")) {
         return "";
      } else if (unit.equalsIgnoreCase("millisecond")) {
         return "";
      } else if (unit.equalsIgnoreCase("second")) {
         return "21";
      } else if (unit.equalsIgnoreCase("minute")) {
         return "22";
      } else if (unit.equalsIgnoreCase("hour")) {
         return "23";
      } else if (unit.equalsIgnoreCase("day")) {
         return "24";
      } else if (unit.equalsIgnoreCase("week")) {
         return "25";
      } else if (unit.equalsIgnoreCase("mil")) {
         return "26";
      } else if (unit.equalsIgnoreCase("inches")) {
         return "27";
      } else if (unit.equalsIgnoreCase("feet")) {
         return "28";
      } else if (unit.equalsIgnoreCase("cu in")) {
         return "29";
      } else if (unit.equalsIgnoreCase("cu feet")) {
         return "30";
      } else if (unit.equalsIgnoreCase("mm")) {
         return "";
      } else if (unit.equalsIgnoreCase("cm")) {
         return "";
      } else if (unit.equalsIgnoreCase("m")) {
         return "31";
      } else if (unit.equalsIgnoreCase("cu cm")) {
         return "";
      } else if (unit.equalsIgnoreCase("cu m")) {
         return "33";
      } else if (unit.equalsIgnoreCase("liters")) {
         return "34";
      } else if (unit.equalsIgnoreCase("fluid ounce")) {
         return "35";
      } else if (unit.equalsIgnoreCase("radians")) {
         return "36";
      } else if (unit.equalsIgnoreCase("steradians")) {
         return "37";
      } else if (unit.equalsIgnoreCase("revolutions")) {
         return "38";
      } else if (unit.equalsIgnoreCase("cycles")) {
         return "39";
      } else if (unit.equalsIgnoreCase("gravities")) {
         return "40";
      } else if (unit.equalsIgnoreCase("ounce")) {
         return "41";
      } else if (unit.equalsIgnoreCase("pound")) {
         return "42";
      } else if (unit.equalsIgnoreCase("ft-lb")) {
         return "43";
      } else if (unit.equalsIgnoreCase("oz-in")) {
         return "44";
      } else if (unit.equalsIgnoreCase("gauss")) {
         return "45";
      } else if (unit.equalsIgnoreCase("gilberts")) {
         return "46";
      } else if (unit.equalsIgnoreCase("henry")) {
         return "47";
      } else if (unit.equalsIgnoreCase("millihenry")) {
         return "";
      } else if (unit.equalsIgnoreCase("farad")) {
         return "48";
      } else if (unit.equalsIgnoreCase("microfarad")) {
         return "";
      } else if (unit.equalsIgnoreCase("ohms")) {
         return "49";
      } else if (unit.equalsIgnoreCase("siemens")) {
         return "50";
      } else if (unit.equalsIgnoreCase("mole")) {
         return "51";
      } else if (unit.equalsIgnoreCase("becquerel")) {
         return "52";
      } else if (unit.equalsIgnoreCase("PPM")) {
         return "53";
      } else if (unit.equalsIgnoreCase("reserved")) {
         return "";
      } else if (unit.equalsIgnoreCase("Decibels")) {
         return "54";
      } else if (unit.equalsIgnoreCase("DbA")) {
         return "55";
      } else if (unit.equalsIgnoreCase("DbC")) {
         return "56";
      } else if (unit.equalsIgnoreCase("gray")) {
         return "57";
      } else if (unit.equalsIgnoreCase("sievert")) {
         return "58";
      } else if (unit.equalsIgnoreCase("color temp deg K")) {
         return "59";
      } else if (unit.equalsIgnoreCase("bit")) {
         return "60";
      } else if (unit.equalsIgnoreCase("kilobit")) {
         return "";
      } else if (unit.equalsIgnoreCase("megabit")) {
         return "";
      } else if (unit.equalsIgnoreCase("gigabit")) {
         return "";
      } else if (unit.equalsIgnoreCase("byte")) {
         return "61";
      } else if (unit.equalsIgnoreCase("kilobyte")) {
         return "";
      } else if (unit.equalsIgnoreCase("megabyte")) {
         return "";
      } else if (unit.equalsIgnoreCase("gigabyte")) {
         return "";
      } else if (unit.equalsIgnoreCase("word")) {
         return "62";
      } else if (unit.equalsIgnoreCase("dword")) {
         return "63";
      } else if (unit.equalsIgnoreCase("qword")) {
         return "64";
      } else if (unit.equalsIgnoreCase("line")) {
         return "";
      } else if (unit.equalsIgnoreCase("hit")) {
         return "";
      } else if (unit.equalsIgnoreCase("miss")) {
         return "";
      } else if (unit.equalsIgnoreCase("retry")) {
         return "";
      } else if (unit.equalsIgnoreCase("reset")) {
         return "";
      } else if (unit.equalsIgnoreCase("overflow")) {
         return "";
      } else if (unit.equalsIgnoreCase("underrun")) {
         return "";
      } else if (unit.equalsIgnoreCase("collision")) {
         return "";
      } else if (unit.equalsIgnoreCase("packets")) {
         return "";
      } else if (unit.equalsIgnoreCase("messages")) {
         return "";
      } else if (unit.equalsIgnoreCase("characters")) {
         return "";
      } else if (unit.equalsIgnoreCase("error")) {
         return "";
      } else if (unit.equalsIgnoreCase("correctable error")) {
         return "";
      } else if (unit.equalsIgnoreCase("uncorrectable error")) {
         return "";
      } else {
         // Unlisted text such as a misspelt unit falls through here; the log message says rateUnit
         // although this handles base units.
         _logger.error("returning unknown, unexpected rateUnit value: " + unit);
         return "0";
      }
   }

   /**
    * Maps a rate-unit text such as "Per Second" to "3", ignoring case. Null or empty gives "", and
    * any other text gives "0" without logging.
    */
   private String rateUnitsToUI(String unit) {
      if (unit == null)
         return "";
      if (unit.equalsIgnoreCase("")) {
         return "";
      } else if (unit.equalsIgnoreCase("per microsecond")) {
         return "1";
      } else if (unit.equalsIgnoreCase("per millisecond")) {
         return "2";
      } else if (unit.equalsIgnoreCase("per second")) {
         return "3";
      } else if (unit.equalsIgnoreCase("per minute")) {
         return "4";
      } else if (unit.equalsIgnoreCase("per hour")) {
         return "5";
      } else if (unit.equalsIgnoreCase("per day")) {
         return "6";
      } else if (unit.equalsIgnoreCase("per week")) {
         return "7";
      } else if (unit.equalsIgnoreCase("per month")) {
         return "8";
      } else if (unit.equalsIgnoreCase("per year")) {
         return "9";
      } else {
         return "0";
      }
   }

   /**
    * This creates and returns a new Sensor XML element with the sensor
    * information included.
    *
    * @param sensor The numeric sensor.
    * @return The new sensor Element.
    */
   private Element createSensorElement(NumericSensorInfo sensor) {
      // The sensor id becomes the key attribute; child order is Name, HealthState, CurrentReading,
      // UnitModifier, BaseUnits, RateUnits, ElementName.
      Element sensorElem = createElement(TAG_NUMERIC_SENSOR);
      sensorElem.setAttribute(ATTR_KEY, sensor.getId());
      String name = sensor.getName();
      // Only the text before the first separator is kept and trimmed, so "CPU1 Temp --- extra"
      // becomes "CPU1 Temp".
      if (name.contains(NAME_DELIM)) {
         String[] nameArr = name.split(NAME_DELIM);
         name = nameArr[0].trim();
      }
      sensorElem.appendChild(createElement(TAG_NAME_CAMEL_CASE, name));
      // Uses the same health code that createNumericSensorReport folds into the group health, so
      // sensor and group values agree.
      String currentHealth = Long.valueOf(getHealthStateNumericValue(sensor)).toString();
      sensorElem.appendChild(createElement(TAG_HEALTH_STATE, currentHealth));
      // Reading and unit modifier are written as raw integers; the UI applies the modifier and
      // units.
      sensorElem.appendChild(createElement(TAG_CURRENT_READING, Long.valueOf(
            sensor.getCurrentReading()).toString()));
      sensorElem.appendChild(createElement(TAG_UNIT_MODIFIER, Integer.valueOf(
            sensor.getUnitModifier()).toString()));
      sensorElem.appendChild(createElement(TAG_BASE_UNITS, baseUnitsToUI(sensor
            .getBaseUnits())));
      sensorElem.appendChild(createElement(TAG_RATE_UNITS, rateUnitsToUI(sensor
            .getRateUnits())));
      // The element name repeats the sensor name.
      sensorElem.appendChild(createElement(TAG_ELEMENT_NAME, name));

      return sensorElem;

   }

   /**
    * Builds one log-record entry; its key is the event's SEL type, so records of the same type
    * share a key.
    */
   private Element createSysEventInfoElement(SystemEventInfo sysEventInfo) {
      Element sysEventElem = createElement(TAG_CIM_LOG_RECORD);
      sysEventElem.setAttribute(ATTR_KEY, String.valueOf(sysEventInfo.getSelType()));
      sysEventElem.appendChild(createElement(TAG_ELEMENT_NAME, IPMI_SEL));
      sysEventElem.appendChild(createElement(TAG_CAPTION, sysEventInfo.getMessage()));
      sysEventElem.appendChild(createElement(TAG_MESSAGE_TIMESTAMP, sysEventInfo.getWhen()));
      return sysEventElem;
   }

   private Element createSystemBoardInfoElement() {
      Element chassisInfo = createElement(TAG_CIM_CHASSIS);
      chassisInfo.appendChild(createElement(TAG_ELEMENT_NAME, CHASSIS));

      chassisInfo.appendChild(createElement(TAG_MODEL, _systemInfo.getModel()));

      // The chassis Tag element carries the system UUID.
      chassisInfo.appendChild(createElement(TAG_TAG, _systemInfo.getUuid()));

      SystemIdentificationInfo[] sysIdentificationInfos =
            _systemInfo.getOtherIdentifyingInfo();

      // A null or empty identifier array adds no SerialNumber or OtherIdentifyingInfo; several
      // matching identifiers add one element each.
      if (ArrayUtils.isNotEmpty(sysIdentificationInfos)) {
         for (SystemIdentificationInfo sysIdentificationInfo : sysIdentificationInfos) {
            if (sysIdentificationInfo.identifierType.getKey().equalsIgnoreCase(SERVICE_TAG)) {
               chassisInfo.appendChild(createElement(TAG_SERIAL_NUMBER,
                     sysIdentificationInfo.getIdentifierValue()));
            } else if (sysIdentificationInfo.identifierType.getKey().equalsIgnoreCase(ASSET_TAG)) {

               // Asset tags are prefixed for display, so a value "A1" is written as "Asset Tag:
               // A1".
               chassisInfo.appendChild(createElement(TAG_OTHER_IDENTIFYING_INFO,
                     ASSET_TAG_REPORTING_STRING + sysIdentificationInfo.getIdentifierValue()));
            }
         }
      }

      // The chassis entry is wrapped in its own group element, which createNumericSensorReport
      // puts into the group map.
      Element systemBoard = createGroupElement(SensorGroup.SYSTEMBOARD);
      systemBoard.appendChild(chassisInfo);
      return systemBoard;
   }

   private Element createBIOSInfoElement() {
      Element firmwareIdentity = createElement(TAG_OMC_SMASH_FIRMWARE_IDENTITY);
      firmwareIdentity.appendChild(createElement(TAG_NAME_CAMEL_CASE, SYSTEM_BIOS));
      firmwareIdentity.appendChild(createElement(TAG_ELEMENT_NAME, SYSTEM_BIOS));

      firmwareIdentity.appendChild(createElement(TAG_MANUFACTURER,
            _biosInfo.getVendor()));

      firmwareIdentity.appendChild(createElement(TAG_VERSION_STRING,
            _biosInfo.getBiosVersion()));

      Element biosInfo = createGroupElement(SensorGroup.BIOS);
      biosInfo.appendChild(firmwareIdentity);
      return biosInfo;
   }

   /**
    * Group elements get a name attribute only here; HealthState is added later in
    * createNumericSensorReport.
    */
   private Element createGroupElement(String groupName) {
      Element groupTag = createElement(TAG_GROUP_NAME);
      groupTag.setAttribute(ATTR_NAME, groupName);
      return groupTag;
   }

   /**
    * Uses the name and moid loaded by initHostInfo; createCimXMLReport ensures both are non-null
    * before this runs.
    */
   private Element getHostElement() {
      Element elemHost = createElement(TAG_HOST);
      elemHost.setAttribute(ATTR_NAME, _hostName);
      elemHost.setAttribute(ATTR_MOID, _hostMoid);
      return elemHost;
   }

   private Map<String, Element> createSensorGroups() {
      // Case-insensitive keys let a sensor type match a group whatever its case. Iterating this
      // sorted map later fixes the order in which groups are appended to the host.
      Map<String, Element> groups = new TreeMap<String, Element>(String.CASE_INSENSITIVE_ORDER);
      groups.put(SensorGroup.BMC, createGroupElement(SensorGroup.BMC));
      groups.put(SensorGroup.SEL, createGroupElement(SensorGroup.SEL));
      groups.put(SensorGroup.SELRECORDS, createGroupElement(SensorGroup.SELRECORDS));
      groups.put(SensorGroup.TEMPERATURE, createGroupElement(SensorGroup.TEMPERATURE));
      groups.put(SensorGroup.POWER, createGroupElement(SensorGroup.POWER));
      groups.put(SensorGroup.BATTERY, createGroupElement(SensorGroup.BATTERY));
      groups.put(SensorGroup.STORAGE, createGroupElement(SensorGroup.STORAGE));
      groups.put(SensorGroup.PCI, createGroupElement(SensorGroup.PCI));
      groups.put(SensorGroup.FAN, createGroupElement(SensorGroup.FAN));
      groups.put(SensorGroup.VOLTAGE, createGroupElement(SensorGroup.VOLTAGE));
      groups.put(SensorGroup.MEMORY, createGroupElement(SensorGroup.MEMORY));
      groups.put(SensorGroup.WATCHDOG, createGroupElement(SensorGroup.WATCHDOG));
      // Software and processor groups are keyed by one constant but carry a different constant as
      // their name attribute, so sensors are matched on the key while the XML shows the UI tag.
      groups.put(SensorGroup.SOFTWARE_COMP, createGroupElement(SensorGroup.SOFTWARE_UI_TAG));
      groups.put(SensorGroup.PROCESSORS, createGroupElement(SensorGroup.PROCESSOR_UI_TAG));
      groups.put(SensorGroup.CABLE, createGroupElement(SensorGroup.CABLE));
      groups.put(SensorGroup.NETWORK, createGroupElement(SensorGroup.NETWORK));
      groups.put(SensorGroup.OTHER, createGroupElement(SensorGroup.OTHER));
      return groups;
   }

   /**
    * This creates and returns the XML for the Numeric Sensor Report. It's the
    * XML glue for the HealthStatus for a ManagedSystem.
    *
    * @return the XML for the status of the host.
    */
   private Element createNumericSensorReport() {
      String sensorGroup;
      // Tracks the folded health per group key; groups that never receive a sensor have no entry
      // here.
      Map<String, Integer> groupHealthState = new TreeMap<String, Integer>(
            String.CASE_INSENSITIVE_ORDER);

      Map<String, Element> groups = createSensorGroups();

      // Precondition: _hostNumericSensors is non-empty, which createCimXMLReport checks before
      // calling this.
      for (NumericSensorInfo numSensor : _hostNumericSensors) {
         sensorGroup = numSensor.getSensorType();

         // Section the sensors into their sub groups.
         // If the group does not exist, fit it into the other group.

         Element group = groups.get(sensorGroup);
         // A sensor type with no matching group is filed under OTHER, and its health is folded
         // into OTHER's entry as well.
         if (group == null) {
            sensorGroup = SensorGroup.OTHER;
            group = groups.get(sensorGroup);
         }
         Element sensor = createSensorElement(numSensor);
         group.appendChild(sensor);
         // Folds this sensor into its group. For a group with readings 5, 10, 5 the stored health
         // goes null, then 5, then 10, and stays 10.
         Integer sensorHealth = getHealthStateNumericValue(numSensor);
         Integer groupHealth = groupHealthState.get(sensorGroup);
         groupHealth = compareHealthState(groupHealth, sensorHealth);
         groupHealthState.put(sensorGroup, groupHealth);
      }

      // Section the SystemEventInfos into their groups & create elements from them
      // We do not update the group health state for SEL records
      if (ArrayUtils.isNotEmpty(_hostSystemEventInfo)) {
         // Every log record goes into the SELRECORDS group; records never change any health value,
         // so that group's HealthState stays "".
         for (SystemEventInfo sysEventInfo : _hostSystemEventInfo) {

            Element sysEvenInfoElem = createSysEventInfoElement(sysEventInfo);
            Element group = groups.get(SensorGroup.SELRECORDS);
            group.appendChild(sysEvenInfoElem);
         }
      }

      // Create the system information elements into their groups & create
      // elements from them
      // We do not update the group health state for system information
      if (_systemInfo != null) {
         // System-board and BIOS groups are only added when their info was loaded; they get no
         // health entry and so an empty HealthState.
         Element systemBoardInfoElement = createSystemBoardInfoElement();
         groups.put(SensorGroup.SYSTEMBOARD, systemBoardInfoElement);
      }

      // BIOS info is written only when present, and like system info it never affects host health.
      if (_biosInfo != null) {
         Element biosInfoElement = createBIOSInfoElement();
         groups.put(SensorGroup.BIOS, biosInfoElement);
      }

      Element hostElement = getHostElement(); // Contains the ManageObjectId
      // and the Name

      Integer hostHealth = null;
      String attrHealth;
      // Sets each group's HealthState and appends it to the host in key order. Groups with no
      // health entry pass null to compareHealthState and leave the host value unchanged.
      for (String groupKey : groups.keySet()) {
         Integer groupHealth = groupHealthState.get(groupKey);
         // An empty attribute marks a group with no sensors, as opposed to "0", which means a
         // sensor reported unknown health.
         attrHealth = groupHealth != null ? Integer.toString(groupHealth) : "";
         Element group = groups.get(groupKey);
         group.setAttribute(ATTR_HEALTH_STATE, attrHealth);
         hostElement.appendChild(group);

         // The host health folds the group health values. Groups 5, 15 and none give 15, while any
         // group at 0 makes the host 0.
         hostHealth = compareHealthState(hostHealth, groupHealth);
      }
      // The host value stays null only if no group had health; since at least one sensor exists, a
      // value is normally set.
      String hostHealthStr = hostHealth != null ? Integer.toString(hostHealth) : "";
      hostElement.setAttribute(ATTR_HEALTH_STATE, hostHealthStr);
      return hostElement;
   }

   /**
    * This creates a cimXML representation of the host sensor information.
    */
   private void createCimXMLReport() {

      // Without sensors, name or moid no document is created, so getStringFromDoc returns an empty
      // string.
      if (ArrayUtils.isEmpty(_hostNumericSensors) || _hostName == null
            || _hostMoid == null) {
         // Check to see that there are sensors otherwise the XML is non
         // existent. In this case, something went wrong.
         _logger.debug("Something went wrong getting sensor information");
         return;

      }
      // The document must exist before any element is built, since createElement calls it.
      createXmlDocument();
      if (_cimXmlDocument == null) {
         return;
      }

      // Builds the whole host subtree first; it is attached to the document only once, below,
      // under the root element.
      Element hostElement = createNumericSensorReport();
      // This is the hardware health tag
      Element hardwareHealth = createElement(TAG_HARDWARE_HEALTH);
      hardwareHealth.appendChild(hostElement);
      // The HardwareHealth element becomes the single document root that getStringFromDoc
      // serializes.
      _cimXmlDocument.appendChild(hardwareHealth);
   }
}
