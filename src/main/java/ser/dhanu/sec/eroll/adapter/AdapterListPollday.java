/*
 * Binds a list of Pollday records to a RecyclerView and picks a section-header row or a
 * poll-schedule card from each record's section flag. getItemViewType chooses the type,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills the card. Records
 * whose Flag is "P" show district and block looked up from their numbers, and other records show
 * the phase instead. The adapter uses the caller's list directly, so insertItem changes that list
 * and tells the view which row appeared. Card clicks go to an optional listener.
 */
package ser.dhanu.sec.eroll.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ser.dhanu.sec.eroll.R;
import ser.dhanu.sec.eroll.model.Pollday;
import ser.dhanu.sec.eroll.utils.Constants;

public class AdapterListPollday extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context ctx;
  /**
   * View type codes returned by getItemViewType: 1 for a data card and 0 for a section header.
   */
  private final int VIEW_ITEM = 1;
  private final int VIEW_SECTION = 0;
  /**
   * Replaced by the list given to the constructor, which is stored by reference; changes made
   * outside need a notify call before they show.
   */
  private List<Pollday> items = new ArrayList<>();

  private OnItemClickListener mOnItemClickListener;

  /**
   * Receives the clicked card view, its record and its current adapter position.
   */
  public interface OnItemClickListener {
    void onItemClick(View view, Pollday obj, int i);
  }

  public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
    this.mOnItemClickListener = mItemClickListener;
  }

  public static class SectionViewHolder extends RecyclerView.ViewHolder {

    public TextView title_section;

    public SectionViewHolder(View v) {
      super(v);
      title_section = v.findViewById(R.id.title_section);
    }
  }

  /**
   * lyt_parent is the card root; it gets the click listener and the fade-scale animation.
   */
  public class OriginalViewHolder extends RecyclerView.ViewHolder {
    public ImageView img_user;
    public View lyt_parent;
    public TextView tv_phase, tv_panchayat, tv_dist, tv_block, tv_nomination_s_date, tv_nomination_e_date,
        tv_withdrawal_date, tv_poll_date, tv_counting_date, circleText;

    public OriginalViewHolder(View v) {
      super(v);
      img_user = v.findViewById(R.id.img_user);
      tv_phase = v.findViewById(R.id.tv_phase);
      tv_dist = v.findViewById(R.id.tv_dist);
      tv_block = v.findViewById(R.id.tv_block);
      tv_panchayat = v.findViewById(R.id.tv_panchayat);
      tv_nomination_s_date = v.findViewById(R.id.tv_nomination_s_date);
      tv_nomination_e_date = v.findViewById(R.id.tv_nomination_e_date);
      tv_withdrawal_date = v.findViewById(R.id.tv_withdrawal_date);
      tv_poll_date = v.findViewById(R.id.tv_poll_date);
      tv_counting_date = v.findViewById(R.id.tv_counting_date);
      circleText = v.findViewById(R.id.circleText);
      lyt_parent = v.findViewById(R.id.card_view);
    }
  }

  public AdapterListPollday(Context context, List<Pollday> items) {
    this.items = items;
    ctx = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vh;
    if (viewType == VIEW_ITEM) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pollday, parent, false);
      vh = new OriginalViewHolder(v);
    } else {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
      vh = new SectionViewHolder(v);
    }
    return vh;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final Pollday p = items.get(position);
    if (holder instanceof OriginalViewHolder) {
      final OriginalViewHolder view = (OriginalViewHolder) holder;
      // A new random opaque colour is picked on every bind, so the circle changes colour when a
      // row is rebound. The cast needs circleText's background to be a GradientDrawable, mutated
      // so that the colour stays on this row's circle and not on every row sharing its state.
      Random mRandom = new Random();
      int color = Color.argb(255, mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256));
      ((GradientDrawable) view.circleText.getBackground().mutate()).setColor(color);

      // Animations are attached on every bind, so they play again whenever a card is rebound
      // during scrolling.
      view.circleText.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.fade_transition_animation));
      view.lyt_parent.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.fade_scale_animation));
      // Flag is compared without regard to case, so "p" takes this branch too, and a null Flag
      // throws NullPointerException. Both branches set the visibility of the phase, district and
      // block views because a recycled holder keeps whatever the previous row set.
      if (p.Flag.equalsIgnoreCase("P")) {

        view.tv_phase.setVisibility(View.GONE);
        view.tv_phase.setText("चरण : " + p.Phase);
        view.tv_dist.setVisibility(View.VISIBLE);
        // District and block numbers go through Constants lookups here, while the other branch
        // puts the raw numbers in the text.
        view.tv_dist.setText("जिला : " + (Constants.getDistrict(p.DistNo, ctx)));
        view.tv_block.setVisibility(View.VISIBLE);
        view.tv_block.setText("प्रखंड : " + Constants.getBlock(p.DistNo, p.BlockNo, ctx));
        view.tv_nomination_s_date.setText("नामांकन प्रारंभ तिथि : " + p.NominationSDate);
        view.tv_nomination_e_date.setText("नामांकन समाप्ति तिथि : " + p.NominationEDate);
        view.tv_withdrawal_date.setText("नामांकन वापसी तिथि : " + p.WithdrawalDate);
        view.tv_poll_date.setText("मतदान की तिथि : " + p.PollingDate);
        view.tv_counting_date.setText("मतगणना की तिथि : " + p.CountingDate);
      } else {
        view.tv_phase.setVisibility(View.VISIBLE);
        view.tv_phase.setText("चरण : " + p.Phase);
        // The district and block texts are set but hidden, so these rows show only the phase and
        // the dates.
        view.tv_dist.setVisibility(View.GONE);
        view.tv_dist.setText("जिला : " + p.DistNo);
        view.tv_block.setVisibility(View.GONE);
        view.tv_block.setText("प्रखंड : " + p.BlockNo);
        view.tv_panchayat.setVisibility(View.GONE);
        view.tv_nomination_s_date.setText("नामांकन प्रारंभ तिथि : " + p.NominationSDate);
        view.tv_nomination_e_date.setText("नामांकन समाप्ति तिथि : " + p.NominationEDate);
        view.tv_withdrawal_date.setText("नामांकन वापसी तिथि : " + p.WithdrawalDate);
        view.tv_poll_date.setText("मतदान की तिथि : " + p.PollingDate);
        view.tv_counting_date.setText("मतगणना की तिथि : " + p.CountingDate);
      }

      view.lyt_parent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clicks are ignored until a listener is set. The row's current position is read at the
          // click, as rows inserted above it since binding shift it.
          if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, items.get(view.getAdapterPosition()), view.getAdapterPosition());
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
    // A record with section true gives VIEW_SECTION; for example records [section, item, item]
    // yield the types 0, 1, 1.
    return (!items.get(position).section ? VIEW_ITEM : VIEW_SECTION);
  }

  /**
   * Capitalises each run of ASCII letters by raising the first letter and lowering the rest, and
   * keeps all other characters; for example "hELLO wORLD-x" becomes "Hello World-X". Devanagari
   * text has no matches and passes through unchanged.
   */
  private String capitalize(final String line) {
    StringBuffer capBuffer = new StringBuffer();
    Matcher capMatcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(line);
    while (capMatcher.find()) {
      capMatcher.appendReplacement(capBuffer, capMatcher.group(1).toUpperCase() + capMatcher.group(2).toLowerCase());
    }

    return capMatcher.appendTail(capBuffer).toString();
  }

  /**
   * The position must be from 0 to the current size, or List.add throws IndexOutOfBoundsException.
   * Notifying only that slot lets RecyclerView animate the single new row and shift the rows below
   * it.
   */
  public void insertItem(int position, Pollday pollday) {
    items.add(position, pollday);
    notifyItemInserted(position);
  }
}
