package androidx.databinding;

/**
 * The component interface the data binding build generates for each app. This app declares no
 * binding adapters, so it has no methods.
 */
public interface DataBindingComponent {
}
