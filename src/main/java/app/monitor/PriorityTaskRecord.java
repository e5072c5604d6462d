package app.monitor;

/**
 * A volume record that the volume pipeline hands on as it is, ahead of the records its processors
 * transform (EventPartitioner puts it apart).
 */
public interface PriorityTaskRecord {
}
