package android.databinding;

/**
 * Stand-in for the data-binding library's component interface (com.android.databinding:library,
 * not served by any registry here). The app's layouts use no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
