// Stand-in for the 2.x RecyclerView adapter-helper library's MultipleItemRvAdapter: rows bound by per-type providers.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;
    private SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Call once from the subclass's init: registers the providers. */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider provider = mItemProviders.get(viewType);
        return createBaseViewHolder(parent, provider != null ? provider.layout() : mLayoutResId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(V helper, T item) {
        // Skips a missing provider and binds no provider click handlers, unlike the library, which
        // also wires each BaseItemProvider's onClick and onLongClick here.
        BaseItemProvider provider = mItemProviders.get(helper.getItemViewType());
        if (provider != null) provider.convert(helper, item, getBindingDataPosition());
    }
}
