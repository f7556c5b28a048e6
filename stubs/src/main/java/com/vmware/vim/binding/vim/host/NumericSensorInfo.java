// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vim.ElementDescription;
import com.vmware.vim.binding.vmodl.DynamicData;

public class NumericSensorInfo extends DynamicData {
   private String name;
   private ElementDescription healthState;
   private long currentReading;
   private int unitModifier;
   private String baseUnits;
   private String rateUnits;
   private String sensorType;
   private String id;

   /**
    * Nothing sets these fields, so every getter returns null or zero here, unlike the bindings'
    * server-filled objects.
    */
   public String getName() {
      return name;
   }

   public ElementDescription getHealthState() {
      return healthState;
   }

   public long getCurrentReading() {
      return currentReading;
   }

   public int getUnitModifier() {
      return unitModifier;
   }

   public String getBaseUnits() {
      return baseUnits;
   }

   public String getRateUnits() {
      return rateUnits;
   }

   public String getSensorType() {
      return sensorType;
   }

   public String getId() {
      return id;
   }
}
