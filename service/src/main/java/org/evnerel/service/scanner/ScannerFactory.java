package org.evnerel.service.scanner;

/**
 * Gives the scanner which finds service classes.
 */
public class ScannerFactory {

	/**
	 * One scanner per factory; SingletonProvider keeps one factory per class loader.
	 */
	private final ServiceClassScanner scanner = new ServiceClassScanner();

	/**
	 * @return the service class scanner
	 */
	public ServiceClassScanner getScanner() {
		return scanner;
	}
}
