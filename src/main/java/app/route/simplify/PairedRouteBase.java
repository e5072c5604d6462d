/*
 * Base for operations on two shapes: it keeps the later of their stamps, pushes it to its tracker,
 * and wraps each shape in a RouteLeg numbered 0 or 1 that share one count rule.
 */
package app.route.simplify;

import n20.DefaultTracker;
import n20.Tracker;

import r20.RouteLeg;

public abstract class PairedRouteBase
{
    public PairedRouteBase(p20.Shape graph0, p20.Shape graph1, n20.CountRule rule)
    {
        // Ties go to graph0; the tracker is already set here because field initializers run before
        // the constructor body.
        if (graph0.getStamp().compareTo(graph1.getStamp()) >= 0)
            updateStamp(graph0.getStamp());
        else
            updateStamp(graph1.getStamp());
        legs = new RouteLeg[2];
        legs[0] = new RouteLeg(0, graph0, rule);
        legs[1] = new RouteLeg(1, graph1, rule);
    }

    protected void updateStamp(p20.Stamp newStamp)
    {
        latestStamp = newStamp;
        tracker.setStamp(newStamp);
    }

    public PairedRouteBase(p20.Shape graph0, p20.Shape graph1)
    {
        this(graph0, graph1, n20.CountRule.ROUTE_DEFAULT);
    }

    protected final Tracker tracker = new DefaultTracker();
    protected RouteLeg legs[];
    protected p20.Stamp latestStamp;

}
