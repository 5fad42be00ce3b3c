/*
 * Actor subclass whose AI branches on the class type. Type 20 only runs a setup step. Type 23
 * centers itself and, after ten updates, plays ending actions that pause the game and change
 * state. Type 31 is a reward object that holds the hero, grants one random reward, and releases
 * the hero on a press. Type 101 focuses the camera while the player overlaps it. Combo and attack
 * flags are static, so every instance shares them.
 */
package game.actor;

import com.bellebex.equip.GameRunView;
import com.bellebex.glorywar.engine.EngineActivity;

import com.braratro.graphics.Canvas2D;
import com.b.b.ScriptVars;
import com.gamelib.logic.InteractableObject;
import game.CGame;
import game.BitmapLoader;
import game.StatGauge;
import game.data.GameData;
import game.input.InputState;
import game.camera.Camera;

public final class PlayerSprite extends Actor {
    public static int comboCount;
    public static int comboStep;
    public static boolean attacking;
    public static boolean dodging;
    public static boolean spawned;

    /**
     * With skill flag 8, physics is reset and step bits 0 and 24 are set before Actor's own
     * initialisation runs; spawned is set for any instance.
     */
    public final void initState() {
        if (hasSkillFlag(8)) {
            resetPhysics();
            stepMode |= 0x1000001;
        }
        super.initState();
        spawned = true;
    }

    public final void drawActor(Canvas2D g) {
        super.drawActor(g);
    }

    /**
     * Class logic runs only when Actor's update returns true; this method returns true either way.
     */
    public final boolean updateAiLogic() {
        if (super.updateAiLogic()) {
            switch (GameData.classTypes[classId]) {
                case 20:
                    // Clears bits 0 and 24, which 0x1000001 sets, and clears 0x40080000 itself, so
                    // this branch runs once each time that flag is set.
                    if (hasFlag(0x40080000)) {
                        stepMode &= ~1;
                        stepMode &= 0xfeffffff;
                        setFlag(0x80000100);
                        clearFlag(0x40080000);
                    }
                    break;
                case 23:
                    if (hasFlag(0x40080000)) {
                        stepMode &= ~1;
                        stepMode &= 0xfeffffff;
                        setFlag(0x80000100);
                        clearFlag(0x40080000);
                        // + binds before <<, so the whole sum is shifted into fixed point: view x
                        // 100 with width 480 gives (100 + 240) << 8 = 87040.
                        posX = Camera.viewX + (GameData.baseWidth >> 1) << 8;
                        posY = Math.abs(Camera.viewY + (GameData.baseHeight >> 1)) << 8;
                        playAction(0, false, true);
                        actionTimer = 0;
                    } else {
                        stepMode &= ~1;
                        stepMode &= 0xfeffffff;

                        // Nothing below runs until actionTimer, zeroed in the setup branch,
                        // reaches 10.
                        actionTimer++;
                        if (actionTimer >= 10) {
                            switch (actionId) {
                                default:
                                    break;
                                case 0:
                                    // With CGame.stepFlag set, the action chosen by
                                    // CGame.endReason starts, with sound 32 for reason 1 and 27
                                    // otherwise. Without it, flag 4 on the animation clears the
                                    // ending and shop flags.
                                    if (CGame.stepFlag) {
                                        setFlag(0x80000010);
                                        CGame.endingPlaying = true;
                                        CGame.shopOpen = false;
                                        posX = CGame.cameraTarget;
                                        if (CGame.endReason == 1) {
                                            EngineActivity.soundPlayer.playEffect(32);
                                        } else {
                                            EngineActivity.soundPlayer.playEffect(27);
                                        }
                                        playAction(CGame.endReason, false, false);
                                    } else if (animCurrent.testFlag(4)) {
                                        CGame.shopOpen = false;
                                        CGame.endingPlaying = false;
                                        clearFlag(0x80000010);
                                    }
                                    break;
                                // Actions 1 and 2 do the same: once the animation reports flag 4,
                                // the game pauses, the actor leaves its slot and the game moves to
                                // state 30.
                                case 1:
                                    if (animCurrent.testFlag(4)) {
                                        CGame.menuOpen = false;
                                        CGame.pausedFlag = true;
                                        CGame.stepFlag = false;
                                        setFlag(0x40200000);
                                        clearFlag(0x80000010);
                                        detachFromSlot();
                                        CGame.changeState(30);
                                    }
                                    break;
                                case 2:
                                    if (animCurrent.testFlag(4)) {
                                        CGame.menuOpen = false;
                                        CGame.pausedFlag = true;
                                        CGame.stepFlag = false;
                                        setFlag(0x40200000);
                                        clearFlag(0x80000010);
                                        detachFromSlot();
                                        CGame.changeState(30);
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                case 31:
                    BattleState hero;
                    hero = CGame.player;
                    int roll;
                    if (hasFlag(0x40080000)) {
                        stepMode &= ~1;
                        stepMode &= 0xfeffffff;
                        setFlag(0x80000100);
                        clearFlag(0x40080000);
                        setAiState(0);
                        hitEffectOn = false;
                        playAction(0, false, true);
                    } else {
                        stepMode &= ~1;
                        stepMode &= 0xfeffffff;
                        // Box 0 goes to tmpBoxB and box 1 to tmpBoxA for the overlap test in
                        // action 0.
                        fillCollideBox(0, tmpBoxB);
                        fillCollideBox(1, tmpBoxA);
                        switch (aiState) {
                            default:
                                break;
                            case 0:
                                switch (actionId) {
                                    default:
                                        break;
                                    case 1:
                                        if (animCurrent.testFlag(4)) {
                                            // hitEffectOn is cleared only in the setup branch, so
                                            // the reward is granted at most once per setup.
                                            if (!hitEffectOn) {
                                                hitEffectOn = true;
                                                roll = BitmapLoader.randomRange(0, 100);
                                                EngineActivity.soundPlayer.playEffect(26);
                                                // roll / 20 picks one of five rewards; roll 47 gives
                                                // 2, health. A quotient of 5 or more falls to
                                                // default and grants nothing.
                                                switch (roll / 20) {
                                                    default:
                                                        break;
                                                    case 0:

                                                        roll = BitmapLoader.randomRange(10, 100);
                                                        CGame.rewardCount = roll;
                                                        CGame.player.changeCoinNum(roll);
                                                        CGame.rewardType = 1;
                                                        CGame.showCoinsPanel = true;
                                                        break;
                                                    case 1:
                                                        roll = BitmapLoader.randomRange(1, 3);
                                                        CGame.rewardCount = roll;
                                                        CGame.player.addGems(roll);
                                                        // Gems go through addGems and also into stats[10];
                                                        // hard mode adds them to all three hero tables too.
                                                        CGame.player.stats[10] = CGame.player.stats[10] + roll;
                                                        // In hard mode the bonus is also added to all three
                                                        // hero stat tables.
                                                        if (CGame.hardMode) {
                                                            BattleState.statsHero1[10] += roll;
                                                            BattleState.statsHero2[10] += roll;
                                                            BattleState.statsHero3[10] += roll;
                                                        }
                                                        CGame.rewardType = 2;
                                                        CGame.showGemsPanel = true;
                                                        break;
                                                    case 2:
                                                        // Normal mode adds 100 to stats[4], capped at
                                                        // stats[5]: 950 with a cap of 1000 ends at 1000.
                                                        if (!CGame.hardMode) {
                                                            CGame.player.stats[0x04] += 100;
                                                            if (CGame.player.stats[0x04] > CGame.player.stats[0x05]) {
                                                                CGame.player.stats[0x04] = CGame.player.stats[0x05];
                                                            }
                                                        } else {
                                                            BattleState.healHeroStats();
                                                        }
                                                        CGame.rewardType = 3;
                                                        CGame.showHealthPanel = true;
                                                        break;
                                                    case 3:
                                                        // Zeros stats[8] and refills one level-table gauge
                                                        // to its maximum. levelIndex 8 or more uses
                                                        // slot3Index + 8, 6..7 slot2Index + 6, 3..5
                                                        // slot1Index + 3, else slot0Index; levelIndex 7 uses
                                                        // slot2Index + 6. A slot index of -1 skips the
                                                        // refill and redraw.
                                                        CGame.player.stats[0x08] = 0;
                                                        CGame.rewardType = 4;
                                                        int index;
                                                        if (BattleState.levelIndex / 8 > 0) {
                                                            index = EngineActivity.rateDialog.slot3Index + 8;
                                                            if (EngineActivity.rateDialog.slot3Index != -1) {
                                                                BattleState.levelTable[index][StatGauge.FIELD_CUR] = BattleState.levelTable[index][StatGauge.FIELD_MAX];
                                                                GameRunView.equip4OverImage.postInvalidate();
                                                            }
                                                        } else if (BattleState.levelIndex / 6 > 0) {
                                                            index = EngineActivity.rateDialog.slot2Index + 6;
                                                            if (EngineActivity.rateDialog.slot2Index != -1) {
                                                                BattleState.levelTable[index][StatGauge.FIELD_CUR] = BattleState.levelTable[index][StatGauge.FIELD_MAX];
                                                                GameRunView.equip3OverImage.postInvalidate();
                                                            }
                                                        } else if (BattleState.levelIndex / 3 > 0) {
                                                            index = EngineActivity.rateDialog.slot1Index + 3;
                                                            if (EngineActivity.rateDialog.slot1Index != -1) {
                                                                BattleState.levelTable[index][StatGauge.FIELD_CUR] = BattleState.levelTable[index][StatGauge.FIELD_MAX];
                                                                GameRunView.equip2OverImage.postInvalidate();
                                                            }
                                                        } else {
                                                            index = EngineActivity.rateDialog.slot0Index;
                                                            if (EngineActivity.rateDialog.slot0Index != -1) {
                                                                BattleState.levelTable[index][StatGauge.FIELD_CUR] = BattleState.levelTable[index][StatGauge.FIELD_MAX];
                                                                GameRunView.equip1OverImage.postInvalidate();
                                                            }
                                                        }
                                                        CGame.rewardShown = true;
                                                        CGame.rewardPending = true;
                                                        break;
                                                    case 4:
                                                        // Energy works like gems: addEnergy plus stats[9],
                                                        // and all three hero tables in hard mode.
                                                        roll = BitmapLoader.randomRange(1, 3);
                                                        CGame.rewardCount = roll;
                                                        CGame.player.addEnergy(roll);
                                                        CGame.player.stats[9] += roll;
                                                        if (CGame.hardMode) {
                                                            BattleState.statsHero1[9] += roll;
                                                            BattleState.statsHero2[9] += roll;
                                                            BattleState.statsHero3[9] += roll;
                                                        }
                                                        CGame.rewardType = 5;
                                                        CGame.showDamagePanel = true;
                                                        break;
                                                }
                                            }
                                            // With or without a reward, the object moves to
                                            // aiState 5 with action 2 and script value 31 set to
                                            // 1; case 5 sets it back to 0.
                                            attacking = true;
                                            setAiState(5);
                                            playAction(2, false, true);
                                            ScriptVars.values[31] = 1;
                                        }
                                        break;
                                    case 0:
                                        // Fires when the ranges or boxes overlap and
                                        // CGame.hitTestRect accepts the current combo count and
                                        // step with box 1. Combo state resets, the hero plays
                                        // action 76 and the object plays action 1.
                                        if (checkRangeOverlap(hero)
                                                || BitmapLoader.overlaps(Actor.tmpBoxB, BattleState.tmpBoxA)) {
                                            fillCollideBox(1, Actor.tmpBoxA);
                                            if (CGame.hitTestRect(comboCount, comboStep, Actor.tmpBoxA)) {
                                                comboCount = 0;
                                                comboStep = 0;
                                                attacking = false;
                                                hero.changeState(0, false);
                                                hero.playAction(76, false, false);
                                                playAction(1, false, false);
                                            }
                                        }
                                        break;
                                }
                                break;
                            case 5:
                                comboCount = 0;
                                comboStep = 0;
                                // A press releases the hero with action 77 and returns the object
                                // to aiState 0, action 0. Clearing pressed consumes the press.
                                if (InputState.pressed) {
                                    attacking = false;
                                    hero.setFlag(0x80000010);
                                    hero.inWater = true;
                                    hero.playAction(77, false, false);
                                    setAiState(0);
                                    playAction(0, false, true);
                                    ScriptVars.values[31] = 0;
                                    InputState.pressed = false;
                                }
                                break;
                        }
                    }
                    break;
                case 101:
                    Actor player = CGame.player;
                    // In game state 4, with no pending interaction mode or slot, focusCamera is
                    // called while the player overlaps this actor's range.
                    if (CGame.state == 4 && InteractableObject.pendingMode == 0 && InteractableObject.pendingSlot == 0 && checkRangeOverlap(player)) {
                        focusCamera();
                    }
                    break;
            }
        }
        return true;
    }

    public final byte[][] getFrameSet() {
        return new byte[][]{animIds, new byte[0]};
    }
}
