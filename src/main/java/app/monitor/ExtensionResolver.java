package app.monitor;

/** Gives the file extension that a step's report is written under. */
public interface ExtensionResolver {
    String resolveExtension(StepReport stepReport);
}
