package com.engine.script;

import game.actor.Actor;

/**
 * Scene event scripts. No script data ships with the game, so entering one starts nothing; the
 * locks stay 0 unless a script raises them.
 */
public final class EventScript {
    /** While raised, actors skip their scene scripts; a knockback's end lowers it (Actor.decayKnockback). */
    public static int stunLock;
    /** While raised, actors skip their scene scripts. */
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
