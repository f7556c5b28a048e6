package com.vmware.appliance.infraprofile.util;

import com.vmware.stellar.plugin.PluginInstance;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Bean-property access by dotted path, and method calls on plugin instances.
 */
public class ReflectionUtil {
  public static Log _logger = LogFactory.getLog(ReflectionUtil.class);
      /**
   * Method to invoke set method for the given object.
   */
  public static void invokeSetter(
          Object obj, String propertyName, Object variableValue) {
    try {

      // For "a.b.c", the getter walks "a.b", creating any missing objects along the way, and "c"
      // is then set on the result.
      List<String> properties = Arrays.asList(propertyName.split("\\."));
      if (properties.size() >= 2) {
        // Get property object.
        obj = invokeGetter(
            obj, String.join(".", properties.subList(0, properties.size() - 1)));
      }

      PropertyDescriptor pd = new PropertyDescriptor(
          properties.get(properties.size() - 1), obj.getClass());
      Method setter = pd.getWriteMethod();
      setter.invoke(obj, variableValue);
    } catch (Exception e) {
      // Every failure is logged and swallowed, so the caller cannot tell that the value was not
      // set.
      _logger.error(String.format("Exception occurred during invoking set %s", propertyName), e);
    }
  }

  /**
   * Method to invoke get method for the given object.
   */
  public static Object invokeGetter(Object obj, String propertyName)
          throws IllegalAccessException,
          IllegalArgumentException, InvocationTargetException,
          IntrospectionException, InstantiationException,
          ClassNotFoundException {
    try {

      List<String> properties = Arrays.asList(propertyName.split("\\."));

      // Reading has side effects: each null along the path is replaced by a new instance of the
      // declared property type, created with its no-arg constructor, and written back to the
      // parent.
      for (String property : properties) {

        PropertyDescriptor pd = new PropertyDescriptor(property, obj.getClass());
        Method getter = pd.getReadMethod();
        Object readObj = getter.invoke(obj);

        // Create an object if not already initialized.
        if (readObj == null) {
          Class<?> classType = Class.forName(pd.getPropertyType().getName());
          // Interfaces, abstract types or types without an accessible no-arg constructor throw
          // here. InstantiationException and ClassNotFoundException propagate without being
          // logged.
          Object newObj = classType.newInstance();

          Method setter = pd.getWriteMethod();
          setter.invoke(obj, newObj);
          readObj = newObj;
        }

        obj = readObj;
      }

      return obj;

    } catch (IllegalAccessException | IllegalArgumentException |
            InvocationTargetException | IntrospectionException e) {

      _logger.error(String.format("Exception occurred during invoking get%s", propertyName), e);
      throw e;
    }
  }

  /**
     Invoke a task/method from plugin instance

     @param instance plugin instance
     @param methodName name of the method to be invoked
     @param callSuperMethod if the plugin method returns null,
            whether to call the superclass method
     @param args arguments for the methods to be invoked
     @returns result of the method invocation
  */
  public static Object invokeMethod(PluginInstance instance, String methodName, boolean callSuperMethod, Object... args) {
    try {
      Object obj = instance.getPluginClassObject();
      if (obj == null) {
        _logger.error("Failed to get the Plugin class object.");
        throw new RuntimeException("Failed to get the Plugin class object.");
      }
      Method method = null;
      // The method is looked up by the runtime classes of the args, so no argument may be null.
      if (args.length >= 1) {
        method = instance.getMethod(methodName, getArgumentClasses(args));
      } else {
        method = instance.getMethod(methodName, new Class[0]);
      }
      if (method == null) {
        _logger.error("Failed to get the class methods.");
        throw new RuntimeException("Failed to get the class methods.");
      }
      Object value = null;
      if (args.length >= 1) {
        value = method.invoke(obj, args);
      } else {
        value = method.invoke(obj);
      }

      if (value == null && callSuperMethod) {
        // Fall back to the no-argument method of the plugin's superclass.
        method = instance.getPluginClassObject().getClass().getSuperclass().getMethod(methodName);
        MethodHandle superMethod = MethodHandles.privateLookupIn(obj.getClass(), MethodHandles.lookup())
            .findSpecial(obj.getClass().getSuperclass(), methodName,
                MethodType.methodType(method.getReturnType()), obj.getClass());
        try {
          value = superMethod.invoke(obj);
        } catch (Throwable t) {
          throw new InvocationTargetException(t);
        }
      }
      return value;
    } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ex) {
      _logger.error("Failed to invoke the method " + methodName , ex);
      throw new RuntimeException(ex);
    }
  }

  /**
   * Get argument classes.
   *
   * @param args variable number of arguments
   * @return classes of each of the arguments, the first one as Object.
   */
  private static Class[] getArgumentClasses(final Object... args) {
    Class[] classes = Arrays.stream(args)
        .map(arg -> arg.getClass()).toArray(Class[]::new);
    // The first parameter is looked up as Object.
    classes[0] = Object.class;
    return classes;
  }
}
