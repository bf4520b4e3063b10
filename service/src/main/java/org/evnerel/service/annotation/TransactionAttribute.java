package org.evnerel.service.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.evnerel.service.TransactionPolicy;

/**
 * Transaction Attribute decides what kind of a transaction policy which will be used by message executor in <b>Dynamic Services</b>
 * Default transaction policy will be uset to {@linkplain TransactionPolicy#NO_TRANSACTION}.
 */

@Target({ElementType.METHOD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TransactionAttribute {
	
	/**
	 * Gets the policy values
	 * @return a {@link TransactionPolicy} as a value
	 */
	public TransactionPolicy value() default TransactionPolicy.NO_TRANSACTION;
}
