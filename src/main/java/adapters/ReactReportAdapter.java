/*
 * Binds a list of react.ReactItem entries into a RecyclerView, one row each with region, target,
 * achieved and percent text, through a view holder that caches the four text views.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import in.dravitec.hrmssundirect.R;

import java.util.List;

public class ReactReportAdapter extends RecyclerView.Adapter<ReactReportAdapter.ReactViewHolder> {

    private List<react.ReactItem> items;

    private Context context;


    /**
     * The list is kept by reference, so edits the caller makes appear after it notifies the
     * adapter.
     */
    public ReactReportAdapter(Context context, List<react.ReactItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ReactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false and the parent's context is used, because RecyclerView itself adds
        // the inflated row.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.custom_react_list, parent, false);
        ReactViewHolder holder = new ReactViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReactViewHolder holder, final int position) {
        // Any exception is printed and binding stops at that field; later fields keep the text a
        // recycled holder showed for its earlier item.
        try {
            holder.regionText.setText(items.get(position).getRegion());
            holder.targetText.setText(items.get(position).getTarget());
            holder.achievedText.setText(items.get(position).getAchieved());
            holder.percentText.setText(items.get(position).getPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ReactViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView regionText;
        AppCompatTextView targetText;
        AppCompatTextView achievedText;
        AppCompatTextView percentText;


        public ReactViewHolder(View itemView) {
            super(itemView);
            // Each view is found once per inflated row, so binding only writes text.
            regionText = (AppCompatTextView) itemView.findViewById(R.id.react_region);
            targetText = (AppCompatTextView) itemView.findViewById(R.id.react_target);
            achievedText = (AppCompatTextView) itemView.findViewById(R.id.react_ach);
            percentText = (AppCompatTextView) itemView.findViewById(R.id.react_per);

        }
    }
}
