package org.evnerel.service.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * If a classes decorated with this annotation , will be treated as a greenservice
 * 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Service {
	
	/**
	 * Service name to call from outside world, if no name is given
	 * the simple name of the service will be used 
	 */
	public String name() default "";

}
