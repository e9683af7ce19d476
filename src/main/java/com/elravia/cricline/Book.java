/*
 * Lists every stored match using MyDataBase.showMatch and a Match_RVAdapter. If the read fails, it
 * shows an empty list instead. The add menu item opens AddMatch and closes this screen, and
 * AddMatch then opens a new Book that reads the database again. Back goes to Dashboard.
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

import java.util.ArrayList;
import java.util.List;

import model.Match;
import model.Match_Model;

public class Book extends Activity {
    RecyclerView rv;
    /**
     * Empty fallback list, used when the read fails.
     */
    List<Match> matches = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getActionBar();
        actionBar.setIcon(android.R.color.transparent);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#73B1E9")));
        getActionBar().setTitle(Html.fromHtml("<font color=\"white\">My Book</font>"));
        rv = (RecyclerView)findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
       Match_Model model = new MyDataBase(getApplicationContext()).showMatch();
        // On failure the model may still hold the rows read before the error, but they are not
        // shown; the empty list is used instead.
        if(model.isStatus()){
             rv.setAdapter(new Match_RVAdapter(this, model.getMatch()));
        }
        else {
            rv.setAdapter(new Match_RVAdapter(this, matches));
        }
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
        if (id == R.id.add_match) {
            startActivity(new Intent(Book.this,AddMatch.class));
            // Closing this screen means the list is rebuilt when AddMatch later starts Book again.
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always goes to Dashboard as a new screen.
        Intent i4 = new Intent(Book.this,Dashboard.class);
        startActivity(i4);
        finish();
    }
}
