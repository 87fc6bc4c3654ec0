/*
 * Holds a prepared but uncommitted fragment transaction, AndroidX or framework, with the target
 * fragment class name. Each factory sets exactly one transaction, and commitTransaction commits
 * whichever is present.
 */
package androidx.arch.router.service;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

public final class TransactionChannel extends Channel {

    public static TransactionChannel newAppTransaction(String fragmentName, @NonNull android.app.FragmentTransaction transaction) {
        return new TransactionChannel(fragmentName, null, transaction);
    }

    public static TransactionChannel newTransaction(String fragmentName, @NonNull FragmentTransaction transaction) {
        return new TransactionChannel(fragmentName, transaction, null);
    }

    public final String fragmentName;
    public final FragmentTransaction transaction;
    public final android.app.FragmentTransaction appTransaction;

    public TransactionChannel(String fragmentName, FragmentTransaction transaction, android.app.FragmentTransaction appTransaction) {
        this.fragmentName = fragmentName;
        this.transaction = transaction;
        this.appTransaction = appTransaction;
    }

    /**
     * The AndroidX transaction wins if both are set; with neither, which only the public
     * constructor allows, it throws IllegalArgumentException.
     */
    public void commitTransaction() {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            return;
        }
        if (appTransaction != null) {
            appTransaction.commitAllowingStateLoss();
            return;
        }
        throw new IllegalArgumentException("transaction are both null!");
    }

    /**
     * Router.getTargetForwardTransformer looks up transformers by this fragment class name.
     */
    @Override
    public String getTargetClassName() {
        return fragmentName;
    }
}
