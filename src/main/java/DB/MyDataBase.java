/*
 * Stores cricket matches and the bets placed on them in a local SQLite database with two tables,
 * where each bet row carries the id of its match in match_id. Every public method opens the
 * writable database, runs one statement, catches any exception, logs it and reports the outcome as
 * a boolean or as the status flag of a result model. Reads turn each cursor row into a Match or
 * Bet by column position, so the read code and the create statements must keep the same column
 * order. Activities create a new helper per call and may close it afterwards.
 */
package DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.Bet;
import model.Bet_Model;
import model.Match;
import model.Match_Model;

public class MyDataBase extends SQLiteOpenHelper{

    /**
     * File name passed to SQLiteOpenHelper; changing it opens a separate, empty database.
     */
    public static String DB_NAME= "DBB";
    /**
     * Schema version given to SQLiteOpenHelper; raising it sends existing databases through
     * onUpgrade instead of onCreate.
     */
    public static int version =1 ;

    public MyDataBase(Context ref) {
        super(ref, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order id, m_name, team1, team2 is what showMatch reads by index 0 to 3.
        String qry= "create table match (id INTEGER  PRIMARY KEY AUTOINCREMENT ,m_name TEXT,team1 TEXT,team2 TEXT)";

        // Column order is what showBet reads by index 0 to 5; match_id holds a match id but no
        // constraint ties it to the match table.
        String qry1= "create table bet (bet_id INTEGER  PRIMARY KEY AUTOINCREMENT,match_id INTEGER,team TEXT,action TEXT,odds REAL,stake REAL)";
        // Both tables are created in one try, so if the first statement throws, the second never
        // runs and the error is only logged.
        try {
            db.execSQL(qry);
            db.execSQL(qry1);
        }
        catch (Exception e)
        {
            Log.e("Exception :","In Table Creation");
            Log.e("Exception @ :",""+e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Adds one match and returns true on success or false on any SQL error; the id comes from
     * AUTOINCREMENT, so callers never supply it.
     */
    public boolean insertMatch(String Match_Name,String Team1,String Team2)
    {
        String qry = "insert into match (m_name,team1,team2) values(?,?,?)";
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            // Values are passed as bind arguments, so quotes or other SQL characters in names are
            // stored as plain text.
            db.execSQL(qry, new Object[]{Match_Name, Team1, Team2});
            return true;
        }catch (Exception e)
        {
            Log.e("Exception :","In Table Insertion");
            Log.e("Exception @ :",""+e);
            return false;
        }
    }


    /**
     * Adds one bet linked to match_id, returning false on any SQL error after logging it.
     */
    public boolean insertBet(int match_id,String Team,String Action,Double Odds,Double Stake)
    {
        String qry = "insert into bet(match_id,team,action,odds,stake)  values(?,?,?,?,?)";
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            db.execSQL(qry, new Object[]{match_id, Team, Action, Odds, Stake});
            return true;
        }catch (Exception e)
        {
            Log.e("Exception :","In Table Insertion");
            Log.e("Exception @ :",""+e);
            return false;
        }
    }

    /**
     * Returns a model holding every match row; an empty table still gives status true with an
     * empty list.
     */
    public Match_Model showMatch()
    {
        Match_Model model = new Match_Model();
        List<Match> data = new ArrayList<>();
        String qry = "select * from match";
        int id;
        String Match_name,team1,team2;
        SQLiteDatabase db = this.getWritableDatabase();
        // Try-with-resources closes the cursor whether the loop completes or throws.
        try (Cursor cursor = db.rawQuery(qry, null)) {
            // moveToFirst is false for an empty result, so the do-while body never runs on an
            // empty cursor.
            if (cursor.moveToFirst()) {
                do {
                    Match match = new Match();
                    id = cursor.getInt(0);
                    Match_name = cursor.getString(1);
                    team1 = cursor.getString(2);
                    team2 = cursor.getString(3);

                    match.setID(id);
                    match.setMatchName(Match_name);
                    match.setTeam1(team1);
                    match.setTeam2(team2);
                    data.add(match);
                    System.out.println("dvvv" +Match_name+team1+team2+id);

                }

                while (cursor.moveToNext());
            }

            model.setMatch(data);
            model.setStatus(true);
        }
        catch(Exception e)
        {
            Log.e("Exception Show Match :","In Select ");
            Log.e("Exception @ :",""+e);
            // Rows read before the failure are still handed back, with status false.
            model.setMatch(data);
            model.setStatus(false);
        }
        return model;
    }

    ///////For Show Bet/////////
    public Bet_Model showBet(int ID)
    {
        Bet_Model model = new Bet_Model();
        List<Bet> data = new ArrayList<>();
        // The int is written into the SQL as a number, so an ID of 7 gives "where match_id =7".
        String qry = "select * from bet where match_id ="+ID;

        SQLiteDatabase db = this.getWritableDatabase();
        try (Cursor cursor = db.rawQuery(qry, null)) {
            if (cursor.moveToFirst()) {
                do {
                    Bet bet = new Bet();
                    int id = cursor.getInt(0);
                    int match_id = cursor.getInt(1);
                    String team = cursor.getString(2);
                    String action= cursor.getString(3);
                    // odds and stake are REAL columns read back as doubles.
                    double odd = cursor.getDouble(4);
                    double stake = cursor.getDouble(5);


                    bet.setId(id);
                    bet.setMatch_id(match_id);
                    bet.setTeam(team);
                    bet.setAction(action);
                    bet.setOdds(odd);
                    bet.setStakeAmmount(stake);

                    data.add(bet);

                }
                while (cursor.moveToNext());
            }
            model.setBets(data);
            model.setStatus(true);
        }
        catch(Exception e)
        {
            Log.e("Exception Show Bet :","In Select ");
            Log.e("Exception @ :",""+e);
            model.setStatus(false);
        }
        return model;
    }

    /**
     * Deletes only the match row; bet rows with that match_id stay in the bet table.
     */
    public boolean delMatch(int ID)
    {

        String qry = "delete from match where id ="+ID;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            db.execSQL(qry);
            return true;
        }catch (Exception e)
        {
            Log.e("Exce Delete Match :","In Delete ");
            Log.e("Exception @ :",""+e);
            return false;
        }
    }

    /**
     * Returns true whenever the statement runs, including when no row has this bet_id, because
     * execSQL reports no row count.
     */
    public boolean delBet(int ID)
    {

        String qry = "delete from bet where bet_id ="+ID;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            db.execSQL(qry);
            return true;
        }catch (Exception e)
        {
            Log.e("Exce Delete Bet :","In Delete ");
            Log.e("Exception @ :",""+e);
            return false;
        }
    }



}
