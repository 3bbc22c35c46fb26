/*
 * Hosts the sound tabs and the navigation drawer, plays sounds, and can block use while the device
 * is offline. onCreate starts Flurry and OneSignal and copies the bundled database out of assets.
 * It then fetches a remote JSON config with Volley; the config's "offline_permission" value
 * decides whether a non-cancelable no-internet dialog appears, and that value is cached for
 * offline launches. Offline launches are counted and reported to Flurry once the device is online
 * again. While either extra tab is not yet unlocked, an IronSource rewarded-video listener unlocks
 * the tab named by the last rewarded placement when the ad closes. The "main" preferences hold
 * integers and "prefs" holds strings.
 */
package com.galdalin.trymacssoundboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galdalin.trymacssoundboard.tabs.FavTab;
import com.galdalin.trymacssoundboard.tabs.Tab1;
import com.galdalin.trymacssoundboard.tabs.Tab2;
import com.galdalin.trymacssoundboard.tabs.Tab3;
import com.flurry.android.FlurryAgent;
import com.google.android.material.navigation.NavigationView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity instance. It stays null until a response has been
     * parsed and holds the response's "values" array.
     */
    public static JSONArray ad_info_json_main;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    NavigationView mNavigationView;
    DrawerLayout mDrawerLayout;
    /**
     * The one current player. It is replaced on every sound click and released in
     * cleanUpMediaPlayer, while onPause only stops it.
     */
    public MediaPlayer mp;
    private DatabaseHelper mDBHelper;
    public RequestQueue newQueue;
    SharedPreferences sharedPreferences;
    /**
     * 1 allows offline use. Any other value, including the default 0, makes offline_check_passed
     * show the blocking dialog when there is no network.
     */
    int offline_usage_permitted;
    /**
     * Set in onRewardedVideoAdRewarded and read in onRewardedVideoAdClosed, so the unlock depends
     * on the reward callback arriving before the close callback. An empty value unlocks nothing.
     */
    String last_reward_received = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, getString(R.string.flurry_id));

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Runs before any tab is shown. If the copy fails, mDBHelper stays null.
        DB_start();

        // Must be assigned before the integer preference helpers are first called below, because
        // they read this field.
        sharedPreferences = getApplicationContext().getSharedPreferences("main",Context.MODE_PRIVATE);

        if (isNetworkAvailable(getApplicationContext())) {
            newQueue = Volley.newRequestQueue(getApplicationContext());
            // The request runs asynchronously. onResponse calls offline_check_passed after
            // parsing, even if a JSONException stopped the parse partway.
            JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, getText(R.string.popup_info_json_path).toString(), null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("###", "responesearray:" + response);
                                ad_info_json_main = response.getJSONArray("values");
                                for (int i = 0; i < ad_info_json_main.length(); i++) {
                                    JSONObject jObject = ad_info_json_main.getJSONObject(i);
                                    // Only entries with type "value" and name "offline_permission"
                                    // are used. If several match, the last one wins. If none
                                    // match, the field stays 0 and the cached value is left
                                    // unchanged.
                                    if (jObject.getString("type").equals("value") && jObject.getString("name").equals("offline_permission")) {
                                        offline_usage_permitted = jObject.getInt("value");
                                        save_shared_preferences("offline_permission", offline_usage_permitted);
                                        Log.e("###", "json offline value:" + offline_usage_permitted);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            offline_check_passed();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or parse failure, only the stack trace is printed and
                    // offline_check_passed is not called.
                    error.printStackTrace();
                }
            });
            newQueue.add(jsonObjRequest);
        } else {
            // Uses the value cached by the last successful fetch. On an install that has never
            // fetched it, this reads 0, so the dialog appears.
            offline_usage_permitted = get_shared_preferences("offline_permission");
            offline_check_passed();
        }
        //statistic for usage without internet
        if (!isNetworkAvailable(getApplicationContext())) {
            save_shared_preferences("offline_count", get_shared_preferences("offline_count") + 1);
        } else {
            if (get_shared_preferences("offline_count") > 0) {
                Log.e("###", "offline device came onlin again, sending data...");
                Map<String, String> FlurryOffline = new HashMap<String, String>();
                // Counts above 10 are sent as the bucket ">10". For example, 4 sends "4" and 13
                // sends ">10". The counter is then reset so each offline streak is reported once.
                if (get_shared_preferences("offline_count") > 10) {
                    FlurryOffline.put("offline sessions", ">10");
                } else {
                    FlurryOffline.put("offline sessions", "" + get_shared_preferences("offline_count"));
                }
                FlurryAgent.logEvent("device with offline sessins came online", FlurryOffline);
                save_shared_preferences("offline_count", 0);
            }
        }



        // An unset key reads as "", so a fresh install registers the listener. Once both tabs are
        // unlocked, no listener is registered.
        if(!get_shared_preference_string("tab2_unlock_state",getApplicationContext()).equals("unlocked") || !get_shared_preference_string("tab3_unlock_state",getApplicationContext()).equals("unlocked")){
            rewarded_vid();
        }
        // toolbarTabs sets mFragmentManager and mDrawerLayout, which the drawer listener installed
        // by sidebar uses.
        toolbarTabs();
        sidebar();
        // May call finish() when external storage is not mounted.
        externalStorageAccess();
    }

    public void rewarded_vid(){
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                Log.e("###","onRewardedVideoAdOpened tab2");

            }

            @Override
            public void onRewardedVideoAdClosed() {

                // The default branch also covers the empty string, for example when an ad closes
                // without a reward.
                switch(last_reward_received){
                    case "ad_tab2_unlock":
                        save_shared_preference_string("tab2_unlock_state","unlocked",getApplicationContext());
                        FlurryAgent.logEvent("video_tab2_video_finished");
                        break;

                    case "ad_tab3_unlock":
                        save_shared_preference_string("tab3_unlock_state","unlocked",getApplicationContext());
                        FlurryAgent.logEvent("video_tab3_video_finished");
                        break;

                    default:
                        Log.e("###","nothing found to unlock");
                        FlurryAgent.logEvent("video_placement_not_found_error");

                }
                Log.e("###","onRewardedVideoAdClosed");
            }

            @Override
            public void onRewardedVideoAdStarted() {

            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.e("###","onRewardedVideoAdEnded");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // The placement name must exactly equal one of the case labels in
                // onRewardedVideoAdClosed for a tab to be unlocked.
                last_reward_received = placement.getPlacementName();
                Log.e("###","onRewardedVideoAdRewarded, placement:"+placement+"-placementanme:"+last_reward_received);
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                if(b){
                    Log.e("###","onRewardedVideoAvailabilityChanged");
                }
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {

            }
        });
    }
    public void offline_check_passed(){
        // Blocks only when offline use is not permitted and there is currently no network. The
        // dialog cannot be cancelled, so Retry is the only way out. Retry runs the check again: if
        // still offline, a new dialog opens before this one is dismissed. The permission value is
        // not fetched again.
        if (offline_usage_permitted != 1) {
            if (!isNetworkAvailable(getApplicationContext())) {
                final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setTitle(getText(R.string.dialog_no_internet_title).toString());
                alertDialog.setMessage(getText(R.string.dialog_no_internet_text).toString());
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getText(R.string.dialog_no_internet_button_retry).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        offline_check_passed();
                        Log.e("###", "time:" + System.currentTimeMillis());
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }

        }
    }

    public void sidebar() {
        mNavigationView = findViewById(R.id.navigationView);
        // A null tint list keeps the menu icons in their own colours.
        mNavigationView.setItemIconTintList(null);
        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override

                    public boolean onNavigationItemSelected(MenuItem item) {
                        mDrawerLayout.closeDrawers();
                        Map<String, String> eventParams = new HashMap<String, String>();
                        String menu_item_name="nothing";
                        switch (item.getItemId()) {
                            case R.id.sounds:
                                // Swaps in a fresh TabFragment, the same fragment toolbarTabs
                                // shows at startup.
                                mFragmentManager.beginTransaction().replace(R.id.containerView, new TabFragment()).commit();
                                menu_item_name = "sounds";
                                break;

                            case R.id.mail:

                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                // ACTION_SENDTO with a mailto URI limits the chooser to apps that
                                // handle email.
                                intent.setData(Uri.fromParts(
                                        "mailto", getText(R.string.email_address).toString(), null));   //your email address
                                intent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.email_subject).toString());  //your email subject

                                startActivity(Intent.createChooser(intent, "Send email..."));
                                menu_item_name = "mail";
                                break;

                            case R.id.rate:
                                // The neutral button opens an email draft and the positive button
                                // opens this package's store page. Each logs the choice to Flurry
                                // before dismissing the dialog.
                                final AlertDialog alertDialog_feedback = new AlertDialog.Builder(MainActivity.this).create();
                                alertDialog_feedback.setTitle(getText(R.string.feedback_dialog_title));
                                alertDialog_feedback.setMessage(getText(R.string.feedback_dialog_text));
                                alertDialog_feedback.setButton(AlertDialog.BUTTON_NEUTRAL, getText(R.string.feedback_dialog_option2), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        FlurryAgent.logEvent("rate_result:mail");
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.fromParts(
                                                "mailto", getText(R.string.email_address).toString(), null));   //your email address
                                        intent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.email_subject).toString());  //your email subject

                                        startActivity(Intent.createChooser(intent, "Send email..."));
                                        alertDialog_feedback.dismiss();
                                    }
                                });
                                alertDialog_feedback.setButton(AlertDialog.BUTTON_POSITIVE, getText(R.string.feedback_dialog_option1), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        FlurryAgent.logEvent("rate_result:playstore");
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                        startActivity(intent);
                                        alertDialog_feedback.dismiss();
                                    }
                                });
                                alertDialog_feedback.show();

                                menu_item_name = "rate";
                                break;
                            case R.id.suggest:
                                Intent send = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getText(R.string.suggest_link).toString()));
                                startActivity(send);
                                menu_item_name = "suggest";
                                break;

                            case R.id.share:
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");

                                // Add data to the intent, the receiving app will decide what to do with it.
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.app_name));
                                shareIntent.putExtra(Intent.EXTRA_TEXT, (getText(R.string.share_text) + " " + getText(R.string.app_name) + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName()));
                                startActivity(Intent.createChooser(shareIntent, getText(R.string.share_via)));
                                menu_item_name = "share";
                                break;

                            case R.id.terms:
                                Intent terms_url = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getText(R.string.terms_url).toString()));
                                startActivity(terms_url);
                                menu_item_name = "terms_url_call";
                                break;

                            case R.id.privacy:
                                Intent privacy_url = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getText(R.string.privacy_url).toString()));
                                startActivity(privacy_url);
                                menu_item_name = "privacy_url_call";
                                break;

                            case R.id.imprint:
                                Intent imprint_url = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getText(R.string.imprint_url).toString()));
                                startActivity(imprint_url);
                                menu_item_name = "imprint_url_call";
                                break;
                        }

                        // "nothing" is logged for an id not handled above. Returning false leaves
                        // the item unmarked as selected.
                        eventParams.put("item selected", menu_item_name);
                        FlurryAgent.logEvent("Navigationbar selected", eventParams);
                        return false;
                    }
                });
    }


    public void toolbarTabs() {
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // Shows the initial tabs. The sounds menu item later repeats this replacement.
        mFragmentTransaction.replace(R.id.containerView, new TabFragment()).commit();
        mDrawerLayout = findViewById(R.id.drawerLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ActionBarDrawerToggle actionBarDrawerToggle =
                new ActionBarDrawerToggle(MainActivity.this, mDrawerLayout, toolbar,
                        R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Called after the toggle is attached so the toolbar icon matches the drawer's current
        // state.
        actionBarDrawerToggle.syncState();

    }

    /**
     * id indexes the tab's static soundfiles array, and an out-of-range id throws. The previous
     * player is stopped and released first, so only one sound plays at a time. The other three tab
     * handlers differ only in which array they use.
     */
    public void FavTabItemClicked(int id){
        cleanUpMediaPlayer();
        mp = MediaPlayer.create(MainActivity.this, FavTab.soundfiles[id]);

        mp.start();
    }

    public void TabOneItemClicked(int id) {
        cleanUpMediaPlayer();
        mp = MediaPlayer.create(MainActivity.this, Tab1.soundfiles[id]);

        mp.start();

    }

    public void TabTwoItemClicked(int id){
        cleanUpMediaPlayer();
        mp = MediaPlayer.create(MainActivity.this, Tab2.soundfiles[id]);

        mp.start();

    }

    public void TabThreeItemClicked(int id){
        cleanUpMediaPlayer();
        mp = MediaPlayer.create(MainActivity.this, Tab3.soundfiles[id]);

        mp.start();
    }

    public void cleanUpMediaPlayer() {
        try {
            // Ensure playback was being performed
            if (null != mp) {
                // stop can throw IllegalStateException if the player is in an error state. The
                // catch shows a toast. Setting mp to null after release makes the next call skip
                // this block.
                mp.stop();
                mp.release();
                mp = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "Error",
                    Toast.LENGTH_LONG).show();
        }
    }

    public void externalStorageAccess() {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + getText(R.string.package_name)  + "/files");

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // mkdirs also returns false when the folder already exists, so this warning is logged
            // on every launch after the first.
            if (!dir.mkdirs()) {
                Log.w("error", "Could not create " + dir);
            }
        } else {
            // external storage not mounted
            Toast.makeText(MainActivity.this, "Error",
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onPause(){
        if(mp != null){
            // The player is only stopped, not released. The next click's cleanUpMediaPlayer stops
            // it again and then releases it.
            stopMediaPlayer();
        }

        super.onPause();
    }

    public void stopMediaPlayer(){
        // The caller must ensure mp is not null, as onPause does.
        mp.stop();
    }

    public void DB_start(){
        // The copy runs on every launch and overwrites the database file with the asset version.
        // Favourites survive because they live in SharedPreferences.
        if (copyDatabase(this)){
            Log.e("###", "Copy database success");

            mDBHelper = new DatabaseHelper(this);
            // Opens the copied file through the helper, whose empty onCreate and onUpgrade leave
            // its tables as copied.
            mDBHelper.getReadableDatabase();
        } else{
            Log.e("###", "Copy data error");
        }
    }

    private boolean copyDatabase(Context context){
        // try-with-resources closes both streams, including when the copy fails.
        try (InputStream inputStream = context.getAssets().open(DatabaseHelper.DBNAME);
             // The file that openDatabase and getReadableDatabase read; getDatabasePath makes its
             // folder on a fresh install.
             OutputStream outputStream = new FileOutputStream(context.getDatabasePath(DatabaseHelper.DBNAME).getPath())) {
            byte[] buff = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the stream, so the loop writes chunks of up to 1024
            // bytes. Example: a 2500-byte file is written as 1024, 1024 and 452 bytes.
            while((length = inputStream.read(buff))>0){
                outputStream.write(buff,0,length);
            }
            outputStream.flush();
            Log.e("###","DB copied");
            return true;

        }catch (Exception e){
            e.printStackTrace();
            Log.e("###","failee");
            return false;

        }
    }

    public boolean isNetworkAvailable(Context cont) {
        ConnectivityManager cm = (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();

    }

    public String get_shared_preference_string(String name,Context context){
        // Uses the "prefs" file, separate from the "main" file used by the integer helpers. The
        // tab unlock states live here, and a missing key yields "".
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString(name, "");
    }

    public void save_shared_preference_string(String name, String data, Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(name, data);
        // apply writes to disk asynchronously, but later reads through the same preferences see
        // the new value at once.
        editor.apply();
    }

    ///////////////
    //int taken return
    public void save_shared_preferences(String name, int data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(name, data);
        // commit writes synchronously. Its result is ignored.
        editor.commit();
    }

    public int get_shared_preferences(String name) {
        // Missing keys read as 0, which both offline_count and offline_permission rely on.
        return sharedPreferences.getInt(name, 0);
    }
}
