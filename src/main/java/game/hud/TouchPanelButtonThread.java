/*
 * Polls the button's volatile held flag every 50 ms on its own thread, calling onHold while it is
 * set, until stopPolling interrupts it.
 */
package game.hud;

final class TouchPanelButtonThread extends Thread {

    final TouchPanelButton button;

    TouchPanelButtonThread(TouchPanelButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        try {
            for (;;) {
                if (button.held)
                    button.onHold();
                // Gives roughly 20 onHold calls per second; an interrupt during this sleep ends
                // the loop.
                sleep(50);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
