/*
 * Empty abstract base with no members; GameData extends it.
 */
package game.data;

public abstract class BaseData {
}
