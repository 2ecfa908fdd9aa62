// Stand-in for the RongCloud IM kit (forked): converts Baidu (BD-09) coordinates to the GCJ-02 ones
// that other maps use (bd09togcj02), and back (gcj02tobd09).
package io.rong.imkit.utils;

public class IMCoordinateTransformUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final IMCoordinateTransformUtil INSTANCE = new IMCoordinateTransformUtil();

    public static IMCoordinateTransformUtil getInstance() {
        return INSTANCE;
    }

    /** {longitude, latitude} in GCJ-02. */
    public double[] bd09togcj02(double bdLng, double bdLat) {
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }

    /** {longitude, latitude} in BD-09. */
    public double[] gcj02tobd09(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
