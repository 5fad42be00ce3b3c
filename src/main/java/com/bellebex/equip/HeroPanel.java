/*
 * Builds the hero tab of the equip screen from game state. Currency counts come from CGame.player,
 * a grade and three stat stars come from the selected hero's BattleState stats, and the three hero
 * buttons and six honor slots are drawn from CGame actors. Navigation buttons are wired to
 * listener classes. The widgets live in static fields, so the listeners and refreshHeroView reach
 * them without a panel instance. Hero choice is held in CGame.selectedHero, and hero unlock state
 * is copied into BattleState.flags 22 and 23 whenever the hero buttons are built or refreshed.
 */
package com.bellebex.equip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratro.graphics.Canvas2D;
import com.braratro.systemui.AnimationButton;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.widget.BaseView;
import com.engine.battle.BattleState;

import game.CGame;

/**
 * Screen for the hero tab. initialize() builds the view and publishes every widget into static fields
 * shared with RateDialog and the listeners, release() clears them again, and refreshHeroView()
 * repaints whatever is still published.
 */
public final class HeroPanel extends BaseView {
	public static int[] screenLocation = new int[2];
	/**
	 * gradeTens and gradeOnes show the grade as two digit images, and gradeTens is hidden below
	 * grade 10. Like the three star views, they are set in initialize() and nulled in release().
	 * HeroSelectListener writes to them directly, so it expects the panel to be built.
	 */
	public static ImageView gradeTens;
	public static ImageView gradeOnes;
	public static ImageView speedNum;
	public static ImageView lifeNum;
	public static ImageView attackNum;

	/**
	 * Has one row per hero, indexed by CGame.selectedHero. Columns 0 to 9 hold the same digit
	 * images in every row and are picked by grade / 10 and grade % 10. Columns 10, 11 and 12 go to
	 * speedNum, lifeNum and attackNum, and they differ from row to row.
	 */
	public static int[][] GRADE_IMAGES = { { R.drawable.herograde0, R.drawable.herograde1,
			R.drawable.herograde2, R.drawable.herograde3, R.drawable.herograde4,
			R.drawable.herograde5, R.drawable.herograde6, R.drawable.herograde7,
			R.drawable.herograde8, R.drawable.herograde9,R.drawable.star2,R.drawable.star3,R.drawable.star1 },
			
			 { 
			 R.drawable.herograde0, R.drawable.herograde1,
			 R.drawable.herograde2, R.drawable.herograde3, R.drawable.herograde4,
			 R.drawable.herograde5, R.drawable.herograde6, R.drawable.herograde7,
			 R.drawable.herograde8, R.drawable.herograde9,R.drawable.star1,R.drawable.star2,R.drawable.star3 },
			
			{ R.drawable.herograde0, R.drawable.herograde1,
				R.drawable.herograde2, R.drawable.herograde3, R.drawable.herograde4,
				R.drawable.herograde5, R.drawable.herograde6, R.drawable.herograde7,
				R.drawable.herograde8, R.drawable.herograde9,R.drawable.star3,R.drawable.star3,R.drawable.star2 } };

	public Canvas2D graphics = new Canvas2D();

	public HeroPanel(Context context) {
		super(context);
	}

	@Override
	public final void initialize() {

		// The layout is inflated with no parent, so it is not attached to anything here. Every
		// later findViewById looks up ids in this layout, and each call to initialize() inflates a
		// fresh one.
		this.view = LayoutInflater.from(this.context).inflate(
				R.layout.heroshow, null);
		// refreshHeroView applies the same background again as its last step.
		RateDialog.heroChoiceLayout = (LinearLayout) view.findViewById(R.id.Layoutchoice1);
		RateDialog.heroChoiceLayout.setBackgroundResource(R.drawable.equipbtnhero);

		/***********************************
		 * heroGoldText shows the player's current gold
		 ***********************************/
		RateDialog.heroGoldText = (TextView) view.findViewById(R.id.equipGoldTxt1);
		// The four currency texts are read from player once here. Later changes show up only
		// through refreshHeroView.
		int goldNum = CGame.player.getCoins();
		// Text size is set only here. refreshHeroView changes just the text, so this size stays
		// for the life of the view.
		RateDialog.heroGoldText.setTextSize(12);
		RateDialog.heroGoldText.setText(Integer.toString(goldNum));

		/**********************************
		 * heroCrystalText shows the player's current crystals
		 ***********************************/
		RateDialog.heroCrystalText = (TextView) view.findViewById(R.id.equipCrystalTxt1);
		int crystalNum = CGame.player.getGems();
		RateDialog.heroCrystalText.setTextSize(12);
		RateDialog.heroCrystalText.setText(Integer.toString(crystalNum));

		/**********************************
		 * heroLifeText shows the player's current lives
		 ***********************************/
		RateDialog.heroLifeText = (TextView) view.findViewById(R.id.equipLifenumTxt1);
		int lifeCount = CGame.player.getEnergy();
		RateDialog.heroLifeText.setTextSize(12);
		RateDialog.heroLifeText.setText(Integer.toString(lifeCount));

		/**********************************
		 * heroHonorText shows the player's current honor
		 ***********************************/
		RateDialog.heroHonorText = (TextView) view.findViewById(R.id.equipHonorTxt1);
		int honorNum = CGame.player.syncSkillCount();
		RateDialog.heroHonorText.setTextSize(12);
		RateDialog.heroHonorText.setText(Integer.toString(honorNum));

		gradeTens = (ImageView) view.findViewById(R.id.heroGrade1);
		gradeOnes = (ImageView) view.findViewById(R.id.heroGrade2);
		speedNum = (ImageView) view.findViewById(R.id.heroSpeedNum);
		lifeNum = (ImageView) view.findViewById(R.id.herolifeNum);
		attackNum = (ImageView) view.findViewById(R.id.heroAttackNum);
		// grade stays 0 when selectedHero is outside 0 to 2, which hides gradeTens and shows the
		// zero digit. Otherwise each hero's grade is entry 19 of its stats array plus one, so a
		// stored 0 shows as grade 1.
		int grade = 0;
		if (CGame.selectedHero == 0) {

			grade = game.actor.BattleState.statsHero1[19] + 1;
		} else if (CGame.selectedHero == 1) {
			// Raises the stored value in place, not just the displayed one. Hero 1 therefore never
			// shows below grade 5 and hero 2 never below grade 10, and the raised value stays in
			// the hero stats.
			if (game.actor.BattleState.statsHero2[19] < 4)
				game.actor.BattleState.statsHero2[19] = 4;
			// Example: a stored 2 is raised to 4 and shows as grade 5.
			grade = game.actor.BattleState.statsHero2[19] + 1;
		} else if (CGame.selectedHero == 2) {
			if (game.actor.BattleState.statsHero3[19] < 9)
				game.actor.BattleState.statsHero3[19] = 9;
			// Example: a stored 3 is raised to 9 and shows as grade 10, which takes the two-digit
			// branch below.
			grade = game.actor.BattleState.statsHero3[19] + 1;
		}

		// Example: grade 23 uses column 2 for gradeTens and column 3 for gradeOnes.
		if (grade >= 10) {
			gradeTens.setVisibility(View.VISIBLE);
			gradeTens.setBackgroundResource(GRADE_IMAGES[0][grade < 10 ? 0
					: grade / 10]);
		} else {
			gradeTens.setVisibility(View.GONE);
		}
		// The grade <= 0 guard stops a negative grade from producing a negative index, because
		// Java's % keeps the sign. A stored -5 gives grade -4, which maps to column 0.
		gradeOnes
				.setBackgroundResource(GRADE_IMAGES[0][grade <= 0 ? 0 : grade % 10]);
		// The stat stars take the chosen hero's row, as in refreshHeroView.
		speedNum.setBackgroundResource(GRADE_IMAGES[CGame.selectedHero][10]);
		lifeNum.setBackgroundResource(GRADE_IMAGES[CGame.selectedHero][11]);
		attackNum.setBackgroundResource(GRADE_IMAGES[CGame.selectedHero][12]);

		/***********************************
		 * hero1Button is the first hero button
		 ***********************************/
		RateDialog.hero1Button = (AnimationButton) view.findViewById(R.id.hero1btn);
		// Each hero button draws from one of CGame.backActors on CGame.currentCanvas.
		// refreshHeroView repeats the same setup so the buttons can be redrawn after the selection
		// or unlock state changes.
		RateDialog.hero1Button.setAni(CGame.backActors[0], 100, 150);
		RateDialog.hero1Button.setGraphics(CGame.currentCanvas);
		// Action 1 is used when the first hero is selected and 0 otherwise. HeroSelectListener
		// switches this button to 1 when it is clicked.
		if(CGame.selectedHero == 0){
			RateDialog.hero1Button.setAnimAction(1);
		}else{
			RateDialog.hero1Button.setAnimAction(0);
		}
		
		// The listeners store this panel in a field. HeroSelectListener and BackClickListener
		// still do their work through the static fields and CGame.
		RateDialog.hero1Button.setOnClickListener(new HeroSelectListener(this));
		/***********************************
		 * hero2Button is the second hero button
		 ***********************************/
		RateDialog.hero2Button = (AnimationButton) view.findViewById(R.id.hero2btn);
		RateDialog.hero2Button.setAni(CGame.backActors[1], 100, 150);
		RateDialog.hero2Button.setGraphics(CGame.currentCanvas);
		// There are three states: unlocked and selected uses action 5, unlocked only uses 4, and
		// locked uses 2. BattleState.flags[23] is rewritten to 1 or 0 to match heroUnlocked[1]
		// each time this runs.
		if (CGame.heroUnlocked[1]) {
			BattleState.flags[23] = 1;
			if(CGame.selectedHero == 1){
				RateDialog.hero2Button.setAnimAction(5);
			}else{
				RateDialog.hero2Button.setAnimAction(4);
			}
		} else {
			BattleState.flags[23] = 0;
			RateDialog.hero2Button.setAnimAction(2);
		}
		RateDialog.hero2Button.setOnClickListener(new Hero2SelectListener(this));
		/***********************************
		 * hero3Button is the third hero button
		 ***********************************/
		RateDialog.hero3Button = (AnimationButton) view.findViewById(R.id.hero3btn);
		RateDialog.hero3Button.setAni(CGame.backActors[2], 100, 150);
		RateDialog.hero3Button.setGraphics(CGame.currentCanvas);
		// Follows the same pattern for the third hero, with actions 9, 8 and 6 and
		// BattleState.flags[22].
		if (CGame.heroUnlocked[2]) {
			BattleState.flags[22] = 1;
			if(CGame.selectedHero == 2){
				RateDialog.hero3Button.setAnimAction(9);
			}else{
				RateDialog.hero3Button.setAnimAction(8);
			}
			

		} else {
			BattleState.flags[22] = 0;
			RateDialog.hero3Button.setAnimAction(6);
		}
		RateDialog.hero3Button.setOnClickListener(new Hero3SelectListener(this));

		/***********************************
		 * honor1Button is the first honor button
		 ***********************************/
		RateDialog.honor1Button = (AnimationButton) view
				.findViewById(R.id.equipHonor1btn1);
		// The honor buttons draw from CGame.frontActors[0] to [5], one actor per slot.
		RateDialog.honor1Button.setAni(CGame.frontActors[0], 35, 60);
		RateDialog.honor1Button.setGraphics(CGame.currentCanvas);
		// updateThresholds has to run before each setAnimAction, because the action reads the
		// rewardTier1 to rewardTier3 fields it sets for this slot. Each slot starts at its own
		// base: 0, 4, 8, 12, 16 or 20.
		CGame.updateThresholds(0);
		// Example: if updateThresholds(0) leaves the tiers at 1, 1 and 0, this slot gets action 2.
		// The same tiers on the second slot would give 6.
		RateDialog.honor1Button.setAnimAction(0+CGame.rewardTier1+CGame.rewardTier2+CGame.rewardTier3);

		RateDialog.honor1Button.setOnClickListener(new SendMessage4Listener(this));
		/***********************************
		 * honor2Button is the second honor button
		 ***********************************/
		RateDialog.honor2Button = (AnimationButton) view
				.findViewById(R.id.equipHonor2btn1);
		RateDialog.honor2Button.setAni(CGame.frontActors[1], 35, 60);
		RateDialog.honor2Button.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(1);
		// updateThresholds overwrites the three shared tier fields. The sum read here belongs to
		// the second slot only because no other updateThresholds call comes between the two lines.
		RateDialog.honor2Button.setAnimAction(4+CGame.rewardTier1+CGame.rewardTier2+CGame.rewardTier3);

		RateDialog.honor2Button.setOnClickListener(new SendMessage15Listener(this));
	
		
		/***********************************
		 * honor3Button is the third honor button
		 ***********************************/
		RateDialog.honor3Button = (AnimationButton) view
				.findViewById(R.id.equipHonor3btn1);
		RateDialog.honor3Button.setAni(CGame.frontActors[2], 35, 60);
		RateDialog.honor3Button.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(2);
		RateDialog.honor3Button.setAnimAction(8+CGame.rewardTier1+CGame.rewardTier2+CGame.rewardTier3);

		RateDialog.honor3Button.setOnClickListener(new SendMessage16Listener(this));
	
		
		/***********************************
		 * honor4Button is the fourth honor button
		 ***********************************/
		RateDialog.honor4Button = (AnimationButton) view
				.findViewById(R.id.equipHonor4btn1);
		RateDialog.honor4Button.setAni(CGame.frontActors[3], 35, 60);
		RateDialog.honor4Button.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(3);
		RateDialog.honor4Button.setAnimAction(12+CGame.rewardTier1+CGame.rewardTier2+CGame.rewardTier3);

		RateDialog.honor4Button.setOnClickListener(new SendMessage17Listener(this));

		/***********************************
		 * honor5Button is the fifth honor button
		 ***********************************/
		RateDialog.honor5Button = (AnimationButton) view
				.findViewById(R.id.equipHonor5btn1);
		RateDialog.honor5Button.setAni(CGame.frontActors[4], 35, 60);
		RateDialog.honor5Button.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(4);
		RateDialog.honor5Button.setAnimAction(16+CGame.rewardTier1+CGame.rewardTier2+CGame.rewardTier3);

		RateDialog.honor5Button.setOnClickListener(new SendMessage18Listener(this));

		/***********************************
		 * honor6Button is the sixth honor button
		 ***********************************/
		RateDialog.honor6Button = (AnimationButton) view
				.findViewById(R.id.equipHonor6btn1);
		RateDialog.honor6Button.setAni(CGame.frontActors[5], 35, 60);
		RateDialog.honor6Button.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(5);
		RateDialog.honor6Button.setAnimAction(20+CGame.rewardTier1+CGame.rewardTier2+CGame.rewardTier3);

		RateDialog.honor6Button.setOnClickListener(new SendMessage19Listener(this));
	
		/***********************************
		 * returnButton is the return button
		 ***********************************/
		RateDialog.returnButton = (Button) view.findViewById(R.id.equipReturnbtn1);
		RateDialog.returnButton.setBackgroundResource(R.drawable.returnbtn);
		// BackClickListener ignores the click while a MyDialog is showing. Otherwise it saves the
		// game and switches to form 2.
		RateDialog.returnButton.setOnClickListener(new BackClickListener(this));
		/***********************************
		 * startButton is the start button
		 ***********************************/
		RateDialog.startButton = (Button) view.findViewById(R.id.equipStartbtn1);
		RateDialog.startButton.setBackgroundResource(R.drawable.startbtn);
		// StartClickListener also ignores clicks while a MyDialog is showing. Otherwise it saves,
		// reloads the save and picks a level through CGame.selectLevel.
		RateDialog.startButton.setOnClickListener(new StartClickListener(this));
		/***********************************
		 * heroButton is the hero tab button
		 ***********************************/
		RateDialog.heroButton = (Button) view.findViewById(R.id.equipHerobtn1);
		// Only heroChoiceLayout, returnButton and startButton get a background in this code. The
		// four tab buttons are given none.
		RateDialog.heroButton.setOnClickListener(new HeroButtonListener(this));
		/***********************************
		 * weaponButton is the weapon tab button
		 ***********************************/
		RateDialog.weaponButton = (Button) view.findViewById(R.id.equipWeaponbtn1);
		RateDialog.weaponButton.setOnClickListener(new WeaponEquipListener(this));
		/***********************************
		 * skillButton is the skill tab button
		 ***********************************/
		RateDialog.skillButton = (Button) view.findViewById(R.id.equipSkillbtn1);
		RateDialog.skillButton.setOnClickListener(new SkillEquipListener(this));
		/***********************************
		 * shopButton is the shop tab button
		 ***********************************/
		RateDialog.shopButton = (Button) view.findViewById(R.id.equipShopbtn1);
		RateDialog.shopButton.setOnClickListener(new ShopEquipListener(this));
	}

	@Override
	public final void release() {

		// Dropping every static reference lets the released view be collected. It also turns the
		// widget parts of refreshHeroView into no-ops until the next initialize().
		RateDialog.shopButton = null;
		RateDialog.heroButton = null;
		RateDialog.skillButton = null;
		RateDialog.weaponButton = null;
		RateDialog.startButton = null;
		RateDialog.returnButton = null;
		RateDialog.honor6Button = null;
		RateDialog.honor5Button = null;
		RateDialog.honor4Button = null;
		RateDialog.honor3Button = null;
		RateDialog.honor2Button = null;
		RateDialog.honor1Button = null;
		RateDialog.hero1Button = null;
		RateDialog.hero2Button = null;
		RateDialog.hero3Button = null;
		attackNum = null;
		lifeNum = null;
		speedNum = null;
		gradeTens = null;
		gradeOnes = null;
		RateDialog.heroHonorText = null;
		RateDialog.heroLifeText = null;
		RateDialog.heroCrystalText = null;
		RateDialog.heroGoldText = null;
		RateDialog.heroChoiceLayout = null;
		// The panel does not reuse a released view, because the next initialize() inflates a new
		// layout.
		view = null;
	}

	/**
	 * Hiding leaves every widget published, so refreshHeroView keeps updating a hidden panel until
	 * release() runs.
	 */
	@Override
	public final void hide() {
	}

	@Override
	public final void show() {
		// Requests a collection after show, presumably to reclaim widgets dropped by an earlier
		// release.
		System.gc();
	}

	/**
	 * Safe to call while the panel is not built: each group is guarded by a null check on one
	 * widget from that group. This relies on initialize() and release() setting and clearing each group
	 * together.
	 */
	public static void refreshHeroView() {

		// frontActors[i] is read before the button check, so all six entries must be non-null even
		// when the panel is not built. A slot is skipped while its actor has no current animation.
		if (CGame.frontActors[0].animCurrent != null
				&& RateDialog.honor1Button != null) {
			RateDialog.honor1Button.setAni(CGame.frontActors[0], 35, 60);
			RateDialog.honor1Button.setGraphics(CGame.currentCanvas);
			CGame.updateThresholds(0);
			RateDialog.honor1Button.setAnimAction(0 + CGame.rewardTier1 + CGame.rewardTier2
					+ CGame.rewardTier3);
		}
		if (CGame.frontActors[1].animCurrent != null
				&& RateDialog.honor2Button != null) {
			RateDialog.honor2Button.setAni(CGame.frontActors[1], 35, 60);
			RateDialog.honor2Button.setGraphics(CGame.currentCanvas);
			CGame.updateThresholds(1);
			RateDialog.honor2Button.setAnimAction(4 + CGame.rewardTier1 + CGame.rewardTier2
					+ CGame.rewardTier3);
		}
		if (CGame.frontActors[2].animCurrent != null
				&& RateDialog.honor3Button != null) {
			RateDialog.honor3Button.setAni(CGame.frontActors[2], 35, 60);
			RateDialog.honor3Button.setGraphics(CGame.currentCanvas);
			CGame.updateThresholds(2);
			RateDialog.honor3Button.setAnimAction(8 + CGame.rewardTier1 + CGame.rewardTier2
					+ CGame.rewardTier3);
		}
		if (CGame.frontActors[3].animCurrent != null
				&& RateDialog.honor4Button != null) {
			RateDialog.honor4Button.setAni(CGame.frontActors[3], 35, 60);
			RateDialog.honor4Button.setGraphics(CGame.currentCanvas);
			CGame.updateThresholds(3);
			RateDialog.honor4Button.setAnimAction(12 + CGame.rewardTier1 + CGame.rewardTier2
					+ CGame.rewardTier3);
		}
		if (CGame.frontActors[4].animCurrent != null
				&& RateDialog.honor5Button != null) {
			RateDialog.honor5Button.setAni(CGame.frontActors[4], 35, 60);
			RateDialog.honor5Button.setGraphics(CGame.currentCanvas);
			CGame.updateThresholds(4);
			RateDialog.honor5Button.setAnimAction(16 + CGame.rewardTier1 + CGame.rewardTier2
					+ CGame.rewardTier3);
		}
		if (CGame.frontActors[5].animCurrent != null
				&& RateDialog.honor6Button != null) {
			RateDialog.honor6Button.setAni(CGame.frontActors[5], 35, 60);
			RateDialog.honor6Button.setGraphics(CGame.currentCanvas);
			CGame.updateThresholds(5);
			RateDialog.honor6Button.setAnimAction(20 + CGame.rewardTier1 + CGame.rewardTier2
					+ CGame.rewardTier3);
		}

		// Only heroGoldText is checked. The other three texts are assumed to be set and cleared
		// alongside it.
		if (RateDialog.heroGoldText != null) {
			// The values are read again on each call, so changes made after initialize() show up
			// here.
			int goldNum = CGame.player.getCoins();
			RateDialog.heroGoldText.setText(Integer.toString(goldNum));

			/**********************************
			 * heroCrystalText shows the player's current crystals
			 ***********************************/
			int crystalNum = CGame.player.getGems();
			RateDialog.heroCrystalText.setText(Integer.toString(crystalNum));

			/**********************************
			 * heroLifeText shows the player's current lives
			 ***********************************/
			int lifeNum = CGame.player.getEnergy();
			RateDialog.heroLifeText.setText(Integer.toString(lifeNum));

			/**********************************
			 * heroHonorText shows the player's current honor
			 ***********************************/
			int honorNum = CGame.player.syncSkillCount();
			RateDialog.heroHonorText.setText(Integer.toString(honorNum));
		}

		// gradeTens stands in for all five grade and star views.
		if (HeroPanel.gradeTens != null) {
			int grade = 0;
			// Unlike initialize(), this path does not raise the stored grade.
			if (CGame.selectedHero == 0) {

				grade = game.actor.BattleState.statsHero1[19] + 1;
			} else if (CGame.selectedHero == 1) {

				grade = game.actor.BattleState.statsHero2[19] + 1;
			} else if (CGame.selectedHero == 2) {

				grade = game.actor.BattleState.statsHero3[19] + 1;
			} else {
				HeroPanel.gradeTens
						.setBackgroundResource(GRADE_IMAGES[CGame.selectedHero][0]);
			}
			// The digits come from row selectedHero instead of row 0 as in initialize(), but
			// columns 0 to 9 are the same in each row, so the digits match. Example: grade 12
			// shows column 1 and then column 2.
			if (grade >= 10) {
				HeroPanel.gradeTens.setVisibility(View.VISIBLE);
				HeroPanel.gradeTens.setBackgroundResource(GRADE_IMAGES[CGame.selectedHero][grade / 10]);
			} else {
				HeroPanel.gradeTens.setVisibility(View.GONE);
			}
			HeroPanel.gradeOnes
					.setBackgroundResource(GRADE_IMAGES[CGame.selectedHero][grade <= 0 ? 0
							: grade % 10]);

			// The star columns differ per row. For speed, life and attack, hero 0 gets star2,
			// star3 and star1, hero 1 gets star1, star2 and star3, and hero 2 gets star3, star3
			// and star2.
			HeroPanel.speedNum
					.setBackgroundResource(GRADE_IMAGES[CGame.selectedHero][10]);
			HeroPanel.lifeNum.setBackgroundResource(GRADE_IMAGES[CGame.selectedHero][11]);
			HeroPanel.attackNum
					.setBackgroundResource(GRADE_IMAGES[CGame.selectedHero][12]);
		}
		
		// Uses the same actions as initialize(): 1 or 0 for the first hero, 5, 4 or 2 for the
		// second, and 9, 8 or 6 for the third. Calling this after a selection or unlock change
		// brings all three buttons up to date.
		if (RateDialog.hero1Button != null) {
			RateDialog.hero1Button.setAni(CGame.backActors[0],100,150);
			RateDialog.hero1Button.setGraphics(CGame.currentCanvas);
			if(CGame.selectedHero == 0){
				RateDialog.hero1Button.setAnimAction(1);
			}else{
				RateDialog.hero1Button.setAnimAction(0);
			}
			/***********************************
			 * hero2Button is the second hero button
			 ***********************************/
			RateDialog.hero2Button.setAni(CGame.backActors[1],100,150);
			RateDialog.hero2Button.setGraphics(CGame.currentCanvas);
			// The flag is written here as well, so a refresh keeps BattleState.flags[23] in step
			// with heroUnlocked[1] even if the unlock changed after initialize().
			if (CGame.heroUnlocked[1]) {
				BattleState.flags[23] = 1;
				if(CGame.selectedHero == 1){
					RateDialog.hero2Button.setAnimAction(5);
				}else{
					RateDialog.hero2Button.setAnimAction(4);
				}
				
				
			} else {
				BattleState.flags[23] = 0;
				RateDialog.hero2Button.setAnimAction(2);
			}
			/***********************************
			 * hero3Button is the third hero button
			 ***********************************/
			RateDialog.hero3Button.setAni(CGame.backActors[2],100,150);
			RateDialog.hero3Button.setGraphics(CGame.currentCanvas);
			if (CGame.heroUnlocked[2]) {
				BattleState.flags[22] = 1;
				if(CGame.selectedHero == 2){
					RateDialog.hero3Button.setAnimAction(9);
				}else{
					RateDialog.hero3Button.setAnimAction(8);
				}
				
			} else {
				BattleState.flags[22] = 0;
				RateDialog.hero3Button.setAnimAction(6);
			}
			

		}

		// Applies the background set in initialize() again.
		if (RateDialog.heroChoiceLayout != null) {
			RateDialog.heroChoiceLayout.setBackgroundResource(R.drawable.equipbtnhero);
		}

	}
}
