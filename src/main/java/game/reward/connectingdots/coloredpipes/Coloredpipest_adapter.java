/*
 * Binds a list of plain Objects to the levels grid, casting each one to Level when its cell is
 * bound, so the list must hold only Level instances. A tap records the pack name from
 * LevelsColoredActivity in DataHandler and then starts GameActivity with the tapped level number.
 * The game screen therefore finds the pack already set when it opens.
 */
package game.reward.connectingdots.coloredpipes;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import game.reward.connectingdots.R;
import game.reward.connectingdots.others.Level;

/** The levels grid: each cell shows its level number, activated (done colour) when statusValue is 2. */
public class Coloredpipest_adapter extends RecyclerView.Adapter<Coloredpipest_adapter.Holder> {

    private final AppCompatActivity activity;
    private final ArrayList<Object> levelList;

    public Coloredpipest_adapter(AppCompatActivity activity, ArrayList<Object> levelList) {
        this.activity = activity;
        this.levelList = levelList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.level_item_coloredpipes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A non-Level element throws ClassCastException here, on bind rather than when the list is
        // built.
        Level level = (Level) levelList.get(position);
        holder.tvLevel.setText(String.valueOf(level.getLevel()));
        holder.tvLevel.setActivated(level.getStatusValue() == 2);
        // Holders are recycled, so the listener is set again on every bind; each lambda captures
        // the level of its current position.
        holder.itemView.setOnClickListener(v -> {
            // The pack goes to DataHandler so GameActivity opens this level of it.
            DataHandler.setLast_pack(LevelsColoredActivity.Companion.getPackName());
            // The extra key is spelt "curentlv", and any reader of the level number must use the
            // same spelling.
            activity.startActivity(new Intent(activity, GameActivity.class).putExtra("curentlv", level.getLevel()));
        });
    }

    @Override
    public int getItemCount() {
        return levelList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvLevel;

        Holder(android.view.View itemView) {
            super(itemView);
            tvLevel = itemView.findViewById(R.id.tvLevel);
        }
    }
}
