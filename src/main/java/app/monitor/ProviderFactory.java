/*
 * Returns a new list holding a PayloadProcessor and a Base64PostProcessor when allowed is true,
 * otherwise an empty list.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

public class ProviderFactory
{
  public List createProviders(boolean allowed)
  {
    ArrayList localArrayList = new ArrayList();
    if (allowed)
    {
      localArrayList.add(new PayloadProcessor());
      localArrayList.add(new Base64PostProcessor());
    }
    return localArrayList;
  }
}
