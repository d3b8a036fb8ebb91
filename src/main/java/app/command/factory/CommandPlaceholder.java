/*
 * Declares an empty public class with no fields or methods.
 */
package app.command.factory;

public class CommandPlaceholder {
}
