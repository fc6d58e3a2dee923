// Part of the stand-in for the app's routes backend: great-circle distances, a local flat frame
// for corridor tests, and Google's encoded polyline format.
package routes.server;

import java.util.List;

public final class Geo {

    public static final double EARTH_RADIUS_KM = 6371.0088;

    private Geo() {
    }

    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** Sum of the great-circle distances between consecutive points ({lat, lng}). */
    public static double lengthKm(List<double[]> points) {
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            km += distanceKm(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        return km;
    }

    /** {x, y} in km east and north of the reference latitude's frame (good for a few hundred km). */
    public static double[] toKm(double lat, double lng, double refLat) {
        double kmPerDegree = Math.PI * EARTH_RADIUS_KM / 180.0;
        return new double[]{lng * kmPerDegree * Math.cos(Math.toRadians(refLat)), lat * kmPerDegree};
    }

    public static double[] fromKm(double x, double y, double refLat) {
        double kmPerDegree = Math.PI * EARTH_RADIUS_KM / 180.0;
        return new double[]{y / kmPerDegree, x / (kmPerDegree * Math.cos(Math.toRadians(refLat)))};
    }

    /**
     * Where point p lies against segment a-b (all {lat, lng}): {distance in km from the segment,
     * position along it from 0 to 1}.
     */
    public static double[] project(double[] p, double[] a, double[] b) {
        double ref = (a[0] + b[0]) / 2;
        double[] pa = toKm(a[0], a[1], ref);
        double[] pb = toKm(b[0], b[1], ref);
        double[] pp = toKm(p[0], p[1], ref);
        double dx = pb[0] - pa[0];
        double dy = pb[1] - pa[1];
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : ((pp[0] - pa[0]) * dx + (pp[1] - pa[1]) * dy) / len2;
        double held = Math.max(0, Math.min(1, t));
        double ex = pa[0] + held * dx - pp[0];
        double ey = pa[1] + held * dy - pp[1];
        return new double[]{Math.sqrt(ex * ex + ey * ey), held};
    }

    /** Encodes points ({lat, lng}) in Google's polyline format (1e-5 degrees, zig-zag deltas). */
    public static String encodePolyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long delta, StringBuilder out) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
