package adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.dravitec.hrmssundirect.R;
import in.dravitec.hrmssundirect.activity.CustomerVisit;

import java.util.List;

/**
 * Adapter class for Customer Visit Module
 *
 * @see customer.CustomerItem
 */

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.CustomerViewHolder> {

    private Context context;
    private List<customer.CustomerItem> items;
    private static final String TAG = AttendanceAdapter.class.getSimpleName();

    // Constructor of this class
    public CustomerAdapter(Context context, List<customer.CustomerItem> items) {
        this.context = context;
        this.items = items;
    }

    // This method returns the number of items present in the list
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This method is used to set the details to the cust_load_adapt row view
     */
    @Override
    public void onBindViewHolder(CustomerViewHolder holder, final int position) {
        // The load date, location and visit id must all be non-null. Each is turned into a string
        // and trimmed before display.
        holder.loadDateView.setText(items.get(position).getLoadDate().toString().trim());
        holder.locationView.setText(items.get(position).getLocation().toString().trim());
        holder.visitIdView.setText(items.get(position).getVisitId().toString().trim());// set cust id
        // The id is read back from the view, so the screen receives the trimmed text that the row
        // shows.
        String visitId = holder.visitIdView.getText().toString();// create string from customer id value
        // Onclick for verify view to open intent
        holder.verifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.get(position).getStatus().equalsIgnoreCase("Y")) {
                    items.remove(position);
                    notifyDataSetChanged();
                }
                // CustomerVisit receives the visit id under the key "cus_id". The screen is
                // started from the adapter's stored context.
                Bundle bundle = new Bundle();
                bundle.putString("cus_id", visitId);
                Intent it = new Intent(context, CustomerVisit.class);
                it.putExtras(bundle);
                context.startActivity(it);
            }
        });
    }

    // This method is used to bind the cust_load_adapt layout to the ViewHolder class
    @Override
    public CustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.cust_load_adapt, parent, false);
        return new CustomerViewHolder(v);
    }

    // This class is used to look up the views of the cust_load_adapt layout
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        private final TextView loadDateView, locationView,visitIdView;
        private final ImageView verifyView;
        private final LinearLayout linearLayout;

        public CustomerViewHolder(View itemView)  {
            super(itemView);
            loadDateView = (TextView) itemView.findViewById(R.id.load_date);
            locationView = (TextView) itemView.findViewById(R.id.location);
            verifyView = (ImageView) itemView.findViewById(R.id.cust_verify);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linear_adapt);
            visitIdView = (TextView) itemView.findViewById(R.id.cust_visit_id);
        }
    }
}
