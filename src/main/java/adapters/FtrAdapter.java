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
 * Adapter class for FTR Module
 *
 * @see ftr.FtrItem
 */
public class FtrAdapter extends RecyclerView.Adapter<FtrAdapter.FtrViewHolder> {
    private Context context;
    private List<ftr.FtrItem> items;

    // Constructor of this class
    public FtrAdapter(Context context, List<ftr.FtrItem> items) {
        this.context = context;
        this.items = items;

    }

    // This method returns the number of items present in the list
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This method is used to set the details to the custom_ftr_list row view
     */
    @Override
    public void onBindViewHolder(FtrViewHolder holder, int position) {
        // Exceptions from any of the four setText calls are caught and printed. The list keeps
        // drawing, and views not yet set keep the recycled row's earlier text.
        try {
            holder.regionView.setText(items.get(position).getRegion());
            holder.targetView.setText(items.get(position).getTarget());
            holder.achView.setText(items.get(position).getAchieved());
            holder.percentView.setText(items.get(position).getPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // This method is used to bind the custom_ftr_list layout to the ViewHolder class
    @Override
    public FtrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used for inflation. attachToRoot is false, leaving the attach
        // step to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_ftr_list, parent, false);
        return new FtrViewHolder(v);
    }

    // This class is used to look up the views of the custom_ftr_list layout
    public class FtrViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView regionView;
        AppCompatTextView targetView;
        AppCompatTextView achView;
        AppCompatTextView percentView;

        public FtrViewHolder(View itemView) {
            super(itemView);

            regionView = (AppCompatTextView) itemView.findViewById(R.id.ftr_region);
            targetView = (AppCompatTextView) itemView.findViewById(R.id.ftr_target);
            achView = (AppCompatTextView) itemView.findViewById(R.id.ftr_ach);
            percentView = (AppCompatTextView) itemView.findViewById(R.id.ftr_per);
        }
    }
}
