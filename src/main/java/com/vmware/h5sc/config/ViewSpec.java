package com.vmware.h5sc.config;

import com.vmware.vise.core.model.optional;
import com.vmware.vise.util.IUID;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Specification of any type of view to be show in this application: tab, list view, dialog
 * and etc.
 */
@XmlRootElement(name = "object")
public class ViewSpec implements IUID, Serializable {

   /**
    * Generated class version UID
    */
   private static final long serialVersionUID = 1L;

   /**
    * uid of the view
    */

   private String _uid;
   /**
    * name of the view
    */
   public String name = "(missing name)";

   /**
    * object specification specifying the content of the view
    */
   public ObjectSpec contentSpec;

   /**
    * optional uid of the category the view belongs to
    */
   @optional
   public String categoryUid;

   /**
    * With JAXB's default access, public fields and this getter/setter pair are bound, so xml
    * reaches the uid through the property uid.
    */
   @Override
   public String getUid() {
      return _uid;
   }

   /**
    * TabProviderImpl rejects a spec whose uid is still null after all its attributes are read.
    */
   @Override
   public void setUid(String uid) {
      _uid = uid;
   }

}
