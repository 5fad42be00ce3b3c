package com.res.data;

/**
 * The fixed game tables: equipment, items and skills (ItemEntry rows), the hero's level curves
 * and the enemy and skill-strike rows that Monster reads.
 */
public final class LevelTable {

    /**
     * Equipment stat rows, one per weapon (rows 0-2, 3-5, 6-7, 8-11 and 12-14 are the five equip
     * groups). A row is added to the hero's stats when worn; StatGauge reads [1] attack, [3] crit
     * rate (percent), [6] uses, [7] max uses and [8] recovery ticks per use.
     */
    public static short[][] equipStats = {
            {0, 10, 0, 5, 0, 0, 30, 30, 60, 0, 0, 0},
            {0, 14, 0, 6, 0, 0, 30, 30, 60, 0, 0, 0},
            {0, 18, 0, 7, 0, 0, 30, 30, 60, 0, 0, 0},
            {0, 12, 0, 5, 0, 0, 20, 20, 90, 0, 0, 0},
            {0, 16, 0, 6, 0, 0, 20, 20, 90, 0, 0, 0},
            {0, 20, 0, 7, 0, 0, 20, 20, 90, 0, 0, 0},
            {0, 24, 0, 8, 0, 0, 15, 15, 120, 0, 0, 0},
            {0, 28, 0, 9, 0, 0, 15, 15, 120, 0, 0, 0},
            {0, 30, 0, 8, 0, 0, 10, 10, 150, 0, 0, 0},
            {0, 34, 0, 9, 0, 0, 10, 10, 150, 0, 0, 0},
            {0, 38, 0, 10, 0, 0, 10, 10, 150, 0, 0, 0},
            {0, 42, 0, 11, 0, 0, 10, 10, 150, 0, 0, 0},
            {0, 15, 0, 10, 0, 0, 50, 50, 30, 0, 0, 0},
            {0, 20, 0, 12, 0, 0, 50, 50, 30, 0, 0, 0},
            {0, 25, 0, 15, 0, 0, 50, 50, 30, 0, 0, 0}};

    /** Equipment {group, cost, hero level needed, equip slot 0-4 (hero stats 20-24)}. */
    public static short[][] equipAttrs = {
            {0, 0, 0, 0}, {0, 500, 0, 0}, {0, 1500, 0, 0},
            {1, 300, 0, 1}, {1, 800, 0, 1}, {1, 2000, 0, 1},
            {2, 1000, 0, 2}, {2, 2500, 0, 2},
            {3, 1200, 0, 3}, {3, 2400, 0, 3}, {3, 3600, 0, 3}, {3, 5000, 0, 3},
            {4, 600, 0, 4}, {4, 1600, 0, 4}, {4, 3000, 0, 4}};

    /** Equipment {name, description, tip}; names differ, since items are matched by name. */
    public static String[][] equipTexts = {
            {"Short Gun", "A light gun.", "Fast, weak shots."},
            {"Long Gun", "A sturdier gun.", "Stronger shots."},
            {"Heavy Gun", "The best gun.", "Strongest shots."},
            {"Buckler", "A small shield.", "Blocks a few hits."},
            {"Mail", "Light armour.", "Blocks more hits."},
            {"Plate", "Heavy armour.", "Blocks the most hits."},
            {"Fire Orb", "Throws fire.", "Burns enemies."},
            {"Ice Orb", "Throws ice.", "Slows enemies."},
            {"Bomb", "A small bomb.", "Hits an area."},
            {"Big Bomb", "A larger bomb.", "Hits a wider area."},
            {"Mine", "A ground mine.", "Waits for enemies."},
            {"Rocket", "A rocket.", "Hits hard from afar."},
            {"Knife", "A close-combat knife.", "Quick strikes."},
            {"Sword", "A close-combat sword.", "Strong strikes."},
            {"Axe", "A close-combat axe.", "Heavy strikes."}};

    /** Item stat rows (ItemEntry type 1). */
    public static short[][] itemStats = {
            {0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 300, 0, 0, 0, 0, 0, 0, 0},
            {0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};

    /** Items {group, cost, hero level needed, limit}. */
    public static short[][] itemAttrs = {
            {0, 100, 0, 1}, {0, 250, 0, 1}, {1, 200, 0, 1},
            {1, 200, 0, 1}, {1, 200, 0, 1}, {2, 500, 0, 1}};

    /**
     * Six rows, in the same order as itemStats and itemAttrs. Every name is distinct, from each
     * other and from the equipment names.
     */
    public static String[][] itemTexts = {
            {"Potion", "Restores some health.", "Use when hurt."},
            {"Elixir", "Restores much health.", "Use when badly hurt."},
            {"Power Tonic", "Raises attack.", "Lasts one stage."},
            {"Guard Tonic", "Raises defence.", "Lasts one stage."},
            {"Luck Charm", "Raises crit rate.", "Lasts one stage."},
            {"Key", "Opens a chest.", "Find the chest."}};

    /** Skill stat rows (ItemEntry type 2; the three skills start at rows 0, 3 and 6). */
    public static short[][] skillStats = {
            {0, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 35, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 45, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 40, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};

    /** Skills {group, limit, hero level needed, 0, 0, 0, cost}. */
    public static short[][] skillAttrs = {
            {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 200}, {0, 0, 0, 0, 0, 0, 400},
            {1, 1, 0, 0, 0, 0, 300}, {1, 1, 0, 0, 0, 0, 500}, {1, 1, 0, 0, 0, 0, 700},
            {2, 2, 0, 0, 0, 0, 400}, {2, 2, 0, 0, 0, 0, 600}, {2, 2, 0, 0, 0, 0, 800}};

    /**
     * Nine rows matching skillStats and skillAttrs. Rows 0-2, 3-5 and 6-8 are the three skills at
     * levels 1-3.
     */
    public static String[][] skillTexts = {
            {"Fire Burst", "Flames hit all enemies.", "Tap the skill button."},
            {"Fire Storm", "Stronger flames.", "Tap the skill button."},
            {"Fire Nova", "The strongest flames.", "Tap the skill button."},
            {"Ice Burst", "Ice hits all enemies.", "Tap the skill button."},
            {"Ice Storm", "Stronger ice.", "Tap the skill button."},
            {"Ice Nova", "The strongest ice.", "Tap the skill button."},
            {"Bolt", "Lightning hits all enemies.", "Tap the skill button."},
            {"Thunder", "Stronger lightning.", "Tap the skill button."},
            {"Tempest", "The strongest lightning.", "Tap the skill button."}};

    /** Per chapter {0, lowest hero level, highest hero level}. */
    public static short[][] levelRanges = {{0, 1, 10}, {0, 5, 20}, {0, 10, 30}};

    /**
     * Per chapter and hero stat 0-11 (11 stands for stat 15, experience to the next level), the
     * cubic {a, b, c, d} of BattleState.evalCurve: (a*x^3 + b*x^2 + c*x + d) / 100 at level x;
     * an all-zero curve leaves the stat alone.
     */
    public static short[][][] curves = {chapterCurves(100), chapterCurves(150), chapterCurves(200)};

    /**
     * Enemy rows by team (scene attribute 14), multiplied by the level scale: [1] attack, [2] gold,
     * [4] health, [5] max health, [7] drop chance (percent), [11] experience.
     */
    public static short[][] enemyStats = enemyRows(16);

    /**
     * Skill-strike rows, mode * 4 + level - 1 (three skills, levels 1-4): [1] damage, [7]
     * defence, [10] attack.
     */
    public static short[][] strikeStats = strikeRows(12);

    /**
     * percent scales attack and health. It must stay at or below 327, because 100 * percent has to
     * fit in a short.
     */
    private static short[][] chapterCurves(int percent) {
        // Stats that are not set stay {0, 0, 0, 0}, which leaves them unchanged.
        short[][] curves = new short[12][4];
        // attack 2x + 10, health and max health 10x + 100, experience 50x + 100, scaled per chapter
        curves[1] = new short[]{0, 0, (short) (2 * percent), (short) (10 * percent)};
        // At percent 100 this is (1000x + 10000) / 100 = 10x + 100, so level 10 gives 200. At
        // percent 200 it is 20x + 200.
        curves[4] = new short[]{0, 0, (short) (10 * percent), (short) (100 * percent)};
        // curves[5] shares the array of curves[4], so a change to one changes both.
        curves[5] = curves[4];
        // Experience ignores percent. Every chapter uses (5000x + 10000) / 100 = 50x + 100, so
        // level 3 needs 250.
        curves[11] = new short[]{0, 0, 5000, 10000};
        return curves;
    }

    private static short[][] enemyRows(int count) {
        // Twelve columns, so indices 0-11 are valid.
        short[][] rows = new short[count][12];
        for (int i = 0; i < count; ++i) {
            // Row i gives attack 5+2i, gold 5+i, health 50+25i and experience 10+5i. For example,
            // row 3 gives 11, 8, 125 and 25.
            rows[i][1] = (short) (5 + 2 * i);
            rows[i][2] = (short) (5 + i);
            rows[i][4] = (short) (50 + 25 * i);
            rows[i][5] = rows[i][4];
            rows[i][7] = 20;
            rows[i][11] = (short) (10 + 5 * i);
        }
        return rows;
    }

    private static short[][] strikeRows(int count) {
        // Only eleven columns, so index 10 is the last. Defence [7] stays 0.
        short[][] rows = new short[count][11];
        for (int i = 0; i < count; ++i) {
            // i % 4 is level - 1, so damage runs 40, 60, 80, 100 within each skill. For example,
            // mode 2 level 3 is row 10, with 80.
            rows[i][1] = (short) (40 + 20 * (i % 4));
            rows[i][10] = rows[i][1];
        }
        return rows;
    }
}
