/*
 * Draws an Animation at a stored position using the action and sequence state it inherits from
 * ActionPlayer; a direction of -1 draws flipped. draw takes the position as screen coordinates,
 * while drawWithCamera treats it as a world position.
 */
package com.b.a.sprite;

import com.braratro.graphics.Canvas2D;

import game.camera.Camera;

/**
 * 帧信息和帧动画
 */
public final class AnimationPlayer extends ActionPlayer {
    private int posX, posY;

    public AnimationPlayer(Animation source) {
        super(source);
    }

    public AnimationPlayer(Animation source, int x, int y) {
        super(source);
        posX = x;
        posY = y;
    }

    public final void draw(Canvas2D c) {
        boolean isFlip;

        isFlip = direction == -1;
        drawFrame(c, actionId, sequenceIndex,
                posX, posY,
                isFlip);
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void setX(int x) {
        posX = x;
    }

    public final void setY(int y) {
        posY = y;
    }

    /**
     * Converts world coordinates to screen coordinates by subtracting the Camera offset.
     */
    public final void drawWithCamera(Canvas2D c) {
        boolean isFlip;

        isFlip = direction == -1;
        drawFrame(c, actionId, sequenceIndex,
                posX - Camera.viewX, posY - Camera.viewY,
                isFlip);
    }

    /**
     * Starts the given action at once.
     */
    public AnimationPlayer(Animation source, int x, int y, int action) {
        super(source);
        posX = x;
        posY = y;
        playAction(action);
    }
}
