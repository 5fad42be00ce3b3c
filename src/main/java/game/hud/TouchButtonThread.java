package game.hud;

/**
 * Common thread for touch buttons.<br>
 * 
 */
final class TouchButtonThread extends Thread {

    /** The touch button. */
    final TouchButton button;

    /**
     * Constructor.
     * 
     * @param button
     *            the touch button to which this thread belongs.
     */
    TouchButtonThread(TouchButton button) {

        // touch button
        this.button = button;
    }

    /**
     * Runs the common thread.
     */
    @Override
    public final void run() {

        // start the common thread in an infinite endless loop
        try {
            // Polls every 50 ms until stopPolling interrupts it, calling onHold about 20 times per
            // second while held is true.
            for (;;) {

                // if the button is just held down...
                if (button.held)

                    // run the on held-down callback
                    button.onHold();

                // sleep for 50ms
                sleep(50);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop and with it the thread.
            e.printStackTrace();
        }
    }
}
