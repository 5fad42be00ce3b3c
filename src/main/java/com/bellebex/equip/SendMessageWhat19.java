/*
 * Turns a button press into message code 19 on EngineActivity.messageHandler; the listener itself
 * changes no game state.
 */
package com.bellebex.equip;

import android.os.Message;
import android.view.View;

import com.bellebex.glorywar.engine.EngineActivity;

final class SendMessageWhat19 implements View.OnClickListener
{
	final ShopView screen;
	
	SendMessageWhat19(final ShopView shopView)
	{
		screen = shopView;
	}
	
	@Override
	public final void onClick(View view)
	{
		Message message = new Message();
		message.what = 19;
		// obj carries the String "true", not a Boolean value.
		message.obj = "true";
		EngineActivity.messageHandler.sendMessage(message);
	}
}
