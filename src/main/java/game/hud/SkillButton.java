/*
 * HUD panel button for the main skill. The first press or hold outside state 13 resets
 * CGame.skillPressTimer and claims the static actionDone, after which later presses and holds
 * outside state 13 return early. That first claim also switches draw to the bitmap loaded in the
 * constructor. Press and hold pick actions much like SecondarySkillButton, but they use levelIndex
 * as the table column. Both refuse when the level gauge is empty and post a HUD message instead.
 * Hold acts only for levelIndex 3 to 5. Release moves animCurrent to sequence 8 and clears
 * skillLock.
 */
package game.hud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.braratro.graphics.Canvas2D;
import com.media.util.AssetReader;

import game.CGame;
import game.StatGauge;
import game.actor.Actor;
import game.actor.BattleState;

public final class SkillButton extends TouchPanelButton
{
   private boolean showBitmap; ///< Whether to show the bitmap overlay instead of the default button
   private Bitmap bitmap; ///< Bitmap used for the overlay
   public static boolean autoStarted = false; ///< True once the first press has switched to the overlay
   public static boolean actionDone = false; ///< True once a press has been handled; blocks repeated presses


   public SkillButton(Context context, int centerX, int centerY, BattleState owner, String pressedName, String imageName, String bitmapPath)
   {
      super(context, centerX, centerY, owner, pressedName, imageName);


      // A null bitmapPath leaves bitmap null, and draw then shows nothing once showBitmap is on.
      if (bitmapPath != null)
      {
         byte[] buffer = AssetReader.readAsset(bitmapPath, context);
         bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
      }

      this.owner = owner;
      showKnob = false;
   }

   @Override
   public void onPress()
   {
      if (CGame.gamePaused) return;

      // Outside state 13 only the call that first claims actionDone gets past this point. That
      // call also zeroes skillPressTimer and, on the very first claim, turns on the bitmap.
      if (CGame.player.aiState != 13)
      {
         if (actionDone)
         {
            return;
         }
         else
         {
            CGame.skillPressTimer = 0;
            actionDone = true;

            // First press switches to the overlay bitmap
            if (!autoStarted)
            {
               autoStarted = true;
               setShowBitmap(true);
            }
         }
      }
      else
      {
         // In state 13 the actionDone gate is skipped, so repeat presses keep reaching the combo
         // case below unless action 74 is playing.
         if (CGame.player.actionId == 74)
         {
            return;
         }
      }

      // Main attack logic
      if (CGame.player.actionId != 78 && CGame.player.aiState != 4 && !CGame.endingPlaying)
      {
         if (CGame.player.aiState != 11 && CGame.player.aiState != 12 && CGame.player.inWater)
         {
            // A press drops the skillLock that the hold's state-3 path raises.
            if (CGame.skillLock)
            {
               CGame.skillLock = false;
            }

            switch (CGame.player.aiState)
            {
               case 2:
                  // Gauge check: when the FIELD_CUR entry of levelTable[levelIndex] is zero or
                  // below, HUD message 20 with the herobullet string is shown instead of an
                  // attack.
                  if (BattleState.levelTable[BattleState.levelIndex][StatGauge.FIELD_CUR] <= 0)
                  {
                     CGame.player.addHudMessage(20, com.bellebex.glorywar.engine.RateDialog.getStringResource(com.bellebex.glorywar.engine.R.string.herobullet), (byte) 1);
                  }
                  else
                  {
                     BattleState.restartAction = true;
                     int savedVelX = CGame.player.velX;
                     // dashTimer is saved along with velX and restored after changeState(10) and
                     // playAction, so the switch leaves both as they were. The hold path restores
                     // only velX.
                     int savedCooldown = BattleState.dashTimer;
                     CGame.player.changeState(10, false);

                     // Select attack based on current level
                     int actionIndex = BattleState.actionTable[10][BattleState.levelIndex + 0];
                     CGame.player.playAction(actionIndex, false, true);

                     BattleState.dashTimer = savedCooldown;
                     CGame.player.velX = savedVelX;
                  }
                  break;


               case 13:
                  // The test reduces to: action 73 is not playing, or its current animation tests
                  // flag 4. Each accepted press costs one comboCount, with no gauge check.
                  if (CGame.player.actionId != 73 || (CGame.player.actionId == 73 && CGame.player.animCurrent.testFlag(4)))
                  {
                     BattleState.comboCount--;
                     CGame.player.playAction(73, false, false);
                  }
                  break;


               default:
                  // An empty gauge breaks out before altSlotMode is cleared, so a value raised by
                  // SecondarySkillButton stays set.
                  if (BattleState.levelTable[BattleState.levelIndex][StatGauge.FIELD_CUR] <= 0)
                  {
                     CGame.player.addHudMessage(20, com.bellebex.glorywar.engine.RateDialog.getStringResource(com.bellebex.glorywar.engine.R.string.herobullet), (byte) 1);
                     break;
                  }
                  else
                  {
                     if (CGame.directionHeld)
                     {
                        // Alternative action
                        if (CGame.player.aiState != 9)
                        {
                           int savedVelX = CGame.player.velX;
                           BattleState.restartAction = true;
                           CGame.player.changeState(9, false);

                           int actionIndex = BattleState.actionTable[9][BattleState.levelIndex + 0];
                           CGame.player.playAction(actionIndex, false, true);
                           CGame.player.velX = savedVelX;
                        }
                     }
                     else
                     {
                        // Main action
                        if (CGame.player.aiState != 3)
                        {
                           // A press switches to state 3 with changeState(3, true) alone: it plays
                           // no action and leaves skillLock as it is, unlike the hold path.
                           CGame.player.changeState(3, true);
                        }
                     }
                  }

                  // Clear slot button state
                  BattleState.altSlotMode = false;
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
   }

   @Override
   public void onHold()
   {
      // A hold does nothing in state 13. Outside that state it shares the actionDone gate with
      // onPress, so whichever of the two runs first claims it.
      if (CGame.player.aiState == 13)
      {
         return;
      }

      if (actionDone)
      {
         return;
      }
      CGame.skillPressTimer = 0;
      actionDone = true;

      if (!autoStarted)
      {
         autoStarted = true;
         showBitmap = true;
      }

      // This level check comes after actionDone is claimed. A first hold at levelIndex 2 therefore
      // sets actionDone and the bitmap yet plays nothing, and later presses outside state 13 then
      // return early too.
      if (BattleState.levelIndex < 3 || BattleState.levelIndex > 5)
      {
         return;
      }

      if (CGame.player.actionId != 78 && CGame.player.aiState != 4 && !CGame.endingPlaying)
      {
         if (CGame.player.aiState != 11 && CGame.player.aiState != 12 && CGame.player.inWater)
         {
            switch (CGame.player.aiState)
            {
               case 2:


                  if (BattleState.levelTable[BattleState.levelIndex][StatGauge.FIELD_CUR] <= 0)
                  {
                     CGame.player.addHudMessage(20, com.bellebex.glorywar.engine.RateDialog.getStringResource(com.bellebex.glorywar.engine.R.string.herobullet), (byte) 1);

                     break;
                  }
                  else
                  {
                     int savedVelX = CGame.player.velX;
                     BattleState.restartAction = true;
                     CGame.player.changeState(10, false);

                     // Select attack based on current level
                     int actionIndex = BattleState.actionTable[10][BattleState.levelIndex + 0];
                     CGame.player.playAction(actionIndex, false, true);

                     CGame.player.velX = savedVelX;
                     break;
                  }


                case 13:
                  if (CGame.player.actionId != 73 || (CGame.player.actionId == 73 && CGame.player.animCurrent.testFlag(4)))
                  {
                     CGame.player.playAction(73, false, true);
                  }
                  break;


                default:
                  if (BattleState.levelTable[BattleState.levelIndex][StatGauge.FIELD_CUR] <= 0)
                  {
                     CGame.player.addHudMessage(20, com.bellebex.glorywar.engine.RateDialog.getStringResource(com.bellebex.glorywar.engine.R.string.herobullet), (byte) 1);
                     break;
                  }
                  else if (CGame.directionHeld)
                  {
                     // Alternative action
                     if (CGame.player.aiState != 9)
                     {
                        int savedVelX = CGame.player.velX;
                        BattleState.restartAction = true;
                        CGame.player.changeState(9, false);

                        int actionIndex = BattleState.actionTable[9][BattleState.levelIndex + 0];
                        CGame.player.playAction(actionIndex, false, true);
                        CGame.player.velX = savedVelX;
                     }
                  }
                  else
                  {
                     // Main action
                     if (CGame.player.aiState != 3)
                     {
                        // Set here and cleared by onRelease or by the next press.
                        CGame.skillLock = true;
                        CGame.player.changeState(3, false);
                        // A hold plays Actor.actionTable[3][levelIndex] right after changeState(3,
                        // false), whereas a press relies on changeState(3, true) alone.
                        int actionCode = Actor.actionTable[3][BattleState.levelIndex + 0];
                        CGame.player.playAction(actionCode, false, true);
                     }
                  }

                  // Clear slot button state
                  BattleState.altSlotMode = false;
                  // A hold clears holdFlag as well as altSlotMode, while a press leaves holdFlag
                  // as SecondarySkillButton set it.
                  BattleState.holdFlag = false;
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
   }

   @Override
   public void onRelease()
   {
      // Release runs with no pause or state check: it moves animCurrent to sequence index 8 and
      // drops skillLock whatever state the player is in.
      CGame.player.animCurrent.sequenceIndex = 8;
      CGame.skillLock = false;
   }

   private Canvas2D renderer = new Canvas2D();
   private Paint paint = new Paint();

   @Override
   public void draw(Canvas canvas)
   {
      // Exactly one image is drawn: either the base panel, or the bitmap centred by halving its
      // size. For example, a 64 by 48 bitmap at centre (100, 200) lands at (68, 176). A null
      // bitmap draws nothing.
      if (showBitmap == false)
      {
         super.draw(canvas);
      }
      else
      {
         renderer.setCanvas(canvas, paint);
         if (bitmap != null)
         {
            canvas.drawBitmap(bitmap, centerX - (bitmap.getWidth() >> 1), centerY - (bitmap.getHeight() >> 1), paint);
         }
      }
   }

   /**
    * autoStarted is set only by the first claim, so once false is passed here, onPress and onHold
    * no longer turn the bitmap back on.
    */
   public void setShowBitmap(boolean show)
   {
      if (show)
      {
         showBitmap = true;
      }
      else
      {
         showBitmap = false;
      }
   }
}
