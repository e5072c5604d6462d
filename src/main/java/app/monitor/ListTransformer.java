package app.monitor;

import java.util.ArrayList;

/**
 * One step of the volume buckets' processing (ProcessorListBuilder builds the list, and
 * volume.ActionHandler hands each step the previous one's output): takes the records and returns
 * the records that go on.
 */
public interface ListTransformer {

    ArrayList transform(ArrayList items);
}
