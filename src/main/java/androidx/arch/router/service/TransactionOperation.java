package androidx.arch.router.service;

/**
 * <p>transaction fragment operation</p>
 * <p>transaction 专用operation</p>
 *
 * @see android.app.FragmentTransaction
 * @see android.app.Fragment
 */
@SuppressWarnings({"unused"})
public interface TransactionOperation {
    // Called with a platform android.app.FragmentTransaction; implementations handle this variant
    // and the androidx one separately.
    void operation(android.app.FragmentTransaction fragmentTransaction);

    // Called with an androidx FragmentTransaction.
    void operation(androidx.fragment.app.FragmentTransaction fragmentTransaction);
}
