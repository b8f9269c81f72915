/*
 * Flattens sectioned data into one RecyclerView position list where each section gives a header
 * followed by its rows. Three parallel arrays, all indexed by adapter position, map each position
 * to its section index, row index and header flag. The map is rebuilt on a full data-set change
 * notification, on attach to a RecyclerView, and lazily when a lookup finds the arrays unset.
 * Subclasses supply the counts, the holder creation and the binding, and receive section and row
 * indexes instead of raw positions.
 */
package com.iflytek.elpmobile.ailearning.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * onCreateViewHolder tells headers from rows only through isHeaderViewType. A subclass
     * returning other header types from getHeaderViewType must also override isHeaderViewType.
     */
    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_ROW = -3;
    private int[] sectionIndexes = null;
    private int[] rowIndexes = null;
    private boolean[] headerFlags = null;
    /**
     * getItemCount returns this cached value without refreshing, so it stays 0 until a refresh
     * runs.
     */
    private int itemCount = 0;

    public SectionedRecyclerViewAdapter() {
        super();

        // Only onChanged is overridden. notifyItemInserted and the other range notifications reach
        // the observer's empty default methods and leave the position map unchanged.
        registerAdapterDataObserver(new DataChangeObserver());
    }

    class DataChangeObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            refreshPositions();
        }
    }

    private void allocateArrays(int rowCount) {
        sectionIndexes = new int[rowCount];
        rowIndexes = new int[rowCount];
        headerFlags = new boolean[rowCount];
    }

    /**
     * Every section adds one header even with zero rows. Sections with 2 and 0 rows give 3 + 1 = 4
     * items.
     */
    private int countTotalItems() {
        int count = 0;
        int sectionCount = getSectionCount();
        for (int index = 0; index < sectionCount; ++index) {
            int rowCount = getSectionRowCount(index);
            count += 1 + rowCount;
        }
        return count;
    }

    /**
     * With row counts [2, 1], the map is 0 = header s0, 1 = s0 r0, 2 = s0 r1, 3 = header s1, 4 =
     * s1 r0. Header positions store row index 0.
     */
    private void buildPositionMap() {
        int offset = 0;
        int sectionCount = getSectionCount();

        for (int sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex) {
            // Section header position set
            setPositionInfo(offset, true, sectionIndex, 0);
            offset += 1;

            int rowCount = getSectionRowCount(sectionIndex);
            for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
                setPositionInfo(offset, false, sectionIndex, rowIndex);
                offset += 1;
            }
        }
    }

    private void setPositionInfo(int offset, boolean isHeader, int sectionIndex, int rowIndex) {
        headerFlags[offset] = isHeader;
        sectionIndexes[offset] = sectionIndex;
        rowIndexes[offset] = rowIndex;
    }

    private void refreshPositions() {
        // Counting must come first: allocateArrays sizes the arrays from it, and buildPositionMap
        // then writes one entry per offset up to that size.
        itemCount = countTotalItems();

        allocateArrays(itemCount);

        buildPositionMap();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Builds the map on first use if no refresh has run yet.
        if (sectionIndexes == null) refreshPositions();

        int sectionIndex = sectionIndexes[position];
        int rowIndex = rowIndexes[position];

        if (isHeaderPosition(position)) {
            return getHeaderViewType(sectionIndex);
        } else {
            return getRowViewType(sectionIndex, rowIndex);
        }
    }

    /**
     * A header position also returns 0, the same as a first row, so callers should check
     * isHeaderPosition first.
     */
    public int getRowIndex(int position) {
        return rowIndexes[position];
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Rebuilding here sets itemCount before the RecyclerView first asks for it.
        refreshPositions();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Reads the arrays directly, relying on an earlier refresh from attach, a change
        // notification or getItemViewType.
        int sectionIndex = sectionIndexes[position];
        int rowIndex = rowIndexes[position];

        if (isHeaderPosition(position)) {
            bindHeaderViewHolder((H) viewHolder, sectionIndex);
        } else {
            bindItemViewHolder((VH) viewHolder, sectionIndex, rowIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType here is the value produced by getItemViewType.
        return (isHeaderViewType(viewType)) ? createHeaderViewHolder(parent, viewType) : createItemViewHolder(parent, viewType);
    }

    public boolean isHeaderPosition(int position) {
        if (headerFlags == null) refreshPositions();

        return headerFlags[position];
    }

    // Override and return your row count
    protected abstract int getSectionRowCount(int sectionIndex);

    // Override and return your section count
    protected abstract int getSectionCount();

    protected int getHeaderViewType(int sectionIndex) {
        return TYPE_HEADER;
    }

    protected int getRowViewType(int sectionIndex, int rowIndex) {
        return TYPE_ROW;
    }

    protected boolean isHeaderViewType(int viewType) {
        return (viewType == TYPE_HEADER);
    }

    protected abstract void bindItemViewHolder(VH holder, int sectionIndex, int rowIndex);

    protected abstract void bindHeaderViewHolder(H holder, int sectionIndex);

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract H createHeaderViewHolder(ViewGroup parent, int viewType);
}
