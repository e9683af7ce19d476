/*
 * Lists the bets of the current match. The header shows the TEAM1 and TEAM2 names from SPHelper.
 * The match id is always taken from SPHelper under "Match_ID", and MyDataBase.showBet loads its
 * bets into a Bet_RVAdapter. The add menu item opens AddBet with the two team names, and back goes
 * to Book.
 */
package com.elravia.cricline;

import DB.MyDataBase;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import helper.SPHelper;
import model.Bet;
import model.Bet_Model;

public class Bets extends Activity {
    RecyclerView rv;
    TextView t1,t2;
   /**
    * Static, so the names survive into a later Bets screen started without extras, as AddBet does
    * after saving.
    */
   static String team1,team2;
    static int id,  match_ID;
    List<Bet> bets = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bets);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getActionBar();
        t1 = (TextView) findViewById(R.id.team11);
        t2 = (TextView) findViewById(R.id.team22);
        // An unset value is "", so the header is then empty.
        t1.setText("" + helper.SPHelper.getSP(getApplicationContext(), "TEAM1"));
        t2.setText("" + helper.SPHelper.getSP(getApplicationContext(), "TEAM2"));
        actionBar.setIcon(android.R.color.transparent);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#73B1E9")));
        getActionBar().setTitle(Html.fromHtml("<font color=\"white\">Cricline</font>"));
        Intent i = getIntent();
        Bundle b = i.getExtras();
        // Extras are absent when AddBet starts this screen, so the static fields keep their
        // earlier values.
        if(b!=null)
        {
            id = i.getExtras().getInt("ID");
            team1=  i.getExtras().getString("team1");
            team2 = i.getExtras().getString("team2");
            match_ID= i.getExtras().getInt("match_id");
        }
        // Runs after the extras block, so the SPHelper value always replaces any "match_id" extra.
        match_ID = Integer.parseInt(SPHelper.getSP(getApplicationContext(),"Match_ID"));
        rv = (RecyclerView)findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // A new helper is created only for this one query.
        Bet_Model model = new MyDataBase(getApplicationContext()).showBet(match_ID);
        rv.setAdapter(new Bet_RVAdapter(this, model.getBets()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_match, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.add_match){
            // AddBet reads the team extras but takes the match id from SPHelper, not from the
            // extras.
            startActivity(new Intent(Bets.this,AddBet.class).putExtra("MATCH_ID",id).putExtra("team1",team1).putExtra("team2",team2));
            // Finishing means AddBet opens a new Bets screen later instead of returning to this
            // one.
            finish();
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
       // Back always opens the match list as a new screen.
       Intent i4 = new Intent(Bets.this,Book.class);
      startActivity(i4);
        finish();
    }
}
