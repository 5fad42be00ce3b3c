/*
 * Keeps a cache of nine screen controllers, one slot per index, and builds each one on its first
 * switch to that index. switchForm hides the current screen, then looks up or builds the requested
 * screen, shows it and hands its view to the activity. Switching to index 0 first releases and
 * drops every cached screen except the game-run one. previousIndex keeps the index that was active
 * before the last switch.
 */
package com.bellebex.form;

import android.app.Activity;

import com.bellebex.equip.EquipPanel;
import com.bellebex.equip.MainMenuPage;
import com.bellebex.equip.GameOverPage;
import com.bellebex.equip.GameRunView;
import com.bellebex.equip.ShopView;
import com.bellebex.equip.SkillPanel;
import com.bellebex.equip.HeroPanel;
import com.bellebex.widget.ViewController;

import java.util.Vector;

public final class FormManager
{
    private Activity activity;
    /**
     * Slot i holds the screen for index i, or null until it is built. The size is kept at 9 so
     * that get and set with indices 0 to 8 stay in range.
     */
    private Vector forms;
    private ViewController currentForm;
    
    /**
     * -1 means no screen has been shown yet.
     */
    private int previousIndex = -1;
    private int currentIndex = -1;

    public FormManager(Activity activity)
    {
        this.activity = activity;
        forms = new Vector();
        forms.setSize(9);
    }

    /**
     * A call with the index already showing hides that screen and does not show it again, because
     * the show step only runs when the index changes.
     */
    public final void switchForm(int index)
    {
        
        if (currentForm != null) {
        	previousIndex = currentIndex;
            currentForm.hide();
            if(index == 0){
        		// entering the game run form: release every other cached form
        		int size = forms.size();
        		for(int i = 0; i < size; i++){
        			// currentForm is reused here as the loop variable, so it no longer refers to
        			// the screen hidden above.
        			currentForm = (ViewController) forms.get(i);
        			if(currentForm != null && !currentForm.getClass().getSimpleName().equals("GameRunView")){
	        			currentForm.release();
	        			// Removing an entry shifts later entries down and shrinks the vector.
	        			// setSize(9) pads the end with null again, and i = 0 restarts the scan
	        			// over the shifted slots.
	        			forms.removeElementAt(i);
	        			forms.setSize(9);
	        			i = 0;
        			}
        		}
        		forms.setSize(9);
        		System.gc();
            }
        }
        
        if (currentIndex != index) {
            currentIndex = index;
            currentForm = (ViewController) forms.get(currentIndex);
            if (currentForm == null) {
            	if (currentForm != null) 
            		currentForm.release();
            	// Indices 1 and 7 have no case here.
            	switch(currentIndex){
            	case 0:
            		currentForm = new GameRunView(activity);
            		break;
            	case 2:
            		currentForm = new MainMenuPage(activity);
            		break;
            	case 3:
            		currentForm = new EquipPanel(activity);
            		break;
            	case 4:
            		currentForm = new HeroPanel(activity);
            		break;
            	case 5:
            		currentForm = new SkillPanel(activity);
            		break;
            	case 6:
            		currentForm = new ShopView(activity);
            		break;
            	case 8:
            		currentForm = new GameOverPage(activity);
            		break;
            	default:
            		break;
            	}
                // Storing the new screen in its slot means later switches reuse it, so initialize
                // runs once for each screen built.
                forms.set(currentIndex, currentForm);
                currentForm.initialize();
            }
            currentForm.show();
            activity.setContentView(currentForm.getView());
        }
    }
}
