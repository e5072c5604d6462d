/*
 * Reads IMS, VoLTE and Wi-Fi calling flags through reflection. The constructor tries once to
 * obtain the internal ITelephony service object and keeps null if that fails. Each reflective
 * boolean query calls the named method on that service, or on TelephonyManager when the service is
 * null. On any exception it tries the same name on TelephonyManager again. Results that are not of
 * the expected type become null, so null means unknown. getImsRegisteredFeature and
 * isVolteImsRegistered call TelephonyManager only.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Log2;

/**
 * Wrapper around the hidden telephony API.
 * <p>
 * Instances of this class call methods that aren't described in the public API through reflection.
 */
public class TelephonyInternals {
	private final TelephonyManager telephonyManager;
	private final Object telephonyService;

	/**
	 * Catching Exception keeps construction from failing, including an empty class array inside
	 * connectTelephonyService; queries then go through the manager path.
	 */
	public TelephonyInternals(TelephonyManager manager) {
		this.telephonyManager = manager;
		Object service = null;
		try {
			service = connectTelephonyService();
		}
		catch (Exception e) {
			Log2.info("TelephonyInternals", "Failed to load internal telephony");
		}
		this.telephonyService = service;
	}


	/**
	 * A null or non-Boolean result becomes null. Reflection exceptions propagate so that the
	 * caller can fall back.
	 */
	private Boolean invokeBooleanMethod(String name) throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Object result = invokeServiceMethod(name);
		Boolean value = null;
		if (result instanceof Boolean) {
			value = (Boolean) result;
		}
		return value;
	}

	/**
	 * When the service is null and the manager call throws, the exception reaches the caller,
	 * which then calls the same manager method a second time through the fallback.
	 */
	private Object invokeServiceMethod(String name) throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// Use reflection to reach the method on the ITelephony interface.
		if (telephonyService == null) {
			// With no service, call the public manager method of the same name instead.
			return invokeManagerMethod(name);
		}
		// Class.forName throws ClassNotFoundException where the class is absent, and getMethod
		// finds only a public method with no parameters.
		Class<?> c = Class.forName("com.android.internal.telephony.ITelephony");
		// Get the named method
		Method m = c.getMethod(name);
		// Invoke it on our Telephony Service
		return m.invoke(telephonyService);
	}

	/**
	 * Every exception is caught and logged, and null is returned on failure or when the result is
	 * not a Boolean.
	 */
	private Boolean invokeManagerBooleanFallback(String name) {
		Boolean result = null;
		try {
			Object methodResult = invokeManagerMethod(name);
			if (methodResult instanceof Boolean) {
				result = (Boolean) methodResult;
			}
		}
		catch (Exception e) {
			Log2.info("TelephonyInternals", e.toString());
		}
		return result;
	}

	/**
	 * getMethod finds only public TelephonyManager methods with no parameters; anything else
	 * throws NoSuchMethodException.
	 */
	private Object invokeManagerMethod(String name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		Method m = TelephonyManager.class.getMethod(name);
		return m.invoke(telephonyManager);
	}

	/**
	 * Builds a ServiceManager proxy from a local Binder, asks it for the "phone" binder, and wraps
	 * that binder with ITelephony's nested class through asInterface. The code relies on
	 * getClasses()[0] being the class with that asInterface method.
	 */
	private Object connectTelephonyService() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		// Get the internal telephony class.
		Class<?> telephonyClass = Class.forName("com.android.internal.telephony.ITelephony");
		// Take its first inner class (the Stub)
		Class<?> telephonyStub = telephonyClass.getClasses()[0];
		// Find the ServiceManager
		Class<?> smClazz = Class.forName("android.os.ServiceManager");
		// Find the ServiceManagerNative
		Class<?> smnClazz = Class.forName("android.os.ServiceManagerNative");
		// Find the getService method
		Method sMethod = smClazz.getMethod("getService", String.class);
		// Find the asInterface method
		Method iMethod = smnClazz.getMethod("asInterface", IBinder.class);
		// Get the args for asInterface
		Object arg = new Binder();
		((Binder) arg).attachInterface(null, "fake");

		// Get the service manager from the fake binder.
		Object telServiceBinder = iMethod.invoke(null, new Object[]{arg});

		// Invoke getService on it to get the raw binder object we need.
		IBinder binder = (IBinder) sMethod.invoke(telServiceBinder, new Object[]{"phone"});

		// asInterface is static, which is why it is invoked with a null receiver.
		Method stubAsInterface = telephonyStub.getMethod("asInterface", IBinder.class);

		// getITelephony
		Object telephonyService = stubAsInterface.invoke(null, new Object[]{binder});

		return telephonyService;
	}


	/**
	 * Nothing is logged here. The result is null when the call fails or does not return an
	 * Integer.
	 */
	public Integer getImsRegisteredFeature() {
		Integer result = null;
		try {
			Object methodResult = invokeManagerMethod("getImsRegisteredFeature");
			if (methodResult instanceof Integer) {
				result = (Integer) methodResult;
			}
		}
		catch (Exception e) {
			// no-op
		}
		return result;
	}

	/**
	 * Example: when the service lacks the method, NoSuchMethodException is logged and
	 * TelephonyManager is tried; if that also fails, the result is null.
	 */
	public Boolean isCurrentCallImsDetected() {
		Boolean isCurrentCallImsDetected = null;
		try {
			isCurrentCallImsDetected = invokeBooleanMethod("isCurrentCallImsDetected");
		}
		catch (Exception e) {
			Log2.warning("TelephonyInternals", e.toString());
			isCurrentCallImsDetected = invokeManagerBooleanFallback("isCurrentCallImsDetected");
		}
		Log2.verbose("TelephonyInternals", "isCurrentCallImsDetected = " + isCurrentCallImsDetected);
		return isCurrentCallImsDetected;
	}

	public Boolean isImsCall() {
		Boolean isImsCall = null;
		try {
			isImsCall = invokeBooleanMethod("isImsCall");
		}
		catch (Exception e) {
			Log2.warning("TelephonyInternals", e.toString());
			isImsCall = invokeManagerBooleanFallback("isImsCall");
		}
		Log2.verbose("TelephonyInternals", "isImsCall = " + isImsCall);
		return isImsCall;
	}

	public Boolean isImsRegistered() {
		Boolean isImsRegistered = null;
		try {
			isImsRegistered = invokeBooleanMethod("isImsRegistered");
		}
		catch (Exception e) {
			Log2.warning("TelephonyInternals", e.toString());
			isImsRegistered = invokeManagerBooleanFallback("isImsRegistered");
		}
		Log2.verbose("TelephonyInternals", "isImsRegistered = " + isImsRegistered);
		return isImsRegistered;
	}

	public Boolean isVolteAvailable() {
		Boolean isVolteAvailable = null;
		try {
			isVolteAvailable = invokeBooleanMethod("isVolteAvailable");
		}
		catch (Exception e) {
			Log2.warning("TelephonyInternals", e.toString());
			isVolteAvailable = invokeManagerBooleanFallback("isVolteAvailable");
		}
		Log2.verbose("TelephonyInternals", "isVolteAvailable = " + isVolteAvailable);
		return isVolteAvailable;
	}

	/**
	 * This query skips the service path and asks TelephonyManager directly.
	 */
	public Boolean isVolteImsRegistered() {
		return invokeManagerBooleanFallback("isVolteImsRegistered");
	}

	/**
	 * Follows the same service-then-manager pattern as the other boolean queries and logs the
	 * final value.
	 */
	public Boolean isWifiCallingAvailable() {
		Boolean isWifiCallingAvailable = null;
		try {
			isWifiCallingAvailable = invokeBooleanMethod("isWifiCallingAvailable");
		}
		catch (Exception e) {
			Log2.warning("TelephonyInternals", e.toString());
			isWifiCallingAvailable = invokeManagerBooleanFallback("isWifiCallingAvailable");
		}
		Log2.verbose("TelephonyInternals", "isWifiCallingAvailable = " + isWifiCallingAvailable);
		return isWifiCallingAvailable;
	}

}
