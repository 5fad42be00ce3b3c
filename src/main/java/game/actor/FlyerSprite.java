/*
 * Actor subclass whose initState adds step bits 0x1000001 and calls fallStep. Drawing and AI defer
 * to Actor, updateAiLogic always returns true, and getFrameSet pairs animIds with an empty array.
 */
package game.actor;

import com.braratro.graphics.Canvas2D;
import game.data.GameData;

public final class FlyerSprite extends Actor implements FlyerDrawable {
    public final void initState() {
        super.initState();
        stepMode |= 0x1000001;
        fallStep();
    }

    public final void drawActor(Canvas2D g) {
        super.drawActor(g);
    }

    public final boolean updateAiLogic() {
        if (super.updateAiLogic()) {
            switch (GameData.classTypes[classId]) {
                default:
                    break;
            }
        }
        return true;
    }

    public final byte[][] getFrameSet() {
        return new byte[][]{animIds, new byte[0]};
    }
}
