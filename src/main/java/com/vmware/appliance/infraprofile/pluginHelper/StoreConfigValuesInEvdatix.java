/*
 * Copies configuration values, grouped by name, into the matching properties of a component spec
 * object through JavaBeans reflection. storeInEvdatixSpec resolves each group on the spec and
 * picks a path. List groups go to storeList, or to storeEnumList when the element type is an
 * ApiEnumeration subclass. Single groups go to store, which fills the existing group instance.
 * Keys of the form "sub/prop" are routed to storeSubGroup, which creates the nested object on
 * demand. Every scalar value passes through castType to match the setter's parameter type, and
 * enum values go through the enum class's static valueOf(String).
 */
package com.vmware.appliance.infraprofile.pluginHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.appliance.infraprofile.util.ReflectionUtil;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no per-call state; each call works only on the spec object and maps passed in.
 */
public class StoreConfigValuesInEvdatix {
	/**
	 * Static, but assigned only by the constructor, so every instance method logs through the
	 * logger set at construction.
	 */
	private static Log _logger;
	 private static final String LIST_CLASS="java.util.List";
	 /**
	  * A property counts as an enum when its direct superclass has this name; a deeper subclass is
	  * not detected.
	  */
	 private static final String APIEnum_CLASS="com.vmware.vapi.bindings.ApiEnumeration";
	 private static final String subgroup_delimiter="/";
	 private static final String VALUE_OF_METHOD="valueOf"; 
	    

	  public  StoreConfigValuesInEvdatix() {
	             _logger = LogFactory.getLog(StoreConfigValuesInEvdatix.class);
		 
		}
	  /**
	   * For each group name, finds the owning object and property, then writes the group's config
	   * maps into it. Failures are logged per group, so the remaining groups are still processed.
	   */
	  public void storeInEvdatixSpec(Object componentSpec, Map<String, List<Map<String, Object>>> groupConfigMap ) {
		  groupConfigMap.forEach((groupFullName,configMapList) -> {

			  try {
				  _logger.info(String.format("start filling EVDATIX values for group Name %s",groupFullName));
                  Object curComponentSpec = componentSpec;
                  String groupName=groupFullName;
                  // A dotted name such as "a.b.c" is split at the last dot. The getter path "a.b"
                  // is resolved from componentSpec through ReflectionUtil.invokeGetter, and "c"
                  // becomes the property name on that object.
                  if(groupFullName.contains(".")) {
                    curComponentSpec = ReflectionUtil.invokeGetter(componentSpec, groupFullName.substring(0,groupFullName.lastIndexOf(".")));
                    groupName=groupFullName.substring(groupFullName.lastIndexOf(".")+1);

                  }
				// The descriptor needs a readable and writable property named groupName on the
				// runtime class; otherwise IntrospectionException skips the group.
				PropertyDescriptor propertyDescriptorGroup = new PropertyDescriptor(groupName , curComponentSpec.getClass());
				String dataTypeName = propertyDescriptorGroup.getPropertyType().getName();
			    _logger.info(String.format("Group %s Data type in Evdatix is %s" ,groupName,dataTypeName));
				// Checked after the descriptor is built, so an unknown group still fails even when
				// it has no values; return leaves only this lambda iteration.
				if(configMapList.size() == 0) {
				        _logger.warn("No config value found for group "+groupName);
                        return;
                    }
                     // List detection compares the declared type name exactly, so a property typed
                     // as ArrayList or Collection falls to the single-object branch.
                     if(dataTypeName.equals(LIST_CLASS) ) {
                        _logger.debug(String.format("Group %s is list in EVDATIX", groupName));
                        storeList(curComponentSpec, propertyDescriptorGroup, configMapList);
                    }else {
                        // Single object group: fill the existing group instance with the first config map.
                        curComponentSpec = ReflectionUtil.invokeGetter(curComponentSpec, groupName);
                        // Only the first map is used; any further maps in the list are ignored for
                        // a non-list group.
                        store(curComponentSpec,propertyDescriptorGroup,configMapList.get(0));
                    }
			    }catch (IntrospectionException | InstantiationException | InvocationTargetException | IllegalAccessException | ClassNotFoundException e) {
			    	_logger.error(String.format("Exception while exporting Config group %s ", groupFullName),e);
			    }
			  
		  });  
		 
	  }
	  
	/**
	 * Writes each key of configMap into groupObject. Property types come from the group getter's
	 * declared return type, not from groupObject's runtime class. A key that fails introspection
	 * or conversion is logged and skipped, and the loop moves on.
	 */
	private void store(Object groupObject,PropertyDescriptor propertyDescriptorGroup, Map<String, Object> configMap) {
	    Class groupClazz =propertyDescriptorGroup.getReadMethod().getReturnType();
		for(String key:configMap.keySet()) {
		    if(key.contains(subgroup_delimiter)) {
		        _logger.info(" key is part of subgroup , So calling storeSubGroup");
		        storeSubGroup(key,groupClazz,groupObject,configMap);
		        continue;
		    }
		      PropertyDescriptor propertyDescriptorConfigKey;
			try {
				propertyDescriptorConfigKey = new PropertyDescriptor(key, groupClazz);
			} catch (IntrospectionException e) {
				_logger.error(" Exception while creating PropertyDescriptor of  key " +key,e);
				continue;
			}		
			     if( propertyDescriptorConfigKey.getPropertyType().getSuperclass() !=null && propertyDescriptorConfigKey.getPropertyType().getSuperclass().getName().equals(APIEnum_CLASS)) {
			    	 getEnumValue(propertyDescriptorConfigKey, configMap.get(key), groupObject);
			         continue;
			     }else {
						_logger.info("writing of key start "+key);
							try {
								// A non-numeric value for an int property makes Integer.valueOf
								// throw NumberFormatException, which is an
								// IllegalArgumentException and is caught here, so only that key is
								// skipped.
								propertyDescriptorConfigKey.getWriteMethod().invoke(groupObject, castType(propertyDescriptorConfigKey.getPropertyType().getTypeName(),configMap.get(key)));
							} catch (IllegalAccessException | InvocationTargetException | NullPointerException | IllegalArgumentException e) {
									 _logger.error(" Exception while invoking setter method of key: "+key,e);
									 continue;
							} 
					_logger.info("writing of key complete "+key);
			     }
			}	
	}

    /**
     * Handles a key "sub/prop": it reads the sub-object from object, creating it with a no-arg
     * constructor if the getter returns null. It then writes prop as a list, an enum or a cast
     * scalar.
     */
    private void storeSubGroup(String key, Class clazz, Object object, Map<String, Object> configMap) {
        _logger.info("Start storeSubGroup for key "+key);
        String[] subGroupArray = key.split(subgroup_delimiter);
        // Exactly one delimiter is allowed; "a/b/c" splits into three parts and the key is
        // ignored.
        if(subGroupArray.length !=2 ) {
            _logger.warn("Sub group config path is not correct in plugin Data source file ");
            return;
        }
        Object subGroupObject = null;
        PropertyDescriptor propertyDescriptorSubGroup=null;
        try {
             propertyDescriptorSubGroup = new PropertyDescriptor(subGroupArray[0], clazz);
             subGroupObject = propertyDescriptorSubGroup.getReadMethod().invoke(object);
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            _logger.info(String.format("Creating of PropertyDescriptor of sunGroup %S fail" , subGroupArray[0]), e);
            return;
        }
       
        if(subGroupObject == null) {
          
            try {
            _logger.info("Not yet sub group instance created So creatingfirst time "+subGroupArray[0]);
            // The new instance uses the getter's declared return type, so that type must be a
            // concrete class with an accessible no-arg constructor.
            Class subGroupClass =propertyDescriptorSubGroup.getReadMethod().getReturnType();
             Object innerObject=subGroupClass.newInstance();
             propertyDescriptorSubGroup.getWriteMethod().invoke(object,innerObject);
             subGroupObject=innerObject;
        }catch( IllegalAccessException | InvocationTargetException | InstantiationException e) {
            _logger.error(String.format("New instance creating of sunGroup %S fail", subGroupArray[0]),e);
            return;
        }
       }
        // Logged on both paths, including right after a fresh instance was created.
        _logger.debug("Sub group instance is already created "+subGroupArray[0]);

        try {
            PropertyDescriptor propertyDescriptorConfigKey=new PropertyDescriptor(subGroupArray[1],subGroupObject.getClass());
            if( propertyDescriptorConfigKey.getPropertyType().getName().equals(LIST_CLASS)) {
                try {
                    // For a list property the raw value must be a JSON array string of objects,
                    // for example "[{\"name\":\"x\"}]". Each parsed object becomes one element via
                    // storeList.
                    List<Map<String,Object>> innerList = new ObjectMapper().readValue((String)configMap.get(key), new TypeReference<List<Map<String, Object>>>(){});
                    storeList(subGroupObject,propertyDescriptorConfigKey,innerList);

                } catch (JsonProcessingException e) {
                    _logger.error("Error while mapping and storing property list for config key  "+subGroupArray[1],e);
                }
            }else if(propertyDescriptorConfigKey.getPropertyType().getSuperclass() !=null && propertyDescriptorConfigKey.getPropertyType().getSuperclass().getName().equals(APIEnum_CLASS)) {
                getEnumValue(propertyDescriptorConfigKey, configMap.get(key), subGroupObject);
            }else {
                propertyDescriptorConfigKey.getWriteMethod().invoke(subGroupObject, castType(propertyDescriptorConfigKey.getPropertyType().getTypeName(),configMap.get(key)));
            }
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException | RuntimeException e) {
            _logger.error("Error while using PropertyDescriptor for config key "+subGroupArray[1] ,e);
        }
    
    }
 


    /**
     * Builds a new list from configMapList and assigns it through the property's setter, replacing
     * whatever list was there. It needs a parameterized getter type such as List<Foo> and takes
     * Foo from the first type argument.
     */
    private void storeList(Object componentSpec, PropertyDescriptor propertyDescriptorGroup, List<Map<String, Object>> configMapList) {
	            Type type = propertyDescriptorGroup.getReadMethod().getGenericReturnType();
	            if (!isParameterizedType(type)) {
	                return ;
	            }
	            ParameterizedType genericListType = (ParameterizedType) type;
	            Class<?> genericListClass = (Class<?>) genericListType.getActualTypeArguments()[0];
	            _logger.info(" List generic type is "+genericListClass);
	            // Assumes the element type has a superclass; an interface element type would give
	            // null here.
	            if(genericListClass.getSuperclass().getName().equals(APIEnum_CLASS)) {
	            	storeEnumList(componentSpec,propertyDescriptorGroup,genericListClass,configMapList);
	            	return;
	            }
	            Constructor<?> constructor= null;
	               try {
	                    try {
	    					// If there is no public no-arg constructor, the loop still runs with a
	    					// null element, and the setter calls on it fail per key.
	    					constructor =genericListClass.getConstructor();
	    				} catch (NoSuchMethodException | SecurityException e) {
	    					_logger.error("Exception while getting constructor of class "+genericListClass );
	    				}
                        List listConfigValue = new ArrayList<>();
                        // Each map produces one element, so three maps give a three-element list
                        // in the same order.
                        for(Map<String,Object> configMap : configMapList) {
                            Object genericListClassObject = null;
                            if(constructor!=null) {
                            genericListClassObject = constructor.newInstance();
                            }
                            for(String key : configMap.keySet() ) {
                                _logger.info(String.format("Start writing config value"
                                        + " of key %s",key));
                                if(key.contains(subgroup_delimiter)) {
                                    _logger.info(" key is part of subgroup , So calling storeSubGroup");
                                    // Sub-group keys are resolved against the declared element
                                    // class, and the element instance receives the nested object.
                                    storeSubGroup(key,genericListClass,genericListClassObject,configMap);
                                    continue;
                                }
                                try {
                                    PropertyDescriptor pd = new PropertyDescriptor(key, genericListClass);
                                    if(pd.getPropertyType().getSuperclass() != null && pd.getPropertyType().getSuperclass().getName().equals(APIEnum_CLASS)) {
                                        getEnumValue(pd,configMap.get(key),genericListClassObject);
                                    }else {
                                        pd.getWriteMethod().invoke(genericListClassObject,castType(pd.getPropertyType().getTypeName(),configMap.get(key)));
                                    }
                                }catch (InvocationTargetException | NullPointerException | IllegalArgumentException | IllegalAccessException | IntrospectionException e) {
                                    _logger.error(" Exception while writing config value in  evdatix of key "+key,e);
                                    continue;
                                }
                                _logger.info(String.format("Complete writing config value of key %s",key));
                            }

                            // The element is appended even when some of its keys failed, so partly
                            // filled elements can appear in the list.
                            listConfigValue.add(genericListClass.cast(genericListClassObject));
                        }
    	                propertyDescriptorGroup.getWriteMethod().invoke(componentSpec,listConfigValue);

	         }catch (InvocationTargetException | IllegalAccessException | InstantiationException e) {
	        	 _logger.error(" Exception while string  list config value in evdatix",e);
	         }
	}

	/**
	 * Flattens the values of every key in every map into one list of enum constants. For example,
	 * a value "[\"A\",\"B\"]" is split into "A" and "B", and each is passed to the element class's
	 * static valueOf, giving two entries.
	 */
	private void storeEnumList(Object componentSpec, PropertyDescriptor vpd, Class genericListClass, List<Map<String, Object>> configMapList) {
		Type type =vpd.getReadMethod().getGenericReturnType();
		if (!isParameterizedType(type)) {
			return ;
		}
		 try {
				List listConfigValue = new ArrayList();
		         for(Map<String,Object> configMap : configMapList) {
		            for(String key : configMap.keySet() ) {
             			Method method;
						try {
							// valueOf is looked up again for every key; a NoSuchMethodException
							// skips that key, but the other keys still contribute.
							method = genericListClass.getMethod(VALUE_OF_METHOD,String.class);
							List <String>enumValueList=(List<String>)castType(LIST_CLASS,configMap.get(key));
							for(String val : enumValueList) {
	    							listConfigValue.add(method.invoke(null,val));
	    					}		
						} catch (IllegalAccessException | NoSuchMethodException e) {
							_logger.error(" Exception while fetching Enum object of key "+key,e);
						}
    				}

    			} 
		        vpd.getWriteMethod().invoke(componentSpec, listConfigValue);

		} catch ( IllegalAccessException | InvocationTargetException e) {
			_logger.error(" Exception while stroing Enum list in evdatix ",e);
		}		
	}

	 /**
	  * Converts configValue with the property type's static valueOf(String) and writes the result.
	  * Despite the name, it returns nothing and stores the value directly into object.
	  */
	 private void getEnumValue(PropertyDescriptor pd, Object configValue, Object object) {
         try {
             Class classs = pd.getPropertyType();
             Method method = classs.getMethod(VALUE_OF_METHOD,String.class);
             Object enumValue = method.invoke(null,configValue);
              pd.getWriteMethod().invoke(object,enumValue);
	        } catch (NoSuchMethodException |  IllegalAccessException | InvocationTargetException e) {
	       	 _logger.error("Exception while Enum object value from EVDATIX for "+ configValue,e);
	        }
	        }

    /**
     * Converts a value to the Java type named by type. Non-string values are first turned into
     * text with toString, and unknown type names return that text unchanged.
     */
    private Object castType(String type, Object value) {
            if(value!=null && !(value instanceof String)) {
                value=value.toString();
            }
            switch(type){
            case "boolean":
            case "java.lang.Boolean":
                 // The comparison is exact and case-sensitive, so "TRUE" or "yes" becomes false.
                 return  value.equals("true")? true:false;
	        case "int":
	        case "java.lang.Integer":
	            return  Integer.valueOf((String)value);
	        case "long":
	        case "java.lang.Long":
	                return  Long.valueOf((String)value);	    
	        case LIST_CLASS:
	            // Brackets and double quotes are removed, then the text is split on commas.
	            // "[\"a\",\"b\"]" becomes ["a","b"], while "[a, b]" keeps the leading space in "
	            // b". The result is a fixed-size list.
	            List <String > ls=Arrays.asList(((String)value).replace("[", "").replace("]", "").replace("\"", "").split(","));
	            return ls;

	        case "java.net.URI":
	            URI uri;
	            try {
	                uri = new URI((String)value);
	                return uri;
	            } catch (URISyntaxException e) {
	                _logger.error("Exception while converting URI "+ value,e);
	                throw new RuntimeException("Exception while converting URI "+ value,e);
	            }

	        case "java.util.Calendar":
	            // Calendar.getInstance uses the default zone and locale; only the parsed instant
	            // comes from the string.
	            Calendar cal=Calendar.getInstance();
	            // The trailing Z is matched as a literal character, and the text is read in the
	            // UTC time zone.
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.US);
	            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	            try {
	                cal.setTime(sdf.parse((String)value));
	                return cal;
	            } catch (ParseException e) {
	                _logger.error("Exception while converting datatime: "+value+" in calender object");
	                 throw new RuntimeException("Exception while converting datatime:"+value+" in calender object",e);
	            }
            default:
	            return value;	    
            }
    }
 
    /**
     * True only for a generic type such as List<Foo>; a raw List return type yields false, and the
     * callers then return without writing anything.
     */
    private boolean isParameterizedType(Type type) {
            if (type instanceof ParameterizedType) {
                _logger.debug(type +" is not instance of ParameterizedType");
            return true; }
            return false;  
    }	
}
