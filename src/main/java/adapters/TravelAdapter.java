/*
 * Shows travel entries as rows with a distance and a date reformatted for display, through a view
 * holder that caches the two text views.
 */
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

public class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.TravelViewHolder> {

    private List<travel.TravelItem> items;
    private Context context;
    private static final String TAG = AttendanceAdapter.class.getSimpleName();

    /**
     * Keeps the caller's list reference; getItemCount and binding read it live.
     */
    public TravelAdapter(Context context, List<travel.TravelItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TravelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.custom_travel_list, parent, false);
        TravelViewHolder holder = new TravelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TravelViewHolder holder, int position) {
        // The formatters are built on each bind. Input expects year-month-day, a literal T and a
        // 24-hour time; output gives the day, the month name abbreviated in the default locale and
        // a four-digit year, dropping the time.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        DateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
        // The distance is printed through its toString with " Kms" appended, so a value that
        // prints as 42 shows as "42 Kms".
        holder.kilometerText.setText(items.get(position).getKilometer().toString() + " Kms");
        try {
            // When parsing fails, the trace is printed and the date field shows the text as it came.
            Date date = inputFormat.parse(items.get(position).getDate());
            holder.dateText.setText(outputFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateText.setText(items.get(position).getDate());
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TravelViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView kilometerText;

        public TravelViewHolder(View itemView) {
            super(itemView);
            // Views are found once per inflated row, so binding only sets text.
            dateText = (TextView) itemView.findViewById(R.id.date);
            kilometerText = (TextView) itemView.findViewById(R.id.kilometer);
        }
    }
}
