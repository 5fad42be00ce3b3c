package com.braratro.systemui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bellebex.equip.EquipPanel;
import com.bellebex.glorywar.engine.RateDialog;

/**
 * The equip panel's weapon list: one row per unlock slot, 15 in all, showing the weapon's name
 * image. A locked slot (state 0) is faded and the selected row is highlighted.
 */
public class MyEquiplistAdapter extends BaseAdapter {

	private Context context;
	private int selectedPosition = 0;

	public MyEquiplistAdapter(Context context) {
		this.context = context;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		// The row count follows slotStates, so weaponIconTable needs at least that many rows.
		return RateDialog.slotStates.length;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only ImageViews are created here, so a recycled row is always one.
		ImageView row = convertView != null ? (ImageView) convertView : new ImageView(context);
		// Image, alpha and background are all reset, so a recycled row keeps nothing from its
		// previous position.
		row.setImageResource(EquipPanel.weaponIconTable[position][3]);
		row.setAlpha(RateDialog.slotStates[position] == 0 ? 0.4f : 1.0f);
		row.setBackgroundColor(position == selectedPosition ? 0x80FFFF00 : Color.TRANSPARENT);
		return row;
	}
}
