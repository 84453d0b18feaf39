/*
 * Holds an arc's center, radius and height together with a RectF spanning radius to each side of x
 * and half the height above and below y. x, y and height can change after construction, but the
 * rectangle reflects them only after updateBounds runs.
 */
package unnamed;

import android.graphics.RectF;

/**
 * Helper class for storing Bounds
 */

public class ArcBounds {
    public int x, y, radius;
    public final int originX, originY;
    public int height;
    public final int width;
    public final RectF bounds;

    public ArcBounds(int x, int y, int height, int width, int radius) {
        this.originX = this.x = x;
        this.originY = this.y = y;
        this.height = height;
        this.width = width;
        this.radius = radius;
        // Integer division halves the height, so height 5 at y = 10 gives top 8 and bottom 12.
        this.bounds = new RectF(x - radius, y - (height / 2), x + radius, y + (height / 2));
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getRadius() {
        return radius;
    }

    public RectF getBounds() {
        return bounds;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }


    /**
     * Call after setX, setY or setHeight; width plays no part in the rectangle.
     */
    public void updateBounds() {
        bounds.set(x - radius, y - (height / 2), x + radius, y + (height / 2));
    }

}
