/*
 * Package-private mutable holder of one list, starting empty; setItems swaps in the given
 * reference.
 */
package app.monitor;

import java.util.ArrayList;

class ListHolder
{

    private ArrayList items = new ArrayList<>();

    ArrayList getItems()
    {
        return items;
    }

    void setItems(ArrayList list)
    {
        this.items = list;
    }

}
