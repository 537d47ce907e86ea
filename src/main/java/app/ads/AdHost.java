/*
 * Empty host type; a non-null host makes ad loaders update the home screen's native ad.
 */
package app.ads;

public interface AdHost {
}
