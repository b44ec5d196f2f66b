/*
 * Stand-in for the data binding runtime's android.databinding.DataBindingComponent: the component
 * handed to generated bindings. The app's bindings use no instance binding adapters, so it has no
 * members.
 */
package android.databinding;

public interface DataBindingComponent {
}
