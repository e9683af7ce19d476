/*
 * Shows the bets of one match in a RecyclerView, one row per Bet from the list the caller passes
 * in, which is kept by reference. For each row it reads the team names stored under TEAM1 and
 * TEAM2 in SPHelper and, from the bet's team, action, stake and odds, fills the Profit and Loss
 * views with the two outcome figures. A long press offers to delete the bet through
 * MyDataBase.delBet and, on success, removes it from that same list.
 */
package com.elravia.cricline;

import DB.MyDataBase;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import helper.SPHelper;
import model.Bet;

public class Bet_RVAdapter extends RecyclerView.Adapter<Bet_RVAdapter.Bet_Holder>{
    Context context;
    LayoutInflater inflater;
    /**
     * The empty list is replaced by the caller's list in the constructor.
     */
    List<Bet> data = new ArrayList<>();
   static int match_id;
    static String team1,team2;

    public Bet_RVAdapter(Context context, List<Bet> data){
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Bet_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custum_bet_item,parent,false);
        Bet_Holder holder = new Bet_Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Bet_Holder holder, int position) {


    // Read again for every row that is bound.
    String tt1=  SPHelper.getSP(context,"TEAM1");
      String   tt2 = SPHelper.getSP(context,"TEAM2");
        final Bet current = data.get(position);
        holder.team1.setText(""+current.getTeam());
        holder.odds.setText("Odd: "+current.getOdds());
        holder.stake.setText("Stake: "+current.getStakeAmmount());
        String action = current.getAction();


        // The team is matched case-sensitively against the stored names and the action without
        // regard to case, so "back" and "BACK" both match.
        if(current.getTeam().equals(tt1) && action.equalsIgnoreCase("Back"))
        {

                // Back on the first team, e.g. stake 100 at odds 2.5: Profit shows 100*2.5-100 =
                // 150 and Loss shows -100.
                double t1BP= (current.getStakeAmmount()*current.getOdds() - current.getStakeAmmount());
                holder.Profit.setText(" "+t1BP);

                double t1BL= -(current.getStakeAmmount());
                holder.Loss.setText(" "+t1BL);


        }

        else if(current.getTeam().equals(tt1) && action.equalsIgnoreCase("Lay"))
        {

                // Lay on the first team with stake 100 at odds 2.5: Profit shows -150 and Loss
                // shows 100.
                double t1lP= -(current.getStakeAmmount()*current.getOdds() - current.getStakeAmmount());
                holder.Profit.setText(" "+t1lP);

                double t1ll = (current.getStakeAmmount());
                holder.Loss.setText(" "+t1ll);

        }


        else if(current.getTeam().equals(tt2) && action.equalsIgnoreCase("Back"))
        {

                double t2BP= (current.getStakeAmmount()*current.getOdds() - current.getStakeAmmount());
                // Back on the second team puts the figures the other way round: with stake 100 at
                // odds 2.5, Loss shows 150 and Profit shows -100.
                holder.Loss.setText(" "+t2BP);

                double t2BL= -(current.getStakeAmmount());
                holder.Profit.setText(" "+t2BL);
        }

        else if(current.getTeam().equals(tt2) && action.equalsIgnoreCase("Lay"))
        {

                // Lay on the second team with stake 100 at odds 2.5: Loss shows -150 and Profit
                // shows 100.
                double t2LP= -(current.getStakeAmmount()*current.getOdds() - current.getStakeAmmount());
                holder.Loss.setText(" "+t2LP);

                double t2LL = (current.getStakeAmmount());
                holder.Profit.setText(" "+t2LL);

        }

        // Long click asks whether to delete the bet
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog has only a Yes button; dismissing it deletes nothing.
                new AlertDialog.Builder(context)
                        .setMessage("Do You Want To Delete Bet?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by the row's primary key.
                                boolean deleted= new MyDataBase(context).delBet(current.getId());
                                if(deleted)
                                {
                                    Toast.makeText(context,"Bet Deleted Successfully",Toast.LENGTH_SHORT).show();
                                    // remove(Object) drops the first element equal to current from
                                    // the list this adapter shares with its caller.
                                    data.remove(current);
                                    notifyDataSetChanged();
                                }
                                else
                                {

                                    Toast.makeText(context,"fail",Toast.LENGTH_SHORT).show();
                                    notifyDataSetChanged();
                                }
                            }
                        }).show();

                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once so that binding only sets their text.
     */
    protected class Bet_Holder extends RecyclerView.ViewHolder {
        Spinner action;
        TextView team1,team2,odds,stake,Layteam1,Layteam2,Profit,Loss;

        public Bet_Holder(View itemView) {
            super(itemView);
            action = (Spinner)itemView.findViewById(R.id.spaction);
            team1 = (TextView)itemView.findViewById(R.id.team11);
            team2 = (TextView)itemView.findViewById(R.id.team22);
            odds = (TextView)itemView.findViewById(R.id.odds);
            stake= (TextView)itemView.findViewById(R.id.stake);
            Profit = (TextView)itemView.findViewById(R.id.Profit);
            Loss  = (TextView)itemView.findViewById(R.id.Loss);

        }
    }

}
