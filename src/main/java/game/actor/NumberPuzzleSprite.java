/*
 * Runs per-frame logic for several actor class types chosen by GameData.classTypes: 58 draws a
 * three-digit challenge readout, 59 plays a countdown cue, 60 to 72 are pickups that act when the
 * player overlaps them, and 106 is a spawner that starts a challenge, checks for its end and
 * releases waves. The spawner writes the challenge type to ScriptVars.values[28], the goal to
 * CGame.killTarget and the time to BattleState.challengeTime, then sets CGame.triggerActive. The
 * readout reads these and writes CGame.countdownCue, which the cue actor consumes. Most types run
 * a one-off setup while flag 1074266112 is set, then clear it.
 */
package game.actor;

import com.b.a.map.MapData;
import com.b.a.sprite.AnimationPlayer;
import com.b.b.ScriptVars;
import com.braratro.graphics.Canvas2D;
import com.bellebex.equip.GameRunView;
import com.bellebex.glorywar.engine.EngineActivity;
import game.BitmapLoader;
import game.CGame;
import game.StatGauge;
import game.camera.Camera;
import game.data.GameData;

/**
 * Actor for the on-screen challenge counter, the countdown cue, pickups and the wave spawner,
 * chosen per frame by GameData.classTypes for the class. The static fields are shared by every
 * instance.
 */
public final class NumberPuzzleSprite extends Actor {
    /**
     * Stage of the carry during a digit roll, shared by every readout because it is static. 100
     * means the roll waits for the hundreds animation to end, 10 for the tens, and 1 for the units
     * wrap. Any other value, -1 after a wrap, lets the units step one action at a time.
     */
    public static short digitStage;
    /**
     * Count of actors released by all spawners together. Each spawner's setup resets it to 0, and
     * no spawn round starts once it reaches maxSpawned.
     */
    public static byte spawnedCount = 0;
    /**
     * Upper limit for spawnedCount. A round stops as soon as the count reaches it, even partway
     * through the slots.
     */
    public static byte maxSpawned = 8;
    private int spareCounter = 0;
    /**
     * Value shown by the readout, hundreds*100 + tens*10 + units. Outside a roll it is compared
     * with the new reading so actions are replayed only on a change. During a roll it is held 10
     * below the target until the roll ends.
     */
    private int displayValue = 0;
    /**
     * Set when the tens and units animations already show the target digits. On the next end of
     * the units animation the roll adds the 10 back and stops.
     */
    private boolean rollFinished = false;
    /**
     * Number of the six spawn slots whose actor id is not -1. It is zeroed and recounted on every
     * spawner frame before the spawner picks which slots to try.
     */
    private byte slotCount = 0;

    /**
     * Readout for class type 58. While setup flag 1074266112 is set it waits for
     * CGame.triggerActive, then creates the digit animations (animBack hundreds, animHit tens,
     * animAura units) and plays an opening action. After that, on each frame it pins itself to the
     * camera, works out three digits for the challenge type, and shows them either directly or
     * through a rolling animation. For types 5 to 7, an actorId of -1 shows the remaining time and
     * any other actorId shows the goal.
     */
    private void updateChallengeCounter() {
        if(this.hasFlag(1074266112)) {
            // Clears bits 0 and 24 of stepMode, the same two bits that initState sets when skill
            // flag 8 is present.
            this.stepMode &= -2;
            this.stepMode &= -16777217;
            this.setFlag(-2147483392);
            if(this.maxSpeed != 99) {
                this.maxSpeed = 99;
            }

            this.spawnSlot = -1;
            // Until the spawner sets CGame.triggerActive, flag -2147483632 is kept clear and the
            // setup flag stays set, so this setup is tried again on every frame.
            if(!CGame.triggerActive) {
                this.clearFlag(-2147483632);
            } else {
                this.setFlag(-2147483632);
                // Challenge types 4 and 6 show no digits when actorId is set, so these animations
                // are never created for them. Their digit-drawing branch is skipped the same way.
                if(ScriptVars.values[28] != 4 && ScriptVars.values[28] != 6 || this.actorId == -1) {
                    // animBack, the hundreds digit, is made for type 1 and for types 5 and above
                    // with actorId -1. Other readouts get it only when the goal exceeds 99.
                    // animBack is replaced on every setup, while animAura and animHit are kept if
                    // they already exist.
                    if(ScriptVars.values[28] != 1 && (ScriptVars.values[28] < 5 || this.actorId != -1)) {
                        if(CGame.killTarget > 99) {
                            this.animBack = new AnimationPlayer(GameData.spriteBanks[66], this.posX >> 8, this.posY >> 8);
                        }
                    } else {
                        this.animBack = new AnimationPlayer(GameData.spriteBanks[66], this.posX >> 8, this.posY >> 8);
                    }

                    if(this.animAura == null) {
                        this.animAura = new AnimationPlayer(GameData.spriteBanks[66], this.posX >> 8, this.posY >> 8);
                    }

                    if(this.animHit == null) {
                        this.animHit = new AnimationPlayer(GameData.spriteBanks[66], this.posX >> 8, this.posY >> 8);
                    }
                }

                // Opening action by challenge type; type 0 has no readout and detaches at once.
                // For types 5 to 7 with actorId set it also creates an actor from actorId at this
                // position. With actorId -1, those types play action 0 instead.
                switch(ScriptVars.values[28]) {
                case 0:
                    this.detachFromSlot();
                    break;
                case 1:
                    this.playAction(0, false, true);
                    break;
                case 2:
                    this.playAction(3, false, true);
                    break;
                case 3:
                    this.playAction(1, false, true);
                    break;
                case 4:
                    this.playAction(2, false, true);
                    break;
                case 5: {
                    if(this.actorId == -1) {
                        this.playAction(0, false, true);
                        break;
                    }
                    this.playAction(3, false, true);
                    // The created actor gets flags -2147483632 and -2147483640, the same pair the
                    // spawner sets or clears on its matching actors.
                    Actor spawned = this.createActor(this.actorId, this.posX, this.posY, false, false);
                    spawned.setFlag(-2147483632);
                    spawned.setFlag(-2147483640);
                    break;
                }
                case 6: {
                    if(this.actorId == -1) {
                        this.playAction(0, false, true);
                        break;
                    }
                    this.playAction(2, false, true);
                    Actor spawned = this.createActor(this.actorId, this.posX, this.posY, false, false);
                    spawned.setFlag(-2147483632);
                    spawned.setFlag(-2147483640);
                    break;
                }
                case 7: {
                    if(this.actorId == -1) {
                        this.playAction(0, false, true);
                        break;
                    }
                    this.playAction(1, false, true);
                    Actor spawned = this.createActor(this.actorId, this.posX, this.posY, false, false);
                    spawned.setFlag(-2147483632);
                    spawned.setFlag(-2147483640);
                    break;
                }
                default:
                    break;
                }

                // Because the setup flag is cleared only here, later frames take the positioning
                // and digit path below.
                this.clearFlag(1074266112);
            }
        } else {
            // Screen anchor by type. Each is an offset from the camera's top left, scaled by 256
            // into fixed point. For example, cameraX 0 on the 800-wide screen puts slot 2 at
            // (860, 150) pixels.
            if(this.actorId == -1) {
                if(ScriptVars.values[28] == 6) {
                    this.spawnSlot = 1;
                    this.posX = (Camera.viewX + GameData.baseWidth + 100) * 256;
                    this.posY = (Camera.viewY + 130) * 256;
                } else {
                    this.spawnSlot = 2;
                    this.posX = (Camera.viewX + GameData.baseWidth + 60) * 256;
                    this.posY = (Camera.viewY + 150) * 256;
                }
            } else if(ScriptVars.values[28] < 5) {
                if(ScriptVars.values[28] == 4) {
                    this.spawnSlot = 3;
                    this.posX = (Camera.viewX + GameData.baseWidth - 10) * 256;
                    this.posY = (Camera.viewY + 150) * 256;
                } else {
                    this.spawnSlot = 4;
                    this.posX = (Camera.viewX + GameData.baseWidth - 10) * 256;
                    this.posY = (Camera.viewY + 150) * 256;
                }
            } else if(ScriptVars.values[28] == 6) {
                this.spawnSlot = 5;
                this.posX = (Camera.viewX + GameData.baseWidth - 40) * 256;
                this.posY = (Camera.viewY + 150) * 256;
            } else {
                this.spawnSlot = 6;
                this.posX = (Camera.viewX + GameData.baseWidth - 60) * 256;
                this.posY = (Camera.viewY + 150) * 256;
            }

            // Each challenge type fills hundreds, tens and units from a different source. Tens is
            // left unreduced here and cut to one digit only when shown, so a value of 123 gives
            // hundreds 1, tens 12 and units 3.
            int units;
            int tens;
            int hundreds;
            switch(ScriptVars.values[28]) {
            case 1:
                // The frame difference times 67/1000 gives elapsed time in whole units. For
                // example, challengeTime - challengeElapsed = 450 gives 450*67/1000 = 30, so hundreds 0, tens 3,
                // units 0. Tens is not reduced mod 10 here; that happens when it is shown.
                hundreds = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 / 100;
                tens = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 / 10;
                units = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 % 10;
                break;
            case 2:
                // Shows the remaining count: the kill target minus the progress held in challengeCount.
                hundreds = (CGame.killTarget - BattleState.challengeCount) / 100;
                tens = (CGame.killTarget - BattleState.challengeCount) / 10;
                units = (CGame.killTarget - BattleState.challengeCount) % 10;
                break;
            // Type 3 shows a single remaining target. It shows 1 while the actor at
            // actorIndexMap[killTarget] is missing or lacks flag -2147483520, and 0 once that
            // actor has the flag.
            case 3: {
                int targetId = CGame.killTarget;
                if(CGame.actorIndexMap[targetId] > 0) {
                    if(CGame.actors[CGame.actorIndexMap[targetId]].hasFlag(-2147483520)) {
                        units = 0;
                        tens = 0;
                        hundreds = 0;
                        break;
                    }
                    units = 1;
                    tens = 0;
                    hundreds = 0;
                    break;
                }
                units = 1;
                tens = 0;
                hundreds = 0;
                break;
            }
            // Type 4 shows the distance still to go: killTarget minus how far the player has moved
            // right of startX. No hundreds digit is produced. For example, a goal of 300 with 250
            // travelled gives tens 5 and units 0.
            case 4:
                tens = (CGame.killTarget - (CGame.player.posX - CGame.player.startX)) / 10;
                units = (CGame.killTarget - (CGame.player.posX - CGame.player.startX)) % 10;
                hundreds = 0;
                break;
            // Types 5 to 7 pair two readouts. The one with actorId -1 shows time the way type 1
            // does. The other shows the goal the way type 2 (count), type 4 (distance) or type 3
            // (target) does.
            case 5:
                if(this.actorId == -1) {
                    hundreds = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 / 100;
                    tens = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 / 10;
                    units = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 % 10;
                    break;
                }
                hundreds = (CGame.killTarget - BattleState.challengeCount) / 100;
                tens = (CGame.killTarget - BattleState.challengeCount) / 10;
                units = (CGame.killTarget - BattleState.challengeCount) % 10;
                break;
            case 6:
                if(this.actorId == -1) {
                    hundreds = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 / 100;
                    tens = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 / 10;
                    units = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 % 10;
                    break;
                }
                tens = (CGame.killTarget - (CGame.player.posX - CGame.player.startX)) / 10;
                units = (CGame.killTarget - (CGame.player.posX - CGame.player.startX)) % 10;
                hundreds = 0;
                break;
            case 7: {
                if(this.actorId == -1) {
                    hundreds = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 / 100;
                    tens = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 / 10;
                    units = (BattleState.challengeTime - BattleState.challengeElapsed) * 67 / 1000 % 10;
                    break;
                }
                int targetId = CGame.killTarget;
                if(CGame.actorIndexMap[targetId] > 0) {
                    if(CGame.actors[CGame.actorIndexMap[targetId]].hasFlag(-2147483520)) {
                        units = 0;
                        tens = 0;
                        hundreds = 0;
                        break;
                    }
                    units = 1;
                    tens = 0;
                    hundreds = 0;
                    break;
                }
                units = 1;
                tens = 0;
                hundreds = 0;
                break;
            }
            default:
                units = 0;
                tens = 0;
                hundreds = 0;
                break;
            }

            // A passed goal or an expired timer makes the difference negative, and clamping keeps
            // those digits at 0. For example, a goal of 10 with 12 counted gives tens 0 and units
            // -2, which is shown as 0.
            if(hundreds < 0) {
                hundreds = 0;
            }

            if(tens < 0) {
                tens = 0;
            }

            if(units < 0) {
                units = 0;
            }

            // Only the timer readout (actorId -1 or type 1) rolls. Class type 65 starts a roll by
            // moving challengeElapsed back and setting CGame.finishedFlag and
            // CGame.digitRollActive.
            if(CGame.digitRollActive && (this.actorId == -1 || ScriptVars.values[28] == 1)) {
                // digits roll frame by frame towards the new value
                if(CGame.finishedFlag) {
                    // On the first roll frame the new reading is stored 10 below its true value,
                    // and the roll animates upward from there. For example, hundreds 0, tens 15
                    // and units 5 store 55 - 10 = 45.
                    this.displayValue = units + (tens % 10 * 10 + hundreds * 100) - 10;
                    CGame.finishedFlag = false;
                }

                // The roll ends when rollFinished is set and the units animation ends. The stored
                // value gets its 10 back, so 45 becomes 55, and both roll flags are cleared.
                if(this.rollFinished && this.animAura.testFlag(4)) {
                    this.displayValue += 10;
                    CGame.digitRollActive = false;
                    this.rollFinished = false;
                } else if(digitStage == 100) {
                    if(this.animBack.testFlag(4)) {
                        this.animBack.playAction(this.displayValue / 100 + 14 + 1);
                        this.animHit.playAction(this.displayValue / 10 % 10 + 4);
                        digitStage = 10;
                    }
                } else if(digitStage == 10) {
                    if(this.animHit.testFlag(4)) {
                        this.animHit.playAction((this.displayValue / 10 + 1) % 10 + 14);
                        this.animAura.playAction(13);
                        digitStage = 1;
                    }
                } else if(digitStage == 1) {
                    if(this.animAura.testFlag(4)) {
                        this.animAura.playAction(14);
                        if(this.animAura.actionId == this.displayValue % 10 + 14) {
                            this.rollFinished = true;
                        }

                        digitStage = -1;
                    }
                } else if(this.animAura.testFlag(4)) {
                    if(this.animHit.actionId == (this.displayValue / 10 + 1) % 10 + 14 && this.animAura.actionId == (this.displayValue + 10) % 10 + 14) {
                        this.rollFinished = true;
                    } else if(this.animAura.actionId == 23) {
                        if(this.displayValue / 10 % 10 >= 9) {
                            if(this.animBack.testFlag(4)) {
                                this.animBack.playAction(this.displayValue / 100 + 4);
                                digitStage = 100;
                            }
                        } else {
                            this.animHit.playAction(this.displayValue / 10 % 10 + 4);
                            digitStage = 10;
                        }
                    } else if(this.animAura.testFlag(4)) {
                        this.animAura.playAction(this.animAura.actionId + 1);
                    }
                }
            } else {
                // Direct display: hundreds % 100 keeps up to two digits, and the actions are
                // replayed only when the composed value changes.
                int tensDigit = tens % 10;
                int hundredsDigit = hundreds % 100;
                if(this.displayValue != hundredsDigit * 100 + tensDigit * 10 + units) {
                    this.displayValue = hundredsDigit * 100 + tensDigit * 10 + units;
                    // On the timer readout, a value of 11 or less sets the countdown cue to 11
                    // minus the value. 5 gives 6, 1 gives 10, and 0 gives 11, which the cue actor
                    // clamps to 10. 11 gives 0, which the cue actor ignores.
                    if((this.actorId == -1 || ScriptVars.values[28] == 1) && this.displayValue <= 11) {
                        CGame.countdownCue = (byte)(11 - this.displayValue);
                    }

                    // Mirrors the creation test made during setup, so playAction is called only on
                    // the animations that setup created.
                    if(ScriptVars.values[28] != 6 && ScriptVars.values[28] != 4 || this.actorId == -1) {
                        if(ScriptVars.values[28] != 1 && (ScriptVars.values[28] < 5 || this.actorId != -1)) {
                            if(CGame.killTarget > 99) {
                                AnimationPlayer overlay = this.animBack;
                                hundredsDigit += 14;
                                overlay.playAction(hundredsDigit);
                            }
                        } else {
                            AnimationPlayer overlay = this.animBack;
                            hundredsDigit += 14;
                            overlay.playAction(hundredsDigit);
                        }

                        this.animHit.playAction(tensDigit % 10 + 14);
                        units += 14;
                        this.animAura.playAction(units);
                    }
                }
            }
        }
    }

    /**
     * When skill flag 8 is set, resets physics and sets bits 0 and 24 of stepMode (16777217 is
     * 0x1000001) before the base initialisation runs. Each type's setup step clears those two bits
     * again.
     */
    @Override
    public final void initState() {
        if(this.hasSkillFlag(8)) {
            this.resetPhysics();
            this.stepMode |= 16777217;
        }

        super.initState();
    }

    @Override
    public final void drawActor(Canvas2D canvas) {
        super.drawActor(canvas);
    }

    /**
     * Runs the base update first; if it returns false, nothing here runs and false is passed on.
     * Otherwise the class type picks one branch, and true is returned for every type, handled or
     * not.
     */
    @Override
    public final boolean updateAiLogic() {
        if(!super.updateAiLogic()) {
            return false;
        } else {
            switch(GameData.classTypes[this.classId]) {
            case 58:
                this.updateChallengeCounter();
                break;
            // Countdown cue. Setup clears flag -2147483632, plays action 0, and drops any pending
            // cue by setting CGame.countdownCue to -1.
            case 59: {
                if(this.hasFlag(1074266112)) {
                    this.stepMode &= -2;
                    this.stepMode &= -16777217;
                    this.setFlag(-2147483392);
                    if(this.maxSpeed != 100) {
                        this.maxSpeed = 100;
                    }

                    this.clearFlag(-2147483632);
                    this.clearFlag(1074266112);
                    this.playAction(0, false, false);
                    CGame.countdownCue = -1;
                    break;
                }

                // A positive cue is shown once and consumed. The value, clamped to 10, picks the
                // action, and the cue then goes back to -1 so the same value is not replayed on
                // the next frame.
                if(CGame.countdownCue > 0) {
                    this.setFlag(-2147483632);
                    if(CGame.countdownCue > 10) {
                        CGame.countdownCue = 10;
                    }

                    this.playAction(CGame.countdownCue, false, false);
                    CGame.countdownCue = -1;
                }

                // Pinned to the camera on every frame, at the baseWidth line and 20 pixels below
                // baseHeight.
                this.posX = (Camera.viewX + GameData.baseWidth) * 256;
                this.posY = (Camera.viewY + GameData.baseHeight + 20) * 256;
                // When the cue animation ends, flag -2147483632 is cleared again. After action 10,
                // the highest cue, the actor detaches.
                if(this.animCurrent.testFlag(4)) {
                    this.clearFlag(-2147483632);
                    if(this.actionId == 10) {
                        this.detachFromSlot();
                    }
                }
                break;
            }
            // Pickups of class types 60 to 64 and 66 to 68. They wait in state 0 until the player
            // overlaps them. In state 4 they set flag 1075838976, play sound 26 and action 1. In
            // state 9, once that action ends, they apply the effect chosen by classId and detach.
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 66:
            case 67:
            case 68: {
                BattleState player = CGame.player;
                if(this.hasFlag(1074266112)) {
                    this.stepMode &= -2;
                    this.stepMode &= -16777217;
                    this.setFlag(-2147483392);
                    this.clearFlag(1074266112);
                    this.setAiState(0);
                    this.playAction(0, false, true);
                }

                switch(this.aiState) {
                case 0:
                    if(this.checkRangeOverlap(player)) {
                        this.setAiState(4);
                    }
                    break;
                case 4:
                    this.setFlag(1075838976);
                    this.setAiState(9);
                    EngineActivity.soundPlayer.playEffect(26);
                    this.playAction(1, false, false);
                    break;
                case 9:
                    if(this.animCurrent.testFlag(4)) {
                        // The effect depends on the concrete classId, not on the class type. An id
                        // with no case here still detaches without any effect.
                        switch(this.classId) {
                        case 45:
                            player.addHudMessage(50, "Golds+100", (byte)1);
                            player.changeCoinNum(100);
                            CGame.goldPicked = true;
                            break;
                        case 46:
                            player.addHudMessage(50, "Crystal+1", (byte)1);
                            // With shared stats, the crystal is counted in every hero's
                            // table so all three stay equal.
                            if(CGame.useSharedStats) {
                                ++BattleState.statsHero1[10];
                                ++BattleState.statsHero2[10];
                                ++BattleState.statsHero3[10];
                            } else {
                                ++player.stats[10];
                            }

                            player.addGems(1);
                            CGame.crystalPicked = true;
                            break;
                        case 47:
                            player.addHudMessage(50, "Blood+100", (byte)1);
                            // With shared stats, every hero is healed through healHeroStats.
                            // Otherwise stats[4] rises by 100 but never above stats[5], so 950
                            // with a cap of 1000 becomes 1000.
                            if(CGame.useSharedStats) {
                                BattleState.healHeroStats();
                            } else {
                                player.stats[4] += 100;
                                if(player.stats[4] > player.stats[5]) {
                                    player.stats[4] = player.stats[5];
                                }
                            }

                            CGame.bloodPicked = true;
                            break;
                        case 48:
                            player.addHudMessage(50, "MegicBottle", (byte)1);
                            // The refilled gauge depends on levelIndex: 8 or more uses slot3Index
                            // offset by 8, 6 or more uses slot2Index offset by 6, 3 or more uses
                            // slot1Index offset by 3, and anything lower uses slot0Index. For
                            // example, levelIndex 7 gives 7/8 = 0 and 7/6 = 1, so slot2Index + 6.
                            // A slot index of -1 skips the refill.
                            if(BattleState.levelIndex / 8 > 0) {
                                int slot = EngineActivity.rateDialog.slot3Index + 8;
                                if(EngineActivity.rateDialog.slot3Index != -1) {
                                    // Sets the slot's current value to its maximum, then asks the
                                    // matching overlay view to redraw through postInvalidate,
                                    // which Android allows from outside the UI thread.
                                    BattleState.levelTable[slot][StatGauge.FIELD_CUR] = BattleState.levelTable[slot][StatGauge.FIELD_MAX];
                                    GameRunView.equip4OverImage.postInvalidate();
                                }
                            } else if(BattleState.levelIndex / 6 > 0) {
                                int slot = EngineActivity.rateDialog.slot2Index + 6;
                                if(EngineActivity.rateDialog.slot2Index != -1) {
                                    BattleState.levelTable[slot][StatGauge.FIELD_CUR] = BattleState.levelTable[slot][StatGauge.FIELD_MAX];
                                    GameRunView.equip3OverImage.postInvalidate();
                                }
                            } else if(BattleState.levelIndex / 3 > 0) {
                                int slot = EngineActivity.rateDialog.slot1Index + 3;
                                if(EngineActivity.rateDialog.slot1Index != -1) {
                                    BattleState.levelTable[slot][StatGauge.FIELD_CUR] = BattleState.levelTable[slot][StatGauge.FIELD_MAX];
                                    GameRunView.equip2OverImage.postInvalidate();
                                }
                            } else {
                                short slot = EngineActivity.rateDialog.slot0Index;
                                if(EngineActivity.rateDialog.slot0Index != -1) {
                                    BattleState.levelTable[slot][StatGauge.FIELD_CUR] = BattleState.levelTable[slot][StatGauge.FIELD_MAX];
                                    GameRunView.equip1OverImage.postInvalidate();
                                }
                            }

                            CGame.bottlePicked = true;
                            // gaugeChanged is set even when the slot index was -1 and nothing was
                            // refilled.
                            CGame.gaugeChanged = true;
                            break;
                        case 49:
                            player.addHudMessage(50, "Skill+1", (byte)1);
                            player.adjustPrimaryCount(1);
                            CGame.skillPicked = true;
                            break;
                        case 51:
                            // Classes 51 and 53 put the player into states 2 and 11 with a
                            // dashTimer of 140. Class 52 enters state 13 with 10 shots and a combo
                            // count of 10.
                            player.changeState(2, true);
                            BattleState.dashTimer = 140;
                            EngineActivity.soundPlayer.playEffect(34);
                            break;
                        case 52:
                            player.changeState(13, true);
                            BattleState.shotsLeft = 10;
                            BattleState.comboCount = 10;
                            break;
                        case 53:
                            player.changeState(11, true);
                            BattleState.dashTimer = 140;
                            break;
                        default:
                            break;
                        }

                        // Every class, listed or not, detaches after its effect, so each pickup
                        // fires once.
                        this.detachFromSlot();
                        this.setFlag(1075838976);
                    }
                    break;
                default:
                    break;
                }
                break;
            }
            // Time pickup. After overlap it plays action 1; when that ends it adds time and starts
            // a counter roll. Over the next two frames it sets its flag, adds 140 to
            // ScriptVars.values[32], and detaches.
            case 65: {
                BattleState player = CGame.player;
                if(this.hasFlag(1074266112)) {
                    this.stepMode &= -2;
                    this.stepMode &= -16777217;
                    this.setFlag(-2147483392);
                    this.clearFlag(1074266112);
                    this.setAiState(0);
                    this.playAction(0, false, true);
                }

                switch(this.aiState) {
                case 0:
                    if(this.checkRangeOverlap(player)) {
                        this.setAiState(1);
                        this.playAction(1, false, true);
                    }
                    break;
                case 1:
                    if(this.animCurrent.testFlag(4)) {
                        EngineActivity.soundPlayer.playEffect(26);
                        // Takes 140 off challengeElapsed after rounding it down to a multiple of 14, then
                        // adds 1. For example, 300 gives (21 - 10) * 14 + 1 = 155. This moves the
                        // start back, and it starts a counter roll.
                        BattleState.challengeElapsed = (BattleState.challengeElapsed / 14 - 10) * 14 + 1;
                        // Together these make the timer readout store the new reading and begin
                        // rolling on its next update.
                        CGame.finishedFlag = true;
                        CGame.digitRollActive = true;
                        this.setAiState(4);
                    }
                    break;
                case 4:
                    this.setFlag(1075838976);
                    this.setAiState(9);
                    break;
                case 9:
                    ScriptVars.values[32] += 140;
                    this.detachFromSlot();
                    this.setFlag(1075838976);
                    break;
                default:
                    break;
                }
                break;
            }
            // Overlap moves the pickup to state 4. On the next frame it plays sound 26, detaches,
            // and puts the player into state 12 with shotsLeft 10, all in one step.
            case 69: {
                BattleState player = CGame.player;
                if(this.hasFlag(1074266112)) {
                    this.stepMode &= -2;
                    this.stepMode &= -16777217;
                    this.setFlag(-2147483392);
                    this.clearFlag(1074266112);
                    this.setAiState(0);
                    this.playAction(0, false, true);
                }

                switch(this.aiState) {
                case 0:
                    if(this.checkRangeOverlap(player)) {
                        this.setAiState(4);
                    }
                    break;
                case 4:
                    EngineActivity.soundPlayer.playEffect(26);
                    this.detachFromSlot();
                    this.setFlag(1075838976);
                    player.changeState(12, true);
                    BattleState.shotsLeft = 10;
                    break;
                default:
                    break;
                }
                break;
            }
            // Slot pickup for BattleState.selectedSlot 2. When its opening action ends, it claims
            // the slot and gives the player a new animAura from sprite bank 61 at this pickup's
            // position, with action 2 and sequenceIndex 0. In state 2 it clears flag -2147483632
            // on every frame. From state 4 it frees the slot, and in state 9 it adds 140 to
            // ScriptVars.values[32] and detaches once the current animation ends.
            case 70: {
                BattleState player = CGame.player;
                if(this.hasFlag(1074266112)) {
                    this.stepMode &= -2;
                    this.stepMode &= -16777217;
                    this.setFlag(-2147483392);
                    this.clearFlag(1074266112);
                    this.setAiState(0);
                    this.playAction(0, false, true);
                }

                switch(this.aiState) {
                case 0:
                    if(this.checkRangeOverlap(player)) {
                        this.setAiState(1);
                        this.playAction(1, false, false);
                    }
                    break;
                case 1:
                    if(this.animCurrent.testFlag(4)) {
                        EngineActivity.soundPlayer.playEffect(26);
                        this.setAiState(2);
                        BattleState.selectedSlot = 2;
                        player.animAura = new AnimationPlayer(GameData.spriteBanks[61], this.posX >> 8, this.posY >> 8);
                        player.matchedFlag = true;
                        player.animAura.actionId = 2;
                        player.animAura.clearFlag(8);
                        player.animAura.sequenceIndex = 0;
                    }
                    break;
                case 2:
                    this.clearFlag(-2147483632);
                    break;
                case 4:
                    BattleState.selectedSlot = -1;
                    this.setFlag(1075838976);
                    this.setAiState(9);
                    break;
                case 9:
                    if(this.animCurrent.testFlag(4)) {
                        ScriptVars.values[32] += 140;
                        this.detachFromSlot();
                        this.setFlag(1075838976);
                    }
                    break;
                default:
                    break;
                }
                break;
            }
            // Slot pickup for selectedSlot 3 with a 10-shot count. The check before the state
            // switch runs in any state: while slot 3 is held with shots left and
            // BattleState.hitAbsorbed is set, it consumes that flag, sets flag -2147483632, and
            // plays action 4 in state 5.
            case 71: {
                BattleState player = CGame.player;
                if(this.hasFlag(1074266112)) {
                    this.stepMode &= -2;
                    this.stepMode &= -16777217;
                    this.setFlag(-2147483392);
                    this.clearFlag(1074266112);
                    this.setAiState(0);
                    this.playAction(0, false, true);
                }

                if(BattleState.selectedSlot == 3 && BattleState.shotsLeft >= 0 && BattleState.hitAbsorbed) {
                    BattleState.hitAbsorbed = false;
                    this.setAiState(5);
                    this.setFlag(-2147483632);
                    this.playAction(4, false, false);
                }

                switch(this.aiState) {
                case 0:
                    // While slot 3 is already held, a waiting pickup loops action 3 instead of
                    // testing for overlap.
                    if(BattleState.selectedSlot != 3) {
                        if(this.checkRangeOverlap(player)) {
                            this.setAiState(1);
                            this.playAction(1, false, false);
                        }
                        break;
                    }
                    this.playAction(3, false, true);
                    break;
                case 1:
                    if(this.animCurrent.testFlag(4)) {
                        EngineActivity.soundPlayer.playEffect(26);
                        this.setAiState(2);
                        BattleState.selectedSlot = 3;
                        BattleState.shotsLeft = 10;
                        player.animAura = new AnimationPlayer(GameData.spriteBanks[61], this.posX >> 8, this.posY >> 8);
                        player.matchedFlag = true;
                        player.animAura.actionId = 4;
                        player.animAura.clearFlag(8);
                        player.animAura.sequenceIndex = 0;
                    }
                    break;
                case 2:
                    this.clearFlag(-2147483632);
                    break;
                // Frees the slot, sets shotsLeft to -1 and plays action 5. State 9 then detaches
                // on the next frame.
                case 4:
                    BattleState.selectedSlot = -1;
                    BattleState.shotsLeft = -1;
                    this.setFlag(1075838976);
                    this.setAiState(9);
                    this.playAction(5, false, false);
                    break;
                // After action 4 ends, a shotsLeft below 0 gives up the slot: the player's aura
                // plays action 5 and matchedFlag clears. Otherwise the pickup returns to waiting
                // with action 3.
                case 5:
                    if(this.animCurrent.testFlag(4)) {
                        if(BattleState.shotsLeft < 0) {
                            this.setAiState(4);
                            player.matchedFlag = false;
                            player.animAura.actionId = 5;
                            player.animAura.clearFlag(8);
                            player.animAura.sequenceIndex = 0;
                        } else {
                            this.setAiState(0);
                            this.playAction(3, false, true);
                        }
                    }
                    break;
                case 9:
                    this.detachFromSlot();
                    break;
                default:
                    break;
                }
                break;
            }
            // Slot pickup for selectedSlot 1. It works like type 70 but uses aura action 0 and
            // does not reset sequenceIndex. In state 4 it frees the slot, sets shotsLeft to -1,
            // and detaches at once.
            case 72: {
                BattleState player = CGame.player;
                if(this.hasFlag(1074266112)) {
                    this.stepMode &= -2;
                    this.stepMode &= -16777217;
                    this.setFlag(-2147483392);
                    this.clearFlag(1074266112);
                    this.setAiState(0);
                    this.playAction(0, false, true);
                }

                switch(this.aiState) {
                case 0:
                    if(this.checkRangeOverlap(player)) {
                        this.setAiState(1);
                        this.playAction(1, false, false);
                    }
                    break;
                case 1:
                    if(this.animCurrent.testFlag(4)) {
                        EngineActivity.soundPlayer.playEffect(26);
                        this.setAiState(2);
                        BattleState.selectedSlot = 1;
                        player.animAura = new AnimationPlayer(GameData.spriteBanks[61], this.posX >> 8, this.posY >> 8);
                        player.animAura.clearFlag(8);
                        player.matchedFlag = true;
                        player.animAura.actionId = 0;
                    }
                    break;
                case 2:
                    this.clearFlag(-2147483632);
                    break;
                case 4:
                    BattleState.selectedSlot = -1;
                    BattleState.shotsLeft = -1;
                    this.setFlag(1075838976);
                    this.detachFromSlot();
                    break;
                default:
                    break;
                }
                break;
            }
            // Spawner. The first frames load its configuration. Once triggered, each frame counts
            // its slots, advances actionTimer and the countdown in miscStats[2], and tests the end
            // condition for its type. If the challenge is not finished, it releases a spawn round
            // every miscStats[7] frames.
            case 106: {
                BattleState player = CGame.player;
                this.slotCount = 0;
                // Setup runs only while the setup flag is set, actionTimer is 0 and flag
                // -2147483520 is clear. Its break ends the class-type switch, so nothing spawns on
                // a setup frame.
                if(this.hasFlag(1074266112) && this.actionTimer == 0 && !this.hasFlag(-2147483520)) {
                    spawnedCount = 0;
                    // Attributes 16399 to 16418 fill miscStats[0..19]. [0] is the trigger mode,
                    // [1] the challenge type, [2] the time in frames, [3] the count goal, [4] the
                    // distance goal, [5] the target id, [6] the spawn mode and [7] the interval.
                    // [8..19] are pairs of actor id and x anchor for six slots.
                    this.miscStats[0] = this.readAttr(16399);
                    this.miscStats[1] = this.readAttr(16400);
                    // Time is scaled by 1000/67, so the readout's *67/1000 turns it back; 30
                    // becomes 30000 / 67 = 447.
                    this.miscStats[2] = this.readAttr(16401) * 1000 / 67;
                    this.miscStats[3] = this.readAttr(16402);
                    // Distance is multiplied by 32, then shifted left 8 into the same fixed point
                    // as posX; 5 becomes 160 << 8 = 40960.
                    this.miscStats[4] = this.readAttr(16403) * 32 << 8;
                    this.miscStats[5] = this.readAttr(16404);
                    this.miscStats[6] = this.readAttr(16405);
                    // The interval is multiplied by 14, so 5 becomes 70 and a round is due every
                    // 70 updates.
                    this.miscStats[7] = this.readAttr(16406) * 14;
                    this.miscStats[8] = this.readAttr(16407);
                    this.miscStats[9] = this.readAttr(16408);
                    this.miscStats[10] = this.readAttr(16409);
                    this.miscStats[11] = this.readAttr(16410);
                    this.miscStats[12] = this.readAttr(16411);
                    this.miscStats[13] = this.readAttr(16412);
                    this.miscStats[14] = this.readAttr(16413);
                    this.miscStats[15] = this.readAttr(16414);
                    this.miscStats[16] = this.readAttr(16415);
                    this.miscStats[17] = this.readAttr(16416);
                    this.miscStats[18] = this.readAttr(16417);
                    this.miscStats[19] = this.readAttr(16418);
                    // The goal copied to CGame.killTarget matches the type: the count for 2 and 5,
                    // the target id for 3 and 7, and the distance for 4 and 6. Types 0 and 1 leave
                    // killTarget as it was.
                    ScriptVars.values[28] = (short)this.miscStats[1];
                    if(ScriptVars.values[28] != 2 && ScriptVars.values[28] != 5) {
                        if(ScriptVars.values[28] != 3 && ScriptVars.values[28] != 7) {
                            if(ScriptVars.values[28] == 4 || ScriptVars.values[28] == 6) {
                                CGame.killTarget = this.miscStats[4];
                            }
                        } else {
                            CGame.killTarget = this.miscStats[5];
                        }
                    } else {
                        CGame.killTarget = this.miscStats[3];
                    }

                    BattleState.challengeTime = this.miscStats[2];
                    // The two boxes compared are this actor's attribute block and the player's
                    // collide box. The overlap is computed on each setup frame, but only mode 3
                    // uses it.
                    this.readAttrBlock(this.actorId, tmpBoxA);
                    player.fillCollideBox(1, tmpBoxB);
                    boolean overlapping = BitmapLoader.overlaps(tmpBoxB, tmpBoxA);
                    // Mode 3 starts only when the player overlaps the spawner and the camera is
                    // unlocked, and mode 4 starts at once. Any other mode leaves the setup flag
                    // set and retries on every frame.
                    if(this.miscStats[0] == 3) {
                        if(overlapping && !Camera.locked) {
                            // Starting sets actionTimer to 1 and clears the setup flag, so setup
                            // does not run again. It also opens the scroll limits to the whole
                            // map, locks the camera, and sets CGame.triggerActive so the readouts
                            // can finish their setup.
                            this.actionTimer = 1;
                            Camera.scrollLimits[0] = 0;
                            Camera.scrollLimits[1] = 0;
                            Camera.scrollLimits[2] = (short)MapData.mapPixelWidth;
                            Camera.scrollLimits[3] = (short)MapData.mapPixelHeight;
                            this.miscStats[20] = 1;
                            Camera.locked = true;
                            CGame.triggerActive = true;
                            this.clearFlag(1074266112);
                        }
                        break;
                    }

                    if(this.miscStats[0] == 4) {
                        this.actionTimer = 1;
                        Camera.scrollLimits[0] = 0;
                        Camera.scrollLimits[1] = 0;
                        Camera.scrollLimits[2] = (short)MapData.mapPixelWidth;
                        Camera.scrollLimits[3] = (short)MapData.mapPixelHeight;
                        this.miscStats[20] = 1;
                        Camera.locked = true;
                        CGame.triggerActive = true;
                        this.clearFlag(1074266112);
                    }
                    break;
                }

                // Slots are pairs starting at miscStats[8 + 2*slot], and an id of -1 marks an
                // empty slot.
                for(int slot = 0; slot < 6; ++slot) {
                    if(this.miscStats[slot * 2 + 8] != -1) {
                        ++this.slotCount;
                    }
                }

                // actionTimer counts frames since the last due round. miscStats[2] counts the time
                // left, down by one per frame.
                ++this.actionTimer;
                --this.miscStats[2];
                this.readAttrBlock(this.actorId, tmpBoxA);
                player.fillCollideBox(1, tmpBoxB);
                // On a later overlap with the camera unlocked, the camera is locked again. Each
                // active actor with classFlagsC bit 0, stats[4] above 0 and miscStats[4] equal to
                // this actorId then gets its two flags. They are set if the actor indexed by its
                // miscStats[5] has flag -2147483520, and cleared otherwise.
                if(BitmapLoader.overlaps(tmpBoxB, tmpBoxA) && !Camera.locked) {
                    Camera.locked = true;
                    int ownerId = this.actorId;

                    for(int index = CGame.firstActiveActor; index != -1; index = CGame.nextActiveActor[index]) {
                        Actor other = CGame.actors[index];
                        int targetIndex = other.miscStats[5];
                        if((GameData.classFlagsC[other.classId] & 1) != 0 && other.stats[4] > 0 && other.miscStats[4] == ownerId) {
                            if(targetIndex != -1 && CGame.actors[targetIndex].hasFlag(-2147483520)) {
                                other.setFlag(-2147483640);
                                other.setFlag(-2147483632);
                            } else {
                                other.clearFlag(-2147483640);
                                other.clearFlag(-2147483632);
                            }
                        }
                    }
                }

                // End conditions by challenge type. Whichever one is met detaches the spawner,
                // unlocks the camera and zeroes BattleState.triggerBits, and finished then skips
                // spawning.
                boolean finished = false;
                switch(this.miscStats[1]) {
                case 0:
                    // Type 0 ends when ScriptVars.values[29] becomes 1.
                    if(ScriptVars.values[29] == 1) {
                        this.setFlag(1075838976);
                        this.detachFromSlot();
                        Camera.locked = false;
                        BattleState.triggerBits = 0;
                        finished = true;
                    }
                    break;
                case 1:
                    // Type 1 ends when the time runs out while the player's stats[4] is still 0 or
                    // more.
                    if(this.miscStats[2] <= 0 && CGame.player.stats[4] >= 0) {
                        this.setFlag(1075838976);
                        this.detachFromSlot();
                        Camera.locked = false;
                        BattleState.triggerBits = 0;
                        finished = true;
                    }
                    break;
                case 2:
                    // Type 2 ends when the count goal in miscStats[3] is 0 or below.
                    if(this.miscStats[3] <= 0) {
                        this.setFlag(1075838976);
                        this.detachFromSlot();
                        Camera.locked = false;
                        BattleState.triggerBits = 0;
                        finished = true;
                    }
                    break;
                case 3: {
                    // Type 3 ends when the target is missing from actorIndexMap or carries flag
                    // -2147483520.
                    int targetId = this.miscStats[5];
                    if(CGame.actorIndexMap[targetId] > 0) {
                        if(CGame.actors[CGame.actorIndexMap[targetId]].hasFlag(-2147483520)) {
                            this.setFlag(1075838976);
                            this.detachFromSlot();
                            Camera.locked = false;
                            BattleState.triggerBits = 0;
                            finished = true;
                        }
                    } else {
                        this.setFlag(1075838976);
                        this.detachFromSlot();
                        Camera.locked = false;
                        BattleState.triggerBits = 0;
                        finished = true;
                    }
                    break;
                }
                case 4:
                    // Type 4 ends when the player is at least the distance goal right of startX.
                    if(CGame.player.posX - CGame.player.startX >= this.miscStats[4]) {
                        this.setFlag(1075838976);
                        this.detachFromSlot();
                        Camera.locked = false;
                        BattleState.triggerBits = 0;
                        finished = true;
                    }
                    break;
                case 5:
                    // Types 5 to 7 end on their goal only while time remains. Type 5 needs
                    // miscStats[2] above 0, while types 6 and 7 accept 0.
                    if(this.miscStats[2] > 0 && this.miscStats[3] <= 0) {
                        this.setFlag(1075838976);
                        this.detachFromSlot();
                        Camera.locked = false;
                        BattleState.triggerBits = 0;
                        finished = true;
                    }
                    break;
                case 6: {
                    int travelled = CGame.player.posX - CGame.player.startX;
                    if(this.miscStats[2] >= 0 && travelled >= this.miscStats[4]) {
                        this.setFlag(1075838976);
                        this.detachFromSlot();
                        Camera.locked = false;
                        BattleState.triggerBits = 0;
                        finished = true;
                    }
                    break;
                }
                case 7: {
                    int targetId = this.miscStats[5];
                    if(CGame.actorIndexMap[targetId] > 0) {
                        Actor targetActor = CGame.actors[CGame.actorIndexMap[targetId]];
                        if(this.miscStats[2] >= 0 && targetActor.hasFlag(-2147483520)) {
                            this.setFlag(1075838976);
                            this.detachFromSlot();
                            Camera.locked = false;
                            BattleState.triggerBits = 0;
                            finished = true;
                        }
                    } else if(this.miscStats[2] >= 0) {
                        this.setFlag(1075838976);
                        this.detachFromSlot();
                        Camera.locked = false;
                        BattleState.triggerBits = 0;
                        finished = true;
                    }
                    break;
                }
                default:
                    break;
                }

                if(!finished) {
                    // A round is due when the shared count is under maxSpawned and actionTimer is
                    // a multiple of the interval. The timer resets after every due round, even
                    // when the spawn is skipped.
                    if(spawnedCount < maxSpawned && this.actionTimer % this.miscStats[7] == 0) {
                        spawn: {
                            // Script value 31 set to 1, or CGame.endingPlaying, skips the spawn round
                            // but still resets the timer.
                            if(ScriptVars.values[31] != 1 && !CGame.endingPlaying) {
                                int spawn1 = this.miscStats[8];
                                int spawn2 = this.miscStats[10];
                                int spawn3 = this.miscStats[12];
                                int spawn4 = this.miscStats[14];
                                int spawn5 = this.miscStats[16];
                                int spawn6 = this.miscStats[18];
                                // A round needs at least one slot id of 0 or above, though each
                                // slot below spawns only for an id above 0.
                                if((spawn1 >= 0 || spawn2 >= 0 || spawn3 >= 0 || spawn4 >= 0 || spawn5 >= 0 || spawn6 >= 0) && this.actionTimer % this.miscStats[7] == 0) {
                                    // Spawn mode 0 drops some slots at random, mode 1 keeps them
                                    // all, and any other mode skips the round but still reaches
                                    // the timer reset.
                                    switch(this.miscStats[6]) {
                                    case 0: {
                                        // random mode: drop some of the configured slots
                                        int kept = BitmapLoader.randomRange(0, this.slotCount);

                                        for(int n = 0; n < this.slotCount - kept; ++n) {
                                            int removed = BitmapLoader.randomRange(0, this.slotCount);
                                            if(removed == 6) {
                                                spawn6 = -1;
                                            } else if(removed == 5) {
                                                spawn5 = -1;
                                            } else if(removed == 4) {
                                                spawn4 = -1;
                                            } else if(removed == 3) {
                                                spawn3 = -1;
                                            } else if(removed == 2) {
                                                spawn2 = -1;
                                            } else if(removed == 1) {
                                                spawn1 = -1;
                                            }
                                        }
                                        break;
                                    }
                                    case 1:
                                        break;
                                    default:
                                        break spawn;
                                    }

                                    // spawns from the highest configured slot down to the first
                                    switch(this.slotCount) {
                                    // The cases fall through, starting at slot number slotCount.
                                    // Only slots numbered up to the count are tried, so with slots
                                    // 1 and 5 configured the count is 2 and only slots 2 and 1 are
                                    // checked.
                                    case 6:
                                        if(spawn6 > 0) {
                                            // The actor is created at the spawner, with facing
                                            // taken from getFacingSign(), and its x is then
                                            // replaced by the anchor from miscStats[19].
                                            Actor spawned = this.createActor(spawn6, this.posX, this.posY, this.getFacingSign() == -1, false);
                                            int spawnX = 0;
                                            // Anchor 0 is 32 pixels right of viewX, 1 is 32 left
                                            // of viewBounds[2], and 2 is viewX plus baseWidth.
                                            // Anchor 3 is 32 right of viewX plus half baseWidth,
                                            // and 4 is 32 left of viewBounds[2] minus half
                                            // baseWidth. For example, viewX 100 and baseWidth 800
                                            // put anchor 3 at (100 + 32 + 400) * 256 = 136192. Any
                                            // other value leaves x at 0.
                                            switch(this.miscStats[19]) {
                                            case 0:
                                                spawnX = (Camera.viewX + 32) * 256;
                                                break;
                                            case 1:
                                                spawnX = (Camera.viewBounds[2] - 32) * 256;
                                                break;
                                            case 2:
                                                spawnX = (Camera.viewX + GameData.baseWidth) * 256;
                                                break;
                                            case 3:
                                                spawnX = (Camera.viewX + 32 + GameData.baseWidth / 2) * 256;
                                                break;
                                            case 4:
                                                spawnX = (Camera.viewBounds[2] - GameData.baseWidth / 2 - 32) * 256;
                                                break;
                                            default:
                                                break;
                                            }

                                            // Only x is moved, so the spawned actor keeps the
                                            // spawner's y.
                                            spawned.posX = spawnX;
                                            spawned.setFlag(-2147483640);
                                            // Reaching maxSpawned ends the round at once and skips
                                            // the lower slots.
                                            if(++spawnedCount >= maxSpawned) {
                                                break spawn;
                                            }
                                        }
                                    // Slots 5 down to 1 repeat the same steps, each with its own
                                    // anchor attribute.
                                    case 5:
                                        if(spawn5 > 0) {
                                            Actor spawned = this.createActor(spawn5, this.posX, this.posY, this.getFacingSign() == -1, false);
                                            int spawnX = 0;
                                            switch(this.miscStats[17]) {
                                            case 0:
                                                spawnX = (Camera.viewX + 32) * 256;
                                                break;
                                            case 1:
                                                spawnX = (Camera.viewBounds[2] - 32) * 256;
                                                break;
                                            case 2:
                                                spawnX = (Camera.viewX + GameData.baseWidth) * 256;
                                                break;
                                            case 3:
                                                spawnX = (Camera.viewX + 32 + GameData.baseWidth / 2) * 256;
                                                break;
                                            case 4:
                                                spawnX = (Camera.viewBounds[2] - GameData.baseWidth / 2 - 32) * 256;
                                                break;
                                            default:
                                                break;
                                            }

                                            spawned.posX = spawnX;
                                            spawned.setFlag(-2147483640);
                                            if(++spawnedCount >= maxSpawned) {
                                                break spawn;
                                            }
                                        }
                                    case 4:
                                        if(spawn4 > 0) {
                                            Actor spawned = this.createActor(spawn4, this.posX, this.posY, this.getFacingSign() == -1, false);
                                            int spawnX = 0;
                                            switch(this.miscStats[15]) {
                                            case 0:
                                                spawnX = (Camera.viewX + 32) * 256;
                                                break;
                                            case 1:
                                                spawnX = (Camera.viewBounds[2] - 32) * 256;
                                                break;
                                            case 2:
                                                spawnX = (Camera.viewX + GameData.baseWidth) * 256;
                                                break;
                                            case 3:
                                                spawnX = (Camera.viewX + 32 + GameData.baseWidth / 2) * 256;
                                                break;
                                            case 4:
                                                spawnX = (Camera.viewBounds[2] - GameData.baseWidth / 2 - 32) * 256;
                                                break;
                                            default:
                                                break;
                                            }

                                            spawned.posX = spawnX;
                                            spawned.setFlag(-2147483640);
                                            if(++spawnedCount >= maxSpawned) {
                                                break spawn;
                                            }
                                        }
                                    case 3:
                                        if(spawn3 > 0) {
                                            Actor spawned = this.createActor(spawn3, this.posX, this.posY, this.getFacingSign() == -1, false);
                                            int spawnX = 0;
                                            switch(this.miscStats[13]) {
                                            case 0:
                                                spawnX = (Camera.viewX + 32) * 256;
                                                break;
                                            case 1:
                                                spawnX = (Camera.viewBounds[2] - 32) * 256;
                                                break;
                                            case 2:
                                                spawnX = (Camera.viewX + GameData.baseWidth) * 256;
                                                break;
                                            case 3:
                                                spawnX = (Camera.viewX + 32 + GameData.baseWidth / 2) * 256;
                                                break;
                                            case 4:
                                                spawnX = (Camera.viewBounds[2] - GameData.baseWidth / 2 - 32) * 256;
                                                break;
                                            default:
                                                break;
                                            }

                                            spawned.posX = spawnX;
                                            spawned.setFlag(-2147483640);
                                            if(++spawnedCount >= maxSpawned) {
                                                break spawn;
                                            }
                                        }
                                    case 2:
                                        if(spawn2 > 0) {
                                            Actor spawned = this.createActor(spawn2, this.posX, this.posY, this.getFacingSign() == -1, false);
                                            int spawnX = 0;
                                            switch(this.miscStats[11]) {
                                            case 0:
                                                spawnX = (Camera.viewX + 32) * 256;
                                                break;
                                            case 1:
                                                spawnX = (Camera.viewBounds[2] - 32) * 256;
                                                break;
                                            case 2:
                                                spawnX = (Camera.viewX + GameData.baseWidth) * 256;
                                                break;
                                            case 3:
                                                spawnX = (Camera.viewX + 32 + GameData.baseWidth / 2) * 256;
                                                break;
                                            case 4:
                                                spawnX = (Camera.viewBounds[2] - GameData.baseWidth / 2 - 32) * 256;
                                                break;
                                            default:
                                                break;
                                            }

                                            spawned.posX = spawnX;
                                            spawned.setFlag(-2147483640);
                                            if(++spawnedCount >= maxSpawned) {
                                                break spawn;
                                            }
                                        }
                                    case 1:
                                        if(spawn1 > 0) {
                                            Actor spawned = this.createActor(spawn1, this.posX, this.posY, this.getFacingSign() == -1, false);
                                            int spawnX = 0;
                                            switch(this.miscStats[9]) {
                                            case 0:
                                                spawnX = (Camera.viewX + 32) * 256;
                                                break;
                                            case 1:
                                                spawnX = (Camera.viewBounds[2] - 32) * 256;
                                                break;
                                            case 2:
                                                spawnX = (Camera.viewX + GameData.baseWidth) * 256;
                                                break;
                                            case 3:
                                                spawnX = (Camera.viewX + 32 + GameData.baseWidth / 2) * 256;
                                                break;
                                            case 4:
                                                spawnX = (Camera.viewBounds[2] - GameData.baseWidth / 2 - 32) * 256;
                                                break;
                                            default:
                                                break;
                                            }

                                            spawned.posX = spawnX;
                                            spawned.setFlag(-2147483640);
                                            // Slot 1 is tried last, so its count is not tested
                                            // against the cap.
                                            ++spawnedCount;
                                        }
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            }
                        }

                        this.actionTimer = 0;
                    }

                    // Each unfinished frame ORs this actor's actionId into bits 24 and up of
                    // BattleState.triggerBits. Ending the challenge zeroes the whole word.
                    BattleState.triggerBits |= this.actionId << 24;
                }
                break;
            }
            default:
                break;
            }

            return true;
        }
    }

    /**
     * Frame set made of this actor's animIds followed by an empty array.
     */
    @Override
    public final byte[][] getFrameSet() {
        return new byte[][]{this.animIds, new byte[0]};
    }
}
