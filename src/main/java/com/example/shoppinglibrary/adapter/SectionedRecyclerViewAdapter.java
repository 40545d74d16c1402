/*
 * Flattens sections into a single RecyclerView list. Each section is one header row, then its item
 * rows, then a footer row if hasFooterInSection says so. setupIndices fills four parallel arrays
 * keyed by adapter position with the section, the index inside it and the header/footer flags.
 * View type and binding read those arrays. Subclasses supply only counts, holder creation and
 * binding per section.
 */
package com.example.shoppinglibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组列表：每组一个头部、若干条目和可选的尾部，排成一个列表。
 * 子类给出组数、每组条目数和三种 ViewHolder，这里把位置换算成（组，组内位置）。
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative view types; onCreateViewHolder passes the same value on to the subclass factory
     * methods.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    // 每个位置所在的组和组内位置，以及是否为头部/尾部
    private int[] sectionForPosition;
    private int[] positionWithinSection;
    private boolean[] isHeader;
    private boolean[] isFooter;
    /**
     * Total rows. For example, section 0 with 3 items and a footer plus section 1 with 0 items and
     * no footer give (1+3+1)+(1+0+0) = 6.
     */
    private int count;

    /**
     * 每次都按当前数据重新换算位置
     */
    @Override
    public int getItemCount() {
        // All arrays are rebuilt on every call, so the cost grows with the total row count each
        // time RecyclerView asks.
        setupIndices();
        return count;
    }

    private void setupIndices() {
        count = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            // The header is always counted, so a section with no items still takes one row.
            count += 1 + getItemCountForSection(i) + (hasFooterInSection(i) ? 1 : 0);
        }
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        isHeader = new boolean[count];
        isFooter = new boolean[count];
        int index = 0;
        for (int i = 0; i < sections; i++) {
            // Header and footer rows store 0 as their index; only item rows carry a real index.
            // With the example above: position 0 is header 0, positions 1–3 are items 0–2,
            // position 4 is footer 0, position 5 is header 1.
            setPrecomputedItem(index++, true, false, i, 0);
            // Must return the same value as in the sizing loop above, or index runs past the
            // arrays allocated for count.
            int items = getItemCountForSection(i);
            for (int j = 0; j < items; j++) {
                setPrecomputedItem(index++, false, false, i, j);
            }
            if (hasFooterInSection(i)) {
                setPrecomputedItem(index++, false, true, i, 0);
            }
        }
    }

    private void setPrecomputedItem(int index, boolean header, boolean footer, int section, int position) {
        isHeader[index] = header;
        isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    @Override
    public int getItemViewType(int position) {
        // The arrays are built only if they never were; otherwise the ones from the last
        // getItemCount are used.
        if (sectionForPosition == null) {
            setupIndices();
        }
        if (isSectionHeaderPosition(position)) {
            return TYPE_SECTION_HEADER;
        } else if (isSectionFooterPosition(position)) {
            return TYPE_SECTION_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The arrays are read directly with no rebuild, so they must match the current data from
        // an earlier getItemCount or getItemViewType.
        int section = sectionForPosition[position];
        int index = positionWithinSection[position];
        // Header is tested first; setupIndices never sets both flags for one row.
        if (isSectionHeaderPosition(position)) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isSectionFooterPosition(position)) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    /**
     * 该位置是否为组头部
     */
    public boolean isSectionHeaderPosition(int position) {
        // Rebuild if the position is beyond the arrays; if it is still beyond the new count, the
        // array access throws.
        if (isHeader == null || position >= isHeader.length) {
            setupIndices();
        }
        return isHeader[position];
    }

    /**
     * 该位置是否为组尾部
     */
    public boolean isSectionFooterPosition(int position) {
        if (isFooter == null || position >= isFooter.length) {
            setupIndices();
        }
        return isFooter[position];
    }

    protected abstract int getSectionCount();

    /**
     * Called twice per section on every rebuild.
     */
    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    /**
     * position is the item's index inside its section, starting at 0.
     */
    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
