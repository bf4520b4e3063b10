package org.evnerel.jpa.impl;

import javax.persistence.EntityManager;

/**
 * Carries the EntityManager of a service execution in the bag.
 */
public class ServiceBagEnitityManagerProvider {

	private EntityManager entityManager;

	public ServiceBagEnitityManagerProvider(final EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	/**
	 * Drops the reference to the EntityManager
	 */
	public void destroyEntityManager() {
		// Only drops the reference. Whoever ends the call closes the manager before this.
		entityManager = null;
	}
}
