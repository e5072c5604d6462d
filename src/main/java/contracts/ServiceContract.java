package contracts;

/**
 * Marker interface with no members; StorageWrapper, the permission client's record, takes it on.
 */
public interface ServiceContract {
}
