/*
 * HUD button for slot 2. A press does nothing while paused, while
 * EngineActivity.rateDialog.slot1Index is -1, or while ready is set. Otherwise it sets ready and
 * calls CGame.selectSlot(2). setOverlay with selected false is the only shown way to clear ready
 * again. draw layers the overlay (while ready), then the base button, then the icon cut to its
 * bottom percent share. setIcon, setOverlay and setPercent feed those fields.
 */
package game.hud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.braratro.graphics.Canvas2D;
import com.media.util.AssetReader;

import com.bellebex.glorywar.engine.EngineActivity;

import game.CGame;
import game.actor.BattleState;

public final class ItemSlot2Button extends TouchButton
{
   public static final int[][] slotGroups = {
            { 8, 12, 6 },
            { 3, 1, 1 },
            { 3, 1 },
            { 1, 8, 3, 7 },
   };

   public boolean ready;
   public int percent = 0;

   public int spareOne = 0;
   public int spareTwo = 0;

   private Bitmap icon;
   private Bitmap overlay;

   public ItemSlot2Button(Context context, int centerX, BattleState owner, String imageName)
   {
      super(context, centerX, owner, imageName);

      this.owner = owner;
      showKnob = false;
   }

   @Override
   public void onPress()
   {
      if (CGame.gamePaused)
      {
         return;
      }

      // The button stays inert until slot1Index holds something other than -1.
      if (EngineActivity.rateDialog.slot1Index == -1)
      {
         return;
      }

      if (ready)
      {
         return;
      }
      ready = true;
      CGame.selectSlot(2);
   }

   @Override
   public void onHold()
   {
   }

   private Canvas2D renderer = new Canvas2D();
   private Paint paint = new Paint();

   @Override
   public void draw(Canvas canvas)
   {
      renderer.setCanvas(canvas, paint);

      if (ready && overlay != null)
      {
         canvas.drawBitmap(overlay, centerX - (overlay.getWidth() >> 1), centerY - (overlay.getHeight() >> 1), paint);
      }

      super.draw(canvas);

      if (icon != null)
      {
         // Draw only the bottom part of the icon, scaled by percent
         int fillHeight = (icon.getHeight() * percent / 100);
         // Example: a 60-pixel icon at percent 50 gives fillHeight 30 and fillTop 30, so rows 30
         // to 59 are drawn.
         int fillTop = icon.getHeight() - fillHeight;
         int w = icon.getWidth();
         renderer.drawRegion(icon, 0, fillTop, w, fillHeight, 0, centerX - (icon.getWidth() >> 1), centerY + (icon.getHeight() >> 1), 0x24);
      }
   }

   public void setIcon(String path)
   {
      if (icon != null)
      {
         icon = null;
      }

      if (!path.equals(null))
      {
         byte[] buffer = AssetReader.readAsset(path, context);
         // The icon is cleared first, so a decode that returns null leaves the slot without an
         // icon.
         icon = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
      }
   }

   public void setOverlay(String path, boolean selected)
   {
      if (selected == true)
      {
         ready = true;
         // Only the first selected call decodes the overlay, and a different path passed later is
         // ignored.
         if (overlay == null)
         {
            byte[] buffer = AssetReader.readAsset(path, context);
            overlay = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

         }

      }
      else
      {
         ready = false;
      }
   }

   /**
    * Stores the fill percent used by draw.
    */
   public void setPercent(int value)
   {
      percent = value;
   }
}
