/*
 * Builds and refreshes the skill screen of the equipment menu. initialize inflates the layout,
 * keeps its counters, six hero buttons, six navigation buttons and choice layout in RateDialog
 * fields and its twelve skill buttons in its own static fields, then sets every skill icon through
 * cascades over CGame level flags. refreshSkillButtons later redraws the same widgets from CGame
 * state, skipping any group whose field is null, and its fire and light cascades also write skill
 * levels into the player's items. release nulls every field, so a later refresh updates nothing
 * until initialize runs again.
 */
package com.bellebex.equip;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.engine.battle.BattleState;
import com.braratro.systemui.AnimationButton;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.widget.BaseView;

import game.CGame;

/**
 * The widgets are static so refreshSkillButtons and the click listeners can reach them without a
 * panel instance; each listener built in initialize receives this panel, though the tab and dialog
 * listener constructors shown ignore it.
 */
public final class SkillPanel extends BaseView
{
  /**
   * Four buttons per skill line for ice, fire and light, index 1 being the first icon of the line;
   * initialize sets them and release nulls them.
   */
  public static Button iceSkill1;
  public static Button iceSkill2;
  public static Button iceSkill3;
  public static Button iceSkill4;
  public static Button fireSkill1;
  public static Button fireSkill2;
  public static Button fireSkill3;
  public static Button fireSkill4;
  public static Button lightSkill1;
  public static Button lightSkill2;
  public static Button lightSkill3;
  public static Button lightSkill4;

  /**
   * Builds no view yet; initialize inflates it later from this.context.
   */
  public SkillPanel(Context context)
  {
    super(context);
  }

  /**
   * Nothing to hide: the view stays built while the form is cached.
   */
  @Override
  public final void hide()
  {
  }

  /**
   * Only requests a garbage collection, which the VM may ignore; the widgets keep whatever
   * initialize or the last refresh drew on them.
   */
  @Override
  public final void show()
  {
    System.gc();
  }

  /**
   * Nulls every widget the panel stored, the shared RateDialog fields included, and its view last,
   * so refreshSkillButtons then finds null fields and skips those updates. The shop, skill and
   * weapon tab listeners use RateDialog.skillChoiceLayout without a check, so they rely on it
   * being bound.
   */
  @Override
  public final void release()
  {
    iceSkill1 = null;
    iceSkill2 = null;
    iceSkill3 = null;
    iceSkill4 = null;
    fireSkill1 = null;
    fireSkill2 = null;
    fireSkill3 = null;
    fireSkill4 = null;
    lightSkill1 = null;
    lightSkill2 = null;
    lightSkill3 = null;
    lightSkill4 = null;
    RateDialog.returnButton = null;
    RateDialog.startButton = null;
    RateDialog.heroButton = null;
    RateDialog.weaponButton = null;
    RateDialog.skillButton = null;
    RateDialog.shopButton = null;
    RateDialog.honorButton6 = null;
    RateDialog.honorButton5 = null;
    RateDialog.honorButton4 = null;
    RateDialog.honorButton3 = null;
    RateDialog.honorButton2 = null;
    RateDialog.honorButton1 = null;
    RateDialog.skillHonorText = null;
    RateDialog.skillLifeText = null;
    RateDialog.skillCrystalText = null;
    RateDialog.skillGoldText = null;
    RateDialog.skillChoiceLayout = null;
    // initialize has to run again to rebuild the view after this.
    this.view = null;
  }

  /**
   * Order matters: counters and hero buttons first, then navigation and skill buttons with their
   * minimum level writes, and last the three cascades, which overwrite any skill icon set earlier.
   * Counter texts are read from CGame.player once here; later changes show only after
   * refreshSkillButtons.
   */
  @Override
  public final void initialize()
  {
    // Inflated with a null root, so it is attached to no parent here and the layout root's XML
    // layout params are not applied.
    this.view = LayoutInflater.from(this.context).inflate(R.layout.skillshow, null);
    RateDialog.skillChoiceLayout = (LinearLayout)this.view.findViewById(R.id.Layoutchoice3);
    // The shared tab layout starts on the skill background; the weapon and shop tab listeners swap
    // it for theirs.
    RateDialog.skillChoiceLayout.setBackgroundResource(R.drawable.equipbtnskill);
    RateDialog.skillGoldText = (TextView)this.view.findViewById(R.id.equipGoldTxt3);
    // Each counter gets a 12 sp text size here only; refreshSkillButtons replaces the text but
    // keeps this size.
    int gold = CGame.player.getCoins();
    RateDialog.skillGoldText.setTextSize(12.0F);
    RateDialog.skillGoldText.setText(Integer.toString(gold));
    RateDialog.skillCrystalText = (TextView)this.view.findViewById(R.id.equipCrystalTxt3);
    int crystal = CGame.player.getGems();
    RateDialog.skillCrystalText.setTextSize(12.0F);
    RateDialog.skillCrystalText.setText(Integer.toString(crystal));
    RateDialog.skillLifeText = (TextView)this.view.findViewById(R.id.equipLifenumTxt3);
    int lives = CGame.player.getEnergy();
    RateDialog.skillLifeText.setTextSize(12.0F);
    RateDialog.skillLifeText.setText(Integer.toString(lives));
    RateDialog.skillHonorText = (TextView)this.view.findViewById(R.id.equipHonorTxt3);
    int honor = CGame.player.syncSkillCount();
    RateDialog.skillHonorText.setTextSize(12.0F);
    RateDialog.skillHonorText.setText(Integer.toString(honor));
    // The hero buttons are AnimationButton instances that draw an actor's animation on
    // CGame.currentCanvas with the same 35, 60 arguments for all six.
    RateDialog.honorButton1 = (AnimationButton)this.view.findViewById(R.id.equipHonor1btn3);
    // Each hero button shows the hero at the same index of CGame.frontActors.
    RateDialog.honorButton1.setAni(CGame.frontActors[0], 35, 60);
    RateDialog.honorButton1.setGraphics(CGame.currentCanvas);
    // updateThresholds fills rewardTier1 to rewardTier3 for one hero, so it must run
    // right before the setAnimAction that reads them.
    CGame.updateThresholds(0);
    // The action index steps by 4 per hero: hero 0 adds 0, hero 1 adds 4, up to hero 5 adding 20.
    // For example, with rewardTier1 1, rewardTier2 0 and rewardTier3 0, hero 2 gets action 1 + 8 =
    // 9.
    RateDialog.honorButton1.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
    // Hero 1 gets OpenDialogListener, which posts message 4 and sets MyDialog.isShowDialog; while
    // that flag stays true, the shop and weapon tab listeners ignore clicks.
    RateDialog.honorButton1.setOnClickListener(new OpenDialogListener(this));
    RateDialog.honorButton2 = (AnimationButton)this.view.findViewById(R.id.equipHonor2btn3);
    RateDialog.honorButton2.setAni(CGame.frontActors[1], 35, 60);
    RateDialog.honorButton2.setGraphics(CGame.currentCanvas);
    CGame.updateThresholds(1);
    RateDialog.honorButton2.setAnimAction(CGame.rewardTier1 + 4 + CGame.rewardTier2 + CGame.rewardTier3);
    RateDialog.honorButton2.setOnClickListener(new SkillHonor2Listener(this));
    RateDialog.honorButton3 = (AnimationButton)this.view.findViewById(R.id.equipHonor3btn3);
    RateDialog.honorButton3.setAni(CGame.frontActors[2], 35, 60);
    RateDialog.honorButton3.setGraphics(CGame.currentCanvas);
    CGame.updateThresholds(2);
    RateDialog.honorButton3.setAnimAction(CGame.rewardTier1 + 8 + CGame.rewardTier2 + CGame.rewardTier3);
    RateDialog.honorButton3.setOnClickListener(new SkillHonor3Listener(this));
    RateDialog.honorButton4 = (AnimationButton)this.view.findViewById(R.id.equipHonor4btn3);
    RateDialog.honorButton4.setAni(CGame.frontActors[3], 35, 60);
    RateDialog.honorButton4.setGraphics(CGame.currentCanvas);
    CGame.updateThresholds(3);
    RateDialog.honorButton4.setAnimAction(CGame.rewardTier1 + 12 + CGame.rewardTier2 + CGame.rewardTier3);
    RateDialog.honorButton4.setOnClickListener(new SkillHonor4Listener(this));
    RateDialog.honorButton5 = (AnimationButton)this.view.findViewById(R.id.equipHonor5btn3);
    RateDialog.honorButton5.setAni(CGame.frontActors[4], 35, 60);
    RateDialog.honorButton5.setGraphics(CGame.currentCanvas);
    CGame.updateThresholds(4);
    RateDialog.honorButton5.setAnimAction(CGame.rewardTier1 + 16 + CGame.rewardTier2 + CGame.rewardTier3);
    RateDialog.honorButton5.setOnClickListener(new SkillHonor5Listener(this));
    RateDialog.honorButton6 = (AnimationButton)this.view.findViewById(R.id.equipHonor6btn3);
    RateDialog.honorButton6.setAni(CGame.frontActors[5], 35, 60);
    RateDialog.honorButton6.setGraphics(CGame.currentCanvas);
    CGame.updateThresholds(5);
    RateDialog.honorButton6.setAnimAction(CGame.rewardTier1 + 20 + CGame.rewardTier2 + CGame.rewardTier3);
    RateDialog.honorButton6.setOnClickListener(new SkillHonor6Listener(this));
    // Only the return and start buttons get a background here; the four tab buttons get none in
    // this method.
    RateDialog.returnButton = (Button)this.view.findViewById(R.id.equipReturnbtn3);
    RateDialog.returnButton.setBackgroundResource(R.drawable.returnbtn);
    RateDialog.returnButton.setOnClickListener(new OpenMainMenuListener(this));
    RateDialog.startButton = (Button)this.view.findViewById(R.id.equipStartbtn3);
    RateDialog.startButton.setBackgroundResource(R.drawable.startbtn);
    RateDialog.startButton.setOnClickListener(new SkillStartListener(this));
    RateDialog.heroButton = (Button)this.view.findViewById(R.id.equipHerobtn3);
    RateDialog.heroButton.setOnClickListener(new OpenHeroEquipListener(this));
    RateDialog.weaponButton = (Button)this.view.findViewById(R.id.equipWeaponbtn3);
    RateDialog.weaponButton.setOnClickListener(new WeaponClickListener2(this));
    RateDialog.skillButton = (Button)this.view.findViewById(R.id.equipSkillbtn3);
    // Of the tabs, the weapon tab switches to form 3 and the shop tab to form 6, while the skill
    // tab only resets the tab background and switches no form.
    RateDialog.skillButton.setOnClickListener(new SkillClickListener2(this));
    RateDialog.shopButton = (Button)this.view.findViewById(R.id.equipShopbtn3);
    RateDialog.shopButton.setOnClickListener(new ShopClickListener2(this));
    // The first ice skill gets no click listener and always shows its unlocked icon, so ice level
    // 1 is granted when the screen is built; a higher level bought before stays.
    iceSkill1 = (Button)this.view.findViewById(R.id.skillviewice1);
    // slot 4 holds the unlocked level of the skill line
    if (CGame.player.primaryItem.props[4] < 1)
      CGame.player.primaryItem.props[4] = 1;
    // Ice skills 2 to 4 get listeners now; their icons are set by the ice cascade at the end.
    iceSkill2 = (Button)this.view.findViewById(R.id.skillviewice2);
    iceSkill2.setOnClickListener(new IceSkill2Listener(this));
    iceSkill3 = (Button)this.view.findViewById(R.id.skillviewice3);
    iceSkill3.setOnClickListener(new IceSkill3Listener(this));
    iceSkill4 = (Button)this.view.findViewById(R.id.skillviewice4);
    iceSkill4.setOnClickListener(new IceSkill4Listener(this));
    fireSkill1 = (Button)this.view.findViewById(R.id.skillviewfire1);
    // The fire line's first slot is unlocked, with at least level 1, only when element 1 is marked
    // unlocked. The state cascade below then sets its icon again.
    if (CGame.heroUnlocked[1])
    {
      fireSkill1.setBackgroundResource(R.drawable.skillfire1);
      // Raises the stored level to 1 but never lowers it: a stored 3 stays 3, a stored 0 becomes
      // 1.
      if (CGame.player.secondaryItem.props[4] < 1)
        CGame.player.secondaryItem.props[4] = 1;
    }
    else
    {
      fireSkill1.setBackgroundResource(R.drawable.skillfire11);
    }
    // Attached in both branches, so even a locked first fire icon receives clicks.
    fireSkill1.setOnClickListener(new FireSkill1Listener(this));
    fireSkill2 = (Button)this.view.findViewById(R.id.skillviewfire2);
    fireSkill2.setOnClickListener(new FireSkill2Listener(this));
    fireSkill3 = (Button)this.view.findViewById(R.id.skillviewfire3);
    fireSkill3.setOnClickListener(new FireSkill3Listener(this));
    fireSkill4 = (Button)this.view.findViewById(R.id.skillviewfire4);
    fireSkill4.setOnClickListener(new FireSkill4Listener(this));
    lightSkill1 = (Button)this.view.findViewById(R.id.skillviewlight1);
    // Same unlock step as fire, driven by heroUnlocked[2] and the tertiary item.
    if (CGame.heroUnlocked[2])
    {
      lightSkill1.setBackgroundResource(R.drawable.skilllight1);
      if (CGame.player.tertiaryItem.props[4] < 1)
        CGame.player.tertiaryItem.props[4] = 1;
    }
    else
    {
      lightSkill1.setBackgroundResource(R.drawable.skilllight11);
    }
    // Like fire, each light button gets its listener whatever icon it shows.
    lightSkill1.setOnClickListener(new LightSkill1Listener(this));
    lightSkill2 = (Button)this.view.findViewById(R.id.skillviewlight2);
    lightSkill2.setOnClickListener(new LightSkill2Listener(this));
    lightSkill3 = (Button)this.view.findViewById(R.id.skillviewlight3);
    lightSkill3.setOnClickListener(new LightSkill3Listener(this));
    lightSkill4 = (Button)this.view.findViewById(R.id.skillviewlight4);
    lightSkill4.setOnClickListener(new LightSkill4Listener(this));
    // The state cascades go from the highest stage down. A set flag at stage n lights icons 1
    // through n+1, and the first match wins. For example, secondaryLevels[2] lights fire icons 1
    // to 3 and leaves icon 4 locked.
    iceSkill1.setBackgroundResource(R.drawable.skillice1);
    // The ice cascade has no stage-0 branch, so primaryLevels[0] is never read and with no flag
    // set only icon 1 shows unlocked. Neither this cascade nor the one in refreshSkillButtons
    // writes an ice level.
    if (CGame.primaryLevels[3])
    {
      iceSkill2.setBackgroundResource(R.drawable.skillice2);
      iceSkill3.setBackgroundResource(R.drawable.skillice3);
      iceSkill4.setBackgroundResource(R.drawable.skillice4);
    }
    else if (CGame.primaryLevels[2])
    {
      iceSkill2.setBackgroundResource(R.drawable.skillice2);
      iceSkill3.setBackgroundResource(R.drawable.skillice3);
      iceSkill4.setBackgroundResource(R.drawable.skillice41);
    }
    else if (CGame.primaryLevels[1])
    {
      iceSkill2.setBackgroundResource(R.drawable.skillice2);
      iceSkill3.setBackgroundResource(R.drawable.skillice31);
      iceSkill4.setBackgroundResource(R.drawable.skillice41);
    }
    else
    {
      iceSkill2.setBackgroundResource(R.drawable.skillice21);
      iceSkill3.setBackgroundResource(R.drawable.skillice31);
      iceSkill4.setBackgroundResource(R.drawable.skillice41);
    }
    // Unlike the matching cascade in refreshSkillButtons, this one only sets icons and writes
    // neither props[4] nor any level flag.
    if (CGame.secondaryLevels[3])
    {
      fireSkill1.setBackgroundResource(R.drawable.skillfire1);
      fireSkill2.setBackgroundResource(R.drawable.skillfire2);
      fireSkill3.setBackgroundResource(R.drawable.skillfire3);
      fireSkill4.setBackgroundResource(R.drawable.skillfire4);
    }
    else if (CGame.secondaryLevels[2])
    {
      fireSkill1.setBackgroundResource(R.drawable.skillfire1);
      fireSkill2.setBackgroundResource(R.drawable.skillfire2);
      fireSkill3.setBackgroundResource(R.drawable.skillfire3);
      fireSkill4.setBackgroundResource(R.drawable.skillfire41);
    }
    else if (CGame.secondaryLevels[1])
    {
      fireSkill1.setBackgroundResource(R.drawable.skillfire1);
      fireSkill2.setBackgroundResource(R.drawable.skillfire2);
      fireSkill3.setBackgroundResource(R.drawable.skillfire31);
      fireSkill4.setBackgroundResource(R.drawable.skillfire41);
    }
    else if ((!CGame.secondaryLevels[0]) && (BattleState.flags[23] != 1))
    {
      // Reached only when secondaryLevels[0] is false and BattleState.flags[23] is not 1, so every
      // fire icon shows locked.
      fireSkill1.setBackgroundResource(R.drawable.skillfire11);
      fireSkill2.setBackgroundResource(R.drawable.skillfire21);
      fireSkill3.setBackgroundResource(R.drawable.skillfire31);
      fireSkill4.setBackgroundResource(R.drawable.skillfire41);
    }
    else
    {
      // Reached when no higher stage is set and secondaryLevels[0] is true or flags[23] is 1: icon
      // 1 unlocked, icons 2 to 4 locked. For example, flags[23] = 1 with every fire level false
      // lands here.
      fireSkill1.setBackgroundResource(R.drawable.skillfire1);
      fireSkill2.setBackgroundResource(R.drawable.skillfire21);
      fireSkill3.setBackgroundResource(R.drawable.skillfire31);
      fireSkill4.setBackgroundResource(R.drawable.skillfire41);
    }
    // Same cascade as fire, except the light line uses BattleState.flags[22].
    if (CGame.tertiaryLevels[3])
    {
      lightSkill1.setBackgroundResource(R.drawable.skilllight1);
      lightSkill2.setBackgroundResource(R.drawable.skilllight2);
      lightSkill3.setBackgroundResource(R.drawable.skilllight3);
      lightSkill4.setBackgroundResource(R.drawable.skilllight4);
    }
    else if (CGame.tertiaryLevels[2])
    {
      lightSkill1.setBackgroundResource(R.drawable.skilllight1);
      lightSkill2.setBackgroundResource(R.drawable.skilllight2);
      lightSkill3.setBackgroundResource(R.drawable.skilllight3);
      lightSkill4.setBackgroundResource(R.drawable.skilllight41);
    }
    else if (CGame.tertiaryLevels[1])
    {
      lightSkill1.setBackgroundResource(R.drawable.skilllight1);
      lightSkill2.setBackgroundResource(R.drawable.skilllight2);
      lightSkill3.setBackgroundResource(R.drawable.skilllight31);
      lightSkill4.setBackgroundResource(R.drawable.skilllight41);
    }
    else if ((!CGame.tertiaryLevels[0]) && (BattleState.flags[22] != 1))
    {
      lightSkill1.setBackgroundResource(R.drawable.skilllight11);
      lightSkill2.setBackgroundResource(R.drawable.skilllight21);
      lightSkill3.setBackgroundResource(R.drawable.skilllight31);
      lightSkill4.setBackgroundResource(R.drawable.skilllight41);
    }
    else
    {
      lightSkill1.setBackgroundResource(R.drawable.skilllight1);
      lightSkill2.setBackgroundResource(R.drawable.skilllight21);
      lightSkill3.setBackgroundResource(R.drawable.skilllight31);
      lightSkill4.setBackgroundResource(R.drawable.skilllight41);
    }
  }

  // Updates the hero buttons, resource counters and skill icons that are currently shown.
  public static void refreshSkillButtons()
  {
    // Static and guarded per group, so it can run with no skill view built. frontActors[i] is
    // dereferenced before the button check, so all six actors must be non-null even when the
    // buttons are; a hero is skipped when its actor has no current animation or its button is
    // unbound.
    if ((CGame.frontActors[0].animCurrent != null) && (RateDialog.honorButton1 != null))
    {
      RateDialog.honorButton1.setAni(CGame.frontActors[0], 35, 60);
      RateDialog.honorButton1.setGraphics(CGame.currentCanvas);
      CGame.updateThresholds(0);
      RateDialog.honorButton1.setAnimAction(CGame.rewardTier1 + 0 + CGame.rewardTier2 + CGame.rewardTier3);
    }
    if ((CGame.frontActors[1].animCurrent != null) && (RateDialog.honorButton2 != null))
    {
      RateDialog.honorButton2.setAni(CGame.frontActors[1], 35, 60);
      RateDialog.honorButton2.setGraphics(CGame.currentCanvas);
      CGame.updateThresholds(1);
      RateDialog.honorButton2.setAnimAction(CGame.rewardTier1 + 4 + CGame.rewardTier2 + CGame.rewardTier3);
    }
    if ((CGame.frontActors[2].animCurrent != null) && (RateDialog.honorButton3 != null))
    {
      RateDialog.honorButton3.setAni(CGame.frontActors[2], 35, 60);
      RateDialog.honorButton3.setGraphics(CGame.currentCanvas);
      CGame.updateThresholds(2);
      RateDialog.honorButton3.setAnimAction(CGame.rewardTier1 + 8 + CGame.rewardTier2 + CGame.rewardTier3);
    }
    if ((CGame.frontActors[3].animCurrent != null) && (RateDialog.honorButton4 != null))
    {
      RateDialog.honorButton4.setAni(CGame.frontActors[3], 35, 60);
      RateDialog.honorButton4.setGraphics(CGame.currentCanvas);
      CGame.updateThresholds(3);
      RateDialog.honorButton4.setAnimAction(CGame.rewardTier1 + 12 + CGame.rewardTier2 + CGame.rewardTier3);
    }
    if ((CGame.frontActors[4].animCurrent != null) && (RateDialog.honorButton5 != null))
    {
      RateDialog.honorButton5.setAni(CGame.frontActors[4], 35, 60);
      RateDialog.honorButton5.setGraphics(CGame.currentCanvas);
      CGame.updateThresholds(4);
      RateDialog.honorButton5.setAnimAction(CGame.rewardTier1 + 16 + CGame.rewardTier2 + CGame.rewardTier3);
    }
    if ((CGame.frontActors[5].animCurrent != null) && (RateDialog.honorButton6 != null))
    {
      RateDialog.honorButton6.setAni(CGame.frontActors[5], 35, 60);
      RateDialog.honorButton6.setGraphics(CGame.currentCanvas);
      CGame.updateThresholds(5);
      RateDialog.honorButton6.setAnimAction(CGame.rewardTier1 + 20 + CGame.rewardTier2 + CGame.rewardTier3);
    }
    // Only skillGoldText is checked; the other three counters are bound and cleared together with it,
    // so they are assumed to be non-null as well.
    if (RateDialog.skillGoldText != null)
    {
      // Only the texts are replaced; the 12 sp size from initialize stays.
      int gold = CGame.player.getCoins();
      RateDialog.skillGoldText.setText(Integer.toString(gold));
      int crystal = CGame.player.getGems();
      RateDialog.skillCrystalText.setText(Integer.toString(crystal));
      int lives = CGame.player.getEnergy();
      RateDialog.skillLifeText.setText(Integer.toString(lives));
      int honor = CGame.player.syncSkillCount();
      RateDialog.skillHonorText.setText(Integer.toString(honor));
    }
    // iceSkill1 stands for all twelve skill buttons, since initialize binds them together and
    // release clears them together.
    if (iceSkill1 != null)
    {
      // Redrawn as in initialize, and primaryItem.props[4] is left untouched here.
      iceSkill1.setBackgroundResource(R.drawable.skillice1);
      if (CGame.primaryLevels[3])
      {
        iceSkill2.setBackgroundResource(R.drawable.skillice2);
        iceSkill3.setBackgroundResource(R.drawable.skillice3);
        iceSkill4.setBackgroundResource(R.drawable.skillice4);
      }
      else if (CGame.primaryLevels[2])
      {
        iceSkill2.setBackgroundResource(R.drawable.skillice2);
        iceSkill3.setBackgroundResource(R.drawable.skillice3);
        iceSkill4.setBackgroundResource(R.drawable.skillice41);
      }
      else if (CGame.primaryLevels[1])
      {
        iceSkill2.setBackgroundResource(R.drawable.skillice2);
        iceSkill3.setBackgroundResource(R.drawable.skillice31);
        iceSkill4.setBackgroundResource(R.drawable.skillice41);
      }
      else
      {
        iceSkill2.setBackgroundResource(R.drawable.skillice21);
        iceSkill3.setBackgroundResource(R.drawable.skillice31);
        iceSkill4.setBackgroundResource(R.drawable.skillice41);
      }
      // This fire cascade also writes the level: stage n stores n + 1 in secondaryItem.props[4] by
      // plain assignment. For example, with secondaryLevels[1] set and props[4] at 1, it ends at
      // 2.
      if (CGame.secondaryLevels[3])
      {
        CGame.player.secondaryItem.props[4] = 4;
        fireSkill1.setBackgroundResource(R.drawable.skillfire1);
        fireSkill2.setBackgroundResource(R.drawable.skillfire2);
        fireSkill3.setBackgroundResource(R.drawable.skillfire3);
        fireSkill4.setBackgroundResource(R.drawable.skillfire4);
      }
      else if (CGame.secondaryLevels[2])
      {
        CGame.player.secondaryItem.props[4] = 3;
        fireSkill1.setBackgroundResource(R.drawable.skillfire1);
        fireSkill2.setBackgroundResource(R.drawable.skillfire2);
        fireSkill3.setBackgroundResource(R.drawable.skillfire3);
        fireSkill4.setBackgroundResource(R.drawable.skillfire41);
      }
      else if (CGame.secondaryLevels[1])
      {
        CGame.player.secondaryItem.props[4] = 2;
        fireSkill1.setBackgroundResource(R.drawable.skillfire1);
        fireSkill2.setBackgroundResource(R.drawable.skillfire2);
        fireSkill3.setBackgroundResource(R.drawable.skillfire31);
        fireSkill4.setBackgroundResource(R.drawable.skillfire41);
      }
      else if ((!CGame.secondaryLevels[0]) && (BattleState.flags[23] != 1))
      {
        // The all-locked branch leaves props[4] and every level flag as they are.
        fireSkill1.setBackgroundResource(R.drawable.skillfire11);
        fireSkill2.setBackgroundResource(R.drawable.skillfire21);
        fireSkill3.setBackgroundResource(R.drawable.skillfire31);
        fireSkill4.setBackgroundResource(R.drawable.skillfire41);
      }
      else
      {
        // Reached when secondaryLevels[0] is true or flags[23] is 1. Setting secondaryLevels[0]
        // keeps later passes out of the all-locked branch even if flags[23] changes, and level 1
        // is stored.
        CGame.secondaryLevels[0] = true;
        CGame.player.secondaryItem.props[4] = 1;
        fireSkill1.setBackgroundResource(R.drawable.skillfire1);
        fireSkill2.setBackgroundResource(R.drawable.skillfire21);
        fireSkill3.setBackgroundResource(R.drawable.skillfire31);
        fireSkill4.setBackgroundResource(R.drawable.skillfire41);
      }
      if (CGame.tertiaryLevels[3])
      {
        // Light writes tertiaryItem.props[4] the same way: stage 3 stores 4, stage 2 stores 3,
        // stage 1 stores 2.
        CGame.player.tertiaryItem.props[4] = 4;
        lightSkill1.setBackgroundResource(R.drawable.skilllight1);
        lightSkill2.setBackgroundResource(R.drawable.skilllight2);
        lightSkill3.setBackgroundResource(R.drawable.skilllight3);
        lightSkill4.setBackgroundResource(R.drawable.skilllight4);
      }
      else if (CGame.tertiaryLevels[2])
      {
        CGame.player.tertiaryItem.props[4] = 3;
        lightSkill1.setBackgroundResource(R.drawable.skilllight1);
        lightSkill2.setBackgroundResource(R.drawable.skilllight2);
        lightSkill3.setBackgroundResource(R.drawable.skilllight3);
        lightSkill4.setBackgroundResource(R.drawable.skilllight41);
      }
      else if (CGame.tertiaryLevels[1])
      {
        CGame.player.tertiaryItem.props[4] = 2;
        lightSkill1.setBackgroundResource(R.drawable.skilllight1);
        lightSkill2.setBackgroundResource(R.drawable.skilllight2);
        lightSkill3.setBackgroundResource(R.drawable.skilllight31);
        lightSkill4.setBackgroundResource(R.drawable.skilllight41);
      }
      else if ((!CGame.tertiaryLevels[0]) && (BattleState.flags[22] != 1))
      {
        lightSkill1.setBackgroundResource(R.drawable.skilllight11);
        lightSkill2.setBackgroundResource(R.drawable.skilllight21);
        lightSkill3.setBackgroundResource(R.drawable.skilllight31);
        lightSkill4.setBackgroundResource(R.drawable.skilllight41);
      }
      else
      {
        // Same step for light, driven by BattleState.flags[22]: a flag of 1 with tertiaryLevels[0]
        // false sets that level flag and stores level 1.
        CGame.tertiaryLevels[0] = true;
        CGame.player.tertiaryItem.props[4] = 1;
        lightSkill1.setBackgroundResource(R.drawable.skilllight1);
        lightSkill2.setBackgroundResource(R.drawable.skilllight21);
        lightSkill3.setBackgroundResource(R.drawable.skilllight31);
        lightSkill4.setBackgroundResource(R.drawable.skilllight41);
      }
    }
    // Resets the shared tab layout to the skill background, replacing the weapon or shop
    // background those tab listeners set.
    if (RateDialog.skillChoiceLayout != null)
    {
      RateDialog.skillChoiceLayout.setBackgroundResource(R.drawable.equipbtnskill);
    }
  }
}
