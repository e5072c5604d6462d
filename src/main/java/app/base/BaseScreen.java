/*
 * Abstract base that adds nothing to UpdatableData; subclasses inherit it unchanged.
 */
package app.base;

import app.account.UpdatableData;

public abstract class BaseScreen extends UpdatableData {
}
