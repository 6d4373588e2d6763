/*
 * Marker interface with no members; it bounds the type held by Holder.
 */
package app.tabs;

public interface Bindable {}
