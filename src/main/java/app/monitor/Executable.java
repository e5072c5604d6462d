package app.monitor;

import java.util.ArrayList;

/**
 * One action of the application volume collection (ExecutableFactory makes it for a trigger
 * action): runs and gives the volume records it collected (AppDataUsageRecord), which the
 * provider's processors then filter and the provider stores.
 */
public interface Executable {
    ArrayList execute() throws Exception;
}
