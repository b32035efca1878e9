/*
 * Declares no members; ReflectionSupport falls back to an instance of it.
 */
package app.nullcheck;

public class PlainReflectionFactory {
}
