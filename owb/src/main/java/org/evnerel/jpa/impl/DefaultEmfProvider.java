/*
 * Caches one EntityManagerFactory per persistence unit name in a concurrent map. Each factory is
 * created through Persistence on its first request, and removeEntityManagerFactories closes the
 * open ones and empties the cache.
 */
package org.evnerel.jpa.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceException;

import org.evnerel.jpa.api.EmfProvider;
import org.evnerel.utility.log.ILogger;
import org.evnerel.utility.log.LoggerProvider;

/**
 * Keeps one EntityManagerFactory per persistence unit name, made by
 * {@link Persistence}.
 */
public class DefaultEmfProvider implements EmfProvider {

	private static final ILogger logger = LoggerProvider.getLogProvider(DefaultEmfProvider.class);

	private final Map<String, EntityManagerFactory> factories = new ConcurrentHashMap<>();

	@Override
	public EntityManagerFactory getEntityManagerFactory(final String unitName) {
		// ConcurrentHashMap runs the creator at most once at a time per absent key. When the
		// creator returns null nothing is stored, so a unit that failed is tried again on the next
		// call, and the caller gets null.
		return factories.computeIfAbsent(unitName, DefaultEmfProvider::createEntityManagerFactory);
	}

	@Override
	public void removeEntityManagerFactories() {
		for (EntityManagerFactory factory : factories.values()) {
			// Factories already closed elsewhere are skipped, since closing a closed factory
			// throws IllegalStateException.
			if (factory.isOpen()) {
				factory.close();
			}
		}
		factories.clear();
	}

	private static EntityManagerFactory createEntityManagerFactory(final String unitName) {
		try {
			return Persistence.createEntityManagerFactory(unitName);
		} catch (PersistenceException exception) {
			logger.warn("EntityManagerFactory of the unit " + unitName + " can not be made : " + exception.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			// Returning null rather than throwing lets computeIfAbsent leave the unit unmapped.
			return null;
		}
	}
}
