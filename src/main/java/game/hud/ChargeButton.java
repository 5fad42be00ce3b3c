/*
 * HUD touch button fixed at x 192. It shares the press gates of the x-60 direction button, but it
 * mirrors animations only while the flag is set, and it treats state 12 as a charge. A release in
 * state 12 lends 0x800 of velX and sets chargePending, and the next press in state 12 gives it
 * back. Other inWater presses move the player to state 1 and raise both directionHeld flags. A
 * release or an out-of-water press clears those flags.
 */
package game.hud;

import android.content.Context;

import game.CGame;
import game.actor.BattleState;

public final class ChargeButton extends TouchIconButton
{
   private boolean chargePending;

   public ChargeButton(Context context, int centerY, BattleState owner, String pressedName, String imageName)
   {
      super(context, 192, centerY, owner, pressedName, imageName);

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

      if (CGame.player.aiState != 11 && CGame.player.inWater)
      {
         // Mirror the animations while the flag is set
         if (CGame.player.hasFlag(-2147483647))
         {
            CGame.player.mirrorAnim();
            CGame.player.mirrorMainAnim();
         }

         // In state 12 a press only repays a pending charge and leaves the held flags untouched.
         if (CGame.player.aiState == 12)
         {
            if (chargePending)
            {
               chargePending = false;
               CGame.player.velX += 0x800;
            }
         }
         else if (CGame.player.aiState == 13 || CGame.player.aiState == 1 || CGame.player.aiState == 2)
         {
            // No action in these states
         }
         else
         {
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
      if (CGame.player.aiState == 12)
      {
         // Example: hitboxHeight 16 gives a threshold of 4096. A velX of 12288 drops to 10240 and
         // sets chargePending, and the next press restores 12288.
         if (CGame.player.velX > BattleState.hitboxHeight << 8)
         {
            CGame.player.velX -= 0x800;
            chargePending = true;
         }
      }

      CGame.directionHeld = false;
      CGame.directionHeldCopy = false;
   }
}
