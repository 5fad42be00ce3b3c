/*
 * Each test gets a freshly set-up activity from start(), then drives it only through its real
 * views: click finds a view by id, performs the click and idles the main looper, so whatever the
 * click posted has run before the asserts. The asserts read the game's statics (CGame, RateDialog,
 * MyDialog, the hero's stats) and the views of whichever panel is shown. Statics survive from test
 * to test, so each test first sets the values it depends on. In these tests a tab id ending in 1
 * is clicked on the hero panel, 2 on the shop, 3 on the skill panel and no suffix on the equip
 * panel.
 */
package com.bellebex.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;
import com.braratro.systemui.MyDialog;

import game.CGame;
import game.actor.BattleState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The menu panels' jobs, through their buttons on the real activity: the main menu toggles, the
 * tabs and Back between the panels, the equip panel's buy, the shop's trade, the skill panel's
 * buy, the honor and skill dialogs of the message handler, and the battle's pause button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PanelJobsTest {
    private EngineActivity activity;

    /**
     * Runs before each test; setup() takes the activity through create, start and resume.
     */
    @Before
    public void start() {
        // Statics outlive an activity; a dialog left flagged open would block the panels' buttons.
        MyDialog.isShowDialog = false;
        MyDialog.isGoldNotEnough = false;
        MyDialog.isCrystalNotEnough = false;
        // Robolectric's MediaPlayer plays only sources it has been told about; the music is any length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
        // Lets the work posted during startup finish, so the main menu is up before any test looks
        // for its views.
        idle();
    }

    /**
     * Runs every task already due on the main looper; without it, a click's posted results would
     * not show yet.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails naming the missing id when the view is not in the current layout, rather than with a
     * NullPointerException.
     */
    private void click(int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /**
     * A view is found only while its panel is in the activity's hierarchy, so this tells which
     * panel is showing.
     */
    private void assertShown(int id) {
        assertNotNull(activity.getResources().getResourceEntryName(id) + " not shown",
                activity.findViewById(id));
    }

    /**
     * Two loads of one drawable are separate objects but share a ConstantState, so that is what
     * gets compared.
     */
    private void assertBackground(int drawable, int id) {
        assertEquals(activity.getDrawable(drawable).getConstantState(),
                activity.findViewById(id).getBackground().getConstantState());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the skill dialog the handler shows for message 20. */
    private static String skillDialogText() {
        // Takes the most recently created dialog and checks it is still showing, so a dismissed
        // one is not read by mistake.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.descride)).getText().toString();
    }

    @Test
    public void mainMenuTogglesFlipTheFlagAndTheIcon() {
        assertShown(R.id.mainstart);
        boolean sound = CGame.soundOn;
        click(R.id.mainmusic);
        assertEquals(!sound, CGame.soundOn);
        // The icon follows the new state: sound on before the click leaves the unmainmusic icon.
        assertBackground(sound ? R.drawable.unmainmusic : R.drawable.mainmusic, R.id.mainmusic);
        boolean effect = CGame.musicOn;
        click(R.id.maineffeic);
        assertEquals(!effect, CGame.musicOn);
        assertBackground(effect ? R.drawable.unmaineffic : R.drawable.maineffic, R.id.maineffeic);
    }

    @Test
    public void tabsReachEveryPanelAndBackReturnsToTheMainMenu() {
        // The main menu's start button opens the hero panel, whose hero1btn confirms it.
        click(R.id.mainstart);
        assertShown(R.id.hero1btn);
        click(R.id.equipWeaponbtn1);
        assertShown(R.id.equiplist);
        click(R.id.equipSkillbtn);
        assertShown(R.id.skillviewice1);
        click(R.id.equipShopbtn3);
        assertShown(R.id.shop11);
        click(R.id.equipHerobtn2);
        assertShown(R.id.hero1btn);
        click(R.id.equipReturnbtn1);
        assertShown(R.id.mainstart);
        // A panel shown again after its first build still answers its buttons.
        click(R.id.mainstart);
        // Hero panel to skill panel, then back from the skill panel's own copy of the tab bar.
        click(R.id.equipSkillbtn1);
        click(R.id.equipReturnbtn3);
        assertShown(R.id.mainstart);
    }

    /** Opens the equip panel and selects list row slot, as a tap on the row does. */
    private void selectWeapon(int slot) {
        click(R.id.mainstart);
        click(R.id.equipWeaponbtn1);
        ListView list = (ListView) activity.findViewById(R.id.equiplist);
        // performItemClick needs a row view, so the adapter builds one; position and id are both
        // slot.
        list.performItemClick(list.getAdapter().getView(slot, null, list), slot, slot);
        idle();
    }

    @Test
    public void equipBuyWithTooLittleGoldShowsNoMoney() {
        // In these tests state 1 shows the buy button, a buy makes it 2 and opens the next slot
        // from 0 to 1, and put-on makes it 3.
        RateDialog.slotStates[3] = 1;
        selectWeapon(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.equipBuybtn).getVisibility());
        // The price must be exceeded: gold equal to it is not enough.
        CGame.player.setCoins(EquipPanel.weaponPrices[3]);
        click(R.id.equipBuybtn);
        // A refused buy leaves the slot and the gold as they were and shows the no-money text.
        assertEquals(1, RateDialog.slotStates[3]);
        assertEquals(EquipPanel.weaponPrices[3], CGame.player.getCoins());
        assertEquals(activity.getString(R.string.no_money), skillDialogText());
    }

    @Test
    public void equipBuyTakesThePriceAndOpensTheNextSlot() {
        RateDialog.slotStates[3] = 1;
        RateDialog.slotStates[4] = 0;
        selectWeapon(3);
        CGame.player.setCoins(EquipPanel.weaponPrices[3] + 5);
        click(R.id.equipBuybtn);
        // Price plus 5 leaves exactly 5 gold, which the equip panel's label also shows.
        assertEquals(5, CGame.player.getCoins());
        assertEquals("5", text(R.id.equipGoldTxt));
        assertEquals(2, RateDialog.slotStates[3]);
        assertEquals(1, RateDialog.slotStates[4]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.equipPutOnbtn).getVisibility());
        click(R.id.equipPutOnbtn);
        assertEquals(3, RateDialog.slotStates[3]);
        // Putting slot 3 on marks it worn (3) and sets slot1Index to 0.
        assertEquals(0, EngineActivity.rateDialog.slot1Index);
    }

    @Test
    public void equipPanelCountsEachOwnedSlotOnce() {
        click(R.id.mainstart);
        click(R.id.equipWeaponbtn1);
        click(R.id.equipHerobtn);
        // The second visit to the equip panel must not add the owned slot again, so the count
        // stays 1.
        click(R.id.equipWeaponbtn1);
        // Of slots 0-2 only the starter slot 0 is owned.
        assertEquals(1, RateDialog.group0Count);
    }

    @Test
    public void heroPanelShowsATwoDigitGradeAfterALevelUp() {
        // Hero 1 at grade 1 reaches grade 12 in a battle.
        CGame.selectedHero = 0;
        // Index 19 holds the grade minus one (0 is grade 1, 11 is grade 12); it is restored at the
        // end because statics outlive the test.
        int stored = BattleState.statsHero1[19];
        BattleState.statsHero1[19] = 0;
        click(R.id.mainstart);
        // A one-digit grade hides the tens view.
        assertEquals(View.GONE, HeroPanel.gradeTens.getVisibility());
        BattleState.statsHero1[19] = 11;
        // Leaving for the skill panel and coming back makes the hero panel show the new grade.
        click(R.id.equipSkillbtn1);
        click(R.id.equipHerobtn3);
        assertEquals(View.VISIBLE, HeroPanel.gradeTens.getVisibility());
        BattleState.statsHero1[19] = stored;
    }

    @Test
    public void skillPanelKeepsTheIceLevelBoughtBefore() {
        CGame.primaryLevels[1] = true;
        // Opening the skill panel must leave the earlier level in props[4] untouched.
        CGame.player.primaryItem.props[4] = 2;
        click(R.id.mainstart);
        click(R.id.equipSkillbtn1);
        assertEquals(2, CGame.player.primaryItem.props[4]);
    }

    @Test
    public void shopTradesOneCrystalForHundredGold() {
        click(R.id.mainstart);
        click(R.id.equipShopbtn1);
        CGame.player.setGems(5);
        CGame.player.setCoins(0);
        // 5 crystals become 4 and 0 gold becomes 100, and both labels on the shop panel follow.
        click(R.id.shop11);
        assertEquals(4, CGame.player.getGems());
        assertEquals(100, CGame.player.getCoins());
        assertEquals("100", text(R.id.equipGoldTxt2));
        assertEquals("4", text(R.id.equipCrystalTxt2));
    }

    @Test
    public void skillBuyTakesThirtyCrystalsAndLightsTheSkillOnOk() {
        click(R.id.mainstart);
        click(R.id.equipSkillbtn1);
        // Level 1 owned and level 2 not, so the second ice button offers level 2.
        CGame.primaryLevels[0] = true;
        CGame.primaryLevels[1] = false;
        CGame.player.setGems(31);
        click(R.id.skillviewice2);
        // The 30 crystals go at the click, before OK: 31 - 30 leaves 1.
        assertEquals(1, CGame.player.getGems());
        assertEquals(activity.getString(R.string.buyOK), skillDialogText());
        // Only OK sets the level, lights the icon and clears the dialog flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.buyok).performClick();
        idle();
        assertTrue(CGame.primaryLevels[1]);
        assertBackground(R.drawable.skillice2, R.id.skillviewice2);
        assertFalse(MyDialog.isShowDialog);
    }

    @Test
    public void honorButtonShowsItsHonorAndHandlerShowsSkillText() {
        click(R.id.mainstart);
        click(R.id.equipHonor2btn1);
        // The honor dialog sets isShowDialog while it shows, and dismissing it clears the flag
        // again.
        assertTrue(MyDialog.isShowDialog);
        Dialog honor = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.gamehonor_title2),
                ((TextView) honor.findViewById(R.id.mingcheng)).getText().toString());
        honor.dismiss();
        idle();
        assertFalse(MyDialog.isShowDialog);

        // Message 20 with a string in obj makes the handler show the skill dialog with that text.
        Message message = new Message();
        message.what = 20;
        message.obj = "skill text";
        EngineActivity.messageHandler.sendMessage(message);
        idle();
        assertEquals("skill text", skillDialogText());
    }

    @Test
    public void pauseButtonPausesTheBattleAndBackResumesIt() {
        click(R.id.mainstart);
        click(R.id.equipStartbtn1);
        // The hero panel's start button puts the game in state 4.
        assertEquals(4, CGame.state);
        // Cleared first, so the next assert shows the pause button's effect alone.
        CGame.paused = false;
        click(R.id.gamepause);
        assertTrue(CGame.paused);
        ShadowDialog.getLatestDialog().findViewById(R.id.pauseback).performClick();
        idle();
        assertFalse(CGame.paused);
    }
}
