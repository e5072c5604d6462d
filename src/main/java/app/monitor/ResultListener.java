/*
 * Callback told of a socket error for a rule, and of a rule's removal.
 */
package app.monitor;

import transfer2.SocketError;

public interface ResultListener
{
	public void onEvent(int pRule, SocketError pErr);
	public void onRemove(int pRule);
}
