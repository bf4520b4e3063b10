/*
 * Tests JSFEjbServiceExecutorProxy against a working executor. A CDI SE container is started once
 * for the class, and its executor proxy qualified with PojoExecutorProxy is bound in JNDI under
 * "ServiceExecutor". Each test builds a mock JSF context whose servlet init parameter names the
 * JNDI entry the proxy should use, then sends a Greeting bag through it. Failures are expected
 * back as an error bag whose exception wraps the NamingException, not as a thrown exception.
 */
package org.evnerel.jsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.enterprise.inject.se.SeContainer;
import javax.enterprise.inject.se.SeContainerInitializer;
import javax.enterprise.util.AnnotationLiteral;
import javax.faces.context.FacesContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.myfaces.test.mock.MockExternalContext;
import org.apache.myfaces.test.mock.MockFacesContext;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockServletContext;
import org.evnerel.owb.bindings.PojoExecutorProxy;
import org.evnerel.service.Message;
import org.evnerel.service.MessageFactory;
import org.evnerel.service.executor.IServiceExecutorProxy;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The executor EJB is the OpenWebBeans executor proxy bound into simple-jndi's
 * naming; the JSF context is myfaces-test's.
 */
public class JSFEjbServiceExecutorProxyTest {

	/**
	 * Init parameter read from the servlet context for the executor's JNDI name.
	 */
	private static final String EXECUTOR_JNDI = "org.evnerel.service.executor.EXECUTOR_JNDI";

	private static SeContainer container;

	private FacesContext facesContext;

	@BeforeClass
	public static void startContainer() throws NamingException {
		container = SeContainerInitializer.newInstance().initialize();
		// Binding once per class lets every test reach the executor by name; the anonymous
		// AnnotationLiteral subclass is the runtime instance of the qualifier.
		new InitialContext().bind("ServiceExecutor", container.select(IServiceExecutorProxy.class, new AnnotationLiteral<PojoExecutorProxy>() {
			private static final long serialVersionUID = 1L;
		}).get());
	}

	@AfterClass
	public static void stopContainer() {
		container.close();
	}

	@After
	public void releaseFacesContext() {
		// Tests that never call newProxy leave the field null.
		if (facesContext != null) {
			facesContext.release();
		}
	}

	private JSFEjbServiceExecutorProxy newProxy(final String jndiName) {
		MockServletContext servletContext = new MockServletContext();
		servletContext.addInitParameter(EXECUTOR_JNDI, jndiName);
		// Kept in the field so releaseFacesContext can release it after the test.
		facesContext = new MockFacesContext(
				new MockExternalContext(servletContext, new MockHttpServletRequest(), new MockHttpServletResponse()));
		return new JSFEjbServiceExecutorProxy();
	}

	private static Message greet(final JSFEjbServiceExecutorProxy proxy) {
		Message bag = MessageFactory.newMessage("Greeting", "greet");
		bag.putMessageParameter("name", "Grace");
		return proxy.execute(bag);
	}

	@Test
	public void executesThroughTheBoundExecutor() {
		assertEquals("Hello, Grace", greet(newProxy("ServiceExecutor")).getMessageParameter(String.class, "greeting"));
	}

	@Test
	public void unboundNameGivesErrorBag() {
		assertTrue(greet(newProxy("NoExecutor")).getException().getCause() instanceof NamingException);
	}

	@Test
	public void keepsTheExecutorUntilDestroyed() throws NamingException {
		InitialContext context = new InitialContext();
		// A second name for the same executor, so it can be unbound without touching
		// "ServiceExecutor".
		context.bind("OtherExecutor", context.lookup("ServiceExecutor"));
		JSFEjbServiceExecutorProxy proxy = newProxy("OtherExecutor");
		assertNull(greet(proxy).getException());
		context.unbind("OtherExecutor");
		// The proxy still works after the unbind, so the executor found on the first call must be
		// kept; only destroy forgets it, and the next call then fails the lookup.
		assertNull(greet(proxy).getException());
		proxy.destroy();
		assertTrue(greet(proxy).getException().getCause() instanceof NamingException);
	}

	@Test
	public void initParameterNeedsFacesContext() {
		assertNull(JSFUtility.getInitParameter(EXECUTOR_JNDI));
	}
}
