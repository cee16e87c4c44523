package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.dravitec.hrmssundirect.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter class for Attendance Module
 *
 * @see attendance.AttendanceItem
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> {
    private Context context;
    private List<attendance.AttendanceItem> items;

    // Constructor of this class
    public AttendanceAdapter(Context context, List<attendance.AttendanceItem> items) {
        this.context = context;
        this.items = items;
    }

    // This method returns the number of items present in the list
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This method is used to set the details to the custom_atten_list row view
     */
    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, final int position) {
        // The input must match this pattern exactly, milliseconds included. Anything else throws
        // ParseException.
        DateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        DateFormat outSDF = new SimpleDateFormat("dd-MMM-yyyy");
        DateFormat outSDFTime = new SimpleDateFormat("hh:mm aa");
        TextView textView = holder.nameView;
        // A null or empty name shows the placeholder "- - -" instead of a blank cell.
        if (items.get(position).getName()==null || items.get(position).getName().equals("")) {
            textView.setText("- - -");
        }
        else{
            holder.nameView.setText(items.get(position).getName());
        }

        holder.userTypeView.setText(items.get(position).getUserType());
        // Both date and time come from the one parsed Date. On a parse failure the stack trace is
        // printed, and the date view shows the text as it came, with no time.
        try {
            Date date = inSDF.parse(items.get(position).getDateTime());
            holder.dateView.setText(outSDF.format(date));
            holder.timeView.setText(outSDFTime.format(date));
        }catch (ParseException e)
        {
            e.printStackTrace();
            holder.dateView.setText(items.get(position).getDateTime());
            holder.timeView.setText("");
        }

    }

    // This method is used to bind the custom_atten_list layout to the ViewHolder class
    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_atten_list, parent, false);
        return new AttendanceViewHolder(v);
    }

    // This class is used to look up the views of the custom_atten_list layout
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, timeView, nameView, userTypeView;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.datetxt);
            timeView = (TextView) itemView.findViewById(R.id.timetxt);
            nameView = (TextView) itemView.findViewById(R.id.nametxt);
            userTypeView = (TextView) itemView.findViewById(R.id.usertype);
        }
    }
}
