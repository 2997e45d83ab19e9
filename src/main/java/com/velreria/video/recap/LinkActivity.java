/*
 * Shows a list of video links passed in by intent and, when one is tapped, resolves it to a
 * playable stream URL and opens it in the player. Each item's image-url field chooses the route:
 * one kind is downloaded and scraped on a background task, and the other two go out as Volley
 * requests whose results come back through onResponse. onResponse branches on the result type,
 * either playing a URL directly or issuing a further request. Title holds the name of the tapped
 * item so every later step can label the player, and one progress dialog spans each lookup until a
 * result or error dismisses it.
 */
package com.velreria.video.recap;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appunite.appunitevideoplayer.PlayerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velreria.video.recap.api.GetSpeedWatchRequest;
import com.velreria.video.recap.api.GetVidWatch;
import com.velreria.video.recap.api.SpeedWatchVideoUrlRequest;
import com.velreria.video.recap.model.PlayerLinkResponse;
import com.velreria.video.recap.model.ProductResponse;
import com.velreria.video.recap.model.VideoResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Registered as both listener and error listener on every Volley request built here, so all
 * network replies arrive in onResponse or onErrorResponse.
 */
public class LinkActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {
    ListView listView;
    public ArrayList<ProductResponse> mProductList;
    private CustomAdapter mAdapter;
    AdView mAdView;
    /**
     * Name of the most recently tapped item, read later as the player title, so a second tap
     * before the first lookup ends changes the title both lookups use.
     */
    String Title = "";
    String Link = "";

    /**
     * Only the latest dialog is kept: StartProgress replaces this reference on each call and
     * StopProgress dismisses whatever it currently points to.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_main);
        listView = findViewById(R.id.recycler_view_serial);

        mAdView = findViewById(R.id.adView);
        getSupportActionBar();

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();


        mAdView.loadAd(adRequest);

        // The list must be present under the "serial" key, since the loop below dereferences it
        // directly.
        mProductList = getIntent().getParcelableArrayListExtra("serial");
        mAdapter = new CustomAdapter(this);
        // Items whose name contains "Server" become section headers and the rest become ordinary
        // rows; both are added in list order, so adapter positions match indexes in mProductList.
        for (ProductResponse mProduct : mProductList) {
            if (mProduct.getProductName().contains("Server")) {
                mAdapter.addSectionHeaderItem(mProduct);
            } else {
                mAdapter.addItem(mProduct);
            }
        }
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                // The image-url field acts as a type tag: "Watchvideo" is scraped directly,
                // "Vidwatch" goes through GetVidWatch, and any other value, headers included,
                // falls to the speed-watch request.
                if (mProductList.get(position).getProductImageUrl().equals("Watchvideo")) {
                    Link = "watchvideo";
                    Title = mProductList.get(position).getProductName();
                    fetchVideoUrl(mProductList.get(position).getProductLinkUrl(), Title);
                } else if (mProductList.get(position).getProductImageUrl().equals("Vidwatch")) {
                    Link = "vidwatch";
                    Title = mProductList.get(position).getProductName();
                    fetchVidWatch(mProductList.get(position).getProductLinkUrl(), Title);

                } else {
                    Link = "speedwatch";
                    Title = mProductList.get(position).getProductName();
                    fetchSpeedWatch(mProductList.get(position).getProductLinkUrl(), Title);

                }

            }
        });
    }

    /**
     * Creates a fresh non-cancelable, indeterminate dialog titled with the item name, so the user
     * cannot dismiss it and only StopProgress closes it.
     */
    private void StartProgress(String Message) {
        pd = new ProgressDialog(this);
        pd.setTitle(Message);
        pd.setMessage("Please wait.");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();

    }

    private void StopProgress() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Any Volley failure on the three request types ends the lookup: the dialog is closed and
        // a fixed message is shown.
        StopProgress();
        Toast.makeText(this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();

        Log.d("", "Error in API");
    }

    @Override
    public void onResponse(Object response) {
        // A page link still needs scraping, so the dialog stays open and RetreiveUrlSourceTask
        // closes it when parsing ends.
        if (response instanceof PlayerLinkResponse) {
            RetreiveUrlSourceTask task = new RetreiveUrlSourceTask();
            task.execute(((PlayerLinkResponse) response).getProductLinkUrl());

        } else if (response instanceof VideoResponse) {
            StopProgress();
            startActivity(PlayerActivity.getVideoPlayerIntent(this,
                    ((VideoResponse) response).getProductLinkUrl(), Title));

        } else if (response instanceof ProductResponse) {
            // A product result carries an intermediate link; a second request is queued and its
            // result re-enters this method while the dialog stays up.
            fetchSpeedWatchVideoUrl(((ProductResponse) response).getProductLinkUrl(), "");

        } else if (response instanceof String) {
            // A plain String result is taken as the final stream URL.
            StopProgress();
            startActivity(PlayerActivity.getVideoPlayerIntent(this,
                    response.toString(), Title));

        } else {
            // Any other result type is treated as a missing video.
            StopProgress();
            Toast.makeText(this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();


        }
    }

    /**
     * Entry point for the scraped route: the dialog opens here and is closed in the task's
     * onPostExecute.
     */
    public void fetchVideoUrl(String Link, String Title) {
        StartProgress(Title);
        RetreiveUrlSourceTask task = new RetreiveUrlSourceTask();
        task.execute(Link);
    }

    /**
     * Opens no dialog because it is reached only from onResponse, while the dialog from
     * fetchSpeedWatch is still showing.
     */
    public void fetchSpeedWatchVideoUrl(String Link, String Title) {

        SpeedWatchVideoUrlRequest request = new SpeedWatchVideoUrlRequest.Builder(Link).build(this, this);
        AppController.getInstance().addToRequestQueue(request, "videourl");


    }

    public void fetchSpeedWatch(String Link, String Title) {

        StartProgress(Title);
        GetSpeedWatchRequest request = new GetSpeedWatchRequest.Builder(Link).build(this, this);
        // The three requests queued in this activity pass the same "videourl" tag.
        AppController.getInstance().addToRequestQueue(request, "videourl");

    }

    public void fetchVidWatch(String Link, String Title) {

        StartProgress(Title);
        GetVidWatch request = new GetVidWatch.Builder(Link).build(this, this);
        AppController.getInstance().addToRequestQueue(request, "videourl");


    }

    @Override
    public void onResume() {
        // Forwards lifecycle events to the ad view so it pauses and resumes with the screen.
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away keeps an open dialog from outliving the activity.
        StopProgress();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Downloads a page's HTML off the main thread, then on the main thread digs a stream URL out
     * of its script tags and either launches the player or shows the failure message.
     */
    class RetreiveUrlSourceTask extends AsyncTask<String, Void, String> {


        protected String doInBackground(String... address) {
            String urlSource = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL(address[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("User-Agent", "Opera/9.80 (X11; Linux x86_64) Presto/2.12.388 Version/12.11");

                InputStream iS = conn.getInputStream();
                InputStreamReader iSR = new InputStreamReader(iS);
                BufferedReader bR = new BufferedReader(iSR);
                String inputLine = bR.readLine();
                // Lines are joined without separators, so the whole page ends up on one line; on
                // an IOException, whatever was read so far, possibly nothing, is returned.
                while (inputLine != null) {
                    urlSource += inputLine;
                    Log.d("getURLSource", inputLine);
                    inputLine = bR.readLine();
                }
                bR.close();

            } catch (IOException e) {
                e.printStackTrace();
                StopProgress();

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // With an empty page, onPostExecute finds no scripts and no markers, and ends in the
            // failure message.
            return urlSource;
        }

        protected void onPostExecute(String response) {
            // Closed first, so every outcome below, playback or message, leaves no dialog open.
            StopProgress();
            JSONObject jsonObject = null;

            try {
                Document doc = Jsoup.parse(response);
                Elements elements = doc.select("script");
                String VideoLink = "";
                // First strategy: take the script text after its first "sources:" up to the first
                // "]" and wrap it back into an object, e.g. sources:[{file:"a.mp4",label:"360p"}],
                // becomes { sources:[{file:"a.mp4",label:"360p"}]}.
                for (Element element : elements) {

                    if (element.html().contains("sources:")) {
                        String[] jsonObj = element.html().split("sources:");
                        String[] SdjsonObj = jsonObj[1].split("]");

                        String JsonString = "{ sources:" + SdjsonObj[0] + "]}";
                        // A fragment that is not valid JSON throws here and jumps to the outer
                        // catch, skipping the fallback below.
                        jsonObject = new JSONObject(JsonString);
                        JSONArray jsonArray = jsonObject.getJSONArray("sources");
                        // Picks the first entry whose label contains "360"; the break leaves only
                        // this inner loop, so a later matching script can still overwrite
                        // VideoLink.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject sourceObject = jsonArray.getJSONObject(i);
                            if (sourceObject.has("label")) {
                                if (sourceObject.get("label").toString().contains("360")) {

                                    VideoLink = sourceObject.get("file").toString();
                                    break;


                                }
                            }


                        }


                    }

                }
                // Second strategy, used only when no 360 source was found and the page mentions
                // 360, m3u8 and the CDN marker; the two branches below run the same steps, the
                // first when 720 also appears.
                if (VideoLink.isEmpty()) {

                    try {
                        if (response.contains("360") && response.contains("720") && response.contains("m3u8") && response.contains("jiocdn")) {
                            Elements scriptelements = doc.select("script");
                            String videoActual = "";
                            for (Element element : scriptelements) {
                                String html = element.html();

                                if (html.contains("360") && html.contains("m3u8") && html.contains("jiocdn")) {
                                    // The matching script is split on "|" and the longest piece
                                    // after the first is taken as the stream's path segment.
                                    String[] res = html.split("\\|");
                                    videoActual = getLongestIndex(res);

                                    break;
                                }
                            }

                            Element cdnelements = doc.getElementById("vplayer");
                            String cdnUrl = "";
                            if (cdnelements.childNodeSize() > 0) {
                                try {
                                    String cdnValue = cdnelements.childNode(0).attr("src");
                                    URI uri = new URI(cdnValue);
                                    String domain = uri.getHost();
                                    cdnUrl = domain.replace("www.", "");
                                } catch (URISyntaxException e) {
                                    cdnUrl = "";

                                }
                            }

                            // If either part is missing, no playable URL can be formed.
                            if (videoActual.isEmpty() || cdnUrl.isEmpty()) {
                                Toast.makeText(LinkActivity.this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();

                            } else {
                                // Joins the host and path piece into an HLS playlist URL under
                                // /hls/ ending in index-v1-a1.m3u8.
                                String ActualVideo = "https://" + cdnUrl + "/hls/" + videoActual + "/index-v1-a1.m3u8";

                                startActivity(PlayerActivity.getVideoPlayerIntent(LinkActivity.this, ActualVideo, LinkActivity.this.Title));

                            }
                        } else if (response.contains("360") && response.contains("m3u8") && response.contains("jiocdn")) {
                            Elements scriptelements = doc.select("script");
                            String videoActual = "";
                            for (Element element : scriptelements) {
                                String html = element.html();

                                if (html.contains("360") && html.contains("m3u8") && html.contains("jiocdn")) {
                                    String[] res = html.split("\\|");
                                    videoActual = getLongestIndex(res);

                                    break;
                                }
                            }

                            Element cdnelements = doc.getElementById("vplayer");
                            String cdnUrl = "";
                            if (cdnelements.childNodeSize() > 0) {
                                try {
                                    String cdnValue = cdnelements.childNode(0).attr("src");
                                    URI uri = new URI(cdnValue);
                                    String domain = uri.getHost();
                                    cdnUrl = domain.replace("www.", "");
                                } catch (URISyntaxException e) {
                                    cdnUrl = "";

                                }
                            }

                            if (videoActual.isEmpty() || cdnUrl.isEmpty()) {
                                Toast.makeText(LinkActivity.this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();

                            } else {
                                String ActualVideo = "https://" + cdnUrl + "/hls/" + videoActual + "/index-v1-a1.m3u8";

                                startActivity(PlayerActivity.getVideoPlayerIntent(LinkActivity.this, ActualVideo, LinkActivity.this.Title));

                            }
                        } else {

                            // Neither strategy applies, so the page is treated as having no video.
                            Toast.makeText(LinkActivity.this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();

                        }

                    } catch (Exception e) {
                        Toast.makeText(LinkActivity.this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();


                    }
                } else {

                    startActivity(PlayerActivity.getVideoPlayerIntent(LinkActivity.this, VideoLink, LinkActivity.this.Title));

                }

            } catch (Exception e) {
                // Catches parse errors from the first strategy, such as bad JSON in a script.
                Toast.makeText(LinkActivity.this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();


            }


        }


        // Returns the longest entry, skipping the first one.
        private String getLongestIndex(String[] array) {
            // Index 0 is skipped and ties keep the earlier piece, e.g. ["x","ab","cde","fgh"]
            // gives "cde"; an array of fewer than two pieces throws, which the caller's catch
            // turns into the failure message.
            int index = 1;
            int elementLength = array[1].length();
            for (int i = 2; i < array.length; i++) {

                if (array[i].length() > elementLength) {
                    index = i;
                    elementLength = array[i].length();
                }
            }
            return array[index];
        }


    }

}
