package com.chanven.lib.cptr.headerfooter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapper adapter can support header and footer. In order to use this adapter, you
 * need to make HeaderFooterAdapter as a base class with your own adapter
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //view type of header
    private static final int HEADER_TYPE_VIEW = 7898;
    //view type of footer
    private static final int FOOTER_TYPE_VIEW = 7899;

    //List of header view
    private List<View> headerViews = new ArrayList<>();
    //List of footer view
    private List<View> footerViews = new ArrayList<>();
    //OnItemClickListener
    private OnItemClickListener itemClickListener;
    //OnItemLongClickListener
    private OnItemLongClickListener itemLongClickListener;
    //3 marks a StaggeredGridLayoutManager
    private int spanCount;

    //The adapter to wrap
    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

    /**
     * Ids come from the inner adapter after shifting past the headers. Subclasses override
     * getInnerItemId rather than this final method.
     */
    @Override
    public final long getItemId(int position) {
        return getInnerItemId(toInnerPosition(position));
    }

    /**
     * Override the method to return your own id
     * @param innerPosition positions that are applied to the inner adapter
     * @return item's long id
     */
    public long getInnerItemId(int innerPosition) {
        return wrappedAdapter.getItemId(innerPosition);
    }

    /**
     * All headers share one view type and all footers share another. Their holders are therefore
     * interchangeable, and the actual view is chosen in onBindViewHolder.
     */
    @Override
    public final int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return HEADER_TYPE_VIEW;
        }

        if (isFooterPosition(position)) {
            return FOOTER_TYPE_VIEW;
        }

        int viewType = getInnerItemViewType(toInnerPosition(position));

        // An inner type equal to a reserved value would be created as an empty FrameLayout holder
        // and bound as a header or footer, so it is rejected here.
        if (viewType == HEADER_TYPE_VIEW || viewType == FOOTER_TYPE_VIEW) {
            throw new IllegalArgumentException("Item type cannot equal 7898 or 7899");
        }

        return viewType;
    }

    /**
     * @param innerPosition position for inner adapter
     * 传过来的实际是toInnerPosition()
     * @return get from inner adapter
     */
    public int getInnerItemViewType(int innerPosition) {
        return wrappedAdapter.getItemViewType(innerPosition);
    }

    /**
     * addHeaderView or addFooterView will make position changed
     * so we need to transform position
     *
     * @param displayPosition position for display
     * @return position for inner adapter
     */
    public int toInnerPosition(int displayPosition) {
        // Example: with 2 headers, display position 5 maps to inner position 3. Header positions
        // give negative results.
        return displayPosition - headerViews.size();
    }

    /**
     * @param holder the viewHolder that is inner adapter created
     * @param innerPosition position for inner adapter
     */
    public void bindInnerViewHolder(RecyclerView.ViewHolder holder, int innerPosition) {
        wrappedAdapter.onBindViewHolder(holder, innerPosition);
    }

    /**
     *
     * @param parent RecyclerView
     * @param viewType the type of createViewHolder
     * @return inner adapter's viewHolder
     */
    public RecyclerView.ViewHolder createInnerViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Headers come first, so the display position is already the index into headerViews.
            View headerView = headerViews.get(position);
            attachView((WrapperViewHolder) holder, headerView);
        } else if (isFooterPosition(position)) {
            // Example: with 2 headers and 10 inner items, display position 13 is footer index 1.
            View footerView = footerViews.get(position - getInnerItemCount() - headerViews.size());
            attachView((WrapperViewHolder) holder, footerView);
        } else {
            // Listeners are set again on every bind because holders are reused. They read the
            // holder's position only when clicked.
            holder.itemView.setOnClickListener(new ItemClickWrapper(holder));
            holder.itemView.setOnLongClickListener(new ItemLongClickWrapper(holder));
            bindInnerViewHolder(holder, toInnerPosition(position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders start as empty containers. The view type cannot say which
        // header or footer will be shown, so the view is attached at bind time.
        if (viewType == HEADER_TYPE_VIEW || viewType == FOOTER_TYPE_VIEW) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new WrapperViewHolder(frameLayout);
        }

        return createInnerViewHolder(parent, viewType);
    }



    private void attachView(WrapperViewHolder holder, View view) {
        //handle for StaggeredGridLayout
        if(spanCount == 3) {
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
        // A View can have only one parent, so it is detached from whatever holder showed it
        // before.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        // The container is cleared so that a recycled holder shows only this one view.
        holder.container.removeAllViews();
        holder.container.addView(view);
    }


    public void addFooterView(View view) {
        // Adding a view that is already listed does nothing. The inserted position is the new last
        // slot, total count minus 1.
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            notifyItemInserted(headerViews.size() + getInnerItemCount() + footerViews.size() - 1);
        }
    }

    public int getFooterCount() {
        return footerViews.size();
    }


    public void removeFooterView(View view) {
        if (footerViews.contains(view)) {
            // The footer's index has to be read while the view is still in the list, so this runs
            // before remove.
            notifyItemRemoved(headerViews.size() + getInnerItemCount() + footerViews.indexOf(view));
            footerViews.remove(view);
        }
    }

    public int getInnerItemCount() {
        return wrappedAdapter.getItemCount();
    }

    /**
     * @return total count(header + footer + inner)
     */
    @Override
    public final int getItemCount() {
        return headerViews.size() + getInnerItemCount() + footerViews.size();
    }

    /**
     * Callers test for headers first. Any position past the headers and the inner items counts as
     * a footer.
     */
    private boolean isFooterPosition(int position) {
        return position >= headerViews.size() + getInnerItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    /**
     * Hooks for subclasses. They run after the registered listener and receive the inner position.
     */
    protected void onItemClick(RecyclerView.ViewHolder holder, int position) { }
    protected void onItemLongClick(RecyclerView.ViewHolder holder, int position) { }


    /**
     * For get header and footer view
     */
    public static class WrapperViewHolder extends RecyclerView.ViewHolder {

        FrameLayout container;

        public WrapperViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;
        }
    }

    /**
     * Item click
     */
    private class ItemClickWrapper implements View.OnClickListener {
        private RecyclerView.ViewHolder holder;

        public ItemClickWrapper(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it follows later inserts. It is shifted to
            // the inner adapter's numbering.
            int position = toInnerPosition(holder.getLayoutPosition());
            if (itemClickListener != null) {
                itemClickListener.onItemClick(HeaderFooterAdapter.this, holder, position);
            }
            onItemClick(holder, position);
        }
    }

    /**
     *
     * Item LongClick
     */
    private class ItemLongClickWrapper  implements View.OnLongClickListener {

        private RecyclerView.ViewHolder holder;

        public ItemLongClickWrapper(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View view) {
            int position = toInnerPosition(holder.getLayoutPosition());
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(HeaderFooterAdapter.this, holder, position);
            }
            onItemLongClick(holder, position);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * Click callback
     */
    public interface OnItemClickListener {
        void onItemClick(HeaderFooterAdapter adapter, RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * LongClick callback
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(HeaderFooterAdapter adapter, RecyclerView.ViewHolder viewHolder, int position);
    }

}
