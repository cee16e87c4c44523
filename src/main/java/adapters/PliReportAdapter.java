/*
 * Binds a list of ReportData entries into a RecyclerView, one row each showing KRA name, target,
 * actual and perform text, through a view holder that caches the four text views.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import pli.ReportData;

import in.dravitec.hrmssundirect.R;

import java.util.List;

public class PliReportAdapter extends RecyclerView.Adapter<PliReportAdapter.PliViewHolder> {


    private List<ReportData> items;
    private Context context;


    /**
     * Stores the caller's list reference, so later changes to it appear once the owner notifies
     * the adapter.
     */
    public PliReportAdapter(Context context, List<ReportData> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public PliViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.custom_pli_list, parent, false);
        PliViewHolder holder = new PliViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PliViewHolder holder, final int position) {
        // An exception here is swallowed with no output; fields after the one that threw keep
        // whatever the recycled holder last showed.
        try {
            holder.kraNameText.setText(items.get(position).getKraName());
            holder.targetText.setText(items.get(position).getTarget());
            holder.actualText.setText(items.get(position).getActual());
            holder.performText.setText(items.get(position).getPerform());
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PliViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView kraNameText;
        AppCompatTextView targetText;
        AppCompatTextView actualText;
        AppCompatTextView performText;


        public PliViewHolder(View itemView) {
            super(itemView);
            // Lookups run once per inflated row, so binding only sets text.
            kraNameText = (AppCompatTextView) itemView.findViewById(R.id.kra_name);
            targetText = (AppCompatTextView) itemView.findViewById(R.id.kra_target);
            actualText = (AppCompatTextView) itemView.findViewById(R.id.kra_actual);
            performText = (AppCompatTextView) itemView.findViewById(R.id.kra_perform);

        }
    }
}
