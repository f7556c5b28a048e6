package com.vmware.h5sc.config;

import java.io.Serializable;

/**
 * Specification of a tab in the application.
 */
public class TabSpec extends ViewSpec implements Serializable {

   /**
    * Generated class version UID
    */
   private static final long serialVersionUID = 1L;

   /**
    * the default location of the app icons
    */
   public static final String SUITE_UI_ICON_DIRECTORY = "resources/img/app_icons/";

   /**
    * The default order of the menu item
    */
   public static final Integer MENU_ITEM_ORDER = 1000;

   /**
    * description of this tab to be shown in menu tooltip
    */
   public String description;

   /**
    * the location of the tab icons (the subfolder under the registered http
    * resource folder in the product installation)
    */
   public String iconDirectory = SUITE_UI_ICON_DIRECTORY;

   /**
    * the order of the menu item. This is an optional parameter and if not
    * specified the order is defaulted to 1000.
    */
   public Integer menuItemOrder = MENU_ITEM_ORDER;

   /**
    * Returns a {@code toString()} representation of the {@link TabSpec}
    */
   @Override
   public String toString() {

      // Initial capacity only; the builder grows if the fields are longer.
      StringBuilder sb = new StringBuilder(250);

      // contentSpec can be null for specs rejected in populateTabSpec, so the url is guarded.
      sb.append("appId: ").append(getUid()).append(" ,label: ").append(name)
            .append(" ,hostedPath: ")
            .append((contentSpec != null ? contentSpec.url : null))
            .append(" ,menuOrder: ").append(menuItemOrder)
            .append(" ,iconDirectory: ").append(iconDirectory);
      return sb.toString();
   }
}
