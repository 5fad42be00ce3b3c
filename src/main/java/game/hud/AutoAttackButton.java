/*
 * HUD touch button fixed at x 60. A press is ignored while paused, outside game state 4, during
 * actions 78 or 74, in state 4, or while endingPlaying is set. When the player is inWater and not
 * in state 11 or 12, it may mirror the animations, moves the player to state 1 and raises both
 * directionHeld flags. Otherwise both flags drop, and input is blocked if the player is out of
 * water.
 */
package game.hud;

import android.content.Context;

import game.CGame;
import game.actor.BattleState;

/**
 * A direction button at a fixed x of 60. It turns one way and sets directionHeld while held.
 */
public final class AutoAttackButton extends TouchIconButton
{
   private int lastAction2 = -1;

   public AutoAttackButton(Context context, int centerY, BattleState owner, String pressedName, String imageName)
   {
      super(context, 60, centerY, owner, pressedName, imageName);

      this.owner = owner;
      showKnob = false;
   }

   @Override
   public void onPress()
   {
      if (CGame.gamePaused) return;

      if (CGame.state != 4)
      {
         return;
      }

      if (CGame.player.actionId == 78 || CGame.player.actionId == 74 || CGame.player.aiState == 4 || CGame.endingPlaying)
      {
         return;
      }

      if (CGame.player.aiState != 11 && CGame.player.aiState != 12 && CGame.player.inWater)
      {
         // Mirror the animations unless the flag is set
         if (!CGame.player.hasFlag(-2147483647))
         {
            CGame.player.mirrorAnim();
            CGame.player.mirrorMainAnim();
         }

         // States 13, 1 and 2 return after the mirroring, which leaves the held flags as they
         // were.
         if (CGame.player.aiState == 13 || CGame.player.aiState == 1 || CGame.player.aiState == 2)
         {
            return;
         }

         // In states 9 and 10 the switch to state 1 waits until animCurrent tests flag 4. The
         // flags below are set either way.
         if (CGame.player.aiState != 9 && CGame.player.aiState != 10)
         {
            CGame.player.changeState(1, true);
         }
         else if (CGame.player.animCurrent.testFlag(4))
         {
            CGame.player.changeState(1, true);

         }

         CGame.directionHeld = true;
         CGame.directionHeldCopy = true;

      }
      else
      {
         if (!CGame.player.inWater)
         {
            game.input.InputState.inputBlocked = true;
         }

         CGame.directionHeld = false;
         CGame.directionHeldCopy = false;
      }
   }

   @Override
   public void onRelease()
   {
      // Release always clears directionHeld.
      CGame.directionHeld = false;
      CGame.directionHeldCopy = false;
   }
}
