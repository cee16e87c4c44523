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
 * Adapter class for Collection Module
 *
 * @see collection.CollectionItem
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {
    private Context context;
    private List<collection.CollectionItem> items;

    // Constructor of this class
    public CollectionAdapter(Context context, List<collection.CollectionItem> items) {
        this.context = context;
        this.items = items;

    }

    // This method returns the number of items present in the list
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This method is used to set the details to the custom_collection_list row view
     */
    @Override
    public void onBindViewHolder(CollectionViewHolder holder, int position) {
        // Any exception while setting the four fields is caught and printed, so one bad row does
        // not stop the list. Fields set before the failure show new text. The rest keep the
        // recycled row's old text.
        try {
            holder.regionView.setText(items.get(position).getRegion());
            holder.targetView.setText(items.get(position).getTarget());
            holder.achView.setText(items.get(position).getAchieved());
            holder.percentView.setText(items.get(position).getPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // This method is used to bind the custom_collection_list layout to the ViewHolder class
    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one. attachToRoot is false
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_collection_list, parent, false);
        return new CollectionViewHolder(v);
    }

    // This class is used to look up the views of the custom_collection_list layout
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView regionView;
        AppCompatTextView targetView;
        AppCompatTextView achView;
        AppCompatTextView percentView;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            regionView = (AppCompatTextView) itemView.findViewById(R.id.collection_region);
            targetView = (AppCompatTextView) itemView.findViewById(R.id.collection_target);
            achView = (AppCompatTextView) itemView.findViewById(R.id.collection_ach);
            percentView = (AppCompatTextView) itemView.findViewById(R.id.collection_per);
        }
    }
}
