/*
 * Turns a parsed DOM document that describes a server extension into an Extension binding object.
 * parse walks the direct children of the single extension element and reads plain text values for
 * key, version, company and description. It hands each list section (servers, clients, tasks,
 * privileges, events, faults) to a private static helper that returns a typed array. Each helper
 * collects items into an ArrayList and copies it into an array sized to the item count. Sections
 * missing from the document keep their empty default arrays, so every list setter gets a non-null
 * array.
 */
package com.vmware.appliance.infraprofile.vc.extension.util;

import com.vmware.vim.binding.impl.vim.DescriptionImpl;
import com.vmware.vim.binding.impl.vim.ExtensionImpl;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.Description;
import com.vmware.vim.binding.vim.Extension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ExtnXmlParser {

   /**
    * Shared static logger, written to only at the start of parse.
    */
   private static Log _logger = LogFactory.getLog(ExtnXmlParser.class);
   
   /**
    * Needs a non-null document. It throws when the number of extension elements is not exactly
    * one, or when the key differs from the expected constant. The returned Extension is new on
    * every call, and its heartbeat time is the moment of parsing.
    */
   public Extension parse(Document document)
      throws ParserConfigurationException, SAXException, IOException,
      Exception {
      _logger.info("Parsing extension xml document.");

      if(document == null) throw new NullPointerException("document");

      String key = null;
      String version = null;
      String company = null;
      Description description = null;
      // Zero-length defaults, so a section absent from the XML yields an empty list rather than
      // null on the built Extension.
      Extension.ServerInfo[] serverInfo = new Extension.ServerInfo[0];
      Extension.ClientInfo[] clientInfo = new Extension.ClientInfo[0];
      Extension.TaskTypeInfo[] taskInfo = new Extension.TaskTypeInfo[0];
      Extension.PrivilegeInfo[] privilegeInfo = new Extension.PrivilegeInfo[0];
      AuthorizationManager.Role[] roleInfo = new AuthorizationManager.Role[0];


      Extension.EventTypeInfo[] eventInfo = new Extension.EventTypeInfo[0];
      Extension.FaultTypeInfo[] faultInfo = new Extension.FaultTypeInfo[0];

      // Get the <extension> elements; exactly one is expected
      NodeList extensionNodes = document.
         getElementsByTagName("extension");
      // getElementsByTagName searches the whole document at any depth, so nested extension
      // elements are counted too; zero matches also fail here.
      if(extensionNodes.getLength() != 1) {
         throw new Exception("Invalid configuration file. More than one <extension> element found.");
      }

      Node extensionNode = extensionNodes.item(0);

      // Only direct children of the extension element are examined. Whitespace text nodes have the
      // name "#text", so they match no branch and are skipped.
      NodeList extensionChildNodes = extensionNode.getChildNodes();
      for (int i = 0; i < extensionChildNodes.getLength(); i++) {
         Node node = extensionChildNodes.item(i);

         // Comments are dropped before the name checks; any other unrecognised child is ignored by
         // the else-if chain.
         if(node.getNodeType() == Node.COMMENT_NODE) {
            continue;
         }
         String nodeName = node.getNodeName();

         if(nodeName.equals("key")) {
            // The value is taken from the element's first child node, so the text must sit
            // directly inside the key element.
            key = node.getFirstChild().getNodeValue();
            if(key != null) {
               key = key.trim();
            }
            // Only the key is trimmed before this comparison; version and company are stored
            // exactly as read, surrounding whitespace included.
            if(!key.equals("com.vmware.appliance.ipm")) {
               throw new Exception("IPM service extension key '" 
                  + key + "' does not " 
                  + "match config value '" 
                  + "com.vmware.appliance.ipm" + "'.");
            }
         } else if(nodeName.equals("version")) {
            version = node.getFirstChild().getNodeValue();

         } else if(nodeName.equals("company")) {
            company = node.getFirstChild().getNodeValue();

         } else if(nodeName.equals("description")) {
            // One text value fills both label and summary. If a field element repeats, the last
            // occurrence overwrites the earlier ones.
            description = new DescriptionImpl();
            description.setLabel(node.getFirstChild().getNodeValue());
            description.setSummary(node.getFirstChild().getNodeValue());
         } else if(nodeName.equals("servers")) {
            // A repeated section element replaces the earlier parsed array instead of adding to
            // it.
            serverInfo = parseServerInfo(node);
         } else if(nodeName.equals("clients")) {
            clientInfo = parseClientInfo(node);
         } else if(nodeName.equals("tasks")) {
            taskInfo = parseTaskInfo(node);
         } else if(nodeName.equals("privileges")) {
            privilegeInfo = parsePrivilegeInfo(node);
         } else if(nodeName.equals("events")) {
            eventInfo = parseEventInfo(node);
         } else if(nodeName.equals("faults")) {
            faultInfo = parseFaultInfo(node);
         }
      }

      Extension ext = new ExtensionImpl();
      ext.setKey(key);
      ext.setCompany(company);
      ext.setDescription(description);
      ext.setVersion(version);
      // Calendar.getInstance gives the current time in the default time zone and locale.
      ext.setLastHeartbeatTime(Calendar.getInstance());
      ext.setClient(clientInfo);
      ext.setServer(serverInfo);

      ext.setEventList(eventInfo);
      ext.setFaultList(faultInfo);
      ext.setTaskList(taskInfo);
      ext.setPrivilegeList(privilegeInfo);

      return ext;
   }


   /**
    * Builds one ServerInfo per server element found at any depth under the section. url,
    * description, company and type each take the first matching descendant and must be present
    * with text. Every adminEmail match is kept. serverThumbprint is optional and left unset when
    * absent.
    */
   private static Extension.ServerInfo[] parseServerInfo(Node serverInfoNode) {
      ArrayList<Extension.ServerInfo> serverInfoList = new ArrayList<Extension.ServerInfo>();

      NodeList serverNodes = ((Element)serverInfoNode).
         getElementsByTagName("server");
      for(int i = 0; i < serverNodes.getLength(); i++) {
         Extension.ServerInfo server = new ExtensionImpl.ServerInfoImpl();

         Element serverNode = (Element) serverNodes.item(i);

         // item(0) returns null when the server has no url element, so the next call depends on
         // the element being present.
         Node urlNode = serverNode.getElementsByTagName("url").item(0);
         server.setUrl(urlNode.getFirstChild().getNodeValue());

         Node descriptionNode = serverNode.
            getElementsByTagName("description").item(0);
         Description description = new DescriptionImpl();
         description.setLabel(descriptionNode.getFirstChild().getNodeValue());
         description.setSummary(descriptionNode.getFirstChild().getNodeValue());
         server.setDescription(description);

         Node companyNode = serverNode.
            getElementsByTagName("company").item(0);
         server.setCompany(companyNode.getFirstChild().getNodeValue());

         Node typeNode = serverNode.
            getElementsByTagName("type").item(0);
         server.setType(typeNode.getFirstChild().getNodeValue());

         NodeList adminEmailNodes = serverNode.
            getElementsByTagName("adminEmail");
         // The array length equals the number of matches. For example, two adminEmail elements
         // give a two-entry array in document order, and none gives an empty array.
         String adminEmail[] = new String[adminEmailNodes.getLength()];
         for(int j = 0; j < adminEmail.length; j++) {
            adminEmail[j] = adminEmailNodes.item(j).getFirstChild().
               getNodeValue();
         }
         server.setAdminEmail(adminEmail);

         NodeList serverThumbprintNodes =  serverNode.
            getElementsByTagName("serverThumbprint");
         // If several thumbprints appear, only the first one is used.
         if(serverThumbprintNodes.getLength() > 0) {
            Node serverThumbprintNode = serverThumbprintNodes.item(0);
            server.setServerThumbprint(serverThumbprintNode.getFirstChild().
               getNodeValue());
         }

         serverInfoList.add(server);
      }

      // toArray fills the presized array in list order, which is document order.
      Extension.ServerInfo[] serverInfo = new Extension.ServerInfo[serverInfoList.size()];
      serverInfoList.toArray(serverInfo);
      return serverInfo;
   }

   /**
    * Each client element supplies version, description, company, type and url, each from its first
    * matching descendant. The description text serves as both label and summary.
    */
   private static Extension.ClientInfo[] parseClientInfo(Node clientInfoNode) {
      ArrayList<Extension.ClientInfo> clientInfoList = new ArrayList<Extension.ClientInfo>();


      NodeList clientNodes = ((Element)clientInfoNode).
         getElementsByTagName("client");
      for(int i = 0; i < clientNodes.getLength(); i++) {
         Element clientNode = (Element) clientNodes.item(i);
         Extension.ClientInfo clientItem = new ExtensionImpl.ClientInfoImpl();

         Node versionNode = clientNode.
            getElementsByTagName("version").item(0);
         clientItem.setVersion(versionNode.getFirstChild().getNodeValue());

         Node descriptionNode = clientNode.getElementsByTagName(
            "description").item(0);
         Description desc = new DescriptionImpl();
         desc.setLabel(
            descriptionNode.getFirstChild().getNodeValue());
         desc.setSummary(
            descriptionNode.getFirstChild().getNodeValue());
         clientItem.setDescription(desc);
      
         Node companyNode = clientNode.
            getElementsByTagName("company").item(0);
         clientItem.setCompany(companyNode.getFirstChild().getNodeValue());

         Node typeNode = clientNode.getElementsByTagName("type").item(0);
         clientItem.setType(typeNode.getFirstChild().getNodeValue());
         
         Node urlNode = clientNode.getElementsByTagName("url").item(0);
         clientItem.setUrl(urlNode.getFirstChild().getNodeValue());

         clientInfoList.add(clientItem);
      }

      // The array's runtime type is the Impl class. Every element added above is a ClientInfoImpl,
      // so toArray can store them all.
      Extension.ClientInfo[] clientInfo = new ExtensionImpl.ClientInfoImpl[clientInfoList.size()];
      clientInfoList.toArray(clientInfo);
      return clientInfo;
   }

   /**
    * Each task element contributes only its id, read from an attribute rather than from element
    * text.
    */
   private static Extension.TaskTypeInfo[] parseTaskInfo(Node taskInfoNode) {
      ArrayList<Extension.TaskTypeInfo> taskInfoList = new ArrayList<Extension.TaskTypeInfo>();

      NodeList taskNodes = ((Element)taskInfoNode).
         getElementsByTagName("task");
      for(int i = 0; i < taskNodes.getLength(); i++) {
         Extension.TaskTypeInfo taskItem = new ExtensionImpl.TaskTypeInfoImpl();
         Element taskNode = (Element) taskNodes.item(i);

         taskItem.setTaskID(taskNode.getAttribute("id"));
         taskInfoList.add(taskItem);
      }

      Extension.TaskTypeInfo[] taskInfo = new Extension.TaskTypeInfo[taskInfoList.size()];
      taskInfoList.toArray(taskInfo);
      return taskInfo;
   }

   /**
    * Each privilege element supplies two attributes: id becomes the privilege ID and groupId
    * becomes the privilege group name.
    */
   private static Extension.PrivilegeInfo[] parsePrivilegeInfo(Node privilegeInfoNode) {
      NodeList privilegeNodes = ((Element)privilegeInfoNode).
         getElementsByTagName("privilege");

      ArrayList<Extension.PrivilegeInfo> privilegeInfoList = new ArrayList<Extension.PrivilegeInfo>();
      for(int i = 0; i < privilegeNodes.getLength(); i++) {
         Extension.PrivilegeInfo privInfoItem =
            new ExtensionImpl.PrivilegeInfoImpl();
         Element privilegeNode = (Element) privilegeNodes.item(i);

         privInfoItem.setPrivID(privilegeNode.getAttribute("id"));
         privInfoItem.setPrivGroupName(privilegeNode.getAttribute("groupId"));
         privilegeInfoList.add(privInfoItem);
      }

      // The runtime array type is PrivilegeInfoImpl, which matches every item created in the loop
      // above.
      Extension.PrivilegeInfo[] privInfo = new ExtensionImpl.PrivilegeInfoImpl[privilegeInfoList.size()];
      privilegeInfoList.toArray(privInfo);
      return privInfo;
   }

   /**
    * One EventTypeInfo per event element, at any depth under the section, carrying only its id
    * attribute, in document order.
    */
   private static Extension.EventTypeInfo[] parseEventInfo(Node eventInfoNode) {
      ArrayList<Extension.EventTypeInfo> eventInfoList = new ArrayList<Extension.EventTypeInfo>();

      NodeList eventNodes = ((Element)eventInfoNode).getElementsByTagName("event");
      for(int i = 0; i < eventNodes.getLength(); i++) {
         Extension.EventTypeInfo eventItem = new ExtensionImpl.EventTypeInfoImpl();
         Element eventNode = (Element) eventNodes.item(i);

         eventItem.setEventID(eventNode.getAttribute("id"));
         eventInfoList.add(eventItem);

      }

      Extension.EventTypeInfo[] eventInfo = new ExtensionImpl.EventTypeInfoImpl[eventInfoList.size()];
      eventInfoList.toArray(eventInfo);
      return eventInfo;
   }

   /**
    * One FaultTypeInfo per fault element, at any depth under the section, carrying only its id
    * attribute, in document order.
    */
   private static Extension.FaultTypeInfo[] parseFaultInfo(Node faultInfoNode) {
      ArrayList<Extension.FaultTypeInfo> faultInfoList = new ArrayList<Extension.FaultTypeInfo>();

      NodeList faultNodes = ((Element)faultInfoNode).getElementsByTagName("fault");
      for(int i = 0; i < faultNodes.getLength(); i++) {
         Extension.FaultTypeInfo faultItem = new ExtensionImpl.FaultTypeInfoImpl();
         Element faultNode = (Element) faultNodes.item(i);

         faultItem.setFaultID(faultNode.getAttribute("id"));
         faultInfoList.add(faultItem);

      }

      Extension.FaultTypeInfo[] faultInfo = new ExtensionImpl.FaultTypeInfoImpl[faultInfoList.size()];
      faultInfoList.toArray(faultInfo);
      return faultInfo;
   }
}
