/*
 * Reads a prebuilt SQLite file of sounds and keeps a list of favourite sound ids in
 * SharedPreferences. Each query method opens the database, scans every row of SOUNDS with a
 * cursor, and closes it again. The methods rely on column positions: column 0 is the id, column 1
 * the title and column 2 the category. Favourites are stored as numeric strings in the
 * "storageroom" preferences under a size key plus one key per index. favorit_action toggles an id
 * in that list, and get_fav_ids returns only ids still found in the table.
 */
package com.galdalin.trymacssoundboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The single handle that all query methods share. openDatabase reuses it only while it is
     * still open, and every query closes it before returning.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;
    public static final String DBNAME = "database.sqlite";
    /**
     * The databases folder on a device. copyDatabase and openDatabase both go through
     * getDatabasePath instead, which names the file on every host.
     */
    public static final String DBLOCATION = "/data/data/" + BuildConfig.APPLICATION_ID + "/databases/";




    public DatabaseHelper(Context context) {
        // Version 1 with no cursor factory. Because onCreate and onUpgrade are empty, the tables
        // come entirely from the file that MainActivity copies in from assets.
        super(context, DBNAME, null, 1);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

    public void openDatabase() {
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        // Opens the file directly by path in read-write mode instead of going through
        // getWritableDatabase. SQLiteDatabase.openDatabase throws if the file does not exist.
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
    }

    public String get_db_string(int id, int column_nr){
        // Returned when no row's column 0 equals id. get_fav_ids compares against this exact
        // string to decide whether an id still exists.
        String to_return ="error";

        openDatabase();

        Cursor res =  mDatabase.rawQuery( "SELECT * FROM SOUNDS", null );

        res.moveToFirst();


        // The scan has no early exit, so if several rows share the id, the last one wins. For
        // example, id 3 with column_nr 1 returns the title of the row whose id is 3.
        while(res.isAfterLast() == false) {
            if(res.getInt(0) == id)
                to_return =  res.getString(column_nr);


            res.moveToNext();
        }

        res.close();

        closeDatabase();

        return to_return;
    }

    /**
     * Makes two passes over one cursor. The first counts rows whose column 2 matches, to size the
     * array. moveToFirst then rewinds the cursor and the second pass fills the array in row order.
     * Example: ids 10, 11, 12 with categories 1, 2, 1 and category 1 give [10, 12].
     */
    public int[] get_category_ids(int category){
        int to_return[];

        int count = 0;



        openDatabase();

        Cursor res =  mDatabase.rawQuery( "SELECT * FROM SOUNDS", null );

        res.moveToFirst();

        while(res.isAfterLast() == false) {
            if(res.getInt(2) == category)
                count++;


            res.moveToNext();
        }

        to_return = new int[count];

        res.moveToFirst();
        count=0;
        while(res.isAfterLast() == false) {
            if(res.getInt(2) == category){
                to_return[count]= res.getInt(0);

                count++;
            }



            res.moveToNext();
        }

        res.close();

        closeDatabase();

        return to_return;
    }

    /**
     * Uses the same count-then-fill pattern over the stored favourites. Ids missing from SOUNDS
     * are skipped here but stay in preferences. Each check calls get_db_string, which opens the
     * database, scans the whole table and closes it, so every stored id costs two full scans.
     */
    public int[] get_fav_ids(){
        int to_return[]=null;

        String fav_array[] = loadArray("favorit_id_holder",mContext);
        int count = 0;

        for (int i = 0;i < fav_array.length; i++){
            if(!get_db_string(Integer.parseInt(fav_array[i]),0).equals("error"))
                count++;

        }

        to_return = new int[count];
        count = 0;

        for (int i = 0;i < fav_array.length; i++){
            if(!get_db_string(Integer.parseInt(fav_array[i]),0).equals("error")){
                to_return[count] = Integer.parseInt(fav_array[i]);
                count++;
            }

        }

        return to_return;
    }

    public boolean favorit_action(int id){
        boolean to_return = false;

        String fav_array[] = loadArray("favorit_id_holder",mContext);

        String new_fav_array[];

        // The existence check must come first, because the removal loop below only stops at a
        // matching entry and would run past the end otherwise.
        if(return_true_if_favorit_exists(id)){
            new_fav_array = new String[fav_array.length-1];

            int count = 0;

            // Copies entries up to the first match, then shifts the remaining ones left by one, so
            // only the first occurrence is removed. Example: with [5, 2], id 5 gives [2] and the
            // method returns false.
            while (Integer.parseInt(fav_array[count])!= id){
                new_fav_array[count] = fav_array[count];
                count++;

            }

            while(count < new_fav_array.length ){

                new_fav_array[count] = fav_array[count+1];
                count++;
            }



            to_return = false;

        }else{
            // A new favourite is put first. Example: with [5, 2], id 7 gives [7, 5, 2] and the
            // method returns true.
            new_fav_array = new String[fav_array.length+1];

            new_fav_array[0] = ""+id;

            for(int i =1; i < new_fav_array.length;i++){

                new_fav_array[i] = fav_array[i-1];
            }

            to_return = true;

        }



        saveArray(new_fav_array,"favorit_id_holder",mContext);

        return to_return;
    }

    public boolean return_true_if_favorit_exists(int id){
        boolean to_return = false;

        String fav_array[] = loadArray("favorit_id_holder",mContext);
        if(fav_array.length > 0){
            for(int i =0; i < fav_array.length;i++){
                // parseInt throws NumberFormatException if a stored entry is not a number. Every
                // entry is checked, with no early exit.
                if(Integer.parseInt(fav_array[i]) == id){

                    to_return = true;
                }
            }
        }


        return to_return;
    }





    ///////////////////////////
    //shared prefs:  array management

    public boolean saveArray(String[] array, String arrayName, Context mContext) {

        SharedPreferences preferences = mContext.getSharedPreferences("storageroom", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes the size first and then one key per index. Keys beyond a smaller new size remain
        // stored, but loadArray never reads past the size.
        editor.putInt(arrayName +"_size", array.length);

        for(int i = 0; i < array.length; ++i){
            editor.putString(arrayName + "_" + i, array[i]);
        }

        // commit writes synchronously and reports success. The callers in this file ignore that
        // result.
        return editor.commit();
    }



    public String[] loadArray(String arrayName, Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("storageroom", Context.MODE_PRIVATE);
        // A missing size key reads as 0, so a fresh install has an empty favourites list. A
        // missing element key yields null.
        int size = preferences.getInt(arrayName + "_size", 0);
        String array[] = new String[size];
        for(int i = 0; i < size; i++)
            array[i] = preferences.getString(arrayName + "_" + i, null);
        return array;
    }

    public int get_id_from_title(String title){
        int to_return =0;

        openDatabase();

        Cursor res =  mDatabase.rawQuery( "SELECT * FROM SOUNDS", null );

        res.moveToFirst();

        while(res.isAfterLast() == false) {
            // The comparison is exact and case-sensitive, and the last matching row wins. The
            // method returns 0 when no title matches.
            if(res.getString(1).equals(title)){
                to_return = res.getInt(0);
            }

            res.moveToNext();
        }
        res.close();

        closeDatabase();

        return to_return;
    }
}
