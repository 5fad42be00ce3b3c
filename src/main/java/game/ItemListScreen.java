/*
 * Shows a selectable list of entries parsed from a flat string array, either as plain text or with
 * bitmaps and a scrolling tag block, and moves the selection from input. loadList must run after
 * data is set and before paint or update, since it sets itemCount, the name arrays and the
 * bitmaps; release drops the bitmaps, so image mode needs loadList again before painting. update
 * advances frame, which paint uses to animate images and scroll the tags.
 */
package game;

import com.braratro.graphics.Canvas2D;

import game.data.GameData;
import game.input.InputState;

import android.graphics.Bitmap;

import java.util.Vector;

// 项目列表屏幕类

public final class ItemListScreen {
  public static int itemCount;
  public static int screenWidth = GameData.baseWidth;
  public static int screenHeight = GameData.baseHeight;
  /**
   * Flat layout: element 0 is the image flag, then one name, description and extra string per
   * entry.
   */
  public static String data[];
  public static String names[];
  public static String descs[];
  public static String extras[];
  public static String tags[];
  public static String imagesEnabled;
  public static Bitmap icons[];
  public static Bitmap bgImages[];
  public static Bitmap leftImages[];
  public static Bitmap rightImages[];
  public static final int[] levelOrder = new int[]{0, 6, 3, 5, 2, 1, 7, 4};
  public static final int[] codes = new int[] {0, 90, 180, 270, 8192, 16384, 8282, 8462};
  public static Vector pending = new Vector(1);
  public static byte mode = 0;
  public static String gameListPath = "bin/gamelist.bin";
  public static int selected;  // 选中的索引
  public static boolean ready = true;
  static boolean backToMain;  // 是否返回上一状态
  public static int frame;  // 帧计数器

  public static void loadList() {  // 从数据数组解析游戏项列表。

    imagesEnabled = data[0];
    // Counts whole triples after the flag, e.g. 7 elements give 2 entries at indices 1-3 and 4-6.
    itemCount = data.length / 3;  // 游戏项的数量
    names = new String[itemCount];
    icons = new Bitmap[itemCount];
    descs = new String[itemCount];
    extras = new String[itemCount];
    bgImages = new Bitmap[5];
    leftImages = new Bitmap[3];
    rightImages = new Bitmap[3];

    int slot = 0;
    for(int i = 1; i < data.length; i += 3) {
      names[slot] = data[i];
      ++slot;
    }

    slot = 0;
    for(int i = 2; i < data.length; i += 3) {
      descs[slot] = data[i];
      ++slot;
    }

    slot = 0;
    for(int i = 3; i < data.length; i += 3) {
      extras[slot] = data[i];
      ++slot;
    }

    if(imagesEnabled.equals("true")) {
      for(int i = 0; i < bgImages.length; ++i) {
        // Backgrounds load under the names 320-1 to 320-5.
        bgImages[i] = BitmapLoader.load("320-" + (i + 1));
      }

      for(int i = 0; i < leftImages.length; ++i) {
      }

      for(int i = 0; i < rightImages.length; ++i) {
      }

      for(int i = 0; i < itemCount; ++i) {
        // Each icon is loaded under its entry name.
        icons[i] = BitmapLoader.load(names[i]);
      }
    }

    selected = 0;
  }

  public static void paint(Canvas2D g) {  // 绘制游戏项列表。

    g.setColor(0);  // 填充矩形以清除屏幕。
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.save();
    if(!imagesEnabled.equals("true")) {
      g.setClip(0, 0, GameData.baseWidth, GameData.baseHeight);

      int y;
      for(int i = 0; i < descs.length; ++i) {
        y = (i * (g.getFontHeight() + 5)) + 50;
        BitmapLoader.drawText(g, names[i], GameData.baseWidth / 2, y, 17, 16764023, 0);
      }

      // Redraws the selected name in red over its own row so it stands out.
      BitmapLoader.drawText(g, names[selected], GameData.baseWidth / 2, (g.getFontHeight() + 5) * selected + 50, 17, 16711680, 0);
      drawList(g, tags, 12,GameData.baseHeight - (g.getFontHeight() * 5) + 10);
    } else {  // 绘制列表的外观和内容

      g.drawImage(icons[selected], screenWidth >> 1, 10, 17);
      g.drawImage(bgImages[0], 0, 0, 20);
      g.drawImage(bgImages[4], screenWidth >> 1, screenHeight, 33);
      g.drawImage(leftImages[frame % leftImages.length], 7, 71, 20);
      CGame.renderer.draw(g, leftImages[frame % leftImages.length], 0, 0, 11, 19, 223, 70, 2);
      g.drawImage(rightImages[frame % 3], 240, 150, 24);
      g.drawImage(bgImages[2], 0, 150, 20);
      g.save();
      g.setClip(0, 228, 240, 80);
      // Once frame passes 15 and the tags, counted at 20 pixels each, are taller than the 80-pixel
      // clip, the block rises 2 pixels per frame from the bottom edge.
      if(frame > 15 && tags.length * 20 > 80) {  // 处理帧数大于15且标签文本总高度超过80的情况。
        drawList(g, tags, 13,screenHeight - (frame << 1));
      } else {
        drawList(g, tags, 13, 228);
      }

      // Restarts the scroll once it has run past the block, e.g. 6 tags reset at frame 100, since
      // 200-80 = 120.
      if(frame * 2 - 80 >= tags.length * 20) {
        frame = 0;
      }

      g.restore();
    }

    g.setClip(0, 0, screenWidth, screenHeight);
    g.restore();
    CGame.drawSoftKeys(g, "下载", "取消", -1);
  }

  private static void drawList(Canvas2D g, String[] items, int x, int y) {  // 绘制列表项。
    for(int i = 0; i < items.length; ++i) {
      String item = items[i];
      int itemY = y + i * 14;
      // An x of -1 centres each line on the screen width.
      int itemX = -1 == x?(screenWidth - g.measureText(item)) / 2:x;
      // The four one-pixel offset black copies form an outline under the coloured text.
      g.setColor(0);
      g.drawString(item, itemX + 1, itemY, 20);
      g.drawString(item, itemX - 1, itemY, 20);
      g.drawString(item, itemX, itemY + 1, 20);
      g.drawString(item, itemX, itemY - 1, 20);
      g.setColor(14143461);
      g.drawString(item, itemX, itemY, 20);
    }

  }

  public static void release() {
    icons = null;
    bgImages = null;
    leftImages = null;
    rightImages = null;
  }

  public static void update() {  // 更新列表项选中状态

    ++frame;
    int count = itemCount;
    if(InputState.isPressed(5)) {
      frame = 0;
      // Moving up from 0 wraps to the last entry; both moves reset frame so the tag scroll
      // restarts.
      count = selected == 0?--count:(selected -= 1);
      selected = count;
    } else if(InputState.isPressed(10)) {
      frame = 0;
      // Moving down from the last entry wraps to 0, e.g. with 4 entries selection 3 becomes 0.
      count = selected == --count?0:(selected += 1);
      selected = count;
    }

    if(!InputState.isPressed(4096) && InputState.isPressed(40960)) {
      // Key 40960 without 4096 either returns to the previous state or stops the game, depending
      // on backToMain.
      if(backToMain) {
        CGame.changeState(CGame.prevState);
      } else {
        CGame.running = false;
      }
    }

  }
}
