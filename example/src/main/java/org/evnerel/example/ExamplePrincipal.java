package org.evnerel.example;

import javax.enterprise.context.ApplicationScoped;

import org.evnerel.security.spi.IPrincipal;

/**
 * The application's caller, checked against the operations' roles.
 */
@ApplicationScoped
public class ExamplePrincipal implements IPrincipal {

	@Override
	public String[] roles() {
		return new String[] { "user" };
	}
}
