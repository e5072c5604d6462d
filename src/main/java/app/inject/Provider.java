package app.inject;

/** A provider of objects. */
public interface Provider extends app.inject.Provider {}
