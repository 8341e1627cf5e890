/*
 * Paged list of spaces with a trailing progress row. While load-more is on, which it is from
 * construction, the list holds one extra row of view type 1 after the spaces. enableLoadMore and
 * disableLoadMore add or remove that row, and add puts new spaces before it. Rows are drawn in a
 * names-only mode that matches the selection on getSpaceId or a detailed mode that matches on
 * getId, as showNames picks. A click is reported to the fragment's activity when that implements
 * ItemClickListener; then the chosen id is stored and every row is redrawn.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.ResSpace;

import java.util.List;

public class ResSpaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ResSpace> spaces;

    Context context;
    ItemClickListener listener;
    Fragment fragment;
    private int selectedPosition = -1;
    /**
     * Id of the highlighted space, or -1 for none. Names-only mode compares it with getSpaceId and
     * detailed mode with getId, so the value given to the constructor must be of the kind the mode
     * uses.
     */
    private long selectedId = -1;
    /**
     * True from the start, so a new adapter over an empty list still has one row: the progress row
     * at position 0.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Fixed at construction; picks the names-only layout over the detailed one.
     */
    private boolean showNames;


    public ResSpaceAdapter(List<ResSpace> spaces, Context context, ItemClickListener listener, Fragment fragment,
                           boolean names, long selectedId) {
        this.spaces = spaces;
        this.context = context;
        this.listener = listener;
        this.fragment = fragment;
        this.showNames = names;
        this.selectedId = selectedId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is a space row with the click handler and type 1 the progress row, matching what
        // getItemViewType returns.
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.item_space_asset, parent, false);
                viewHolder = new SpaceViewHolder(view, listener);
                break;
            case 1:
                View progressView = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Progress rows need no binding and are skipped.
        if(getItemViewType(position) == 0 && viewHolder instanceof SpaceViewHolder) {
            SpaceViewHolder spaceHolder = (SpaceViewHolder) viewHolder;
            ResSpace space = spaces.get(position);

            // Null entries are left unbound.
            if(space == null) {
                return;
            }

            // Setting the background resets the padding, so it is restored afterwards
            int paddingLevelLeft = spaceHolder.itemLayout.getPaddingLeft();
            int paddingLevelTop = spaceHolder.itemLayout.getPaddingTop();
            int paddingLevelRight = spaceHolder.itemLayout.getPaddingRight();
            int paddingLevelBottom = spaceHolder.itemLayout.getPaddingBottom();
            // Names-only mode hides the id, category and icon, and marks the selected row with a
            // tick and a background.
            if(showNames){
                spaceHolder.nameView.setText(space.getName());
                spaceHolder.idView.setVisibility(View.GONE);
                spaceHolder.categoryView.setVisibility(View.GONE);
                spaceHolder.iconFrame.setVisibility(View.GONE);

                if(selectedId == space.getSpaceId())
                {
                    spaceHolder.selectedIcon.setVisibility(View.VISIBLE);
                    spaceHolder.itemLayout.setBackgroundResource(R.drawable.filtre_item_selected_bg);
                }
                else {
                    spaceHolder.selectedIcon.setVisibility(View.GONE);
                    spaceHolder.itemLayout.setBackgroundResource(0);
                }
            }
            else {
                // Detailed mode never shows the tick; the selected row is marked by its background
                // only.
                spaceHolder.selectedIcon.setVisibility(View.GONE);
                spaceHolder.nameView.setVisibility(View.VISIBLE);
                spaceHolder.categoryView.setVisibility(View.VISIBLE);
                spaceHolder.iconFrame.setVisibility(View.VISIBLE);

                // The id text uses getSpaceId, so 42 shows as #42, while the selection in this
                // mode compares getId.
                spaceHolder.idView.setText(("#")+String.valueOf(space.getSpaceId()));
                spaceHolder.nameView.setText(space.getName());
                spaceHolder.categoryView.setText(space.getSpaceType());
                spaceHolder.icon.setImageResource(R.drawable.ic_space_icon);
                if(selectedId == space.getId())
                {
                    spaceHolder.itemLayout.setBackgroundResource(R.drawable.filtre_item_selected_bg);
                }
                else {
                    spaceHolder.itemLayout.setBackgroundResource(0);
                }
            }

            spaceHolder.itemLayout.setPadding(paddingLevelLeft,paddingLevelTop,paddingLevelRight,paddingLevelBottom);
            // onClick reads the space back from this tag.
            spaceHolder.itemView.setTag(space);
        }
    }

    @Override
    public int getItemCount() {
        // Five spaces give six rows with load-more on and five with it off.
        return loadMoreEnabled ? spaces.size() + 1 : spaces.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With load-more on, the progress row follows the last space.
        // With 5 entries, positions 0–4 are spaces and 5 is progress.
        return position == spaces.size() && loadMoreEnabled ? 1 : 0;
    }

    /**
     * Each flag change adds or removes the progress row after the spaces.
     */
    public void enableLoadMore() {
        // The flag check stops a second call from notifying an insertion for a row that already
        // exists; disableLoadMore guards its removal the same way.
        if (!this.loadMoreEnabled) {
            this.loadMoreEnabled = true;
            // spaces.size() is where getItemViewType puts the progress row, for example position 5
            // with five spaces.
            notifyItemInserted(spaces.size());
        }
    }

    public void disableLoadMore() {
        if (this.loadMoreEnabled) {
            this.loadMoreEnabled = false;
            notifyItemRemoved(spaces.size());
        }
    }

    /**
     * Items are added one by one, so each gets its own notifyItemInserted() call at its new index
     * after the other spaces.
     */
    public void addAll(List<ResSpace> spaceList) {
        for(ResSpace space : spaceList) {
            add(space);
        }
    }

    /**
     * With load-more on, the new space takes the index the progress row had and that row moves
     * down. Five spaces plus progress at 5 become a space at 5 and progress at 6, reported as one
     * insertion at 5.
     */
    public void add(ResSpace space) {
        spaces.add(space);
        notifyItemInserted(spaces.size() -1);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView idView;
        TextView nameView;
        TextView categoryView;
        FrameLayout iconFrame;
        ImageView icon;
        LinearLayout itemLayout;
        View divider;
        ImageView selectedIcon;

        public SpaceViewHolder(View view, ItemClickListener listener) {
            super(view);
            idView = (TextView) view.findViewById(R.id.resource_id);
            nameView = (TextView) view.findViewById(R.id.resource_name);
            categoryView = (TextView) view.findViewById(R.id.resource_category);
            iconFrame = (FrameLayout) view.findViewById(R.id.frame_circleimage);
            icon = (ImageView) view.findViewById(R.id.res_icon);
            selectedIcon = (ImageView) view.findViewById(R.id.selected_icon);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            divider = view.findViewById(R.id.item_divider);

            // Sets the adapter's listener to the one passed in; clicks themselves are reported to
            // the fragment's activity, not to this listener.
            ResSpaceAdapter.this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ResSpace selectedSpace = (ResSpace) itemView.getTag();
            // Both display modes report the click the same way, and each records the id its bind
            // matches on.
            if(showNames) {
                if (fragment != null) {
                    // When the fragment is unset or its activity is not an ItemClickListener, the
                    // click is ignored and the selection stays.
                    if (fragment.getActivity() instanceof ItemClickListener) {
                        ((ItemClickListener) fragment.getActivity()).onItemClick(selectedSpace, getAdapterPosition(), view.getId());
                        selectedPosition = getAdapterPosition();
                        selectedId = selectedSpace.getSpaceId();
                        // Redraws all rows so the old highlight is cleared and the new one drawn.
                        notifyDataSetChanged();
                    }
                }
            }
            else {
                if (fragment != null) {
                    if (fragment.getActivity() instanceof ItemClickListener) {
                        ((ItemClickListener) fragment.getActivity()).onItemClick(selectedSpace, getAdapterPosition(), view.getId());
                        selectedPosition = getAdapterPosition();
                        selectedId = selectedSpace.getId();
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Holds the spinner of the trailing progress row; onBindViewHolder never binds it.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        public ProgressViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.loadmore_progress);
        }
    }
}
