/*
 * Adapts the LogBackend interface to an SLF4J Logger obtained through the Logback static binder.
 * The nested factory fetches the logger factory once, and each createLogBackend call wraps the
 * logger named by the class name. Every level check or log call is switched onto the matching
 * SLF4J method. FATAL has no SLF4J counterpart and goes to error, and any level not matched by a
 * case goes to info.
 */
package com.j256.ormlite.logger;

import org.slf4j.ILoggerFactory;
import org.slf4j.impl.StaticLoggerBinder;

import org.slf4j.Logger;

/**
 * Logback logging backend.
 */
public class LogbackLogBackend implements LogBackend {

	/**
	 * Named logger that receives every call; it is fixed at construction.
	 */
	private final Logger logger;

	public LogbackLogBackend(Logger logger) {
		this.logger = logger;
	}

	@Override
	public boolean isLevelEnabled(Level level) {
		switch (level) {
		case TRACE:
			return logger.isTraceEnabled();
		case DEBUG:
			return logger.isDebugEnabled();
		case WARNING:
			return logger.isWarnEnabled();
		case ERROR:
			return logger.isErrorEnabled();
		case FATAL:
			return logger.isErrorEnabled();
		default:
			return logger.isInfoEnabled();
		}
	}

	@Override
	public void log(Level level, String msg) {
		switch (level) {
		case TRACE:
			logger.trace(msg);
			break;
		case DEBUG:
			logger.debug(msg);
			break;
		case WARNING:
			logger.warn(msg);
			break;
		case ERROR:
			logger.error(msg);
			break;
		case FATAL:
			logger.error(msg);
			break;
		default:
			logger.info(msg);
			break;
		}
	}

	@Override
	public void log(Level level, String msg, Throwable t) {
		switch (level) {
		case TRACE:
			logger.trace(msg, t);
			break;
		case DEBUG:
			logger.debug(msg, t);
			break;
		case WARNING:
			logger.warn(msg, t);
			break;
		case ERROR:
			logger.error(msg, t);
			break;
		case FATAL:
			logger.error(msg, t);
			break;
		default:
			logger.info(msg, t);
			break;
		}
	}

	public static class LogbackLogBackendFactory implements LogBackendFactory {
		private final ILoggerFactory factory;

		public LogbackLogBackendFactory() {
			// Resolved once per factory, so every backend this factory creates draws from the same
			// logger factory.
			factory = StaticLoggerBinder.getSingleton().getLoggerFactory();
		}

		@Override
		public LogBackend createLogBackend(String className) {
			return new LogbackLogBackend(factory.getLogger(className));
		}
	}

}
