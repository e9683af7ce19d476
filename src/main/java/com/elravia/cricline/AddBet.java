/*
 * Form for adding a bet to the current match: the match id comes from SPHelper under "Match_ID"
 * and the two team names from the intent extras "team1" and "team2". The team spinner is filled
 * with a placeholder plus those two names. The action spinner gets no adapter here. saveBet
 * validates the inputs, inserts through MyDataBase.insertBet and moves on to Bets. Back always
 * goes to Book.
 */
package com.elravia.cricline;

import DB.MyDataBase;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import helper.SPHelper;

public class AddBet extends Activity {
    Spinner team,action;
EditText odds,stake;
    /**
     * Static, so these values are shared by all instances and overwritten on each onCreate.
     */
    static int match_id;
    static String team1,team2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bet);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#73B1E9")));
        getActionBar().setTitle(Html.fromHtml("<font color=\"white\">Cricline</font>"));
        team = (Spinner)findViewById(R.id.spteam);
        action = (Spinner)findViewById(R.id.spaction);
        odds = (EditText)findViewById(R.id.odds);
        stake = (EditText)findViewById(R.id.stack_amount);
        Intent i = getIntent();
        // parseInt throws if the stored value is not an integer, which ends onCreate with a crash.
        match_id = Integer.parseInt(SPHelper.getSP(getApplicationContext(),"Match_ID"));
         // getExtras() is null when the starting intent has no extras, so this screen must be
         // opened with the team extras, as Bets does.
         team1=  i.getExtras().getString("team1");
         team2 = i.getExtras().getString("team2");
        // Index 0 is the placeholder rejected in saveBet; the names at 1 and 2 are stored as the
        // bet's team and later compared with TEAM1 and TEAM2 in Bet_RVAdapter.
        String [] teams ={"Select Team",team1,team2};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, teams);
        team.setAdapter(arrayAdapter);

        team.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 is the view showing the current selection; it can be null before the
                // spinner is laid out, hence the check.
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(getResources().getColor(R.color.primaryText));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        action.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(getResources().getColor(R.color.primaryText));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



    }

    /**
     * Takes a View so it can be bound as a click handler.
     */
    public void saveBet(View view)
    {
        // These placeholder strings must match the first entries of both spinners exactly. Empty
        // text is checked here, and text that parseDouble refuses below.
        if(team.getSelectedItem().toString().equals("Select Team")||action.getSelectedItem().toString().equals("Select Action") || odds.getText().toString().equals("") || stake.getText().toString().equals(""))
        {
            Toast.makeText(this,"Fields Cannot Be Empty",Toast.LENGTH_SHORT).show();
        }
        else
        {
            MyDataBase db = new MyDataBase(getApplicationContext());
            boolean saved;
            try {
               // parseDouble accepts text like "1.5" and throws on text like "abc", which the
               // catch turns into a toast.
               saved= db.insertBet(match_id,team.getSelectedItem().toString(),action.getSelectedItem().toString(),Double.parseDouble(odds.getText().toString()),Double.parseDouble(stake.getText().toString()));
            } catch (NumberFormatException e) {
                Toast.makeText(this,"Enter Valid Odds And Stake",Toast.LENGTH_SHORT).show();
                // Returning inside the try still runs the finally block, so the helper is closed
                // on this path too.
                return;
            } finally {
                db.close();
            }
            // On a failed insert nothing else happens: the inputs stay in place and insertBet has
            // already logged the error.
            if(saved)
            {
                odds.setText("");
                stake.setText("");
                Toast.makeText(this,"Bet Added SuccessFully",Toast.LENGTH_SHORT).show();
                // Opens a new Bets screen, which reloads the bets from the database and so shows
                // the new one.
                Intent i2 = new Intent(AddBet.this,Bets.class);
                startActivity(i2);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Claims every menu item, including the up arrow, so no item has any effect here.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back skips Bets and goes straight to the match list.
        Intent i4 = new Intent(AddBet.this,Book.class);
        startActivity(i4);
        finish();
    }
}
