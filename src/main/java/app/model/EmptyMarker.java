/*
 * Type with no fields or methods, usable only as a marker instance.
 */
package app.model;

public class EmptyMarker {
}
