/*
 * Adapts the LogBackend interface to an SLF4J Logger found through LoggerFactory's ILoggerFactory.
 * The nested factory resolves that factory once and wraps one named logger per createLogBackend
 * call. Each level check or log call is switched onto the matching SLF4J method. FATAL maps to
 * error, and any unmatched level falls through to info.
 */
package com.j256.ormlite.logger;

import org.slf4j.ILoggerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SLF4J logging backend.
 */
public class Slf4jLoggingLogBackend implements LogBackend {

	/**
	 * Named logger that receives every call; it is fixed at construction.
	 */
	private final Logger logger;

	public Slf4jLoggingLogBackend(Logger logger) {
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

	public static class Slf4jLoggingLogBackendFactory implements LogBackendFactory {
		private final ILoggerFactory factory;

		public Slf4jLoggingLogBackendFactory() {
			// Looked up once, so every backend from this factory shares one SLF4J logger factory.
			factory = LoggerFactory.getILoggerFactory();
		}

		@Override
		public LogBackend createLogBackend(String className) {
			return new Slf4jLoggingLogBackend(factory.getLogger(className));
		}
	}
}
