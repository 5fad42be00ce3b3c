package game.hud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.media.util.AssetReader;
import game.BitmapLoader;
import game.actor.BattleState;

/**
 * Base class for touch buttons.
 */
public abstract class TouchButton extends BattleState {

    /**
     * Image for this button. Here null means not showing this button.
     */
    protected Bitmap image, knob;
    /** The center of this button on the canvas. */
    protected int centerX, centerY;
    /** Width of image. */
    protected int imageW;
    /** Height of image. */
    protected int imageH;

    /** Size of knob, which is showed when button is pressed. */
    protected int knobSize;
    /**
     * Press, move and release action codes for a single touch, the first
     * pointer and the second pointer of a multi-touch.
     */
    static final int[][] ACTION_CODES = {
            {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP},
            {MotionEvent.ACTION_POINTER_1_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_1_UP},
            {MotionEvent.ACTION_POINTER_2_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_2_UP}};
    /** X position of the most recent press. */
    private int pressX = 0;
    /** Y position of the most recent press. */
    private int pressY = 0;
    /** X position of the most recent move. */
    private int lastX = 0;
    /** Y position of the most recent move. */
    private int lastY = 0;
    /** X position of the most recent release. */
    private int releaseX = 0;
    /** Y position of the most recent release. */
    private int releaseY = 0;
    /** X position of the most recent measured touch position. */
    private int touchX;
    /** Y position of the most recent measured touch position. */
    private int touchY;
    /** Bounding rectangle of the button image. */
    protected int[] bounds = new int[4];
    /** Signs if this button has been held. */
    volatile boolean held = false;
    /** Last pressed time. */
    private long pressTime = 0;
    /** Signs if this button should display the knob image. Default to true. */
    protected boolean showKnob = true;
    /** X distance offset from the pressed position. */
    int offsetX;
    /** Y distance offset from the pressed position. */
    int offsetY;
    /** Distance from the pressed position. */
    int distance;

    /** Signs if the button is glowing to hint to users. Default to false. */
    private boolean glowOn = false;
    /** Image for the halo effect. */
    private Bitmap glow; 
    /** Helper for counting blinks. */
    int blinkCounter;
    /** A mask image which is over the button when it is in PRESSED state. */
    private Bitmap pressedImage = null;

    /** Paint used to draw the images. */
    protected Paint paint = new Paint();
    /** An owner of which this button is a component. */
    protected BattleState owner;
    /** State field for this button. */
    protected int state = -1;
    /** Analog for being released. */
    protected static final int RELEASED = 1;
    /** Analog for being pressed. */
    protected static final int PRESSED = 0;

    /** Resource context. */
    protected Context context;
    /** Polls held for this button until stopPolling ends it. */
    private final TouchButtonThread thread;

    /**
     * Updates the offset of the knob image from the center position of this
     * touch button. Such offset is determined both by the distance of current
     * touch position from center and the size of this touch button.
     */
    private void updateOffset() {

        offsetX = touchX - centerX;
        offsetY = touchY - centerY;
        // The sum of squares is never negative for on-screen offsets, and the square root is
        // truncated to whole pixels.
        distance = (int) Math.sqrt(Math.abs(offsetX * offsetX + offsetY * offsetY));

        // Scales the offset so the knob stays within half the image width of the center. For
        // example, a touch 80 px right of center on a 100 px wide image gives 50/80 = 0.625, so
        // offsetX becomes 50. When distance is 0 the float division gives infinity, which is not
        // below 1, so the zero offsets stay unchanged.
        float zoomFactor = (float) (imageW >> 1) / distance;
        if (zoomFactor < 1) {
            offsetX *= zoomFactor;
            offsetY *= zoomFactor;
        }
    }

    /**
     * Does the press action.
     */
    public abstract void onPress();

    /**
     * Does the hold action.
     */
    public abstract void onHold();

    /**
     * Tells if this button has an image associated with this button. A button
     * that has an image is visible on the screen and will react to user touch
     * action.
     * 
     * @return <code>true</code> if there is an image associated with this
     *         button; <code>false</code> otherwise.
     */
    public final boolean hasImage() {
        // A null image also means the button is hidden and should not react to touches.
        return image != null;
    }

    /**
     * Clears image associated with this button so this button is not visible on
     * the canvas and will not react to user action.
     */
    public final void clearImage() {
        image = null;
    }

    /**
     * Resets this button's state to the initial one and held-down flag to false.
     */
    public final void resetState() {
        // -1 is neither PRESSED nor RELEASED, so the next event is not treated as a drag or
        // release until a new press.
        state = -1;
        held = false;
    }

    /**
     * Draws this touch button onto the specified canvas.
     * 
     * @param canvas
     *            the specified canvas.
     */
    public void draw(Canvas canvas) {
        // draw glow image first (if any) to simulate a halo effect
        // note this should be done before drawing the button image itself
        // so the button will be shown correctly
        if (glow != null && glowOn) {
            // The counter wraps after 100, and the glow is drawn only when the count leaves
            // remainder 1 when divided by 3. This shows it on one frame in three, which makes the
            // blink.
            ++blinkCounter;
            if (blinkCounter > 100)
                blinkCounter = 0;
            if (blinkCounter % 3 == 1)
                canvas.drawBitmap(glow, centerX - (glow.getWidth() >> 1), centerY - (glow.getHeight() >> 1),
                        paint);
        }

        // then draw button image
        if (image != null)
            canvas.drawBitmap(image, centerX - (imageW >> 1), centerY - (imageH >> 1), paint);

        // draw the knob image
        if (showKnob)
            canvas.drawBitmap(knob, centerX - (knobSize >> 1) + offsetX, centerY
                    - (knobSize >> 1) + offsetY, paint);

        // draw the optional overlay graphic
        if (state == PRESSED && pressedImage != null)
            canvas.drawBitmap(pressedImage, centerX - (imageW >> 1), centerY - (imageH >> 1), paint);
    }

    /**
     * Handles a touch event for this button, updating its pressed state and
     * the knob offset. Holding is handled inside the common thread of this
     * button.
     * 
     * @param event
     *            event that happened.
     * @return always false.
     */
    public final boolean onTouch(MotionEvent event) {

        // determine this is a multi-touch event or single-touch event
        int row;
        // Column is the pointer index whose coordinates are read; row selects the matching line of
        // ACTION_CODES.
        int col = 0;
        if (event.getPointerCount() > 1) {
            int x0 = (int) event.getX(0);
            int y0 = (int) event.getY(0);
            int x1 = (int) event.getX(1);
            int y1 = (int) event.getY(1);

            // The first pointer wins when both are inside the bounds. When neither is inside, col
            // stays 0 and the press test below fails for that pointer.
            if (BitmapLoader.inRect(x0, y0, bounds))
                col = 0;
            else if (BitmapLoader.inRect(x1, y1, bounds))
                col = 1;

            // Pointer 0 uses row 1 (codes 5, 2, 6) and pointer 1 uses row 2 (codes 261, 2, 262).
            // These are the raw getAction() values, which carry the pointer index in their upper
            // bits.
            row = col + 1;

        } else
            row = 0;

        // a press happens only if the event occurs within bounds of the
        // button image
        if (BitmapLoader.inRect((int) event.getX(col), (int) event.getY(col), bounds)) {

            // Only a press inside the bounds enters PRESSED. Moves and releases below are accepted
            // anywhere once pressed.
            if (event.getAction() == ACTION_CODES[row][0]) {

                // get to the pressed state
                state = PRESSED;

                // Press, last and touch positions all start at the same point, so the first move
                // compares against the press point.
                pressX = (int) event.getX(col);
                lastX = pressX;
                touchX = pressX;

                pressY = (int) event.getY(col);
                lastY = pressY;
                touchY = pressY;

                // update the offset of knob
                updateOffset();

                // onPress runs after the offset is updated, so the callback sees the new knob
                // offset.
                onPress();

                // update the pressed time to be the current time
                pressTime = System.currentTimeMillis();
            }
        }

        // after this button is pressed...
        if (state == PRESSED) {

            // a "drag" on this button can only occur after the button has been
            // pressed

            if (event.getAction() == ACTION_CODES[row][1]) {

                // Moves may leave the bounds. The knob offset is clamped by updateOffset instead.
                touchX = (int) event.getX(col);
                touchY = (int) event.getY(col);

                // update the offset of knob
                updateOffset();

                /* if this is a prolonged press */
                held = (Math.abs(touchX - lastX) > 10 || Math.abs(touchY - lastY) > 10)
                        ? false
                        : (System.currentTimeMillis() - pressTime >= 500);
                // The reference point advances on every move, so the 10 px test compares
                // consecutive samples, not the original press point.
                lastX = touchX;
                lastY = touchY;
            }

            // "release" can only occur after the button has been pressed
            if (event.getAction() == ACTION_CODES[row][2] || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {

                // get back to released state
                state = RELEASED;

                // after release the button is no longer held
                held = false;
                // Offsets are zeroed after release, so the knob is drawn back at the center.
                releaseX = (int) event.getX(col);
                releaseY = (int) event.getY(col);

                touchX = releaseX;
                touchY = releaseY;

                // also remove the knob
                offsetX = 0;
                offsetY = 0;
            }
        }

        // Returning false leaves the event unconsumed, so other handlers can also see it.
        return false;
    }

    /**
     * Constructs a touch button on an activity.
     * 
     * @param context
     *            the context to which this touch button belongs.
     * @param centerX
     *            X coordinate of center point of this button (in pixels).
     * @param owner
     *            the owner of this touch button (the one that uses this button
     *            to control its motion).
     * @param imageName
     *            image file name (e.g. "couple.png") for the touch button.
     */
    public TouchButton(Context context, int centerX, BattleState owner,
            String imageName) {

        // set the owner and context
        this.context = context;

        // let the centerX field default to the argument
        this.centerX = centerX;
        // The vertical center is fixed at 55 px for every button of this class.
        centerY = 55;

        this.owner = owner;

        // read the bitmap stream from file
        loadImage(imageName);

        // construct and start the thread
        thread = new TouchButtonThread(this);
        // Each button gets its own polling thread, started before any subclass constructor body
        // runs.
        thread.start();
    }

    /**
     * Loads an image from assets and recomputes the bounds of this button. If
     * the name is null, no image is loaded.
     * 
     * @param imageName
     *            image file name (e.g. "couple.png") for the touch button.
     */
    public final void loadImage(String imageName) {

        // read the bitmap stream from file
        if (imageName != null) {
            // When imageName is null the previous image and size are kept, and the bounds are
            // recomputed from them.
            byte[] buf = AssetReader.readAsset(imageName, context);
            image = BitmapFactory.decodeByteArray(buf, 0, buf.length);
            imageW = image.getWidth();
            imageH = image.getHeight();
        }

        // Bounds are stored as left, top, right, bottom in the order that inRect reads them. For
        // example, centerX 100 with a 40 px wide image gives left 80 and right 120.
        bounds[0] = centerX - (imageW >> 1);
        bounds[1] = centerY - (imageH >> 1);
        bounds[2] = bounds[0] + imageW;
        bounds[3] = bounds[1] + imageH;

    }

    /**
     * Ends the polling thread of this button, which is dropped with the activity that made it.
     */
    public final void stopPolling() {
        thread.interrupt();
    }

    /**
     * Tests if a touch event hits this button.
     * 
     * @param event
     *            the specified touch event.
     * @return <code>true</code> if the event hits this button;
     *         <code>false</code> otherwise.
     */
    public final boolean hitsButton(MotionEvent event) {

        // the index of touch event
        int idx = 0;

        // if more than 1 touches exist...
        if (event.getPointerCount() > 1) {
            // The pointer is chosen with the same rule as onTouch, so a hit here matches what
            // onTouch treats as a press.
            int x0 = (int) event.getX(0);
            int y0 = (int) event.getY(0);
            int x1 = (int) event.getX(1);
            int y1 = (int) event.getY(1);
            if (BitmapLoader.inRect(x0, y0, bounds))
                idx = 0;
            else if (BitmapLoader.inRect(x1, y1, bounds))
                idx = 1;
        }

        if (BitmapLoader.inRect((int) event.getX(idx), (int) event.getY(idx), bounds))
            return true;

        return false;
    }
}
