/*
 * Reduces a shape to the points where its lines end. simplifyRoot dispatches: a single Line yields
 * its end points, a LineGroup yields the endpoints whose meeting count the CountRule accepts, and
 * any other shape falls back to its own reduce. needsSimplification runs the same path to ask
 * whether a one-dimensional shape leaves any such points.
 */
package app.route.simplify;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PathSimplifier
{
    /**
     * Rebuilt by every collectEndpoints call; as a TreeMap it returns the vertices in sorted
     * order.
     */
    private Map endpointCounts;
    private p20.Shape node;
    private p20.ShapeFactory resultFactory;
    private n20.CountRule options;
    
    public PathSimplifier(p20.Shape node)
    {
        this(node, n20.CountRule.DEFAULT);
    }


    public PathSimplifier(p20.Shape node, n20.CountRule options)
    {
        this.node = node;
        resultFactory = node.getFactory();
        this.options = options;
    }

    /**
     * Creates the counter on first sight of a vertex, then increments, so each count equals that
     * vertex's number of line ends.
     */
    private void incrementCount(p20.Vertex key)
    {
        EndpointCount entry = (EndpointCount) endpointCounts.get(key);
        if (entry == null) {
            entry = new EndpointCount();
            endpointCounts.put(key, entry);
        }

        entry.count = entry.count + 1;
    }

    private p20.Shape reduceNode(p20.Line line)
    {
        if (node.isEmpty())
            return emptyResult();
        if (line.isClosed()) {
            // Both ends of a closed line are the same vertex, so it counts as one endpoint met
            // twice.
            if (options.accepts(2))
                return line.getStartPoint();
            return resultFactory.createEmptyGroup();
        }
        // An open line keeps both ends without consulting the rule.
        return resultFactory.createGroupOfPoints(new p20.PointShape[] { line.getStartPoint(), line.getEndPoint() });
    }

    private p20.Shape reduceList(p20.LineGroup lines)
    {
        if (node.isEmpty())
            return emptyResult();

        p20.Vertex[] uniquePoints = collectEndpoints(lines);
        // One surviving vertex becomes a point rather than a one-member group.
        if (uniquePoints.length == 1) {
            return resultFactory.createPoint(uniquePoints[0]);
        }

        return resultFactory.createGroupOfVertices(uniquePoints);
    }

    private p20.Vertex[] collectEndpoints(p20.LineGroup lines)
    {
        List keyList = new ArrayList();
        endpointCounts = new TreeMap();
        // Example: lines A-B and B-C give A=1, B=2, C=1; a rule accepting only 1 keeps A and C.
        // Lines with no vertices are skipped.
        for (int i = 0; i < lines.getMemberCount(); i++) {
            p20.Line line = (p20.Line) lines.getMember(i);
            if (line.getVertexCount() == 0)
                continue;
            incrementCount(line.getVertex(0));
            incrementCount(line.getVertex(line.getVertexCount() - 1));
        }

        for (Iterator it = endpointCounts.entrySet().iterator(); it.hasNext();) {
            Map.Entry mapEntry = (Map.Entry) it.next();
            EndpointCount endpointCount = (EndpointCount) mapEntry.getValue();
            if (options.accepts(endpointCount.count)) {
                keyList.add(mapEntry.getKey());
            }
        }

        return p20.VertexArrays.toArray(keyList);
    }

    public static p20.Shape simplify(p20.Shape node, n20.CountRule options)
    {
        return (new PathSimplifier(node, options)).simplifyRoot();
    }

    private p20.PointGroup emptyResult()
    {
        return resultFactory.createEmptyGroup();
    }

    public static boolean needsSimplification(p20.Shape node, n20.CountRule options)
    {
        if (node.isEmpty())
            return false;
        // Points (dimension 0) never need it, and dimensions above 1 always do.
        switch (node.getDimension()) {
        default:
            return true;

        case 0:
            return false;

        case 1:
            p20.Shape simp = simplify(node, options);
            return !simp.isEmpty();
        }
    }

    public p20.Shape simplifyRoot()
    {
        if (node instanceof p20.Line)
            return reduceNode((p20.Line) node);
        if (node instanceof p20.LineGroup)
            return reduceList((p20.LineGroup) node);
        else
            return node.reduce();
    }
}
