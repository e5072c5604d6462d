package app.monitor;

import java.util.ArrayList;

/**
 * One step of the application volume collection (ProcessorListBuilder builds the steps,
 * ActionHandler hands each step's output to the next): takes the collected records and returns
 * the records to keep.
 */
public interface ListTransformer {
    ArrayList transform(ArrayList records);
}
