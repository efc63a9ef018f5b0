/*
 * Searches a track API for a typed query, lists the results, and streams or downloads the track
 * the user taps. Submitting the SearchView calls get_music, which hands a tracks.json URL built
 * with CLIENT_ID to ConnectHelper; get_data is the callback that parses the reply into dataparse,
 * and SearchAdapter reads that list directly. Tapping a row stores Title and Url in fields that
 * takeMusic, initializeViews and DownloadTask all read later, so a row must be tapped before any
 * of them runs. takeMusic opens a player dialog whose buttons drive one shared MediaPlayer field
 * or start DownloadTask. After a successful download the interstitial picked by
 * Splashdwn.active_content is shown.
 */
package com.elvivel.bestmpthreedownloader.mainsearch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.elvivel.bestmpthreedownloader.R;
import com.elvivel.bestmpthreedownloader.mainhome.Splashdwn;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ConnectHelper.download_complete lets ConnectHelper return the response text through
 * get_data.
 */
public class SearchActivity extends AppCompatActivity implements ConnectHelper.download_complete {
    /**
     * Shared with SearchAdapter, which reads it on every getCount and getView, so the adapter sees
     * new results as soon as notifyDataSetChanged is called.
     */
    public final ArrayList<SearchModel> dataparse = new ArrayList<>();
    /**
     * Read from preferences in onCreate and appended to both the search URL and every stream URL.
     */
    private String CLIENT_ID;
    private ProgressDialog downloader;
    public com.facebook.ads.AdView fbView;
    public ProgressBar spinner;
    public ListView list;
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private MediaPlayer mediaPlayer;
    private View view;
    /**
     * Track length in milliseconds, set in onPrepared and used as the progress bar maximum in
     * play.
     */
    private double finalTime = 0;
    /**
     * Built during field initialisation on the main thread, so the runnables it posts run on the
     * main thread and may touch views.
     */
    private android.os.Handler durationHandler = new android.os.Handler();
    private double timeElapsed = 0;
    private SeekBar seekbar;
    private RelativeLayout banner;
    /**
     * Starts as the layout's bar, but takeMusic reassigns it to the dialog's bar, so later play
     * updates go to the most recently opened dialog.
     */
    public ProgressBar progressBar;
    public SearchAdapter adapter;
    public com.google.android.gms.ads.AdView adView;
    ImageButton rate;
    /**
     * Title and Url are filled by the row tap and read by takeMusic, initializeViews and
     * DownloadTask.
     */
    private String Title;
    private String Url;
    InterstitialAd interstitialFb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
         rate = findViewById(R.id.btnrate);

        // AdMob is initialised here, before loadInter creates any AdMob views.
        MobileAds.initialize(this, Splashdwn.admob_id);

         banner = findViewById(R.id.adViewContainer);


        SharedPreferences sharedPref = getSharedPreferences(
                "MY_PREFS", Context.MODE_PRIVATE);

        // If the key is missing, the literal default string is what gets appended to the URLs.
        CLIENT_ID = sharedPref.getString("client_id","YOUR_CLIENT_ID");
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApps();
            }
        });

        progressBar = findViewById(R.id.control_progress);
        spinner = findViewById(R.id.progressBar);
        list = findViewById(R.id.list_search);
        adapter = new SearchAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // Both values come from the row's text views filled by SearchAdapter, not from
                // dataparse. A stream_url ending in "/stream" becomes "/stream?client_id=" plus
                // CLIENT_ID.
                Title = ((TextView) view.findViewById(R.id.i_title)).getText().toString();
                Url = ((TextView) view.findViewById(R.id.i_url)).getText().toString()+"?client_id="+CLIENT_ID;
                takeMusic();
            }
        });
        setTitle("");
        // This must run after banner is looked up, because loadInter adds the banner ad view to
        // it.
        loadInter();

    }
    public void loadInter() {
        // The value "fb" selects the Audience Network banner and interstitial. Any other value
        // selects AdMob.
        if(Splashdwn.active_content.equals("fb"))
        {
            fbView = new com.facebook.ads.AdView(this, Splashdwn.id_banner_content, AdSize.BANNER_HEIGHT_50);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
            banner.addView(fbView);
            fbView.loadAd();

            interstitialFb = new InterstitialAd(this, Splashdwn.id_inter_content);

            interstitialFb.setAdListener(new InterstitialAdExtendedListener() {
                @Override
                public void onInterstitialActivityDestroyed() {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                // Closing this ad reopens the player dialog for the same Title and Url.
                @Override
                public void onInterstitialDismissed(final Ad ad) {
                    takeMusic();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An error can arrive at load time, before any row is tapped; the null check
                    // stops a dialog from opening with no track.
                    if (Url != null)
                        takeMusic();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onRewardedAdCompleted() {

                }

                @Override
                public void onRewardedAdServerSucceeded() {

                }

                @Override
                public void onRewardedAdServerFailed() {

                }
            });
            interstitialFb.loadAd();

        }
        else {
            adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdUnitId(Splashdwn.id_banner_content);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            banner.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The AdMob interstitial's listener methods are all empty, so unlike the fb branch,
            // closing it does not reopen the player.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(Splashdwn.id_inter);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.

                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when the ad is displayed.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked() {
                }
            });
        }

    }
    /**
     * Called only after a successful download. If the ad has not finished loading, nothing is
     * shown. It relies on loadInter having created the object for the same branch.
     */
    public void showInterstitial() {
        if(Splashdwn.active_content.equals("fb"))
        {
            if(interstitialFb.isAdLoaded())
            {
                interstitialFb.show();
            }
        }
        else
        {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }
@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The SearchView is expanded and focused right away so the user can type without tapping
        // the search icon.
        final SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchViewAndroidActionBar.setIconified(false);
        searchViewAndroidActionBar.setFocusable(true);
        searchViewAndroidActionBar.requestFocus();
        searchViewAndroidActionBar.requestFocusFromTouch();
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("SUBMIT QUERY ",query);
                // The search starts on submit only; onQueryTextChange just enables the submit
                // button and returns false so the default handling still runs.
                get_music(query);
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                searchViewAndroidActionBar.setSubmitButtonEnabled(true);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    public void get_music(String query)
    {
        spinner.setVisibility(View.VISIBLE);
        ConnectHelper download = new ConnectHelper(this);
        // Uri.encode escapes the query, so "daft punk" is sent as "daft%20punk". limit=100 caps
        // the number of results.
        String url = "http://api.soundcloud.com/tracks.json?client_id="+CLIENT_ID+"&q="+Uri.encode(query)+"&limit=100";
        download.download_data_from_link(url);
        // Earlier results are dropped; only get_data adds entries for this query.
        dataparse.clear();
    }

    @Override
    public void get_data(String JSONdata) {

        try {
            // The reply must be a top-level JSON array. A missing key in any object throws
            // JSONException, which ends the loop but keeps the items already added.
            JSONArray jsonArray = new JSONArray(JSONdata);
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SearchModel model =new SearchModel();
                model.title = jsonObject.getString("title");
                model.artwork_url = jsonObject.getString("artwork_url");
                model.stream_url = jsonObject.getString("stream_url");
                // Duration and size are kept as strings; SearchAdapter parses them as numbers when
                // it draws the row.
                model.duration = jsonObject.getString("duration");
                model.original_content_size = jsonObject.getString("original_content_size");
                dataparse.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, so any partial list is shown and the spinner is hidden
        // either way.
        adapter.notifyDataSetChanged();
        spinner.setVisibility(View.GONE);
    }
    /**
     * Inflates a new dialog view on each call: on a row tap, or again when the fb interstitial
     * closes or fails.
     */
    public void takeMusic()
    {
        LayoutInflater li = getLayoutInflater();
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyDialog);
        final View v = li.inflate(R.layout.playermusic, null);
        alert.setView(v);
        TextView textView = v.findViewById(R.id.txt_title);
        textView.setText(Title);

        // move_down decides which action is visible: "d" shows the download button, anything else
        // shows the rate button. Both click listeners are attached regardless.
        if(Splashdwn.move_down.equals("d"))
        {
            ImageView imgP = v.findViewById(R.id.dwnld);
            TextView txt = v.findViewById(R.id.ketdwnld);
            imgP.setVisibility(View.VISIBLE);
            txt.setVisibility(View.VISIBLE);
        }
        else
        {
            ImageView imgR = v.findViewById(R.id.rateus);
            TextView txt = v.findViewById(R.id.ketrateus);
            imgR.setVisibility(View.VISIBLE);
            txt.setVisibility(View.VISIBLE);
        }


        ImageView imgdown = v.findViewById(R.id.dwnld);
        ImageView imgrt = v.findViewById(R.id.rateus);
        final Button imgPlay = v.findViewById(R.id.btnPlay);
        // Reassigns the shared field so that play and updateSeekBarTime drive this dialog's bar.
        progressBar = v.findViewById(R.id.control_progress);
        final AlertDialog alertdialog =alert.create();
        final TextView running = v.findViewById(R.id.runningText);
        seekbar = v.findViewById(R.id.seekBarPlay);
        running.setSelected(true);
        final Button forward = v.findViewById(R.id.forward);
        final Button backward = v.findViewById(R.id.backward);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null)
                    return;
                // Skips ahead 15 s and clamps at the end. At 50 s of a 60 s track, 65000 exceeds
                // 60000, so it seeks to 60000.
                int next = mediaPlayer.getCurrentPosition() + 15000;
                if(next<=mediaPlayer.getDuration())
                {
                    mediaPlayer.seekTo(next);
                }
                else
                {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }

            }
        });
        imgdown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Playback stops and the player dialog closes before the download dialog appears.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                alertdialog.dismiss();

                // downloader must exist before execute, because DownloadTask.onPreExecute shows
                // it.
                downloader = new ProgressDialog(SearchActivity.this);
                downloader.setMessage("Prepare for download, please wait!");
                downloader.setIndeterminate(true);
                downloader.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                downloader.setCancelable(true);

                final DownloadTask downloadTask = new DownloadTask(SearchActivity.this);
                downloadTask.execute(Url);
                downloader.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back cancels the dialog and cancels the task with interrupt;
                        // doInBackground then deletes the partial file on its next read.
                        downloadTask.cancel(true);
                    }
                });
            }
        });
        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null)
                    return;
                // Steps back 15 s and clamps at 0. At 10 s, -5000 is below 0, so it seeks to 0.
                int next = mediaPlayer.getCurrentPosition() - 15000;
                if(next>=0)
                {
                    mediaPlayer.seekTo(next);
                }
                else
                {
                    mediaPlayer.seekTo(0);
                }
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Any earlier player is stopped and released, and initializeViews builds a
                    // fresh one from Url, so every press restarts the track from the start.
                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                    {

                        mediaPlayer.stop();
                        imgPlay.setBackground(getResources().getDrawable(R.drawable.play));

                    }
                if (mediaPlayer != null)
                    mediaPlayer.release();
                spinner.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                initializeViews();
                imgPlay.setBackground(getResources().getDrawable(R.drawable.pause));

            }
        });
        imgrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApps();
            }
        });

        alertdialog.show();
    }
    /**
     * Copies the playback position into the progress bar every 100 ms and reposts itself. The loop
     * ends only through removeCallbacks in play or onDestroy.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            //get current position
            timeElapsed = mediaPlayer.getCurrentPosition();
            //set seekbar progress
            progressBar.setProgress((int) timeElapsed);

            //repeat yourself that again in 100 miliseconds
            durationHandler.postDelayed(this, 100);
        }
    };
    public void initializeViews() {

        // If setDataSource fails, the indicators are hidden and the method returns; the new player
        // stays unprepared and never starts.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(Url);
        } catch (IOException e) {
            e.printStackTrace();
            spinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                finalTime = mp.getDuration();
                progressBar.setProgress(0);

                // After preparation, play finds the player not yet playing, so it starts playback
                // and the progress tick.
                play(view);

            }
        });
        // prepareAsync buffers the network stream off the main thread; onPrepared fires once it is
        // ready.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // At completion isPlaying is false, so play calls start again, which restarts from
                // the beginning and loops the track.
                play(view);

            }
        });
    }

    /**
     * Toggles playback. A playing player is stopped, reset and released; otherwise the player
     * starts, the bar is rescaled to finalTime, and the tick is restarted. removeCallbacks runs
     * first so only one tick loop is ever posted.
     */
    public void play(View view) {
        if(mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();

        }
        else {
            mediaPlayer.start();
            spinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(0);
            progressBar.setMax((int) finalTime);
            timeElapsed = mediaPlayer.getCurrentPosition();
            progressBar.setProgress((int) timeElapsed);
            durationHandler.removeCallbacks(updateSeekBarTime);
            durationHandler.postDelayed(updateSeekBarTime, 100);
        }
    }
    public void pause(View view) {
        mediaPlayer.pause();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {

        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Stops the progress loop so it no longer runs against the player after the activity is
        // gone.
        durationHandler.removeCallbacks(updateSeekBarTime);
        super.onDestroy();
    }
    /**
     * onPreExecute runs on the UI thread: it takes a wake lock and shows downloader.
     * doInBackground streams the file. It returns null on success or cancel and an error text
     * otherwise, which onPostExecute uses to choose the toast.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // sUrl[0] is Url, the stream URL with client_id appended.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Any non-200 code is returned as text, and onPostExecute turns that into the
                    // failure toast.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                File rootPath = Environment.getExternalStorageDirectory();
                File filedirectory = new File("/sdcard/Download/");
                filedirectory.mkdirs();

                // The file goes to the Download folder under external storage and is named after
                // the tapped title plus ".mp3".
                rootPath = new File(rootPath + "/Download");
               String path = Title+".mp3";
                File rootFile = new File(rootPath, path);
                // The check compares canonical paths, so a title such as "../x" that resolves
                // outside the Download folder returns an error before any file is created.
                if (!rootFile.getCanonicalPath().startsWith(rootPath.getCanonicalPath() + File.separator)) {
                    return "Invalid file name " + path;
                }

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(rootFile);

                // The body is copied in 4096-byte chunks, with a cancel check before each write.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        output.close();
                        // A cancelled download leaves no partial file. Returning null here leads
                        // to onCancelled, not onPostExecute.
                        rootFile.delete();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                // Asking the media scanner to index the file makes it visible to music apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(rootFile);
                intent.setData(uri);
                sendBroadcast(intent);

            } catch (Exception e) {
                // Any exception, including a failure to create the file, becomes the result text
                // and so the failure toast.
                return e.toString();

            } finally {
                // Runs on every path, including early returns, so the streams and the connection
                // are closed.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during downloading
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off. It is released in
            // onCancelled or onPostExecute.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
            downloader.show();
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            // The first update switches the dialog from indeterminate to a 0–100 bar.
            downloader.setMessage("Download music in progress!");
            super.onProgressUpdate(progress);
            downloader.setIndeterminate(false);
            downloader.setCanceledOnTouchOutside(false); // Disable outside touch
            downloader.setMax(100);
            downloader.setProgress(progress[0]);

        }

        @Override
        protected void onCancelled() {
            // The user's cancel has already closed the dialog, so only the wake lock is released
            // here.
            mWakeLock.release();
        }

        @Override
        protected void onPostExecute(String result) {
            mWakeLock.release();
            downloader.dismiss();
            // Every non-null result, whatever the error, shows the same failure message.
            if (result != null)
                Toast.makeText(context,"Server busy, Try next time", Toast.LENGTH_LONG).show();
            else
            {
                Toast.makeText(context,"Download music succsesfully", Toast.LENGTH_SHORT).show();
                showInterstitial();
            }
        }
    }
    /**
     * Opens the store app through a market: URI. If no app handles it, ActivityNotFoundException
     * triggers the web URL instead.
     */
    private void rateApps() {
        String appPackageName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        }
    }
    /**
     * The playing track is stopped as the activity closes.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

    }

}
