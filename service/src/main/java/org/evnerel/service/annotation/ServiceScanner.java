package org.evnerel.service.annotation;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.evnerel.security.annotation.Roles;
import org.evnerel.service.TransactionPolicy;
import org.evnerel.service.scanner.ScannerFactory;
import org.evnerel.utility.Assertions;
import org.evnerel.utility.factories.SingletonProvider;
import org.evnerel.utility.log.ILogger;
import org.evnerel.utility.log.LoggerProvider;

/**
 * Scans all class files ,for evnerel green service annotations, if a class decorated with evnerel 
 * Service annotation its public methods decorated with Operation will be treated as service methods.
 *
 */
public class ServiceScanner {

	private static final ILogger logger = LoggerProvider.getLogProvider(ServiceScanner.class);
	/**
	 * One list of scanned services per class loader; each single map call is synchronized.
	 */
	private final Map<ClassLoader, List<ServiceInfo>> serviceInfoMap = Collections.synchronizedMap(new WeakHashMap<>());
	
	/**
	 * Return the instance for this singleton class
	 * @return an instance of ServiceScanner
	 */
	public static ServiceScanner getInstance() {
		// One instance per class name and thread context class loader, kept by SingletonProvider.
		return SingletonProvider.getSingletonInstance(ServiceScanner.class.getName());
	}

	/**
	 * Given classloader performs a lookup, and finds all the classes which decorated with evnerel service, after that evnerel service loads them with annotation features.  
	 * @param classLoader
	 * @throws Exception
	 */
	public void scan(ClassLoader classLoader) throws Exception {
		
		//if entry already exist on scanner return
		if(serviceInfoMap.containsKey(classLoader))
			return;
		// The list is registered only after the loop ends, so an exception from any class leaves
		// the loader unregistered and the next call scans it again.
		List<ServiceInfo> serviceInfoList =  new CopyOnWriteArrayList<>();

		// The factory is per this loader, so each loader has its own cache of service class names.
		ScannerFactory scannerFactory = SingletonProvider.getSingletonInstance(ScannerFactory.class.getName(), classLoader); 
		Set<Class<?>> annotatedClasses = scannerFactory.getScanner().scan(classLoader);
		for (Class<?> annotatedClass : annotatedClasses) {

			ServiceInfo serviceInfo = new ServiceInfo();
			Service serviceAnnotation = annotatedClass.getAnnotation(Service.class);

			// An empty annotation name falls back to the simple class name, e.g. class
			// OrderService gives "OrderService".
			if (serviceAnnotation.name().equals("") || serviceAnnotation.name() == null) {
				serviceInfo.serviceName = annotatedClass.getSimpleName();
			} else {
				serviceInfo.serviceName = serviceAnnotation.name();
			}

			// The class-level policy is a default that a method-level TransactionAttribute
			// overrides below.
			TransactionPolicy classLevel = null;
			if (annotatedClass.isAnnotationPresent(TransactionAttribute.class)) {
				classLevel = annotatedClass.getAnnotation(TransactionAttribute.class).value();
			}

			EntityManagerAttribute classLevelEmAttr = null;
			if (annotatedClass.isAnnotationPresent(EntityManagerAttribute.class)) {
				classLevelEmAttr = annotatedClass.getAnnotation(EntityManagerAttribute.class);
			}

			// Class roles reach only methods that carry their own Roles annotation; other methods
			// keep an empty role set.
			Roles roles = annotatedClass.getAnnotation(Roles.class);
			String [] classRoles = new String [0];
			if(roles!=null)
				classRoles = roles.roles(); //class roles are added to methods declaring their own roles
			
			// Inherited methods are not scanned; only public methods annotated with Operation
			// become service methods.
			Method[] methods = annotatedClass.getDeclaredMethods();
			for (Method method : methods) {

				if (Modifier.isPublic(method.getModifiers()) && method.isAnnotationPresent(Operation.class)) {

					ServiceMethod serviceMethod = null;
					Operation operationAnnotation = method.getAnnotation(Operation.class);

					// An empty operation name uses the Java method name. ServiceMethod equality is
					// by this name, so a second method with the same name in one service is not
					// added to the set.
					if (operationAnnotation.name().equals("") || operationAnnotation.name() == null) {
						serviceMethod = new ServiceMethod(method.getName(), method);
						serviceInfo.serviceMethods.add(serviceMethod);
					} else {
						serviceMethod = new ServiceMethod(operationAnnotation.name(), method);
						serviceInfo.serviceMethods.add(serviceMethod);
					}

					//Set roles of method and services
					if(method.isAnnotationPresent(Roles.class)){
						String [] methodRoles = method.getAnnotation(Roles.class).roles();
						for(String role : classRoles)
							serviceMethod.addRole(role);
						for(String role: methodRoles)
							serviceMethod.addRole(role);
					}

					//set transaction policy classLevel
					if(classLevel != null)
						serviceMethod.setTransactionPolicy(classLevel);
					
					//set transaction policy by method
					if (method.isAnnotationPresent(TransactionAttribute.class)) {
						// Applied after the class-level policy, so it wins; with neither
						// annotation the policy stays NO_TRANSACTION.
						TransactionAttribute transAttr = method.getAnnotation(TransactionAttribute.class);
						serviceMethod.setTransactionPolicy(transAttr.value());
					}
					
					//set em
					if(classLevelEmAttr!=null){
						// Same order as the transaction policy: class first, then method. The unit
						// name is set only when use is true, so otherwise it keeps "default" or
						// the class value.
						serviceMethod.setUseEm(classLevelEmAttr.use());
						if(classLevelEmAttr.use())
							serviceMethod.setEmUnitName(classLevelEmAttr.unitName());
					}

					if (method.isAnnotationPresent(EntityManagerAttribute.class)) {
						EntityManagerAttribute emAttr = method.getAnnotation(EntityManagerAttribute.class);
						serviceMethod.setUseEm(emAttr.use());
						if(emAttr.use())
							serviceMethod.setEmUnitName(emAttr.unitName());
					}
				}
			}
			// A class with no Operation methods is still listed, with an empty method set.
			serviceInfoList.add(serviceInfo);
		}
		//registered only when the whole scan succeeded
		serviceInfoMap.put(classLoader, serviceInfoList);
	}

	/**
	 * Using the <b>classloader</b>, service and method names, looks up the service method among the scanned services
	 * @param classLoader
	 * @param serviceName
	 * @param methodName
	 * @return the matching service method or null if none is found
	 */
	public ServiceMethod getServiceMethod(ClassLoader classLoader, String serviceName, String methodName){
		// All three arguments must be non-null; an unscanned loader or an unknown name gives null
		// rather than an exception.
		Assertions.checkForNull(classLoader, "classloader is null");
		Assertions.checkForNull(serviceName, "servicename is null");
		Assertions.checkForNull(methodName, "methodName is null");
		
		List<ServiceInfo> serviceInfos = serviceInfoMap.get(classLoader);
		if(serviceInfos!=null){
			for(ServiceInfo serviceInfo : serviceInfos){
				// If two classes share a service name, the first in the list is searched.
				if(serviceInfo.getServiceName().equals(serviceName)){
					Set<ServiceMethod> serviceMethods = serviceInfo.serviceMethods;
					for(ServiceMethod serviceMethod : serviceMethods){
						if(serviceMethod.methodName.equals(methodName))
							return serviceMethod;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Stores method metadata 
	 *
	 */
	public static class ServiceMethod{

		private String methodName;
		private Method serviceMethod;
		private Set<String> roles = new HashSet<>();
		/**
		 * Defaults when no annotation says otherwise: no transaction, no entity manager, unit
		 * "default".
		 */
		private TransactionPolicy transactionPolicy = TransactionPolicy.NO_TRANSACTION;
		private boolean useEm;
		private String emUnitName = "default";
		
		private ServiceMethod(String methodName, Method serviceMethod) {
			this.methodName = methodName;
			this.serviceMethod = serviceMethod;
		}
		
		public boolean isUseEm() {
			return useEm;
		}

		public void setUseEm(boolean useEm) {
			this.useEm = useEm;
		}

		public String getEmUnitName() {
			return emUnitName;
		}

		public void setEmUnitName(String emUnitName) {
			this.emUnitName = emUnitName;
		}

		private void addRole(String role){
			roles.add(role);
		}
		/**
		 * @return the methodName
		 */
		public String getMethodName() {
			return methodName;
		}
		/**
		 * @param methodName the methodName to set
		 */
		public void setMethodName(String methodName) {
			this.methodName = methodName;
		}
		/**
		 * @return the serviceMethod
		 */
		public Method getServiceMethod() {
			return serviceMethod;
		}
		/**
		 * @param serviceMethod the serviceMethod to set
		 */
		public void setServiceMethod(Method serviceMethod) {
			this.serviceMethod = serviceMethod;
		}
		
		/**
		 * @return the roles
		 */
		public Set<String> getRoles() {
			return roles;
		}

		/**
		 * Set transaction policy
		 * @param policy
		 */
		public void setTransactionPolicy(TransactionPolicy policy){
			this.transactionPolicy = policy;
		}

		public TransactionPolicy getTransactionPolicy(){
			return transactionPolicy;
		}

		/**
		 * @param roles the roles to set
		 */
		public void setRoles(Set<String> roles) {
			this.roles = roles;
		}
		/**
		 * hashCode and equals use only methodName. Calling setMethodName on a ServiceMethod
		 * already in a HashSet leaves it under its old hash.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((methodName == null) ? 0 : methodName.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ServiceMethod other = (ServiceMethod) obj;
			if (methodName == null) {
				if (other.methodName != null)
					return false;
			} else if (!methodName.equals(other.methodName))
				return false;
			return true;
		}
	}

	/**
	 * One service's name and its methods, filled only by scan.
	 */
	public static class ServiceInfo {
		private Set<ServiceMethod> serviceMethods = new HashSet<>();
		private String serviceName;
		
		public String getServiceName(){
			return serviceName;
		}
	}
	
	/**
	 * removes classloader from caches service scanner
	 * @param classLoader
	 */
	public void remove(ClassLoader classLoader) {
		// A null loader is logged and ignored instead of throwing.
		if(classLoader==null){
			logger.warn("Given classloader is null, nothing to remove from service scanner repository");
			return;
		}
		// The scanner's kept class names are dropped too, so the next scan of this loader searches
		// the class path again.
		serviceInfoMap.remove(classLoader);
		// Creates a ScannerFactory for this loader if none exists yet.
		ScannerFactory scannerFactory = SingletonProvider.getSingletonInstance(ScannerFactory.class.getName(), classLoader); 
		scannerFactory.getScanner().remove(classLoader);
	}
}
