package org.evnerel.service;

/**
 * <U><b>Transaction Policy</b></u> determines how the container handles ejb method call transactions. <br>
 * While calling an internal service method  user must hit one of the value of <b>TransactionPolicy</b> <br>
 * this policy will effect the underliying ejb container transaction context.
 *
 */
public enum TransactionPolicy {

	/**
	 * This value indicates that ejb container will not start a new
	 * transaction, ejb will hit database in autocommit mode. So that each
	 * commits will be pushed after each statement executions.
	 */
	NO_TRANSACTION,

	/**
	 * This value indicates that ejb container will check if transaction
	 * available or not, if a transaction available it will be passed as a
	 * parameter to underlying execution mechanism, otherwise new transaction
	 * will be started.
	 */
	WITH_TRANSACTION,

	/**
	 * This value indicates that container will always create a new transaction
	 * then will be passed to execution mechanism.
	 */
	NEW_TRANSACTION;

}
