package app.monitor;

import java.util.ArrayList;

/**
 * Rewrites each record with the same fields but both flags set to this mapper's values.
 */
public class EventFlagMapper implements ListTransformer
{

    private final boolean enabledFlag;
    private final boolean silentFlag;


    public EventFlagMapper(boolean enabledFlag, boolean silentFlag)
    {
        this.enabledFlag = enabledFlag;
        this.silentFlag = silentFlag;
    }


    @Override
    public ArrayList transform(ArrayList items)
    {
        // A new list is returned and the input is left unchanged. An empty input gives an empty
        // list.
        ArrayList out = new ArrayList();

        for (Object item : items)
        {
            // Every item must be a TaskRecord, or a ClassCastException is thrown.
            TaskRecord r = (TaskRecord) item;
            out.add(new TaskRecord(
                    r.getId(), r.getName(), r.getLabel(), r.getType(), r.getCategory(),
                    r.getLevel(), r.getGeneration(), r.getThreshold(), r.getMinValue(),
                    r.getMaxValue(), r.getPriority(), this.enabledFlag, this.silentFlag,
                    r.getExtras(), r.getSource()
            ));
        }

        return out;
    }
}
