/*
 * A plain mutable point of x, y and an int flag, which MapData uses for map markers in pixel
 * coordinates.
 */
package com.b.a.map;

public final class MapPoint {
    private int x;
    private int y;
    private int flag;

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getFlag() {
        return flag;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }

}
