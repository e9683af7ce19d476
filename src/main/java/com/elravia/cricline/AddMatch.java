/*
 * Form for adding a match: the tournament name and two team names must be non-empty, then
 * MyDataBase.insertMatch stores them. On success the fields are cleared and a fresh Book screen is
 * opened, which reloads the list; back also goes to Book.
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
import android.widget.EditText;
import android.widget.Toast;

public class AddMatch extends Activity {
    EditText tour,team1,team2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_match);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#73B1E9")));
        getActionBar().setTitle(Html.fromHtml("<font color=\"white\">Cricline</font>"));
        tour = (EditText)findViewById(R.id.tournament);
        team1 = (EditText)findViewById(R.id.team1);
        team2 = (EditText)findViewById(R.id.team2);
    }

    public void saveEntry(View view)
    {
        // Only exactly empty text is rejected; text made only of spaces passes.
        if(tour.getText().toString().equals("") || team1.getText().toString().equals("") || team2.getText().toString().equals(""))
        {
         Toast.makeText(this,"Fields Cannot Be Empty",Toast.LENGTH_SHORT).show();
        }
        else
        {
            // A short-lived helper is opened for this one insert and closed right after.
            MyDataBase db = new MyDataBase(getApplicationContext());
            boolean saved= db.insertMatch(tour.getText().toString(),team1.getText().toString(),team2.getText().toString());
            db.close();
            // On failure the screen stays as it is, with the typed values kept.
            if(saved)
            {
                tour.setText("");
                team1.setText("");
                team2.setText("");
                Toast.makeText(this,"Match Added SuccessFully",Toast.LENGTH_SHORT).show();
                Intent i2 = new Intent(AddMatch.this,Book.class);
                startActivity(i2);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, is claimed without action.
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent i4 = new Intent(AddMatch.this,Book.class);
        startActivity(i4);
        finish();
    }
}
