/*
 * Declares an empty final class with no fields or methods.
 */
package app.navi;

public final class PlaceholderTask {
}
