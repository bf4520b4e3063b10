package org.evnerel.jpa.api;

import javax.persistence.EntityManagerFactory;

/**
 * Gives the JPA EntityManagerFactory of a persistence unit.
 */
public interface EmfProvider {

	/**
	 * @param unitName name of the persistence unit
	 * @return the factory of the unit, {@code null} if it can not be made
	 */
	EntityManagerFactory getEntityManagerFactory(String unitName);

	/**
	 * Closes and forgets the factories
	 */
	void removeEntityManagerFactories();
}
