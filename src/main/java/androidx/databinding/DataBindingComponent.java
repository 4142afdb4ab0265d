package androidx.databinding;

/**
 * The app's binding component, as the data binding compiler generates it when no binding adapter
 * takes one: empty.
 */
public interface DataBindingComponent {
}
