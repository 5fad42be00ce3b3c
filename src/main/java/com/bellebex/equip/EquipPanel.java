/*
 * Builds the equipment screen from the equipshow layout and keeps it in step with the player's
 * counters, the six front actors and the 15 unlock slot states in RateDialog.slotStates.
 * initialize() inflates the layout, stores each widget in a static field, picks each weapon
 * button's drawable from the highest slot of its group in state 3, and attaches the click
 * listeners. refreshEquipViews() repeats those reads for whichever widgets are still set, then
 * raises a starter slot and recounts the slots per weapon group. Both methods write the per-weapon
 * level fields on EngineActivity.rateDialog, and the close combat level also goes to
 * BattleState.levelBonus. release() drops the widget references, so later refreshes only raise
 * starter slots and recount groups.
 */
package com.bellebex.equip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braratro.systemui.AnimationButton;
import com.braratro.systemui.MyEquiplistAdapter;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;
import com.bellebex.widget.BaseView;

import game.CGame;
import game.actor.BattleState;

/**
 * Equipment screen. Every widget it builds is kept in static fields, mostly on RateDialog, so
 * other code can reach them. release() clears those fields again, and refreshEquipViews() treats null
 * as "screen not built".
 */
public final class EquipPanel extends BaseView
{

	/**
	 * Only stores the context; no widget exists until initialize() inflates the layout.
	 */
	public EquipPanel(Context context)
	{
		super(context);
	}

	@Override
	public final void hide()
	{

	}

	@Override
	public final void show()
	{
		// Asks the VM for a collection each time the panel is shown; the VM is free to ignore the
		// request.
		System.gc();
	}

	/**
	 * Re-syncs a built screen with the current game state. Every widget is null-checked, so
	 * calling this after release(), or before initialize(), touches only game state.
	 */
	public static void refreshEquipViews()
	{
		// Each honor button's animation action is rewardTier1 + rewardTier2 + rewardTier3 plus 4 *
		// actor index. For example, actor 3 with a reward sum of 2 gets action 12 + 2 = 14.
		int animAction = 0;
		// frontActors entries 0 to 5 are dereferenced directly, so each must be non-null even when
		// its button is gone; an actor with no current animation leaves its button as it was.
		if (CGame.frontActors[0].animCurrent != null)
		{
			if (RateDialog.honorBtn1 != null)
			{
				RateDialog.honorBtn1.setAni(CGame.frontActors[0], 35, 60);
				RateDialog.honorBtn1.setGraphics(CGame.currentCanvas);
				// The reward tiers are read only after updateThresholds has run for the same actor
				// index. Moving the read earlier would pick up whatever the tier fields held from
				// the previous actor.
				CGame.updateThresholds(0);
				animAction = CGame.rewardTier1 +
						0 +
						CGame.rewardTier2 +
						CGame.rewardTier3;
				// animAction is reused by every block and overwritten each time, so it carries
				// nothing from one button to the next.
				RateDialog.honorBtn1.setAnimAction(animAction);
			}
		}
		if (CGame.frontActors[1].animCurrent != null)
		{
			if (RateDialog.honorBtn2 != null)
			{
				RateDialog.honorBtn2.setAni(CGame.frontActors[1], 35, 60);
				RateDialog.honorBtn2.setGraphics(CGame.currentCanvas);
				CGame.updateThresholds(1);
				animAction = CGame.rewardTier1 +
						4 +
						CGame.rewardTier2 +
						CGame.rewardTier3;
				RateDialog.honorBtn2.setAnimAction(animAction);
			}
		}
		if (CGame.frontActors[2].animCurrent != null)
		{
			if (RateDialog.honorBtn3 != null)
			{
				RateDialog.honorBtn3.setAni(CGame.frontActors[2], 35, 60);
				RateDialog.honorBtn3.setGraphics(CGame.currentCanvas);
				CGame.updateThresholds(2);
				animAction = CGame.rewardTier1 +
						8 +
						CGame.rewardTier2 +
						CGame.rewardTier3;
				RateDialog.honorBtn3.setAnimAction(animAction);
			}
		}
		if (CGame.frontActors[3].animCurrent != null)
		{
			if (RateDialog.honorBtn4 != null)
			{
				RateDialog.honorBtn4.setAni(CGame.frontActors[3], 35, 60);
				RateDialog.honorBtn4.setGraphics(CGame.currentCanvas);
				CGame.updateThresholds(3);
				animAction = CGame.rewardTier1 +
						12 +
						CGame.rewardTier2 +
						CGame.rewardTier3;
				RateDialog.honorBtn4.setAnimAction(animAction);
			}
		}

		if (CGame.frontActors[4].animCurrent != null)
		{
			if (RateDialog.honorBtn5 != null)
			{
				RateDialog.honorBtn5.setAni(CGame.frontActors[4], 35, 60);
				RateDialog.honorBtn5.setGraphics(CGame.currentCanvas);
				CGame.updateThresholds(4);
				animAction = CGame.rewardTier1 +
						16 +
						CGame.rewardTier2 +
						CGame.rewardTier3;
				RateDialog.honorBtn5.setAnimAction(animAction);
			}
		}
		if (CGame.frontActors[5].animCurrent != null)
		{
			if (RateDialog.honorBtn6 != null)
			{
				RateDialog.honorBtn6.setAni(CGame.frontActors[5], 35, 60);
				RateDialog.honorBtn6.setGraphics(CGame.currentCanvas);
				CGame.updateThresholds(5);
				animAction = CGame.rewardTier1 +
						20 +
						CGame.rewardTier2 +
						CGame.rewardTier3;
				RateDialog.honorBtn6.setAnimAction(animAction);
			}
		}
		// goldTxt stands in for all four counters. initialize() sets them together and release() clears
		// them together.
		if (RateDialog.goldTxt != null)
		{
			// syncSkillCount() feeds the honor counter here just as it does in initialize(), so
			// both paths show the same number.
			int gold = CGame.player.getCoins();
			RateDialog.goldTxt.setText(Integer.toString(gold));
			int crystal = CGame.player.getGems();
			RateDialog.crystalTxt.setText(Integer.toString(crystal));
			int life = CGame.player.getEnergy();
			RateDialog.lifeTxt.setText(Integer.toString(life));
			int honor = CGame.player.syncSkillCount();
			RateDialog.honorTxt.setText(Integer.toString(honor));
		}
		if (RateDialog.closeCombatBtn != null)
		{
			// slotStates slots 12 to 14 belong to close combat. State 3 on the highest slot
			// wins, and slot 12 alone gives level 0. The level also feeds BattleState.levelBonus,
			// so this line affects battle as well as the icon.
			EngineActivity.rateDialog.slot4Index = (short) (RateDialog.slotStates[14] == 3 ? 2
					: RateDialog.slotStates[13] == 3 ? 1 : 0);
			BattleState.levelBonus = EngineActivity.rateDialog.slot4Index;
			RateDialog.closeCombatBtn
					.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot4Index + 12][1]);
		}
		if (RateDialog.pistolBtn != null)
		{
			// Pistol covers slots 0 to 2 and never drops below level 0, so it always takes column
			// 1. For example, slotStates[1] = 3 with slotStates[2] = 1 gives level 1 and row 1,
			// column 1.
			EngineActivity.rateDialog.slot0Index = (short) (RateDialog.slotStates[2] == 3 ? 2
					: RateDialog.slotStates[1] == 3 ? 1 : 0);
			RateDialog.pistolBtn.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot0Index + 0][1]);
		}
		if (RateDialog.mechinegunBtn != null)
		{
			// Machine gun covers slots 3 to 5 and gets -1 when none of them is in state 3.
			EngineActivity.rateDialog.slot1Index = (short) (RateDialog.slotStates[5] == 3 ? 2
					: RateDialog.slotStates[4] == 3 ? 1
							: RateDialog.slotStates[3] == 3 ? 0 : -1);
			// At level -1 the row is -1 + 3 = 2 and column 0 is used, which is the unselected
			// drawable. Any level of 0 or higher uses column 1.
			if (EngineActivity.rateDialog.slot1Index != -1)
			{
				RateDialog.mechinegunBtn
						.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot1Index + 3][1]);
			}
			else
				RateDialog.mechinegunBtn
						.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot1Index + 3][0]);
		}
		if (RateDialog.snipergunBtn != null)
		{
			// Sniper covers only slots 6 and 7, so its levels run from 1 down to -1.
			EngineActivity.rateDialog.slot2Index = (short) (RateDialog.slotStates[7] == 3 ? 1
					: RateDialog.slotStates[6] == 3 ? 0 : -1);
			// At level -1 the lookup is row 5, column 0, which is again the unselected drawable.
			if (EngineActivity.rateDialog.slot2Index != -1)
			{
				RateDialog.snipergunBtn
						.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot2Index + 6][1]);
			}
			else
				RateDialog.snipergunBtn
						.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot2Index + 6][0]);
		}
		if (RateDialog.supergunBtn != null)
		{
			// Super gun covers slots 8 to 11. For example, slotStates[10] = 3 with slotStates[11]
			// below 3 gives level 2, and the button reads row 10.
			EngineActivity.rateDialog.slot3Index = (short) (RateDialog.slotStates[11] == 3 ? 3
					: RateDialog.slotStates[10] == 3 ? 2
							: RateDialog.slotStates[9] == 3 ? 1
									: RateDialog.slotStates[8] == 3 ? 0 : -1);
			// At level -1 the lookup is row 7, column 0, the unselected drawable.
			if (EngineActivity.rateDialog.slot3Index != -1)
			{
				RateDialog.supergunBtn
						.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot3Index + 8][1]);
			}
			else
				RateDialog.supergunBtn
						.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot3Index + 8][0]);
		}

		// The stat icons go back to weapon row 0, matching the weapon tab reset on equipChoiceLayout
		// below.
		if (attackNumIcon != null)
			attackNumIcon.setBackgroundResource(weaponIconTable[0][0]);
		// weaponNameIcon is not reset here, so it keeps whatever drawable it last had.
		if (doubleAttackIcon != null)
			doubleAttackIcon.setBackgroundResource(weaponIconTable[0][1]);
		if (coolingIcon != null)
			coolingIcon.setBackgroundResource(weaponIconTable[0][2]);
		if (RateDialog.equipChoiceLayout != null)
			RateDialog.equipChoiceLayout.setBackgroundResource(R.drawable.equipbtnweapon);

		// Only one starter slot is raised per call: slot 12 waits until slot 0 has reached 3. The
		// button levels above read neither slot 0 nor slot 12, so raising them here changes no
		// icon on this call, but the tally below counts it.
		if (RateDialog.slotStates[0] < 3)
			RateDialog.slotStates[0] = 3;
		else if (RateDialog.slotStates[12] < 3)
			RateDialog.slotStates[12] = 3;

		// Tallies slots in state 2 or higher into per-weapon group counters. The group bounds 0-2,
		// 3-5, 6-7, 8-11 and 12-14 match the slot ranges above. Each call counts afresh.
		RateDialog.group0Count = RateDialog.group1Count = RateDialog.group2Count = 0;
		RateDialog.group3Count = RateDialog.group4Count = 0;
		// Example: slotStates[0] = 3, slotStates[1] = 2 and slotStates[3] = 1 give group0Count 2
		// and group1Count 0, since state 1 is below the threshold.
		for (int i = 0; i < 15; i++)
		{
			if (RateDialog.slotStates[i] >= 2)
			{
				if (i >= 12)
					RateDialog.group4Count++;
				else if (i >= 8)
					RateDialog.group3Count++;
				else if (i >= 6)
					RateDialog.group2Count++;
				else if (i >= 3)
					RateDialog.group1Count++;
				else if (i >= 0)
					RateDialog.group0Count++;
			}
		}
	}

	/**
	 * One row per unlock slot, 15 in all, matching slotStates. The columns feed attackNumIcon,
	 * doubleAttackIcon, coolingIcon and weaponNameIcon, in that order.
	 */
	public static int[][] weaponIconTable =
			{
					{ R.drawable.equipstar1, R.drawable.equipstar1, com.dormeto.R.drawable.ic_launcher, R.drawable.weaponname1 },
					{ R.drawable.equipstar2, R.drawable.equipstar2, com.dormeto.R.drawable.suck_ad, R.drawable.weaponname2 },
					{ R.drawable.equipstar3, R.drawable.equipstar3, R.drawable.coolstar3, R.drawable.weaponname3 },
					{ R.drawable.equipstar2, R.drawable.equipstar1, R.drawable.coolstar3, R.drawable.weaponname4 },
					{ R.drawable.equipstar3, R.drawable.equipstar2, R.drawable.coolstar4, R.drawable.weaponname5 },
					{ R.drawable.equipstar4, R.drawable.equipstar3, R.drawable.coolstar5, R.drawable.weaponname6 },
					{ R.drawable.equipstar2, R.drawable.equipstar3, com.dormeto.R.drawable.suck_ad, R.drawable.weaponname7 },
					{ R.drawable.equipstar4, R.drawable.equipstar5, R.drawable.coolstar3, R.drawable.weaponname8 },
					{ R.drawable.equipstar3, R.drawable.equipstar4, R.drawable.coolstar4, R.drawable.weaponname9 },
					{ R.drawable.equipstar5, R.drawable.equipstar1, R.drawable.coolstar5, R.drawable.weaponname10 },
					{ R.drawable.equipstar4, R.drawable.equipstar2, R.drawable.coolstar3, R.drawable.weaponname11 },
					{ R.drawable.equipstar4, R.drawable.equipstar3, R.drawable.coolstar4, R.drawable.weaponname12 },
					{ R.drawable.equipstar2, R.drawable.equipstar1, com.dormeto.R.drawable.ic_launcher, R.drawable.weaponname13 },
					{ R.drawable.equipstar3, R.drawable.equipstar2, com.dormeto.R.drawable.suck_ad, R.drawable.weaponname14 },
					{ R.drawable.equipstar5, R.drawable.equipstar3, com.dormeto.R.drawable.suck_ad, R.drawable.weaponname15 }
			};
	/**
	 * Set by initialize() and nulled by release(). refreshEquipViews() null-checks all but
	 * weaponNameIcon, which it does not touch.
	 */
	public static ImageView weaponNameIcon, attackNumIcon, doubleAttackIcon, coolingIcon;

	/**
	 * Price per unlock slot, using the same indexing as slotStates. Slots 0 and 12 cost 0,
	 * matching the starter slots that refreshEquipViews raises to state 3.
	 */
	public static int weaponPrices[] =
			{ 0, 900, 1800, 1100, 1900, 2600, 1300, 2700, 2000, 4000, 5500, 2800, 0, 1300, 2500 };

	@Override
	public final void initialize()
	{
		// Every later findViewById call searches this inflated view, so it must come first. The
		// returned view is kept in the inherited view field until release().
		view = LayoutInflater.from(context).inflate(R.layout.equipshow, null);

		RateDialog.equipChoiceLayout = (LinearLayout) view.findViewById(R.id.Layoutchoice);
		// Starts on the weapon tab background, the same one refreshEquipViews() restores.
		RateDialog.equipChoiceLayout.setBackgroundResource(R.drawable.equipbtnweapon);

		RateDialog.goldTxt = ((TextView) this.view.findViewById(R.id.equipGoldTxt));
		int gold = CGame.player.getCoins();
		// The single-float setTextSize overload takes scaled pixels, so the counters follow the
		// user's font scale. The same size of 12 is used for all four counters.
		RateDialog.goldTxt.setTextSize(12.0F);
		RateDialog.goldTxt.setText(Integer.toString(gold));

		RateDialog.crystalTxt = ((TextView) this.view.findViewById(R.id.equipCrystalTxt));
		int crystal = CGame.player.getGems();
		RateDialog.crystalTxt.setTextSize(12.0F);
		RateDialog.crystalTxt.setText(Integer.toString(crystal));

		RateDialog.lifeTxt = ((TextView) this.view.findViewById(R.id.equipLifenumTxt));
		int life = CGame.player.getEnergy();
		RateDialog.lifeTxt.setTextSize(12.0F);
		RateDialog.lifeTxt.setText(Integer.toString(life));

		RateDialog.honorTxt = ((TextView) this.view.findViewById(R.id.equipHonorTxt));
		int honor = CGame.player.syncSkillCount();
		RateDialog.honorTxt.setTextSize(12.0F);
		RateDialog.honorTxt.setText(Integer.toString(honor));

		attackNumIcon = ((ImageView) this.view.findViewById(R.id.equipAttackNum));
		doubleAttackIcon = ((ImageView) this.view.findViewById(R.id.equipDoubleAttNum));
		coolingIcon = ((ImageView) this.view.findViewById(R.id.equipCoolingNum));
		weaponNameIcon = ((ImageView) this.view.findViewById(R.id.equipWeaponName));
		// All four stat icons start on row 0 of weaponIconTable, the same row that
		// refreshEquipViews() returns three of them to.
		attackNumIcon.setBackgroundResource(weaponIconTable[0][0]);
		doubleAttackIcon.setBackgroundResource(weaponIconTable[0][1]);
		coolingIcon.setBackgroundResource(weaponIconTable[0][2]);
		weaponNameIcon.setBackgroundResource(weaponIconTable[0][3]);

		RateDialog.honorBtn1 = (AnimationButton) view.findViewById(R.id.equipHonor1btn);
		// Unlike refreshEquipViews(), this does not check animCurrent first, so each of the six
		// actors and its button view must exist when the screen is built.
		RateDialog.honorBtn1.setAni(CGame.frontActors[0], 35, 60);
		RateDialog.honorBtn1.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(0);
		int animAction = CGame.rewardTier1 +
				0 +
				CGame.rewardTier2 +
				CGame.rewardTier3;
		RateDialog.honorBtn1.setAnimAction(animAction);
		// Each honor button has its own listener type.
		RateDialog.honorBtn1.setOnClickListener(new MessageClickListener(this));

		RateDialog.honorBtn2 = (AnimationButton) view.findViewById(R.id.equipHonor2btn);
		RateDialog.honorBtn2.setAni(CGame.frontActors[1], 35, 60);
		RateDialog.honorBtn2.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(1);
		animAction = CGame.rewardTier1 +
				4 +
				CGame.rewardTier2 +
				CGame.rewardTier3;
		RateDialog.honorBtn2.setAnimAction(animAction);
		RateDialog.honorBtn2.setOnClickListener(new ShowDialog15Listener(this));

		RateDialog.honorBtn3 = (AnimationButton) view.findViewById(R.id.equipHonor3btn);
		RateDialog.honorBtn3.setAni(CGame.frontActors[2], 35, 60);
		RateDialog.honorBtn3.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(2);
		animAction = CGame.rewardTier1 +
				8 +
				CGame.rewardTier2 +
				CGame.rewardTier3;
		RateDialog.honorBtn3.setAnimAction(animAction);
		RateDialog.honorBtn3.setOnClickListener(new ShowDialog16Listener(this));

		RateDialog.honorBtn4 = (AnimationButton) view.findViewById(R.id.equipHonor4btn);
		RateDialog.honorBtn4.setAni(CGame.frontActors[3], 35, 60);
		RateDialog.honorBtn4.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(3);
		animAction = CGame.rewardTier1 +
				12 +
				CGame.rewardTier2 +
				CGame.rewardTier3;
		RateDialog.honorBtn4.setAnimAction(animAction);
		RateDialog.honorBtn4.setOnClickListener(new ShowDialog17Listener(this));

		RateDialog.honorBtn5 = (AnimationButton) view.findViewById(R.id.equipHonor5btn);
		RateDialog.honorBtn5.setAni(CGame.frontActors[4], 35, 60);
		RateDialog.honorBtn5.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(4);
		animAction = CGame.rewardTier1 +
				16 +
				CGame.rewardTier2 +
				CGame.rewardTier3;
		RateDialog.honorBtn5.setAnimAction(animAction);
		RateDialog.honorBtn5.setOnClickListener(new ShowDialog18Listener(this));

		RateDialog.honorBtn6 = (AnimationButton) view.findViewById(R.id.equipHonor6btn);
		RateDialog.honorBtn6.setAni(CGame.frontActors[5], 35, 60);
		RateDialog.honorBtn6.setGraphics(CGame.currentCanvas);
		CGame.updateThresholds(5);
		animAction = CGame.rewardTier1 +
				20 +
				CGame.rewardTier2 +
				CGame.rewardTier3;
		RateDialog.honorBtn6.setAnimAction(animAction);
		RateDialog.honorBtn6.setOnClickListener(new ShowDialog19Listener(this));


		// The list and its adapter are instance fields on EngineActivity.rateDialog rather than
		// static RateDialog fields, so rateDialog must already exist when initialize() runs.
		EngineActivity.rateDialog.equipList = (ListView) view.findViewById(R.id.equiplist);
		EngineActivity.rateDialog.equipAdapter = new MyEquiplistAdapter(context);
		EngineActivity.rateDialog.equipList.setAdapter(EngineActivity.rateDialog.equipAdapter);// 为列表设置好Adapter
		EngineActivity.rateDialog.equipList.setOnScrollListener(new EmptyScrollListener(this));
		// The scroll and item listeners, like every other listener here, are handed this panel.
		EngineActivity.rateDialog.equipList.setOnItemClickListener(new SlotSelectListener(this));

		RateDialog.returnBtn = (Button) this.view.findViewById(R.id.equipReturnbtn);
		RateDialog.returnBtn.setBackgroundResource(R.drawable.returnbtn);
		RateDialog.returnBtn.setOnClickListener(new ReturnToMenuListener(this));

		RateDialog.startBtn = (Button) this.view.findViewById(R.id.equipStartbtn);
		RateDialog.startBtn.setBackgroundResource(R.drawable.startbtn);
		RateDialog.startBtn.setOnClickListener(new StartGameListener2(this));

		RateDialog.heroBtn = (Button) this.view.findViewById(R.id.equipHerobtn);
		RateDialog.heroBtn.setOnClickListener(new OpenHeroPanelListener(this));

		RateDialog.weaponBtn = (Button) this.view.findViewById(R.id.equipWeaponbtn);
		RateDialog.weaponBtn.setOnClickListener(new SetWeaponEquipIconListener(this));

		RateDialog.skillBtn = (Button) this.view.findViewById(R.id.equipSkillbtn);
		RateDialog.skillBtn.setOnClickListener(new OpenSkillEquipListener(this));

		RateDialog.shopBtn = (Button) this.view.findViewById(R.id.equipShopbtn);
		RateDialog.shopBtn.setOnClickListener(new OpenShopEquipListener(this));

		RateDialog.buyBtn = (Button) this.view.findViewById(R.id.equipBuybtn);
		RateDialog.buyBtn.setBackgroundResource(com.dormeto.R.drawable.ic_action_search);
		// The buy and put-on buttons get their listeners here, before the pistol block below may
		// hide them.
		RateDialog.buyBtn.setOnClickListener(new UnlockSlotListener(this));

		RateDialog.putOnBtn = (Button) this.view.findViewById(R.id.equipPutOnbtn);
		RateDialog.putOnBtn.setBackgroundResource(R.drawable.putonbtn);
		RateDialog.putOnBtn.setOnClickListener(new EquipSlotListener(this));

		RateDialog.closeCombatBtn = (Button) this.view.findViewById(R.id.equipClose_combatbtn);
		// This is the same close combat rule as in refreshEquipViews(). Because it also writes
		// BattleState.levelBonus, building the screen alone updates the battle bonus.
		EngineActivity.rateDialog.slot4Index = (short) (RateDialog.slotStates[14] == 3 ? 2
				: RateDialog.slotStates[13] == 3 ? 1 : 0);
		BattleState.levelBonus = EngineActivity.rateDialog.slot4Index;
		RateDialog.closeCombatBtn
				.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot4Index + 12][1]);
		RateDialog.closeCombatBtn.setOnClickListener(new ResetLastSlotListener(this));

		RateDialog.pistolBtn = (Button) this.view.findViewById(R.id.equipPistolbtn);
		EngineActivity.rateDialog.slot0Index = (short) (RateDialog.slotStates[2] == 3 ? 2
				: RateDialog.slotStates[1] == 3 ? 1 : 0);
		RateDialog.pistolBtn.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot0Index + 0][1]);
		// Slot 0 in state 2 hides buy and shows put-on, while state 3 hides both. Any other state
		// leaves both buttons as the layout defines them.
		if (RateDialog.slotStates[0] == 2)
		{
			RateDialog.buyBtn.setVisibility(View.GONE);
			RateDialog.putOnBtn.setVisibility(View.VISIBLE);
		}
		else if (RateDialog.slotStates[0] == 3)
		{
			RateDialog.buyBtn.setVisibility(View.GONE);
			RateDialog.putOnBtn.setVisibility(View.GONE);
		}
		RateDialog.pistolBtn.setOnClickListener(new ResetFirstSlotListener(this));

		RateDialog.mechinegunBtn = (Button) this.view.findViewById(R.id.equipMechinegunbtn);
		EngineActivity.rateDialog.slot1Index = (short) (RateDialog.slotStates[5] == 3 ? 2
				: RateDialog.slotStates[4] == 3 ? 1 : RateDialog.slotStates[3] == 3 ? 0 : -1);
		// At level -1 no background is set here, so the layout's own drawable stays.
		// refreshEquipViews() would set the unselected drawable instead.
		if (EngineActivity.rateDialog.slot1Index != -1)
		{
			RateDialog.mechinegunBtn
					.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot1Index + 3][1]);
		}
		RateDialog.mechinegunBtn.setOnClickListener(new ResetMidSlotListener(this));

		RateDialog.snipergunBtn = (Button) this.view.findViewById(R.id.equipSnipergunbtn);
		EngineActivity.rateDialog.slot2Index = (short) (RateDialog.slotStates[7] == 3 ? 1
				: RateDialog.slotStates[6] == 3 ? 0 : -1);
		// As with the machine gun, level -1 keeps the layout's background.
		if (EngineActivity.rateDialog.slot2Index != -1)
		{
			RateDialog.snipergunBtn
					.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot2Index + 6][1]);
		}
		RateDialog.snipergunBtn.setOnClickListener(new ResetSlotGroupSixListener(this));

		RateDialog.supergunBtn = (Button) this.view.findViewById(R.id.equipSupergunbtn);
		EngineActivity.rateDialog.slot3Index = (short) (RateDialog.slotStates[11] == 3 ? 3
				: RateDialog.slotStates[10] == 3 ? 2
						: RateDialog.slotStates[9] == 3 ? 1 : RateDialog.slotStates[8] == 3 ? 0 : -1);
		// As with the machine gun, level -1 keeps the layout's background.
		if (EngineActivity.rateDialog.slot3Index != -1)
		{
			RateDialog.supergunBtn
					.setBackgroundResource(selectBackgrounds[EngineActivity.rateDialog.slot3Index + 8][1]);
		}
		RateDialog.supergunBtn.setOnClickListener(new ResetSlotGroupEightListener(this));
	}

	/**
	 * One row per unlock slot, with the same 15 indexes as slotStates. Column 0 is the unselected
	 * drawable and column 1 the selected one. Rows 0 and 12 hold the same drawable in both
	 * columns, and those are the first rows of the pistol and close combat groups. A button reads
	 * group start + level, so close combat at level 2 reads row 14.
	 */
	final static int[][] selectBackgrounds =
			{
					{ R.drawable.equipselect1, R.drawable.equipselect1 },
					{ R.drawable.equipunselect, R.drawable.equipselect2 },
					{ R.drawable.equipunselect, R.drawable.equipselect3 },
					{ R.drawable.equipunselect, R.drawable.equipselect4 },
					{ R.drawable.equipunselect, R.drawable.equipselect5 },
					{ R.drawable.equipunselect, R.drawable.equipselect6 },
					{ R.drawable.equipunselect, R.drawable.equipselect7 },
					{ R.drawable.equipunselect, R.drawable.equipselect8 },
					{ R.drawable.equipunselect, R.drawable.equipselect9 },
					{ R.drawable.equipunselect, R.drawable.equipselect10 },
					{ R.drawable.equipunselect, R.drawable.equipselect11 },
					{ R.drawable.equipunselect, R.drawable.equipselect12 },
					{ R.drawable.equipselect13, R.drawable.equipselect13 },
					{ R.drawable.equipunselect, R.drawable.equipselect14 },
					{ R.drawable.equipunselect, R.drawable.equipselect15 }
			};

	/**
	 * Nulls every static widget reference that initialize() set, plus the inflated view, so
	 * refreshEquipViews() skips all widget work. Afterwards a refresh still raises a starter slot
	 * and recounts groups, but it no longer updates the slot level fields or
	 * BattleState.levelBonus, since those are recomputed only inside widget checks.
	 */
	@Override
	public final void release()
	{
		RateDialog.supergunBtn = null;
		RateDialog.snipergunBtn = null;
		RateDialog.mechinegunBtn = null;
		RateDialog.pistolBtn = null;
		RateDialog.closeCombatBtn = null;
		RateDialog.buyBtn = null;
		RateDialog.putOnBtn = null;
		RateDialog.shopBtn = null;
		RateDialog.skillBtn = null;
		RateDialog.weaponBtn = null;
		RateDialog.heroBtn = null;
		RateDialog.startBtn = null;
		RateDialog.returnBtn = null;
		// Only the list reference is cleared here; equipAdapter on rateDialog keeps its value
		// until initialize() replaces it.
		EngineActivity.rateDialog.equipList = null;
		RateDialog.honorBtn6 = null;
		RateDialog.honorBtn5 = null;
		RateDialog.honorBtn4 = null;
		RateDialog.honorBtn3 = null;
		RateDialog.honorBtn2 = null;
		RateDialog.honorBtn1 = null;
		EquipPanel.doubleAttackIcon = null;
		EquipPanel.coolingIcon = null;
		EquipPanel.weaponNameIcon = null;
		EquipPanel.attackNumIcon = null;
		RateDialog.honorTxt = null;
		RateDialog.lifeTxt = null;
		RateDialog.crystalTxt = null;
		RateDialog.goldTxt = null;
		RateDialog.equipChoiceLayout = null;
		// Dropping the view last leaves nothing on this panel holding the inflated layout, so
		// calling initialize() again inflates a fresh copy.
		this.view = null;
	}
}
