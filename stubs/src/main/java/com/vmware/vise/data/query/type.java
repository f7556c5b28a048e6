// Stand-in for the web client framework's marker of the object types a property getter serves.
package com.vmware.vise.data.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface type {
   /** Comma-separated object types. */
   String value();
}
