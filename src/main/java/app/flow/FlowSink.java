/*
 * Marks flow sinks and nests a separate terminal marker; neither declares members.
 */
package app.flow;

public interface FlowSink extends FlowElement {
    interface FlowSinkTerminal extends FlowElement {
    }
}
