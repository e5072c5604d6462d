/*
 * Holds a request's URL, an ordered list of items, a label and a boolean flag, all fixed at
 * construction.
 */
package app.monitor;

import java.util.LinkedList;

public class RequestInfo
{
    private final String firstItem;
    private final LinkedList list;
    private final String label;
    private final boolean flag;

    public RequestInfo(String url, LinkedList items, String label, boolean flag)
    {
        this.firstItem = url;
        this.list = items;
        this.label = label;
        this.flag = flag;
    }

    public String getFirstItem()
    {
        // Returns the head of the item list, or null when the list is empty; the constructor's url
        // is returned by getUrl instead.
        return list.size() > 0 ? (String) list.getFirst() : null;
    }

    public String getLabel()
    {
        return label;
    }

    public String getUrl()
    {
        return firstItem;
    }

    public LinkedList<String> getItems()
    {
        // The stored list instance is returned, so changes made by a caller are visible through
        // this object.
        return list;
    }

    public boolean isFlagged()
    {
        return flag;
    }
}
