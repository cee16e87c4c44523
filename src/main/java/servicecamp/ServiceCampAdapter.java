/*
 * Binds a list of ServiceCampItem to RecyclerView rows inflated from custom_service_camp_list.
 * Each row's three text views are looked up once, in the view holder, and refilled on every bind.
 */
package servicecamp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.dravitec.hrmssundirect.R;

import java.util.List;

/**
 * Lists the user's service camps: name, date and location.
 */
public class ServiceCampAdapter extends RecyclerView.Adapter<ServiceCampAdapter.ServiceCampViewHolder> {
    private Context context;
    private List<ServiceCampItem> items;

    public ServiceCampAdapter(Context context, List<ServiceCampItem> items) {
        this.context = context;
        // The list is kept as given, not copied, so changes to it show only after the adapter is
        // notified.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list, so the list must not be null; pass an empty
        // list for no rows.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ServiceCampViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getCampName());
        holder.dateView.setText(items.get(position).getCampDate());
        holder.locationView.setText(items.get(position).getLocation());
    }

    @Override
    public ServiceCampViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the row's layout parameters apply.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_service_camp_list, parent, false);
        return new ServiceCampViewHolder(v);
    }

    public class ServiceCampViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, dateView, locationView;

        public ServiceCampViewHolder(View itemView) {
            super(itemView);
            // Found once per holder, so each bind only sets text and does no view lookups.
            nameView = (TextView) itemView.findViewById(R.id.camp_name);
            dateView = (TextView) itemView.findViewById(R.id.camp_date);
            locationView = (TextView) itemView.findViewById(R.id.camp_location);
        }
    }
}
