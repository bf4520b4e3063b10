package org.evnerel.service.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * If a method decorated with Operation annotation, the evnerel service scanner it will treated as a Service method
 * 
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Operation {

	/**
	 * Method Name if needed this name can be used while calling service method from Message bag
	 */
	public String name() default "";
}
