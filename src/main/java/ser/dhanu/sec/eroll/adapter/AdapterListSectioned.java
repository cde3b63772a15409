/*
 * Shows a mixed list of electors in which entries flagged as sections take a header layout and the
 * rest take a card with name, relative, EPIC number, age, booth number and serial number.
 * getItemViewType picks the layout from the flag, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills only the elector cards. A tap on a card reaches the listener set
 * through setOnItemClickListener, if one is set.
 */
package ser.dhanu.sec.eroll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ser.dhanu.sec.eroll.R;
import ser.dhanu.sec.eroll.model.Elector;

/**
 * RecyclerView adapter for electors; an item whose section flag is true renders as a section
 * header instead.
 */
public class AdapterListSectioned extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view-type values that getItemViewType returns and onCreateViewHolder tests: a section is
     * 0 and an elector card is 1.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<Elector> items;

    /**
     * Null until setOnItemClickListener is called; while it is null, taps on cards do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Elector obj, int i);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public View lyt_parent;
        public TextView tv_name, tv_relative, tv_epic, tv_age, tv_ward, tv_serial;

        public OriginalViewHolder(View v) {
            super(v);
            tv_name = v.findViewById(R.id.tv_name);
            tv_relative = v.findViewById(R.id.tv_relative);
            tv_epic = v.findViewById(R.id.tv_epic);
            tv_age = v.findViewById(R.id.tv_age);
            tv_ward = v.findViewById(R.id.tv_ward);
            tv_serial = v.findViewById(R.id.tv_serial);
            lyt_parent = v.findViewById(R.id.card_view);
        }
    }

    public AdapterListSectioned(Context context, List<Elector> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            return new OriginalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_elector, parent, false));
        }
        // Any type other than VIEW_ITEM gets the section holder, which is declared in
        // AdapterListPollday and is inflated here from item_section.
        return new AdapterListPollday.SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Elector e = items.get(position);
        // Section rows get no binding here; only elector cards are filled with text and made
        // clickable.
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            view.tv_name.setText("नाम : " + e.ElectorName);
            view.tv_relative.setText(e.RelType + " : " + e.RelativeName);
            view.tv_epic.setText("एपिक नंबर : " + e.EpicNo);
            view.tv_age.setText("उम्र : " + e.Age);
            // The line labelled as ward shows the elector's BoothNo field.
            view.tv_ward.setText("वार्ड : " + e.BoothNo);
            view.tv_serial.setText("क्रम संख्या : " + e.SerialNo);
            // A new listener is set on every bind, replacing the one left from the row's earlier
            // use.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The item is read again from the list when the tap happens, rather than
                        // taken from e.
                        mOnItemClickListener.onItemClick(v, items.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of [section, elector, elector] yields the types 0, 1 and 1.
        return (!items.get(position).section ? VIEW_ITEM : VIEW_SECTION);
    }
}
