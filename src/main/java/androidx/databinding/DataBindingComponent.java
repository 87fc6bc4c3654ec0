package androidx.databinding;

/**
 * Written by the data-binding compiler in an Android build: the component that
 * supplies instance binding adapters. The app's layouts use none, so it declares no getter.
 */
public interface DataBindingComponent {
}
