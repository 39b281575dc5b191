/*
 * A mutable pair of double coordinates, x and y.
 */
package mins.simulator;

class Point {

    double x, y;

    Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
