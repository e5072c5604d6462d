package app.monitor;

import java.util.List;

/** A step's report as it is written to a file: the options the step ran with (e.g. "encryption"). */
public class StepReport {

    public final List<String> options;

    public StepReport(List<String> options) {
        this.options = options;
    }
}
