package app.loadstate;

/** State of a list's load-more footer. */
public enum LoadState {
    Complete, Loading
}
