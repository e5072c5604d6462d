package app.monitor;

/**
 * WGS84 latitude, longitude and ellipsoidal height to French Lambert II extended coordinates (the
 * IGN's algorithms: to geocentric coordinates, the WGS84 to NTF shift, back to NTF geographic
 * coordinates on the Clarke 1880 ellipsoid, then its conformal conic projection).
 */
public final class LambertConverter {

    private static final double WGS84_A = 6378137.0;
    private static final double WGS84_E2 = 0.00669437999014;
    private static final double CLARKE_A = 6378249.2;
    private static final double CLARKE_B = 6356515.0;
    private static final double CLARKE_E2 = (CLARKE_A * CLARKE_A - CLARKE_B * CLARKE_B) / (CLARKE_A * CLARKE_A);
    private static final double N = 0.7289686274;
    private static final double C = 11745793.39;
    private static final double XS = 600000.0;
    private static final double YS = 8199695.768;
    /** The Paris meridian, east of Greenwich. */
    private static final double LAMBDA_C = Math.toRadians(2.0 + 20.0 / 60.0 + 14.025 / 3600.0);

    private LambertConverter() {
    }

    /**
     * @return {X, Y, height on the NTF ellipsoid}, in metres
     */
    public static double[] toLambert(double latitude, double longitude, double altitude) {
        double phi = Math.toRadians(latitude);
        double lambda = Math.toRadians(longitude);
        double n = WGS84_A / Math.sqrt(1 - WGS84_E2 * Math.sin(phi) * Math.sin(phi));
        double x = (n + altitude) * Math.cos(phi) * Math.cos(lambda) + 168;
        double y = (n + altitude) * Math.cos(phi) * Math.sin(lambda) + 60;
        double z = (n * (1 - WGS84_E2) + altitude) * Math.sin(phi) - 320;

        double p = Math.sqrt(x * x + y * y);
        double ntfLambda = Math.atan2(y, x);
        double ntfPhi = Math.atan(z / (p * (1 - CLARKE_A * CLARKE_E2 / Math.sqrt(x * x + y * y + z * z))));
        for (int i = 0; i < 10; i++) {
            ntfPhi = Math.atan(z / p / (1 - CLARKE_A * CLARKE_E2 * Math.cos(ntfPhi)
                    / (p * Math.sqrt(1 - CLARKE_E2 * Math.sin(ntfPhi) * Math.sin(ntfPhi)))));
        }
        double height = p / Math.cos(ntfPhi) - CLARKE_A / Math.sqrt(1 - CLARKE_E2 * Math.sin(ntfPhi) * Math.sin(ntfPhi));

        double e = Math.sqrt(CLARKE_E2);
        double sin = Math.sin(ntfPhi);
        double isometric = Math.log(Math.tan(Math.PI / 4 + ntfPhi / 2) * Math.pow((1 - e * sin) / (1 + e * sin), e / 2));
        double radius = C * Math.exp(-N * isometric);
        double gamma = N * (ntfLambda - LAMBDA_C);
        return new double[] {XS + radius * Math.sin(gamma), YS - radius * Math.cos(gamma), height};
    }
}
