/*
 * Binds each Booth of the list to one item_booth row, writing its booth, village, ward, block,
 * police station, post office and PIN fields as labelled Hindi lines. The adapter holds the list
 * it was given, so changes to that list show only after the adapter is notified.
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
import ser.dhanu.sec.eroll.model.Booth;

/**
 * RecyclerView adapter for polling booths, a row each.
 */
public class AdapterListBooth extends RecyclerView.Adapter<AdapterListBooth.ViewHolder> {

    private List<Booth> items;

    /**
     * Looks up the seven text views once per inflated row, so that rebinding a recycled row does
     * not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_booth, tv_village, tv_ward, tv_block, tv_police, tv_post, tv_pin;

        public ViewHolder(View v) {
            super(v);
            tv_booth = v.findViewById(R.id.tv_booth);
            tv_village = v.findViewById(R.id.tv_village);
            tv_ward = v.findViewById(R.id.tv_ward);
            tv_block = v.findViewById(R.id.tv_block);
            tv_police = v.findViewById(R.id.tv_police);
            tv_post = v.findViewById(R.id.tv_post);
            tv_pin = v.findViewById(R.id.tv_pin);
        }
    }

    public AdapterListBooth(Context context, List<Booth> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the layout's own size parameters apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booth, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder view, int position) {
        Booth b = items.get(position);
        // Each line is a fixed label followed by field values; booth 12 named "प्राथमिक विद्यालय
        // परसा (उत्तरी भाग)" reads "मतदान केन्द्र 12 : प्राथमिक विद्यालय परसा (उत्तरी भाग)".
        view.tv_booth.setText("मतदान केन्द्र " + b.MatdanKendraNo + " : " + b.MatdanKendraName);
        view.tv_village.setText("गाँव / टोला : " + b.MainVillage + " / " + b.VillageTola);
        view.tv_ward.setText("वार्ड : " + b.WardNo);
        view.tv_block.setText("प्रखंड : " + b.Block);
        view.tv_police.setText("थाना : " + b.PoliceStation);
        view.tv_post.setText("डाकघर : " + b.PostOffice);
        view.tv_pin.setText("पिन कोड : " + b.PineCode);
    }

    @Override
    public int getItemCount() {
        // The row count is read from the list at each call, so it follows the list's current size.
        return items.size();
    }
}
