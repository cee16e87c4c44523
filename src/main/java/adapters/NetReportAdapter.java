/*
 * Binds a list of net.NetItem entries into a RecyclerView, one row each with region, target,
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

public class NetReportAdapter extends RecyclerView.Adapter<NetReportAdapter.NetViewHolder> {

    private List<net.NetItem> items;

    private Context context;


    /**
     * The caller's list is stored by reference, so changes made to it appear after the owner
     * notifies the adapter.
     */
    public NetReportAdapter(Context context, List<net.NetItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public NetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context and attachToRoot false, because RecyclerView adds each row
        // view itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.custom_net_list, parent, false);
        NetViewHolder holder = new NetViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NetViewHolder holder, final int position) {
        // An exception is printed and ends the binding; fields after the failing one keep the text
        // a recycled holder showed before.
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

    public class NetViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView regionText;
        AppCompatTextView targetText;
        AppCompatTextView achievedText;
        AppCompatTextView percentText;


        public NetViewHolder(View itemView) {
            super(itemView);
            // Views are found once per inflated row, so each later bind only sets text.
            regionText = (AppCompatTextView) itemView.findViewById(R.id.net_region);
            targetText = (AppCompatTextView) itemView.findViewById(R.id.net_target);
            achievedText = (AppCompatTextView) itemView.findViewById(R.id.net_ach);
            percentText = (AppCompatTextView) itemView.findViewById(R.id.net_per);

        }
    }
}
