/*
 * Builds and maintains the shop screen. initialize() inflates the shopshow layout, fills the gold,
 * crystal, life and honor counters from the player, binds six animated honor buttons to the first
 * six front actors and wires each tab, trade and navigation button to its listener. Most widgets
 * are stored in static RateDialog fields, so the static refreshDisplay() and the tab listeners can
 * reach them without a ShopView instance. release() nulls those fields again, which makes
 * refreshDisplay() skip the widgets afterwards; show() only asks for garbage collection, and
 * hide() does nothing.
 */
package com.bellebex.equip;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratro.systemui.AnimationButton;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.widget.BaseView;

import game.CGame;

public final class ShopView extends BaseView {
    /**
     * The trade buttons are held on the instance rather than in RateDialog, so only this object
     * and its release() reach them.
     */
    public Button shopSilverButton;
    public Button shopGoldButton;
    public Button shopGcrystalButton;
    public Button shopPcrystalButton;
    public Button shopLifeButton;
    public Button shopBigButton;
    public Button shopFreeCrystalButton;

    public ShopView(Context context) {
        super(context);
    }

    /**
     * Refreshes an already-built shop without inflating it again. It is safe to call after release(),
     * because every widget is null-checked first.
     */
    public static void refreshDisplay() {


        // A honor button is refreshed only when its actor has a current animation and the button
        // exists. frontActors is indexed 0 to 5 here, so it needs at least six entries.
        if (CGame.frontActors[0].animCurrent != null && RateDialog.honor1Button != null) {
            RateDialog.honor1Button.setAni(CGame.frontActors[0], 35, 60);
            RateDialog.honor1Button.setGraphics(CGame.currentCanvas);
            // updateThresholds(i) runs just before rewardTier1, rewardTier2 and rewardTier3 are
            // summed, which keeps the same call order as initialize().
            CGame.updateThresholds(0);
            // The action is the three reward tiers plus a base of four times the button's position
            // (0, 4 and so on up to 20). With tiers 1, 0 and 1, honor3Button would get 1 + 8 + 0 +
            // 1 = 10.
            RateDialog.honor1Button.setAnimAction(CGame.rewardTier1 + (0) + CGame.rewardTier2 + CGame.rewardTier3);
        }

        if (CGame.frontActors[1].animCurrent != null && RateDialog.honor2Button != null) {
            RateDialog.honor2Button.setAni(CGame.frontActors[1], 35, 60);
            RateDialog.honor2Button.setGraphics(CGame.currentCanvas);
            CGame.updateThresholds(1);
            RateDialog.honor2Button.setAnimAction(CGame.rewardTier1 + (4) + CGame.rewardTier2 + CGame.rewardTier3);
        }
        if (CGame.frontActors[2].animCurrent != null && RateDialog.honor3Button != null) {
            RateDialog.honor3Button.setAni(CGame.frontActors[2], 35, 60);
            RateDialog.honor3Button.setGraphics(CGame.currentCanvas);
            CGame.updateThresholds(2);
            RateDialog.honor3Button.setAnimAction(CGame.rewardTier1 + (8) + CGame.rewardTier2 + CGame.rewardTier3);
        }
        if (CGame.frontActors[3].animCurrent != null && RateDialog.honor4Button != null) {
            RateDialog.honor4Button.setAni(CGame.frontActors[3], 35, 60);
            RateDialog.honor4Button.setGraphics(CGame.currentCanvas);
            CGame.updateThresholds(3);
            RateDialog.honor4Button.setAnimAction(CGame.rewardTier1 + (12) + CGame.rewardTier2 + CGame.rewardTier3);
        }
        if (CGame.frontActors[4].animCurrent != null && RateDialog.honor5Button != null) {
            RateDialog.honor5Button.setAni(CGame.frontActors[4], 35, 60);
            RateDialog.honor5Button.setGraphics(CGame.currentCanvas);
            CGame.updateThresholds(4);
            RateDialog.honor5Button.setAnimAction(CGame.rewardTier1 + (16) + CGame.rewardTier2 + CGame.rewardTier3);
        }
        if (CGame.frontActors[5].animCurrent != null && RateDialog.honor6Button != null) {
            RateDialog.honor6Button.setAni(CGame.frontActors[5], 35, 60);
            RateDialog.honor6Button.setGraphics(CGame.currentCanvas);
            CGame.updateThresholds(5);
            RateDialog.honor6Button.setAnimAction(CGame.rewardTier1 + (20) + CGame.rewardTier2 + CGame.rewardTier3);
        }

        // Only shopGoldText is checked; initialize() and release() set and clear all four counters together,
        // so the other three are assumed to match.
        if (RateDialog.shopGoldText != null) {
            // These are the same four player values that initialize() shows, and the honor counter
            // uses syncSkillCount(), the same count the battle skill button uses.
            int goldAmount = CGame.player.getCoins();
            RateDialog.shopGoldText.setText(Integer.toString(goldAmount));
            int crystalAmount = CGame.player.getGems();
            RateDialog.shopCrystalText.setText(Integer.toString(crystalAmount));
            int lifeAmount = CGame.player.getEnergy();
            RateDialog.shopLifeText.setText(Integer.toString(lifeAmount));
            int honorAmount = CGame.player.syncSkillCount();
            RateDialog.shopHonorText.setText(Integer.toString(honorAmount));
        }
        // Resetting the background returns the tab strip to the shop image and undoes any hero,
        // weapon or skill tab highlight left from earlier.
        if (RateDialog.shopChoiceLayout != null) {
            RateDialog.shopChoiceLayout.setBackgroundResource(R.drawable.equipbtnshop);
        }
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void show() {
        // show() only requests garbage collection; the layout already exists from initialize().
        System.gc();
    }

    @Override
    public final void release() {
        // Every field set in initialize() is cleared here, both the RateDialog statics and this
        // instance's buttons, so the inflated view can be collected; refreshDisplay() then skips
        // the honor buttons and counters.
        RateDialog.shopTabButton = null;
        RateDialog.heroTabButton = null;
        RateDialog.skillTabButton = null;
        RateDialog.weaponTabButton = null;
        RateDialog.startButton = null;
        RateDialog.returnButton = null;
        RateDialog.honor6Button = null;
        RateDialog.honor5Button = null;
        RateDialog.honor4Button = null;
        RateDialog.honor3Button = null;
        RateDialog.honor2Button = null;
        RateDialog.honor1Button = null;
        this.shopSilverButton = null;
        this.shopGoldButton = null;
        this.shopGcrystalButton = null;
        this.shopPcrystalButton = null;
        this.shopLifeButton = null;
        this.shopBigButton = null;
        this.shopFreeCrystalButton = null;
        RateDialog.shopHonorText = null;
        RateDialog.shopLifeText = null;
        RateDialog.shopCrystalText = null;
        RateDialog.shopGoldText = null;
        RateDialog.shopChoiceLayout = null;
        this.view = null;
    }

    @Override
    public final void initialize() {
        // With a null parent, the root's XML layout parameters are not applied until the view is
        // added to a container.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.shopshow, null);
        // The tab strip must be assigned before any tab can be tapped, because the Hero, Weapon,
        // Skill and Shop click listeners all set its background without checking it for null.
        RateDialog.shopChoiceLayout = (LinearLayout) this.view.findViewById(R.id.Layoutchoice2);
        RateDialog.shopChoiceLayout.setBackgroundResource(R.drawable.equipbtnshop);

        RateDialog.shopGoldText = (TextView) this.view.findViewById(R.id.equipGoldTxt2);
        // The counters read the player's coins, gems, energy and skill count once here; they do
        // not update by themselves and must be rewritten, as refreshDisplay() does.
        int goldAmount = CGame.player.getCoins();
        RateDialog.shopGoldText.setTextSize(12);
        RateDialog.shopGoldText.setText(Integer.toString(goldAmount));
        RateDialog.shopCrystalText = (TextView) this.view.findViewById(R.id.equipCrystalTxt2);
        int crystalAmount = CGame.player.getGems();
        RateDialog.shopCrystalText.setTextSize(12);
        RateDialog.shopCrystalText.setText(Integer.toString(crystalAmount));

        RateDialog.shopLifeText = (TextView) this.view.findViewById(R.id.equipLifenumTxt2);
        int lifeAmount = CGame.player.getEnergy();
        RateDialog.shopLifeText.setTextSize(12);
        RateDialog.shopLifeText.setText(Integer.toString(lifeAmount));

        RateDialog.shopHonorText = (TextView) this.view.findViewById(R.id.equipHonorTxt2);
        int honorAmount = CGame.player.syncSkillCount();

        RateDialog.shopHonorText.setTextSize(12);

        RateDialog.shopHonorText.setText(Integer.toString(honorAmount));


        this.shopFreeCrystalButton = (Button) this.view.findViewById(R.id.shopfreeCrystal);
        this.shopFreeCrystalButton.setBackgroundResource(R.drawable.shopviewfreecrystal);
        // Free-crystal taps go to FreeCrystalClickListener, which acts only when the feature flag
        // is on and banners are not disabled.
        this.shopFreeCrystalButton.setOnClickListener(new FreeCrystalClickListener(this));
        // The honor buttons are set up in the same steps as refreshDisplay(): bind actor i with
        // the arguments 35 and 60, attach the canvas, update thresholds, then set the action with
        // base 4 * i. Each button also gets its own message listener class.
        RateDialog.honor1Button = (AnimationButton) this.view.findViewById(R.id.equipHonor1btn2);
        RateDialog.honor1Button.setAni(CGame.frontActors[0], 35, 60);
        RateDialog.honor1Button.setGraphics(CGame.currentCanvas);
        CGame.updateThresholds(0);
        RateDialog.honor1Button.setAnimAction(CGame.rewardTier1 + (0) + CGame.rewardTier2 + CGame.rewardTier3);
        RateDialog.honor1Button.setOnClickListener(new SendMessageWhat4(this));
        RateDialog.honor2Button = (AnimationButton) this.view.findViewById(R.id.equipHonor2btn2);
        RateDialog.honor2Button.setAni(CGame.frontActors[1], 35, 60);
        RateDialog.honor2Button.setGraphics(CGame.currentCanvas);
        CGame.updateThresholds(1);
        RateDialog.honor2Button.setAnimAction(CGame.rewardTier1 + (4) + CGame.rewardTier2 + CGame.rewardTier3);
        RateDialog.honor2Button.setOnClickListener(new SendMessageWhat15(this));
        RateDialog.honor3Button = (AnimationButton) this.view.findViewById(R.id.equipHonor3btn2);
        RateDialog.honor3Button.setAni(CGame.frontActors[2], 35, 60);
        RateDialog.honor3Button.setGraphics(CGame.currentCanvas);
        CGame.updateThresholds(2);
        RateDialog.honor3Button.setAnimAction(CGame.rewardTier1 + (8) + CGame.rewardTier2 + CGame.rewardTier3);
        RateDialog.honor3Button.setOnClickListener(new SendMessageWhat16(this));
        RateDialog.honor4Button = (AnimationButton) this.view.findViewById(R.id.equipHonor4btn2);
        RateDialog.honor4Button.setAni(CGame.frontActors[3], 35, 60);
        RateDialog.honor4Button.setGraphics(CGame.currentCanvas);
        CGame.updateThresholds(3);
        RateDialog.honor4Button.setAnimAction(CGame.rewardTier1 + (12) + CGame.rewardTier2 + CGame.rewardTier3);
        RateDialog.honor4Button.setOnClickListener(new SendMessageWhat17(this));
        RateDialog.honor5Button = (AnimationButton) this.view.findViewById(R.id.equipHonor5btn2);
        RateDialog.honor5Button.setAni(CGame.frontActors[4], 35, 60);
        RateDialog.honor5Button.setGraphics(CGame.currentCanvas);
        CGame.updateThresholds(4);
        RateDialog.honor5Button.setAnimAction(CGame.rewardTier1 + (16) + CGame.rewardTier2 + CGame.rewardTier3);
        RateDialog.honor5Button.setOnClickListener(new SendMessageWhat18(this));
        RateDialog.honor6Button = (AnimationButton) this.view.findViewById(R.id.equipHonor6btn2);
        RateDialog.honor6Button.setAni(CGame.frontActors[5], 35, 60);
        RateDialog.honor6Button.setGraphics(CGame.currentCanvas);
        CGame.updateThresholds(5);
        RateDialog.honor6Button.setAnimAction(CGame.rewardTier1 + (20) + CGame.rewardTier2 + CGame.rewardTier3);
        RateDialog.honor6Button.setOnClickListener(new SendMessageWhat19(this));
        // The return and start buttons leave the shop through their own listeners, and the four
        // tab buttons below switch panels.
        RateDialog.returnButton = (Button) this.view.findViewById(R.id.equipReturnbtn2);
        RateDialog.returnButton.setBackgroundResource(R.drawable.returnbtn);
        RateDialog.returnButton.setOnClickListener(new ResetGameAndNavigate(this));
        RateDialog.startButton = (Button) this.view.findViewById(R.id.equipStartbtn2);
        RateDialog.startButton.setBackgroundResource(R.drawable.startbtn);
        RateDialog.startButton.setOnClickListener(new StartLevelSelect(this));
        // The tab buttons keep their layout backgrounds; only the shared tab strip changes image
        // when a tab is chosen.
        RateDialog.heroTabButton = (Button) this.view.findViewById(R.id.equipHerobtn2);
        RateDialog.heroTabButton.setOnClickListener(new HeroClickListener(this));
        RateDialog.weaponTabButton = (Button) this.view.findViewById(R.id.equipWeaponbtn2);
        RateDialog.weaponTabButton.setOnClickListener(new WeaponClickListener(this));
        RateDialog.skillTabButton = (Button) this.view.findViewById(R.id.equipSkillbtn2);
        RateDialog.skillTabButton.setOnClickListener(new EquipSkillClickListener(this));
        RateDialog.shopTabButton = (Button) this.view.findViewById(R.id.equipShopbtn2);
        RateDialog.shopTabButton.setOnClickListener(new ShopClickListener(this));
        // There are six trade buttons, two per row from shop11 to shop32, and each gets a
        // background image and a listener of its own.
        this.shopSilverButton = (Button) this.view.findViewById(R.id.shop11);
        this.shopSilverButton.setBackgroundResource(R.drawable.shopviewsilver);
        this.shopSilverButton.setOnClickListener(new TradeOneForHundred(this));
        this.shopGoldButton = (Button) this.view.findViewById(R.id.shop12);
        this.shopGoldButton.setBackgroundResource(R.drawable.shopviewgold);
        this.shopGoldButton.setOnClickListener(new TradeSixForThousand(this));
        this.shopGcrystalButton = (Button) this.view.findViewById(R.id.shop21);
        this.shopGcrystalButton.setBackgroundResource(R.drawable.shopviewgcrystal);
        this.shopGcrystalButton.setOnClickListener(new TradeThreeHundredForOne(this));
        this.shopPcrystalButton = (Button) this.view.findViewById(R.id.shop22);
        this.shopPcrystalButton.setBackgroundResource(R.drawable.shopviewpcrystal);
        this.shopPcrystalButton.setOnClickListener(new TradeTwoThousandForTen(this));
        this.shopLifeButton = (Button) this.view.findViewById(R.id.shop31);
        this.shopLifeButton.setBackgroundResource(R.drawable.shopviewlife);
        this.shopLifeButton.setOnClickListener(new TradeTenForTenSecond(this));
        this.shopBigButton = (Button) this.view.findViewById(R.id.shop32);
        this.shopBigButton.setBackgroundResource(R.drawable.shopviewbig);
        this.shopBigButton.setOnClickListener(new TradeTenForTenThird(this));
    }
}
