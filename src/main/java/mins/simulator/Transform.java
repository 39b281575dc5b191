/*
 * Builds a 2D frame at origin whose u axis is the unit vector toward target and v axis is u turned
 * a quarter-turn counterclockwise. transform maps world points into this frame, inverse maps them
 * back, and the Vector variants skip the translation. If origin equals target, u and v stay zero
 * and the frame collapses.
 */
package mins.simulator;

class Transform {

    double ux, uy, vx, vy, x, y;

    // Constructor sets up transform parameters
    Transform(Point origin, Point target) {
        x = origin.x;
        y = origin.y;
        ux = target.x - x;
        uy = target.y - y;
        double length = Math.sqrt(ux * ux + uy * uy);
        if (length > 0) {
            ux = ux / length;
            uy = uy / length;
        }
        vx = -uy;
        vy = ux;
    }

    Point getNormal() {
        return new Point(vx, vy);
    }

    Point inverse(Point point) {
        return new Point(x + ux * point.x + vx * point.y, y + uy * point.x + vy * point.y);
    }

    Point inverseVector(Point point) {
        return new Point(ux * point.x + vx * point.y, uy * point.x + vy * point.y);
    }

    Point transform(Point point) {
        // Dot products with u and v give the along-axis and perpendicular coordinates.
        return new Point(ux * (point.x - x) + uy * (point.y - y), vx * (point.x - x) + vy * (point.y - y));
    }

    Point transformVector(Point point) {
        return new Point(ux * point.x + uy * point.y, vx * point.x + vy * point.y);
    }
}
