package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import in.dravitec.hrmssundirect.R;

import java.util.List;

/**
 * Adapter class for Gross Addition Module
 *
 * @see gross.GrossItem
 */

public class GrossAdapter extends RecyclerView.Adapter<GrossAdapter.GrossViewHolder> {
    private Context context;
    private List<gross.GrossItem> items;

    // Constructor of this class
    public GrossAdapter(Context context, List<gross.GrossItem> items) {
        this.context = context;
        this.items = items;

    }

    // This method returns the number of items present in the list
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This method is used to set the details to the custom_gross_list row view
     */
    @Override
    public void onBindViewHolder(GrossViewHolder holder, int position) {
        // A failure in any of the four setText calls is caught and printed. One bad item does not
        // break the list, but views after the failing call keep stale recycled text.
        try {
            holder.regionView.setText(items.get(position).getRegion());
            holder.targetView.setText(items.get(position).getTarget());
            holder.achView.setText(items.get(position).getAchieved());
            holder.percentView.setText(items.get(position).getPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // This method is used to bind the custom_gross_list layout to the ViewHolder class
    @Override
    public GrossViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context. attachToRoot must stay false because RecyclerView
        // attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_gross_list, parent, false);
        return new GrossViewHolder(v);
    }

    // This class is used to look up the views of the custom_gross_list layout
    public class GrossViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView regionView;
        AppCompatTextView targetView;
        AppCompatTextView achView;
        AppCompatTextView percentView;

        public GrossViewHolder(View itemView) {
            super(itemView);
            regionView = (AppCompatTextView) itemView.findViewById(R.id.region);
            targetView = (AppCompatTextView) itemView.findViewById(R.id.gross_target);
            achView = (AppCompatTextView) itemView.findViewById(R.id.gross_ach);
            percentView = (AppCompatTextView) itemView.findViewById(R.id.gross_per);
        }
    }
}
