package app.monitor;

/**
 * A manager that the kernel hands out by name (KernelApi.getManager) to the binders of the
 * agent's service.
 */
public interface KernelManager {
}
