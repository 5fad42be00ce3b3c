package com.engine.script;

import game.actor.Actor;

/**
 * Scene event scripts. No script data ships with the game, so entering one starts nothing; the
 * locks stay 0 unless a script raises them.
 */
public final class EventScript {
    /** Raised for each knockback, released when it ends (Actor.decayKnockback). */
    public static int stunLock;
    /** Raised for each action chain, released when it ends (Actor.tickChain). */
    public static int uiLock;
    /** A script is leaving; actors do not enter new ones meanwhile. */
    public static boolean exitPending;

    /** Called when an actor is set up. */
    public static void enter(Actor actor) {
    }

    /** Called each tick for an actor with a script link (scene attribute 5). */
    public static void tryEnter(Actor actor) {
    }
}
