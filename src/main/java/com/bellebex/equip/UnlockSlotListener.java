/*
 * Buys the entry at rateDialog.selectedIndex when no dialog is open and its state is 1. With
 * enough coins, the price from weaponPrices is charged, the gold label is refreshed and the entry
 * moves to state 2. A follow-on entry may become buyable, the group's count grows and the buttons
 * switch to the equip state. Otherwise a no_money message is posted and both dialog flags are set.
 * In either case the list highlight is then redrawn.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.braratro.systemui.MyDialog;
import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.glorywar.engine.RateDialog;

import game.CGame;

final class UnlockSlotListener implements android.view.View.OnClickListener
{
    final EquipPanel panel;

    @Override
    public final void onClick(View view)
    {
        int coins;
        if(!MyDialog.isShowDialog && RateDialog.slotStates[EngineActivity.rateDialog.selectedIndex] == 1)
        {
            // The comparison is strict, so with 300 coins and a price of 300 the purchase is
            // refused and the no_money branch runs.
            if(CGame.player.getCoins() > EquipPanel.weaponPrices[EngineActivity.rateDialog.selectedIndex])
            {
                // The price is passed negated, so the charge relies on changeCoinNum adding its
                // argument.
                CGame.player.changeCoinNum(-EquipPanel.weaponPrices[EngineActivity.rateDialog.selectedIndex]);
                // The balance is read back after the charge so the label shows the new amount.
                coins = CGame.player.getCoins();
                RateDialog.goldTxt.setText(Integer.toString(coins));
                RateDialog.slotStates[EngineActivity.rateDialog.selectedIndex] = 2;
                EngineActivity.soundPlayer.playEffect(15);
                // buying some items makes the next item of the same group buyable
                if(EngineActivity.rateDialog.selectedIndex == 13 || EngineActivity.rateDialog.selectedIndex >= 9 && EngineActivity.rateDialog.selectedIndex < 11 || EngineActivity.rateDialog.selectedIndex == 6 || EngineActivity.rateDialog.selectedIndex >= 3 && EngineActivity.rateDialog.selectedIndex < 5 || EngineActivity.rateDialog.selectedIndex == 1)
                    RateDialog.slotStates[EngineActivity.rateDialog.selectedIndex + 1] = 1;
                // The chain above only fires for entries 1, 3, 4, 6, 9, 10 and 13, and each +1
                // stays in the same group; for example, buying 3 makes 4 buyable. The counters
                // raised below are what the reset listeners check before they act.
                switch(EngineActivity.rateDialog.selectedIndex)
                {
                case 0:
                case 1:
                case 2:
                    RateDialog.group0Count++;
                    break;

                case 3:
                case 4:
                case 5:
                    RateDialog.group1Count++;
                    break;

                case 6:
                case 7:
                    RateDialog.group2Count++;
                    break;

                case 8:
                case 9:
                case 10:
                case 11:
                    RateDialog.group3Count++;
                    break;

                case 12:
                case 13:
                case 14:
                    RateDialog.group4Count++;
                    break;
                }
                CGame.refreshBattleUi();
                // Once bought, the buy button hides and the equip hint shows, matching what
                // SlotSelectListener shows for state 2.
                RateDialog.buyBtn.setVisibility(View.GONE);
                RateDialog.putOnBtn.setVisibility(View.VISIBLE);
                CGame.updateThresholds(2);
                // The animation action is the sum of the three reward tiers plus 8, and it is read
                // after updateThresholds(2) has run.
                RateDialog.honorBtn3.setAnimAction(CGame.rewardTier1 + 8 + CGame.rewardTier2 + CGame.rewardTier3);
            } else
            {
                Message message = new Message();
                message.what = 20;
                message.obj = RateDialog.getStringResource(R.string.no_money);
                // Both flags are set before the message is sent, so from this point clicks guarded
                // by isShowDialog are ignored.
                MyDialog.isGoldNotEnough = true;
                MyDialog.isShowDialog = true;
                EngineActivity.messageHandler.sendMessage(message);
            }
            // This runs on both branches, so the list redraws the selected row with its current
            // state.
            EngineActivity.rateDialog.equipAdapter.setSelectedPosition(EngineActivity.rateDialog.selectedIndex);
            EngineActivity.rateDialog.equipAdapter.notifyDataSetInvalidated();
        }
    }

    UnlockSlotListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
