/*
 * Holds a public, mutable reference to a CardLayoutManager, with no behavior.
 */
package cardstack;

public class CardHost {

    public CardLayoutManager layoutManager;
}
