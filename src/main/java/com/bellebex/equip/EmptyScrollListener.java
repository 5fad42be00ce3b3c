package com.bellebex.equip;

import android.widget.AbsListView;

/**
 * Scroll listener that deliberately ignores every scroll event.
 */
final class EmptyScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final EquipPanel panel;

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    EmptyScrollListener(EquipPanel equipPanel)
    {
        panel = equipPanel;
    }
}
