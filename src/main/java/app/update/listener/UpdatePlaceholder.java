/*
 * Declares an empty class with no fields or methods.
 */
package app.update.listener;

public class UpdatePlaceholder {
}
