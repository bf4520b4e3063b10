package org.evnerel.service.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Placed on top of service methods, you can set emf name when needed
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EntityManagerAttribute {
	
	/**
	 * If needed automatically instantiates an entity manager and make it ready to service methods 
	 */
	public boolean use() default true;

	/**
	 * Sets emf with this name if you instantiate the entity manager, JPA API uses.
	 * 
	 */
	public String unitName() default "default";
}
