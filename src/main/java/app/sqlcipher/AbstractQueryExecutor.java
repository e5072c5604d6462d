/*
 * Empty abstract base for QueryExecutor implementations; it declares no members of its own.
 */
package app.sqlcipher;

public abstract class AbstractQueryExecutor implements QueryExecutor {}
