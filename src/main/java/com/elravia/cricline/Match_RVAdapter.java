/*
 * Binds each Match in the given list to a row showing its name and both teams. A tap stores the
 * match id and both team names in shared preferences and starts Bets with the teams as extras. A
 * long tap shows a confirm dialog; Yes deletes the match through MyDataBase and, only if that
 * succeeds, removes it from the list and redraws.
 */
package com.elravia.cricline;

import DB.MyDataBase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import helper.SPHelper;
import model.Match;

/**
 * Shows the saved matches. A tap opens the bets of that match, a long tap asks whether to delete it.
 */
public class Match_RVAdapter extends RecyclerView.Adapter<Match_RVAdapter.Match_Holder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy, so a removal in the delete dialog changes the
     * caller's list too.
     */
    List<Match> data;

    public Match_RVAdapter(Context context, List<Match> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Match_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custum_match_item, parent, false);
        return new Match_Holder(view);
    }

    @Override
    public void onBindViewHolder(Match_Holder holder, int position) {
        // final so the anonymous listeners below keep the Match bound at this position, even if
        // positions shift after a delete.
        final Match current = data.get(position);
        holder.name.setText(current.getMatchName());
        holder.team1.setText(current.getTeam1());
        holder.team2.setText(current.getTeam2());

        // Bets, AddBet and Bet_RVAdapter read the match and its teams from these preferences
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int id is stored as a string by prefixing "", so id 7 becomes "7"; the tests
                // read it back with Integer.parseInt.
                SPHelper.setSP(context, "Match_ID", "" + current.getID());
                SPHelper.setSP(context, "TEAM1", current.getTeam1());
                SPHelper.setSP(context, "TEAM2", current.getTeam2());
                context.startActivity(new Intent(context, Bets.class)
                        .putExtra("team1", current.getTeam1()).putExtra("team2", current.getTeam2()));
            }
        });

        // Long click asks whether to delete the match
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context)
                        .setMessage("Do You Want To Delete Match?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When delMatch returns false, the list and screen stay as they
                                // were and no message is shown.
                                if (new MyDataBase(context).delMatch(current.getID())) {
                                    Toast.makeText(context, "Match Deleted Successfully", Toast.LENGTH_SHORT).show();
                                    // Removes by object rather than by position, so the right
                                    // match goes even if positions changed since this row was
                                    // bound.
                                    data.remove(current);
                                    notifyDataSetChanged();
                                }
                            }
                        }).show();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected class Match_Holder extends RecyclerView.ViewHolder {
        TextView name, team1, team2;

        public Match_Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.match_nme);
            team1 = (TextView) itemView.findViewById(R.id.team11);
            team2 = (TextView) itemView.findViewById(R.id.team22);
        }
    }
}
