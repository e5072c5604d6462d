/*
 * Tests a geometry against the bounding envelope of a polygon, not the polygon's exact shape.
 * isInside first requires the geometry's envelope to lie within the region envelope. It then
 * rejects geometries lying wholly on the envelope border: points on an edge, line strings whose
 * every segment runs along an edge, and collections whose parts all qualify. contains wraps this
 * for a single check.
 */
package geometry.bounds;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

public class RegionContainment {
    /**
     * The envelope is computed once. Nothing about the polygon beyond its bounding box is used
     * afterwards.
     */
    private Envelope region;

    public RegionContainment(Polygon area) {
        region = area.getEnvelopeInternal();
    }

    public static boolean contains(Polygon area, Geometry geom) {
        RegionContainment rc = new RegionContainment(area);
        return rc.isInside(geom);
    }

    // true if the geometry lies entirely on the boundary of the region
    private boolean containsAll(Geometry g) {
        // A Polygon never counts as boundary-only, so it passes once the first check succeeds.
        if (g instanceof Polygon) {
            return false;
        } else if (g instanceof Point) {
            return checkEdge((Point) g);
        } else if (g instanceof LineString) {
            return checkSegments((LineString) g);
        } else {
            // Other types are boundary-only when all their parts are; with zero parts the loop ends
            // and the result is true.
            for (int i = 0; i < g.getNumGeometries(); i++) {
                Geometry points = g.getGeometryN(i);
                if (!containsAll(points)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * A segment counts as on the border only if it is vertical at min or max x, or horizontal at
     * min or max y. For example, with minX 0, the segment (0,0)-(0,5) gives true and (0,0)-(3,4)
     * gives false.
     */
    private boolean isEdgeInside(Coordinate p1, Coordinate p2) {
        // A zero-length segment has no direction, so it falls back to the point test.
        if (p1.equals(p2)) {
            return isOnBoundary(p1);
        }

        if (p1.x == p2.x) {
            if (p1.x == region.getMinX() || p1.x == region.getMaxX()) {
                return true;
            }
        } else if (p1.y == p2.y &&
                (p1.y == region.getMinY() || p1.y == region.getMaxY())) {
            return true;
        }

        return false;
    }

    private boolean checkSegments(LineString line) {
        CoordinateSequence c = line.getCoordinateSequence();

        // Both coordinates are reused on every iteration and filled in place by getCoordinate.
        Coordinate p1 = new Coordinate();
        Coordinate p2 = new Coordinate();
        // With fewer than two coordinates the loop does not run, so the line counts as lying on
        // the border.
        for (int i = 0; i < c.size() - 1; i++) {
            c.getCoordinate(i, p1);
            c.getCoordinate(i + 1, p2);
            if (!isEdgeInside(p1, p2)) {
                return false;
            }
        }

        return true;
    }

    private boolean isOnBoundary(Coordinate p) {
        return p.x == region.getMinX() ||
                p.x == region.getMaxX() ||
                p.y == region.getMinY() ||
                p.y == region.getMaxY();
    }

    private boolean checkEdge(Point edge) {
        Coordinate p = edge.getCoordinate();
        return isOnBoundary(p);
    }

    /**
     * For example, with a region of [0,10]x[0,10], the point (0,3) gives false, (5,5) gives true
     * and (12,5) fails the envelope check.
     */
    public boolean isInside(Geometry g) {
        if (!region.contains(g.getEnvelopeInternal())) {
            return false;
        }
        return !containsAll(g);
    }
}

/* EOF */
