package androidx.databinding;

/**
 * The data-binding compiler generates this interface into each app; it carries the binding
 * adapters' instance getters. The app's bindings use static adapters only, so it has no members.
 */
public interface DataBindingComponent {
}
