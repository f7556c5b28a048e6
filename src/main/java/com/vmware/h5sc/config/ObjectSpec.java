package com.vmware.h5sc.config;

import com.vmware.vise.util.IUID;

import java.util.HashMap;

/**
 * Specification of the bean of any type of object to be show in the
 * application: tab, list view, dialog and etc.
 */
public class ObjectSpec implements IUID {

   /**
    * html file with the template for this object
    */
   public String url;

   /**
    * Returns null until setUid is called; TabProviderImpl fills only the url of the content spec
    * it creates.
    */
   @Override
   public String getUid() {
      return _uid;
   }

   /**
    * Any value, null included, is stored as given.
    */
   @Override
   public void setUid(String uid) {
      _uid = uid;
   }

   /**
    * uid of the object
    */
   private String _uid;

   /**
    * set to true if this object is hosted in a sandbox & false for dynamic hosting
    * true - content will get sandboxed, meaning plugin developer can specify an external URL 
    * for an application to be launched in a iFrame.
    * false - content will NOT be sanboxed and typically this will be used for dynamic hosting, meaning plugin developers can
    * load custom code snippets from within their webapp.
    */
   public boolean sandbox;

   /**
    * persist the state of this object even if there is resource change
    */
   public boolean persist;

   /**
    * metadata available for this object
    */
   public HashMap<String, String> metadata;
}
