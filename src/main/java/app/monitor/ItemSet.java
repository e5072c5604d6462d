/*
 * Pairs an active flag with a list of items; the no-argument constructor gives an inactive set
 * with a new empty list.
 */
package app.monitor;

import java.util.ArrayList;

public class ItemSet implements TaskMarker
{

    private final ArrayList items;
    private final boolean active;

    public ItemSet()
    {
        this(false, new ArrayList());
    }

    public ArrayList getItems()
    {
        return items;
    }

    public boolean isActive()
    {
        return active;
    }

    public ItemSet(boolean active, ArrayList items)
    {
        this.active = active;
        this.items = items;
    }
}
