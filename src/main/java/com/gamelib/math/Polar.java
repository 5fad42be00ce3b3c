package com.gamelib.math;

/**
 * Polar to cartesian velocity. Angles are in 256ths of a turn, clockwise on screen from the
 * positive x axis (64 points down, 192 up).
 */
public class Polar {
    public Polar() {
    }

    public int velocityX(int speed, int angle) {
        // Results are rounded to the nearest int. For example, speed 10 at angle 64 gives 0 here
        // and 10 from velocityY.
        return (int) Math.round(speed * Math.cos(angle * Math.PI / 128));
    }

    public int velocityY(int speed, int angle) {
        return (int) Math.round(speed * Math.sin(angle * Math.PI / 128));
    }
}
