package com.braratro.graphics;

public class Canvas2D {
}
