/*
 * Static entry points: user() wraps a TypeOperator in a MultiDeclareProvider, and auto() starts a
 * _TypeAuto builder, which rejects a null decider.
 */
package androidx.arch.ui.recycler.generator;

import androidx.arch.ui.recycler.binder.TypeFilter;
import androidx.arch.ui.recycler.listener.TypeOperator;
import androidx.arch.ui.recycler.provider.MultiDeclareProvider;

public final class CustomType {

    public static <D> MultiDeclareProvider<D> user(TypeOperator<D> typeOperator) {
        return new MultiDeclareProvider<>(typeOperator);
    }

    public static <D> _TypeAuto<D> auto(TypeFilter<D> decider) {
        return _TypeAuto.type(decider);
    }

}
