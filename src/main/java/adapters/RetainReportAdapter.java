/*
 * Binds a list of retain.RetainItem entries into a RecyclerView, one row each with region, open
 * base, target, close base and percent text, through a view holder that caches the five text
 * views.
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

public class RetainReportAdapter extends RecyclerView.Adapter<RetainReportAdapter.RetainViewHolder> {

    private List<retain.RetainItem> items;

    private Context context;


    /**
     * The caller's list reference is stored as given, so later changes to it appear once the owner
     * notifies the adapter.
     */
    public RetainReportAdapter(Context context, List<retain.RetainItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RetainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.custom_retain_list, parent, false);
        RetainViewHolder holder = new RetainViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RetainViewHolder holder, final int position) {
        // Any exception is printed and binding stops there; the fields after the one that threw
        // keep what the recycled holder last showed.
        try {
            holder.regionText.setText(items.get(position).getRegion());
            holder.openBaseText.setText(items.get(position).getOpenBase());
            holder.targetText.setText(items.get(position).getTarget());
            holder.closeBaseText.setText(items.get(position).getCloseBase());
            holder.percentText.setText(items.get(position).getPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RetainViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView regionText;
        AppCompatTextView openBaseText;
        AppCompatTextView targetText;
        AppCompatTextView closeBaseText;
        AppCompatTextView percentText;


        public RetainViewHolder(View itemView) {
            super(itemView);
            // All five lookups run once per inflated row, so binding only sets text.
            regionText = (AppCompatTextView) itemView.findViewById(R.id.retain_region);
            openBaseText = (AppCompatTextView) itemView.findViewById(R.id.retain_open_base);
            targetText = (AppCompatTextView) itemView.findViewById(R.id.retain_target);
            closeBaseText = (AppCompatTextView) itemView.findViewById(R.id.retain_clo_base);
            percentText = (AppCompatTextView) itemView.findViewById(R.id.retain_per);

        }
    }
}
