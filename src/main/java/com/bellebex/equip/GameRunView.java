/*
 * Builds the in-battle HUD. initialize() creates the HUD control objects once and stores them on
 * CGame, while show() inflates the gamerun layout and publishes its widgets through static fields,
 * so listeners and game code can update the gold, crystal and skill counts. show() also sizes the
 * health bar from the screen height and raises some RateDialog slot counts to at least one before
 * CGame.setIconSlot fills the equipment slot icons. Pause and skill taps go to PauseClickListener
 * and SkillClickListener.
 */
package com.bellebex.equip;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratro.systemui.MyhmpView;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.widget.BaseView;

import game.BitmapLoader;
import game.CGame;
import game.data.GameData;
import game.hud.AutoAttackButton;
import game.hud.ChargeButton;
import game.hud.ItemSlot1Button;
import game.hud.ItemSlot2Button;
import game.hud.ItemSlot3Button;
import game.hud.ItemSlot4Button;
import game.hud.SecondarySkillButton;
import game.hud.SkillButton;

public final class GameRunView extends BaseView {
    /**
     * These static widgets are reassigned by every show() and stay null until the first one, so
     * code that reads them must run after show().
     */
    public static TextView goldText;
    public static TextView crystalText;
    public static FrameLayout mainFrame;
    public static FrameLayout subFrame;
    public static Button skillButton;
    public static ImageView equip1OverImage;
    public static ImageView equip2OverImage;
    public static ImageView equip3OverImage;
    public static ImageView equip4OverImage;
    public static int[] slot1Pos = new int[2];
    public static int[] slot2Pos = new int[2];
    public static int[] slot3Pos = new int[2];
    public static int[] slot4Pos = new int[2];
    /**
     * The four rows have unequal lengths (3, 3, 2 and 4 names, twelve in all), so a lookup must
     * stay within its own row's length rather than assume a fixed width.
     */
    public static String[][] equipSelCoverNames = {
            {"gamerunequip1selcover", "gamerunequip2selcover", "gamerunequip3selcover"},
            {"gamerunequip4selcover", "gamerunequip5selcover", "gamerunequip6selcover"},
            {"gamerunequip7selcover", "gamerunequip8selcover"},
            {"gamerunequip9selcover", "gamerunequip10selcover", "gamerunequip11selcover", "gamerunequip12selcover"}
    };

    public GameRunView(Context context) {
        super(context);
    }

    @Override
    public final void initialize() {
        // Each HUD object is created only while its CGame field is still null, so repeated
        // initialize() calls reuse the existing objects and their state.
        if (CGame.gameRunImage == null) {
            CGame.gameRunImage = BitmapLoader.load("gamerun4");
        }
        if (CGame.itemSlot1Button == null) {
            // The four item slots step left by 60 units from the right edge: with a base width of
            // 800 they sit at 775, 715, 655 and 595.
            CGame.itemSlot1Button = new ItemSlot1Button(this.context, GameData.baseWidth - 25, CGame.player, "defaultpic/gamerunequip2unsel.png");
        }
        if (CGame.itemSlot2Button == null) {
            CGame.itemSlot2Button = new ItemSlot2Button(this.context, GameData.baseWidth - 85, CGame.player, "defaultpic/gamerununequip.png");
        }
        if (CGame.itemSlot3Button == null) {
            CGame.itemSlot3Button = new ItemSlot3Button(this.context, GameData.baseWidth - 145, CGame.player, "defaultpic/gamerununequip.png");
        }
        if (CGame.itemSlot4Button == null) {
            CGame.itemSlot4Button = new ItemSlot4Button(this.context, GameData.baseWidth - 205, CGame.player, "defaultpic/gamerununequip.png");
        }
        if (CGame.autoAttackButton == null) {
            // The bottom-row buttons share the y position baseHeight - 50; the last two also take
            // an x offset of 190 or 320 from originX.
            CGame.autoAttackButton = new AutoAttackButton(this.context, GameData.baseHeight - 50, CGame.player, "defaultpic/gamerun22.png", "defaultpic/gamerun2.png");
        }
        if (CGame.chargeButton == null) {
            CGame.chargeButton = new ChargeButton(this.context, GameData.baseHeight - 50, CGame.player, "defaultpic/gamerun33.png", "defaultpic/gamerun3.png");
        }
        if (CGame.secondarySkillButton == null) {
            CGame.secondarySkillButton = new SecondarySkillButton(this.context, GameData.originX + 190, GameData.baseHeight - 50, CGame.player, "defaultpic/gamerun66.png", "defaultpic/gamerun6.png");
        }
        if (CGame.skillButton == null) {
            CGame.skillButton = new SkillButton(this.context, GameData.originX + 320, GameData.baseHeight - 50, CGame.player, "defaultpic/gamerun77.png", "defaultpic/gamerun7.png", "defaultpic/gamerunred7.png");
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void show() {
        // A fresh view is inflated on each show(), so every static widget field below points at
        // the newest layout.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.gamerun, null);

        mainFrame = (FrameLayout) view.findViewById(R.id.MainFrame);
        mainFrame.setVisibility(View.GONE);
        subFrame = (FrameLayout) view.findViewById(R.id.MainFrame1);
        subFrame.setVisibility(View.GONE);
        goldText = (TextView) view.findViewById(R.id.gamegold);
        goldText.setTextColor(-1769728);
        int goldAmount = CGame.player.getCoins();

        goldText.setText(Integer.toString(goldAmount));
        crystalText = (TextView) view.findViewById(R.id.gamecrystal);
        crystalText.setTextColor(-1769728);

        int crystalAmount = CGame.player.getGems();
        crystalText.setText(Integer.toString(crystalAmount));
        Button button = (Button) view.findViewById(R.id.gamepause);
        button.setBackgroundResource(R.drawable.gamerunpause);
        button.setOnClickListener(new PauseClickListener(this, button));

        skillButton = (Button) view.findViewById(R.id.gamerunSkill);
        // syncSkillCount() supplies the number on the skill button, and SkillClickListener reads
        // the same count to decide whether a skill can be used.
        int skillNum = CGame.player.syncSkillCount();
        skillButton.setTextSize(12.0F);
        skillButton.setText(Integer.toString(skillNum));
        skillButton.setOnClickListener(new SkillClickListener(this));
        RateDialog.hmpView = (MyhmpView) view.findViewById(R.id.gamehp);
        RateDialog.hmpView.setColor(Color.RED);
        RateDialog.hmpView.setX(1);
        RateDialog.hmpView.setY(1);
        // The length and width scale with screen height over base height, multiplying first and
        // then dividing as integers: with a screen height of 720 and a base height of 480, the
        // width is 27 * 720 / 480 = 40.
        RateDialog.hmpView.setDrawLeng(MyhmpView.HPLENG * EngineActivity.screenHeight / GameData.baseHeight);
        RateDialog.hmpView.setDrawWidth(EngineActivity.screenHeight * 27 / GameData.baseHeight);
        // Item counts that must be at least one before the slot icons are set up
        RateDialog.slotStates[0] = 3;
        if (RateDialog.slotStates[13] <= 0)
            RateDialog.slotStates[13] = 1;
        // Icons are set only for slots whose index is not -1; the count floor just above runs
        // either way.
        if (EngineActivity.rateDialog.slot0Index != -1)
            CGame.setIconSlot(0);

        equip1OverImage = (ImageView) view.findViewById(R.id.equip1over);
        equip2OverImage = (ImageView) view.findViewById(R.id.equip2over);
        equip3OverImage = (ImageView) view.findViewById(R.id.equip3over);
        equip4OverImage = (ImageView) view.findViewById(R.id.equip4over);
        // The overlays start hidden on every show(), and the static fields let other code reveal
        // them later.
        equip1OverImage.setVisibility(View.GONE);
        equip2OverImage.setVisibility(View.GONE);
        equip3OverImage.setVisibility(View.GONE);
        equip4OverImage.setVisibility(View.GONE);

        if (RateDialog.slotStates[3] <= 0)
            RateDialog.slotStates[3] = 1;
        if (EngineActivity.rateDialog.slot1Index != -1)
            CGame.setIconSlot(1);
        if (RateDialog.slotStates[6] <= 0)
            RateDialog.slotStates[6] = 1;
        if (EngineActivity.rateDialog.slot2Index != -1)
            CGame.setIconSlot(2);
        // Slot 3 is set without a count floor before it, while slots 0 to 2 are preceded by floors
        // on entries 13, 3 and 6.
        if (EngineActivity.rateDialog.slot3Index != -1)
            CGame.setIconSlot(3);
    }
}
