/*
 * Shows job requirements as a list of certification rows, each with its name and a medal icon for
 * fulfilled or unfulfilled. setList only stores the given list, and getItemCount treats a null
 * list as empty, so rows change only when the adapter is told to refresh. Tapping a row whose
 * requirement is not archived opens GetCertifiedActivity with the requirement's name and id as
 * extras, while archived rows do nothing on tap.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.GetCertifiedActivity;
import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmJobRequirement;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificationRecyclerAdapter extends RecyclerView.Adapter<CertificationRecyclerAdapter.ViewHolder> {

    private Logger log = LoggerFactory.getLogger(CertificationRecyclerAdapter.class);
    private List<RealmJobRequirement> certifications;

    /**
     * Kept as an Activity rather than a plain Context because it both builds and starts the
     * GetCertifiedActivity intent.
     */
    private Activity context;

    public CertificationRecyclerAdapter(Activity context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CertificationRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.certifications_cell, parent, false);
        return new CertificationRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CertificationRecyclerAdapter.ViewHolder holder, int position) {
        RealmJobRequirement requirement = certifications.get(position);
        holder.title.setText(requirement.getName());

        holder.doneIcon.setImageResource(requirement.isFulfilled() ? R.drawable.ic_medal_fulfilled : R.drawable.ic_medal_unfulfilled);

        // Only requirements that are not archived open "get certified" and show the arrow
        if (requirement.getArchivedAt() == null){
            holder.root.setOnClickListener(view -> {
                Intent intent = new Intent(context, GetCertifiedActivity.class);
                intent.putExtra("com.ixvevan.title.key", requirement.getName());
                intent.putExtra("com.ixvevan.certification.id.key", requirement.getId());
                context.startActivity(intent);
            });
            holder.arrow.setVisibility(View.VISIBLE);
        }else{
            // Holders are recycled, so the listener and arrow set for a non-archived row must be
            // cleared here; without this, an archived row bound into a reused holder would still
            // open the certification screen.
            holder.root.setOnClickListener(null);
            holder.arrow.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView title;
        ImageView doneIcon;
        ImageView arrow;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            title = itemView.findViewById(R.id.certification_title_tv);
            doneIcon = itemView.findViewById(R.id.completed_iv);
            arrow = itemView.findViewById(R.id.arrow_iv);
        }
    }

    @Override
    public int getItemCount() {
        return certifications != null ? certifications.size() : 0;
    }

    /**
     * Takes the caller's list by reference and does not notify, so the rows only change after the
     * adapter is refreshed.
     */
    public void setList(List<RealmJobRequirement> list) {
        this.certifications = list;
    }
}
