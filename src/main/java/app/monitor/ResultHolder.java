/*
 * Wraps a single Snapshot result set at construction.
 */
package app.monitor;

public class ResultHolder
{
    private final Snapshot result;

    public ResultHolder(Snapshot result)
    {
        this.result = result;
    }

    public Snapshot getResult()
    {
        return result;
    }
}
