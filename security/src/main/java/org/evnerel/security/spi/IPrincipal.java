/*
 * Describes a principal that reports its held role names as a string array.
 */
package org.evnerel.security.spi;

public interface IPrincipal {
	String[] roles();
}
