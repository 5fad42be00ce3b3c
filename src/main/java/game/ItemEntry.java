/*
 * Builds one game entry from a kind code and an id, copying its stat row for kinds 0 and 2 and
 * reading names, texts and attributes from LevelTable rows picked by that pair. create fills
 * props, sets level and cap, then composes info through getName and getDesc, so the LevelTable
 * arrays must be loaded before any entry is created. Each getter switches on props[0] and falls
 * back to a placeholder or -1 for unknown kinds.
 */
package game;

import com.res.data.LevelTable;

// 游戏数据项条目类。

public final class ItemEntry {
  /**
   * Slots used: 0 kind, 1 id, 3 packed key, 4 current level, 5 level cap; slot 2 is not written
   * here.
   */
  public short props[] = new short[6];  // 6个短整型字段。
  /**
   * Per-entry stat copy, filled only for kinds 0 and 2, so for kind 1 it stays all zero.
   */
  public short stats[] = new short[12];  // 12个短整型字段。
  public String info;  // 调试信息字符串。

  public static ItemEntry create(short type, short id) {  // 创建数据项条目。
    ItemEntry entry = new ItemEntry();
    entry.props[0] = type;
    entry.props[1] = id;
    // Packs kind above bit 12 and id below it, e.g. kind 2, id 5 gives 2*4096+5 = 8197.
    entry.props[3] = (short)(type << 12 | id);
    // Kind 1 skips both branches, leaving level and cap at 0, so getUpgradeDelta returns null for
    // it at once.
    if(entry.props[0] == 0) {  // 装备类型
      System.arraycopy(LevelTable.equipStats[entry.props[1]], 0, entry.stats, 0, entry.stats.length);  // 装备数据
      entry.props[4] = 1;  // 等级
      entry.props[5] = 10;  // 最大等级
    } else if(entry.props[0] == 2) {  // 技能类型
      System.arraycopy(LevelTable.skillStats[entry.props[1]], 0, entry.stats, 0, entry.stats.length);  // 技能数据
      entry.props[4] = 1;
      entry.props[5] = 4;
    }

    String  typeName;
    switch(entry.props[0]) {
      case 0: // 装备
      typeName = "装备";
      break;

      case 1: // 物品
      typeName = "物品";
      break;

      case 2: // 技能
      typeName = "技能";
      break;

      // 未知大类型
      default:
      typeName = "未知大类型";

    }

    // getName and getDesc index LevelTable with the id, so an id outside the table throws here
    // during creation.
    entry.info = "Type=" + typeName + ", dataID=" + entry.props[1] + ", name=" + entry.getName() + ", desc=" + entry.getDesc();
    return entry;
  }

  public static final boolean sameName(ItemEntry first, ItemEntry second) {  // 比较两个ItemEntry的名称是否相同
    // Same name test as equals but with no type or identity check, so a null argument throws.
    return first.getName().equals(second.getName());
  }

  public final String getName() {
    String result;
    switch(this.props[0]) {
      case 0: // 装备
      result = LevelTable.equipTexts[this.props[1]][0];
      break;

      case 1: // 物品
      result = LevelTable.itemTexts[this.props[1]][0];
      break;

      case 2: // 技能
      result = LevelTable.skillTexts[this.props[1]][0];
      break;

      // 未知大类型
      default:
      result = "未命名";

    }
    return result;
  }

  public final String getDesc() {
    String result;
    switch(this.props[0]) {
      case 0: // 装备
      // Equipment whose limit column is 0 gets a description built from its own stat copy (stats
      // 1, 3, 6, 8) instead of the text table.
      if(this.getLimit() == 0) {
        result = "攻击+ " + this.stats[1] + "&暴击率 " + this.stats[3] + "&使用次数 " + this.stats[6] + "&冷却时间 " + this.stats[8];
      } else {
        result = LevelTable.equipTexts[this.props[1]][1];
      }
      break;

      case 1: // 物品
      result = LevelTable.itemTexts[this.props[1]][1];
      break;

      case 2: // 技能
      result = LevelTable.skillTexts[this.props[1]][1];
      break;

      // 未知大类型
      default:
      result = "无描述";

    }
    return result;
  }

  public final String getTip() {  // 根据数据项类型返回相应的tip
    String result;
    switch(this.props[0]) {
      case 0: // 装备
      result = LevelTable.equipTexts[this.props[1]][2];
      break;

      case 1: // 物品
      result = LevelTable.itemTexts[this.props[1]][2];
      break;

      case 2: // 技能
      result = LevelTable.skillTexts[this.props[1]][2];
      break;

      // 未知大类型
      default:
      result = "无描述";

    }
    return result;
  }

  public final short getCost() {  // 根据数据项类型返回消耗值
    short result;
    switch(this.props[0]) {
      case 0: // 装备
      result = LevelTable.equipAttrs[this.props[1]][1];
      break;

      case 1: // 物品
      result = LevelTable.itemAttrs[this.props[1]][1];
      break;

      case 2: // 技能
      // Skills keep cost in attribute column 6, unlike column 1 for the other kinds.
      result = LevelTable.skillAttrs[this.props[1]][6];
      break;

      // 未知大类型
      default:
      result = -1;

    }
    return result;
  }

  public final short getLimit() {  // 根据数据项类型返回限制值
    short result;
    switch(this.props[0]) {
      case 0: // 装备
      result = LevelTable.equipAttrs[this.props[1]][3];
      break;

      case 1: // 物品
      result = LevelTable.itemAttrs[this.props[1]][3];
      break;

      case 2: // 技能
      // Skills keep the limit in column 1, the other kinds in column 3.
      result = LevelTable.skillAttrs[this.props[1]][1];
      break;

      // 未知大类型
      default:
      result = -1;

    }
    return result;
  }

  @Override
  public final boolean equals(Object other) {  //重写equals方法
    // Two entries with different ids but the same name text compare equal.
    return other instanceof ItemEntry && (this == other || this.getName().equals(((ItemEntry)other).getName()));
  }

  public final short getGroup() {  // 根据数据项类型返回组
    short result;
    switch(this.props[0]) {
      case 0: // 装备
      result = LevelTable.equipAttrs[this.props[1]][0];
      break;

      case 1: // 物品
      result = LevelTable.itemAttrs[this.props[1]][0];
      break;

      case 2: // 技能
      result = LevelTable.skillAttrs[this.props[1]][0];
      break;

      // Kind 3 has no table and maps to group 0 rather than -1.
      case 3:
      result = 0;
      break;

      // 未知大类型
      default:
      result = -1;

    }
    return result;
  }

  public final short getSlot() {  // 根据数据项类型返回槽数量
    short result;
    switch(this.props[0]) {
      case 0: // 装备
      result = LevelTable.equipAttrs[this.props[1]][2];
      break;

      case 1: // 物品
      result = LevelTable.itemAttrs[this.props[1]][2];
      break;

      case 2: // 技能
      result = LevelTable.skillAttrs[this.props[1]][2];
      break;

      // 未知大类型
      default:
      result = -1;

    }
    return result;
  }

  public final short[] getStats() {  // 获取由12个short元素组成的Stat数据
    short[] result;
    switch(this.props[0]) {
      case 0: // 装备
      // Equipment returns its own copy, while items and skills return the table row itself, so
      // writes to those arrays change the shared table.
      result = this.stats;
      break;

      case 1: // 物品
      result = LevelTable.itemStats[this.props[1]];
      break;

      case 2: // 技能
      result = LevelTable.skillStats[this.props[1]];
      break;

      // 未知大类型
      default:
      result = null;

    }
    return result;
  }

  public final short[] getUpgradeDelta() {  // 计算并返回一个由12个short元素组成的数组，表示升级后数值的变化量。
    // At or past the cap null is returned; otherwise the level is raised first, e.g. equipment
    // climbs from 1 to 10 over nine calls.
    if(this.props[4] >= this.props[5]) {
      return null;
    } else {
      ++this.props[4];
      short[] delta = new short[12];
      System.arraycopy(this.stats, 0, delta, 0, this.stats.length);

      for(int i = 0; i < delta.length; ++i) {
        delta[i] = (short)(this.stats[i] - delta[i]);
      }

      return delta;
    }
  }
}
