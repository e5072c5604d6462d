/*
 * Turns a latitude and longitude into a quadkey string for a tile grid at a given level. The point
 * is projected to Web Mercator pixels, divided into 256-pixel tiles, and the tile's x and y bits
 * are interleaved into one base-4 digit per level.
 */
package app.monitor;

import android.location.Location;

public abstract class QuadKeys {
    private static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    private static long mapSize(int levelOfDetail) {
        return 256L << levelOfDetail;
    }

    public static String quadKey(double latitude, double longitude, int levels) {
        Location l_ = new Location("");
        l_.setLatitude(latitude);
        l_.setLongitude(longitude);
        return tileXYToQuadKey(pixelXYToTileXY(toPixel(l_, levels)));
    }

    private static PixelCoord toPixel(Location location, int levelOfDetail) {
        // ±85.05112878 is the latitude where the square Mercator map ends; beyond it the log below
        // grows without bound.
        double latitude = clamp(location.getLatitude(), -85.05112878D, 85.05112878D);
        double longitude = clamp(location.getLongitude(), -180.0D, 180.0D);

        double x = (longitude + 180.0D) / 360.0D;
        double sinLatitude = Math.sin(latitude * 3.141592653589793D / 180.0D);
        // Dividing by 4π maps the Mercator y into 0..1 from north to south; latitude 0 gives y
        // 0.5.
        double y = 0.5D - Math.log((1.0D + sinLatitude) / (1.0D - sinLatitude)) / 12.566370614359172D;

        long mapSize = mapSize(levelOfDetail);
        // Adding 0.5 rounds, and the result is clamped to 0..mapSize-1. At level 1 the point 0,0
        // gives pixel 256,256 of a 512-pixel map.
        return new PixelCoord((int) clamp(x * (double) mapSize + 0.5D, 0.0D, (double) (mapSize - 1L)),
                (int) clamp(y * (double) mapSize + 0.5D, 0.0D, (double)(mapSize - 1L)), levelOfDetail);
    }

    private static String tileXYToQuadKey(TileCoord tileXY) {
        StringBuilder quadKey = new StringBuilder(23);
        // Reads bits from most to least significant, with an x bit adding 1 and a y bit adding 2
        // to '0'. Tile 1,1 at level 1 gives "3".
        for (int i = tileXY.zoom; i > 0; --i) {
            char digit = 48;
            int mask = 1 << (i - 1);
            if ((tileXY.x & mask) != 0) {
                ++digit;
            }

            if ((tileXY.y & mask) != 0) {
                ++digit;
                ++digit;
            }

            quadKey.append(digit);
        }

        return quadKey.toString();
    }

    private static TileCoord pixelXYToTileXY(PixelCoord pixelXY) {
        return new TileCoord(pixelXY.x / 256, pixelXY.y / 256, pixelXY.zoom);
    }

    static class TileCoord extends PixelCoord {
        public TileCoord(int tileX, int tileY, int zoom) {
            super(tileX, tileY, zoom);
        }
    }

    static class PixelCoord {
        public int x;
        public int y;
        public final int zoom;

        public PixelCoord(int x, int y, int zoom) {
            this.x = x;
            this.y = y;
            this.zoom = zoom;
        }
    }
}
