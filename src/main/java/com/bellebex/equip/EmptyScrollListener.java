/*
 * Accepts scroll callbacks for the equipment panel's list and ignores all of them, so scrolling
 * changes no state; the stored panel reference is never read here.
 */
package com.bellebex.equip;

import android.widget.AbsListView;

final class EmptyScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final EquipPanel panel;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    EmptyScrollListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
