/*
 * Keeps per-slot usage counters in BattleState.levelTable and turns them into button fill
 * percentages. initSkillTable must run first, copying five stat columns of the first 15 equipment
 * rows into fresh rows; recoverGauge then raises one row's current count up to its maximum and
 * pushes the resulting percentage to the matching item button.
 */
package game;

import com.res.data.LevelTable;
import com.bellebex.glorywar.engine.EngineActivity;

import game.actor.BattleState;

public final class StatGauge {
  public static byte SLOT_WEAPON = 0;
  public static byte SLOT_ARMOR;
  public static byte SLOT_HEAD;
  public static byte SLOT_FEET;
  public static byte SLOT_RING;
  /**
   * Left at the default 0, so the five field indices cover positions 0 to 4 of each row.
   */
  public static byte FIELD_BASE;
  public static byte FIELD_DMG = 1;
  public static byte FIELD_CUR = 2;
  public static byte FIELD_MAX = 3;
  public static byte FIELD_CD = 4;

  public static void initSkillTable() {
    for(short index = 0; index < 15; index = (short)(index + 1)) {
      BattleState.levelTable[index] = new short[5];
      // Source columns 1, 3, 6, 7 and 8 of the equipment stats become fields 0 to 4.
      BattleState.levelTable[index][FIELD_BASE] = LevelTable.equipStats[index][1];
      BattleState.levelTable[index][FIELD_DMG] = LevelTable.equipStats[index][3];
      BattleState.levelTable[index][FIELD_CUR] = LevelTable.equipStats[index][6];
      BattleState.levelTable[index][FIELD_MAX] = LevelTable.equipStats[index][7];
      BattleState.levelTable[index][FIELD_CD] = LevelTable.equipStats[index][8];
    }
  }

  public static void recoverGauge(int slot) {  // 用于恢复槽
    int row;
    // Slots 0 to 3 offset the dialog's chosen index by 0, 3, 6 and 8 to find the row; any other
    // slot is used as the row directly.
    switch(slot) {
      case 0:
      row = EngineActivity.rateDialog.slot0Index;
      break;

      case 1:
      row = EngineActivity.rateDialog.slot1Index + 3;
      break;

      case 2:
      row = EngineActivity.rateDialog.slot2Index + 6;
      break;

      case 3:
      row = EngineActivity.rateDialog.slot3Index + 8;
      break;

      default:
      row = slot;
    }

    ++BattleState.levelTable[row][FIELD_CUR];
    if(BattleState.levelTable[row][FIELD_CUR] > BattleState.levelTable[row][FIELD_MAX]) {
      BattleState.levelTable[row][FIELD_CUR] = BattleState.levelTable[row][FIELD_MAX];
    }

    // Shows the unused share of the maximum, e.g. max 5 and current 3 gives 100*2/5 = 40; a row
    // with max 0 makes this division throw.
    int percent = 100 * (BattleState.levelTable[row][FIELD_MAX] - BattleState.levelTable[row][FIELD_CUR]) / BattleState.levelTable[row][FIELD_MAX];
    // Slots outside 0 to 3 update no button; a percentage under 100 flags the gauge as changed.
    if(slot == 3) {
      CGame.itemSlot4Button.setPercent(percent);
      if(percent < 100) {
        CGame.gaugeUpdated = true;
      }
    } else if(slot == 2) {
      CGame.itemSlot3Button.setPercent(percent);
      if(percent < 100) {
        CGame.gaugeUpdated = true;
      }
    } else if(slot == 1) {
      CGame.itemSlot2Button.setPercent(percent);
      if(percent < 100) {
        CGame.gaugeUpdated = true;
      }
    } else if(slot == 0) {
      CGame.itemSlot1Button.setPercent(percent);
      if(percent < 100) {
        CGame.gaugeUpdated = true;
      }
    }
  }
}
