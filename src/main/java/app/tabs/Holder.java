/*
 * Mutable container for one Bindable value set at construction; presenters in this package extend
 * it.
 */
package app.tabs;

public class Holder<T extends Bindable> {
    public T value;

    public Holder(T value){
        this.value = value;
    }
}
