package game.hud;

/**
 * Common thread for icon touch buttons.<br>
 * 
 */
final class TouchIconButtonThread extends Thread {

    /**
     * Constructor.
     * 
     * @param button
     *            the icon touch button to which this thread belongs.
     */
    TouchIconButtonThread(TouchIconButton button) {
        // The field is final and is set before the thread starts, so run always sees this button.
        this.button = button;
    }

    /**
     * Runs the common thread.
     */
    @Override
    public final void run() {

        /*
         * start the common thread in an infinite endless loop
         */
        try {
            // Every 50 ms while held is true, onPress repeats at about 20 times per second.
            for (;;) {

                // if the button is just held down...
                if (button.held)

                    // repeat the press callback
                    button.onPress();

                // sleep for 50ms
                sleep(50);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop and the thread.
            e.printStackTrace();
        }
    }

    /** The icon touch button. */
    final TouchIconButton button;
}
