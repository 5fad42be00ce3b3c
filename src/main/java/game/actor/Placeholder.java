/*
 * Empty final class with no fields or methods.
 */
package game.actor;

public final class Placeholder {
}
