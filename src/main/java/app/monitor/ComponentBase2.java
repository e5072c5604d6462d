package app.monitor;

/**
 * A component of the agent that the kernel hands out by its name (KernelApi.getManager2).
 */
public interface ComponentBase2 {
}
