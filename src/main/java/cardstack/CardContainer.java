/*
 * Holds a public, mutable reference to a CardHost, with no behavior.
 */
package cardstack;

public class CardContainer {

    public CardHost host;
}
