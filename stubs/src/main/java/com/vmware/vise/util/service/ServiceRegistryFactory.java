// Stand-in for the web client framework's remoting factory: a message broker destination whose
// source names a service of the registry (the web application context's ServiceRegistry) gets
// that instance, and the call runs for the caller's HTTP session.
package com.vmware.vise.util.service;

import com.vmware.vise.util.session.SessionUtil;

import flex.messaging.FactoryInstance;
import flex.messaging.FlexContext;
import flex.messaging.FlexFactory;
import flex.messaging.config.ConfigMap;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class ServiceRegistryFactory implements FlexFactory {

   @Override
   public void initialize(String id, ConfigMap properties) {
   }

   @Override
   public FactoryInstance createFactoryInstance(String id, ConfigMap properties) {
      FactoryInstance instance = new FactoryInstance(this, id, properties);
      instance.setSource(properties.getPropertyAsString(SOURCE, id));
      return instance;
   }

   @Override
   public Object lookup(FactoryInstance instance) {
      SessionUtil.setHttpSession(FlexContext.getHttpRequest().getSession(true));
      return WebApplicationContextUtils.getRequiredWebApplicationContext(FlexContext.getServletContext())
            .getBean(ServiceRegistry.class).getService(instance.getSource());
   }
}
