package app.monitor;

import java.util.List;

/**
 * A List backed {@link ConfigurableList} adapter.
 * 
 */
public class ListBackedAdapter extends ConfigurableList {
	/**
	 * Constructor.
	 * 
	 * @param adapting The {@link List} to be adapted.
	 * @param valueEquality An {@link ValueEquality} for comparing two {@link java.util.List} elements.
	 */
	public ListBackedAdapter(List adapting, ValueEquality valueEquality) {
		// All behaviour comes from ConfigurableList. This type only fixes the backing store to a
		// List.
		super(adapting, valueEquality);
	}
}
