package org.evnerel.service;

/**
 * Constants used in incoming bags.
 */
public interface IMessageConstants {
	/**
	 * Prefix of the bag value keys
	 */
	public static final String CLAZZ_NAME = "org.evnerel.service.BagValue";
	/**
	 * Service Name, this service will be call
	 */
	public static final String SERVICE_NAME_KEY = CLAZZ_NAME + "_0";
	/**
	 * The method is defined in an interface and must implements it.
	 */
	public static final String SERVICE_METHOD_NAME_KEY = CLAZZ_NAME + "_1";
	/**
	 * If an exception happens during service execution, its value will be
	 * filled into outgoing bag with this key
	 */
	public static final String SERVICE_EXECUTION_EXCEPTION_KEY = CLAZZ_NAME+"_2";
	/**
	 * Return entity manager (destroy in post-service), transactions can be
	 * initilize by an entity manager
	 */
	public static final String SERVICE_CALLER_ENTITY_MANAGER_KEY = CLAZZ_NAME + "_3";
	/**
	 * The execute mechanism behavior is depend on this policy, if service uses
	 * transactional subMethods the policy must be marked
	 * {@linkplain TransactionPolicy#WITH_TRANSACTION}
	 */
	public static final String SERVICE_CALLER_TRANSACTION_POLICY = CLAZZ_NAME + "_4";
	/**
	 * If defned, executor will use this key while passing to the executor ejb, invokes the ejb lookup
	 */
	public static final String SERVICE_EXECUTOR_EJB_JNDI_NAME_KEY = CLAZZ_NAME + "_5";
	/**
	 * Defined the emf persistence unit name
	 */
	public static final String SERVICE_JPA_EMF_UNIT_NAME_KEY = CLAZZ_NAME + "_6";
	/**
	 * The exception message key
	 */
	public static final String SERVICE_EXECUTION_EXCEPTION_MESSAGE_KEY = CLAZZ_NAME + "_7";
	/**
	 * Error messwages list key
	 */
	public static final String SERVICE_EXECUTION_ERROR_MESSAGES = CLAZZ_NAME+"_8";
	/**
	 * Info messwages list key
	 */
	public static final String SERVICE_EXECUTION_INFO_MESSAGES = CLAZZ_NAME+"_9";
	/**
	 * Warning messwages list key
	 */
	public static final String SERVICE_EXECUTION_WARNING_MESSAGES = CLAZZ_NAME+"_10";
	/**
	 * If entity manager will be in use , true else false.
	 */
	public static final String SERVICE_CALLER_USES_ENTITY_MANAGER_KEY = CLAZZ_NAME+"_11";
	
	/**
	 * Returns a boolean value about if needs new entity manager
	 */
	public static final String SERVICE_CALLER_NEW_ENTITY_MANAGER_KEY = CLAZZ_NAME+"_12";

}
