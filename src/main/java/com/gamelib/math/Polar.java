package com.gamelib.math;

public class Polar {
}
