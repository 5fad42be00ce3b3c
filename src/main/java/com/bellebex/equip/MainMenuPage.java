/*
 * Each main menu button gets a listener that holds this page. The sound and music buttons are
 * stored on EngineActivity.rateDialog so the toggle listeners can change their images.
 * loadAnimations() is static and is shared with StartGameListener and HeroHonorClickListener. It
 * loads sprite banks 65 and 64 from bin/animation.bin and gives each front and back actor a fresh
 * player at sequence 0, action 0.
 */
package com.bellebex.equip;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;

import com.bellebex.glorywar.engine.EngineActivity;
import com.bellebex.glorywar.engine.R;
import com.bellebex.widget.BaseView;
import com.b.a.sprite.Animation;
import com.b.a.sprite.AnimationPlayer;

import game.CGame;
import game.data.GameData;

/**
 * Main menu page. initialize() inflates the layout and wires the buttons, and release() drops those
 * references.
 */
public final class MainMenuPage extends BaseView {
    public MainMenuPage(final Context ctx) {
        super(ctx);
    }

    @Override
    public final void release() {
        // The toggle listeners read these fields directly, so they depend on initialize() having
        // set them again after a release.
        EngineActivity.rateDialog.effectButton = null;
        EngineActivity.rateDialog.musicButton = null;
        this.view = null;
    }

    @Override
    public final void hide() {
    }

    /**
     * Expects CGame.frontActors to hold at least 6 entries and backActors at least 3. Bank 65
     * serves the six front actors and bank 64 the three back actors; each actor's previous player
     * is replaced.
     */
    public static void loadAnimations() {
        Animation.loadAnimations("bin/animation.bin",
                new int[] {
                        65, 64
                }, GameData.spriteBanks, GameData.spriteFrames);

        for(int i = 0; i < 6; i++) {
            CGame.frontActors[i].animCurrent = null;
            CGame.frontActors[i].animCurrent = new AnimationPlayer(GameData.spriteBanks[65]);
            CGame.frontActors[i].animCurrent.sequenceIndex = 0;
            CGame.frontActors[i].animCurrent.actionId = 0;
        }

        for(int i = 0; i < 3; i++) {
            CGame.backActors[i].animCurrent = null;
            CGame.backActors[i].animCurrent = new AnimationPlayer(GameData.spriteBanks[64]);
            CGame.backActors[i].animCurrent.sequenceIndex = 0;
            CGame.backActors[i].animCurrent.actionId = 0;
        }

        // This is set last, after the loader has filled spriteFrames.
        Animation.frames = GameData.spriteFrames;
    }

    @Override
    public final void initialize() {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.mainmenu, null);

        EngineActivity.rateDialog.musicButton = (Button)this.view.findViewById(R.id.mainmusic);
        // soundOn (sound effects) drives the music button's look and musicOn drives the effect button's look; the
        // toggle listeners keep these pairings the same.
        if(CGame.soundOn) {
            EngineActivity.rateDialog.musicButton.setBackgroundResource(R.drawable.mainmusic);
        } else {
            EngineActivity.rateDialog.musicButton.setBackgroundResource(R.drawable.unmainmusic);
        }
        EngineActivity.rateDialog.musicButton.setOnClickListener(new MusicToggleListener(this));

        EngineActivity.rateDialog.effectButton = (Button)this.view.findViewById(R.id.maineffeic);
        if(CGame.musicOn) {
            EngineActivity.rateDialog.effectButton.setBackgroundResource(R.drawable.maineffic);
        } else {
            EngineActivity.rateDialog.effectButton.setBackgroundResource(R.drawable.unmaineffic);
        }
        EngineActivity.rateDialog.effectButton.setOnClickListener(new EffectToggleListener(this));

        final Button btnFree = (Button)this.view.findViewById(R.id.mainfree);
        btnFree.setBackgroundResource(R.drawable.mainfreebtn);
        // The free button acts only when free crystals are enabled and banners are not disabled.
        btnFree.setOnClickListener(new PaymentClickListener(this));

        final Button btnRate = (Button)this.view.findViewById(R.id.mainrate1);
        btnRate.setOnClickListener(new RateClickListener(this));

        final Button btnStart = (Button)this.view.findViewById(R.id.mainstart);
        btnStart.setBackgroundResource(R.drawable.mainstartbtn);
        // Start loads the save, applies any starter top-up and moves to the hero panel (form 4).
        btnStart.setOnClickListener(new StartGameListener(this));

        final Button btnMore = (Button)this.view.findViewById(R.id.mainmore);
        btnMore.setBackgroundResource(R.drawable.mainmorebtn);
        btnMore.setOnClickListener(new MoreAppsListener(this));
    }

    @Override
    public final void show() {
        System.gc();
    }
}
