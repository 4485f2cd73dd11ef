/*
 * Empty final class with no fields or methods, so it carries no state or behaviour.
 */
package game;

public final class Placeholder {
}
