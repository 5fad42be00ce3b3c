/*
 * HUD button that picks and plays a player action from the action tables, using column levelBonus
 * + 12. A press is ignored while paused, during action 78, in state 4 or while endingPlaying is
 * set. It acts only when the player is inWater and outside states 11 to 13. In state 2 it moves
 * the player to state 10. Otherwise directionHeld, raised by the direction buttons, picks state 9
 * or state 3, and then altSlotMode and holdFlag are raised. Release does nothing.
 */
package game.hud;

import android.content.Context;

import game.CGame;
import game.actor.Actor;
import game.actor.BattleState;

public final class SecondarySkillButton extends TouchIconButton
{
   public SecondarySkillButton(Context context, int centerX, int centerY, BattleState owner, String pressedName, String imageName)
   {
      super(context, centerX, centerY, owner, pressedName, imageName);

      this.owner = owner;
      showKnob = false;
   }

   @Override
   public void onPress()
   {
      if (CGame.gamePaused) return;

      // Presses are ignored during action 78, in state 4, or while endingPlaying is set.
      if (CGame.player.actionId == 78 || CGame.player.aiState == 4 || CGame.endingPlaying)
      {
         return;
      }

      if (CGame.player.aiState != 11 && CGame.player.aiState != 12 && CGame.player.aiState != 13 && CGame.player.inWater)
      {
         switch (CGame.player.aiState)
         {
            case 2:
               // velX is saved before changeState and playAction and written back afterwards, so
               // the switch keeps the current horizontal speed.
               int savedVelX = CGame.player.velX;
               BattleState.restartAction = true;
               CGame.player.changeState(10, false);

               // Select attack based on current level
               int actionIndex = BattleState.actionTable[10][BattleState.levelBonus + 12];
               CGame.player.playAction(actionIndex, false, true);

               CGame.player.velX = savedVelX;
               break;


            default:
               if (CGame.directionHeld)
               {
                  // Alternative action
                  if (CGame.player.aiState != 9)
                  {
                     savedVelX = CGame.player.velX;
                     BattleState.restartAction = true;
                     CGame.player.changeState(9, false);

                     actionIndex = BattleState.actionTable[9][BattleState.levelBonus + 12];
                     CGame.player.playAction(actionIndex, false, true);
                     CGame.player.velX = savedVelX;
                  }
               }
               else
               {
                  // Main action
                  if (CGame.player.aiState != 3)
                  {
                     CGame.player.changeState(3, false);
                     // The state-3 path also plays Actor.actionTable[9][0] as the body animation,
                     // and it passes false as the last playAction argument, unlike the paths for
                     // states 9 and 10.
                     CGame.player.playBodyAnim(Actor.actionTable[9][0], false);

                     int actionCode = Actor.actionTable[3][BattleState.levelBonus + 12];
                     CGame.player.playAction(actionCode, false, false);
                  }
               }

               // Both flags are raised even when the player was already in state 9 or 3 and
               // nothing was played.
               BattleState.altSlotMode = true;
               BattleState.holdFlag = true;
               break;
         }
      }
      else
      {
         if (!CGame.player.inWater)
         {
            game.input.InputState.inputBlocked = true;
         }
      }
   }

   @Override
   public void onRelease()
   {
   }
}
