package geometry.bounds;

import p20.a0_2;
import p20.a_2;
import p20.d;
import p20.m;
import p20.n;
import p20.t_2;
import p20.z_2;

/**
 * Tests whether a geometry falls within the region taken from the area, rejecting geometries that
 * lie only on its boundary.
 */
public class RegionContainment {
    private m region;

    public RegionContainment(a0_2 area) {
        region = area.S();
    }

    public static boolean contains(a0_2 area, n geom) {
        RegionContainment rc = new RegionContainment(area);
        return rc.isInside(geom);
    }

    // true if the geometry lies entirely on the boundary of the region
    private boolean containsAll(n g) {
        // An a0_2 never counts as boundary-only, so it passes once the first check succeeds.
        if (g instanceof a0_2) {
            return false;
        } else if (g instanceof z_2) {
            return checkEdge((z_2) g);
        } else if (g instanceof t_2) {
            return checkSegments((t_2) g);
        } else {
            // Other types are boundary-only when all X() parts are; with zero parts the loop ends
            // and the result is true.
            for (int i = 0; i < g.X(); i++) {
                n points = g.V(i);
                if (!containsAll(points)) {
                    return false;
                }
            }
            return true;
        }
    }

    private boolean isEdgeInside(a_2 p1, a_2 p2) {
        // A zero-length edge is reduced to a single point test.
        if (p1.equals(p2)) {
            return isOnBoundary(p1);
        }

        // Only an edge whose ends share one coordinate lying on a bound qualifies; a diagonal edge
        // never does.
        if (p1.a == p2.a) {
            if (p1.a == region.C() || p1.a == region.x()) {
                return true;
            }
        } else if (p1.b == p2.b &&
                (p1.b == region.F() || p1.b == region.z())) {
            return true;
        }

        return false;
    }

    private boolean checkSegments(t_2 line) {
        d c = line.s0();

        a_2 p1 = new a_2();
        a_2 p2 = new a_2();
        // Checks consecutive point pairs; with fewer than two points there are no pairs and the
        // result is true.
        for (int i = 0; i < c.size() - 1; i++) {
            c.p(i, p1);
            c.p(i + 1, p2);
            if (!isEdgeInside(p1, p2)) {
                return false;
            }
        }

        return true;
    }

    private boolean isOnBoundary(a_2 p) {
        return p.a == region.C() ||
                p.a == region.x() ||
                p.b == region.F() ||
                p.b == region.z();
    }

    private boolean checkEdge(z_2 edge) {
        a_2 p = edge.q0();
        return isOnBoundary(p);
    }

    public boolean isInside(n g) {
        if (!region.d(g.S())) {
            return false;
        }
        // A geometry lying wholly on the boundary is not inside, even though the first check
        // accepted it.
        return !containsAll(g);
    }
}

/* EOF */
