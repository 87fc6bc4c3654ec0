package androidx.arch.ui.recycler.adapter;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.listener.TypeOperator;
import androidx.arch.ui.recycler.provider.MultiAutoDeclareProvider;
import androidx.arch.ui.recycler.provider.MultiClassProvider;
import androidx.arch.ui.recycler.provider.MultiDeclareProvider;
import androidx.arch.ui.recycler.provider.MultiEntryProvider;

/**
 * The helper class provides factory methods to create some useful viewTypes.
 */
@Deprecated
public class RecyclerAdapterFactory {

    /**
     * Create a view-declare universal type provider.
     *
     * @return The new view provider.
     */
    @Deprecated
    public static MultiClassProvider asMultiClass() {
        // Each factory call returns a new provider instance.
        return new MultiClassProvider();
    }

    /**
     * Create a view-declare entry type provider.
     *
     * @return The new view provider.
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static MultiEntryProvider asMultiEntry() {
        return new MultiEntryProvider();
    }

    /**
     * Create a view-declare single type provider with assigned ID of layout-res.
     *
     * @param layoutID The layout-res of ID.
     * @return The new view provider builder.
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static <D> SingleType<D> asSingle(@LayoutRes int layoutID) {
        // Builds a single-type builder bound to a layout resource.
        return SingleType.<D>type().layout(layoutID);
    }

    /**
     * Create a view-declare single type provider with layout creator.
     *
     * @param viewCreator The inner layout creator.
     * @return The new view provider builder.
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static <D> SingleType<D> asSingle(ViewTypeCreator<D> viewCreator) {
        // Same as the layout-resource variant, but views come from the creator.
        return SingleType.<D>type().layout(viewCreator);
    }

    /**
     * Create a view type provider by customer.
     *
     * @return The view provider.
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static <D> MultiAutoDeclareProvider<D> asMultiCustom() {
        // Types are declared automatically rather than through an operator.
        return new MultiAutoDeclareProvider<>();
    }

    /**
     * Create a view type provider by customer.
     *
     * @param operator The operator to the given corresponding data.
     * @return The view provider.
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static <D> MultiDeclareProvider<D> asMultiCustom(TypeOperator<D> operator) {
        // The operator maps each data item to its view type.
        return new MultiDeclareProvider<>(operator);
    }
}
