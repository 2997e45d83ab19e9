/*
 * Shows a two-column grid of episodes passed in under "serial" and turns a tapped episode into a
 * playable stream. A tap records the episode title and a date path, then starts a chain of Volley
 * requests. Every result returns to onResponse, which branches on the response's runtime type. A
 * link response triggers the next request. A player-link response hands the page address to
 * RetreiveUrlSourceTask, which downloads that page, parses a stream address out of it and launches
 * PlayerActivity. The options menu reloads the grid from the previous, next or home page link, and
 * one progress dialog in pd spans each chain until its final response or error.
 */
package com.velreria.video.recap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appunite.appunitevideoplayer.PlayerActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velreria.video.recap.api.BusinessLinkRequest;
import com.velreria.video.recap.api.GetGameDetailsRequest;
import com.velreria.video.recap.api.GetVideoUrlRequest;
import com.velreria.video.recap.api.VideoRequest;
import com.velreria.video.recap.model.AllLinks;
import com.velreria.video.recap.model.BusinessLinkResponse;
import com.velreria.video.recap.model.PlayerLinkResponse;
import com.velreria.video.recap.model.ProductListResponse;
import com.velreria.video.recap.model.ProductResponse;
import com.velreria.video.recap.model.VideoResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class SerialDetailsActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {
    View rootView;
    /**
     * The adapter keeps this same list object, so refilling the adapter on a page reload also
     * changes what the click listener indexes by position.
     */
    public ArrayList<ProductResponse> mProductList;
    public String imageUrl = "";
    RecyclerView mRecyclerView;
    AdView mAdView;
    /**
     * Link of the serial's first page, passed by the caller under "HOME" and reloaded by the home
     * menu item.
     */
    private String HOME = "";
    private RecyclerView.LayoutManager mLayoutManager;
    private SerialDetailsAdapter songAdapter;
    /**
     * Name of the last tapped episode, used as the player title once a stream address is known.
     */
    private String Title;
    private ProgressDialog pd;
    private String baseUrl = "";
    /**
     * Date path from the last tapped episode name, reset on every tap and forwarded to
     * LinkActivity when an AllLinks response arrives.
     */
    private String Dates = "";
    private int Page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serial_main);
        mRecyclerView = findViewById(R.id.recycler_view_serial);
        mAdView = findViewById(R.id.adView);
        getSupportActionBar();
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView.loadAd(adRequest);
        // Reads the episode list and home link from the starting intent; the list must be present,
        // because the adapter and the click listener use it directly.
        mProductList = getIntent().getParcelableArrayListExtra("serial");
        HOME = getIntent().getStringExtra("HOME");
        if (mRecyclerView != null) {
            //to enable optimization of recyclerview
            mRecyclerView.setHasFixedSize(true);
        }
        //using a gridLayoutManager
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //set adapter
        songAdapter = new SerialDetailsAdapter(mProductList, this, imageUrl);
        mRecyclerView.setAdapter(songAdapter);
        //to enable the onclick operation of array list items
        mRecyclerView.addOnItemTouchListener(new GameListClickListner(this, new GameListClickListner.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Build "dd/mm/yyyy/"-style dates from the first word of the name that starts with a digit
                Dates = "";
                // Splits the name on spaces and takes the first word starting with a digit, then
                // writes that word's dash-separated parts in reverse order, each followed by a
                // slash: "Show 12-03-2019 Ep" yields "2019/03/12/", a lone "5" yields "5/", and a
                // name with no such word leaves Dates empty.
                String[] Values = mProductList.get(position).getProductName().split(" ");
                for (String Day : Values) {
                    // The isEmpty check guards charAt, since consecutive spaces make split return
                    // empty words.
                    if (!Day.isEmpty() && Character.isDigit(Day.charAt(0))) {
                        String[] date = Day.split("-");
                        for (int i = date.length - 1; i >= 0; i--) {
                            Dates += date[i] + "/";
                        }
                        break;
                    } else {
                        continue;
                    }
                }
                Title = mProductList.get(position).getProductName();
                // Title and Dates are set before the chain starts because later responses read
                // them.
                fetchSerialDetailsUrl(mProductList.get(position).getProductLinkUrl(), mProductList.get(position).getProductName());
            }
        }));
        songAdapter.notifyDataSetChanged();
    }


    /**
     * Every call makes a new non-cancellable dialog and keeps only the newest in pd, which is the
     * one StopProgress dismisses.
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
        // pd is still null until the first StartProgress, and then nothing is dismissed.
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onResume() {
        // The ad view follows the activity lifecycle: it resumes here, pauses in onPause and is
        // released in onDestroy.
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open dialog so it is not left attached to a finishing activity.
        StopProgress();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Previous and next use the page links held in AppConstants and do nothing when those are
        // empty, while home always reloads the first page; every item is reported as handled.
        if (id == R.id.previous) {
            if (!AppConstants.PREVIOUS.isEmpty())
                fetchProducts(AppConstants.PREVIOUS, "Previous Page");
        } else if (id == R.id.next) {
            if (!AppConstants.NEXT.isEmpty())
                fetchProducts(AppConstants.NEXT, "Next Page");
        } else if (id == R.id.home) {
            fetchProducts(HOME, "Home Page");
        }

        return true;
    }

    public void fetchProducts(String link, String message) {
        // The loaded page comes back to onResponse, where a non-empty product list replaces the
        // grid's contents.
        StartProgress(message);
        GetGameDetailsRequest request = new GetGameDetailsRequest.Builder(link).build(this, this);
        AppController.getInstance().addToRequestQueue(request, "get videos");
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Every request this activity queues shares this handler, so a failure at any step of a
        // chain ends the dialog and shows the same message.
        StopProgress();
        Toast.makeText(this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();
        Log.d("", "Error in API");
    }

    @Override
    public void onResponse(Object response) {
        // The branch is chosen by the runtime type of the response, not by which request was sent.
        if (response instanceof AllLinks) {
            StopProgress();
            Intent intent = new Intent(this, LinkActivity.class);
            ArrayList<ProductResponse> mProductList = new ArrayList<>();
            // The products are copied into a new ArrayList because putParcelableArrayListExtra
            // needs one.
            mProductList.addAll(((AllLinks) response).getProducts());
            intent.putExtra("dates", Dates);
            intent.putParcelableArrayListExtra("serial", mProductList);
            startActivity(intent);
        } else if (response instanceof BusinessLinkResponse) {
            // This is a middle step, so the dialog stays open while the next request runs.
            String Link = ((BusinessLinkResponse) response).getProductLinkUrl();
            fetchVideoUrl(Link);
        } else if (response instanceof PlayerLinkResponse) {
            String Link = ((PlayerLinkResponse) response).getProductLinkUrl();
            // The page is fetched off the main thread, and onPostExecute then parses it and ends
            // the dialog.
            RetreiveUrlSourceTask task = new RetreiveUrlSourceTask();
            task.execute(Link);
        } else if (response instanceof VideoResponse) {
            StopProgress();
            startActivity(PlayerActivity.getVideoPlayerIntent(this, ((VideoResponse) response).getProductLinkUrl(), Title));
            fetchVideo(((VideoResponse) response).getProductLinkUrl());
        } else if (response instanceof ProductListResponse) {
            StopProgress();
            ArrayList<ProductResponse> mProductList = new ArrayList<ProductResponse>();

            ProductResponse[] products = ((ProductListResponse) response).getProducts();
            // An empty page keeps the current grid and only shows a message. A non-empty page goes
            // through addSongList, which clears the shared list before filling it, so click
            // positions then refer to the new page.
            if (products.length != 0) {
                mProductList.addAll(Arrays.asList(products));
                songAdapter.addSongList(mProductList);
                songAdapter.notifyDataSetChanged();
            } else {
                StopProgress();
                Page--;
                Toast.makeText(this, "Sorry No Video in this page!", Toast.LENGTH_LONG).show();
            }

        } else {
            StopProgress();
            Toast.makeText(this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();
        }
    }

    public void fetchSerialDetailsUrl(String Link, String Message) {
        // First request of the episode chain. Its dialog is titled with the episode name and stays
        // up until a final response or an error.
        StartProgress(Message);
        BusinessLinkRequest request = new BusinessLinkRequest.Builder(Link).build(this, this);
        AppController.getInstance().addToRequestQueue(request, "business");
    }

    /**
     * Sends the same request type as fetchProducts, under a different queue tag.
     */
    public void fetchGameDetails(String Link, String Message) {
        StartProgress(Message);
        GetGameDetailsRequest request = new GetGameDetailsRequest.Builder(Link).build(this, this);
        AppController.getInstance().addToRequestQueue(request, "Game");
    }

    public void fetchVideoUrl(String Link) {
        // This request opens no dialog of its own and runs inside the one started by
        // fetchSerialDetailsUrl.
        GetVideoUrlRequest request = new GetVideoUrlRequest.Builder(Link).build(this, this);
        AppController.getInstance().addToRequestQueue(request, "videourl");
    }

    public void fetchVideo(String Link) {
        VideoRequest request = new VideoRequest.Builder(Link).build(this, this);
        AppController.getInstance().addToRequestQueue(request, "video");
    }

    /**
     * Downloads the whole page at the given address as one string, then extracts a stream address
     * from it on the main thread.
     */
    class RetreiveUrlSourceTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... Url) {
            // This stays empty when the connection or the read fails, and onPostExecute then finds
            // no pattern.
            String urlSource = "";
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Url[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("User-Agent", "Opera/9.80 (X11; Linux x86_64) Presto/2.12.388 Version/12.11");
                InputStream iS = conn.getInputStream();
                InputStreamReader iSR = new InputStreamReader(iS);
                BufferedReader bR = new BufferedReader(iSR);

                String inputLine = bR.readLine();
                while (inputLine != null) {
                    // Lines are joined without newlines, so markers split across lines meet
                    // directly.
                    urlSource += inputLine;
                    Log.d("getURLSource", inputLine);
                    inputLine = bR.readLine();
                }
                bR.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Disconnect runs after both success and failure.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return urlSource;
        }

        @Override
        protected void onPostExecute(String result) {
            // Ends the dialog from the episode tap before any outcome, including the not-available
            // message.
            StopProgress();
            // Extract the server and video id from the page source and build the HLS stream link
            try {
                if (result.contains("360") && result.contains("720") && result.contains("m3u8") && result.contains("jiocdn")) {
                    String[] video = result.split("\\|720")[0].split("360\\|");
                    String[] server = result.split("\\|html");
                    // The server is the text before the first "|html", taken after the first CDN
                    // marker followed by a pipe, with pipes removed. With M as the marker,
                    // "aa|M|s|7|html" gives "s7".
                    String serv = server[0].split("jiocdn\\|")[1].replace("|", "");
                    String ActualVideo = "https://" + serv + ".jiocdn.us/hls/" + video[1] + "/index-v1-a1.m3u8";
                    startActivity(PlayerActivity.getVideoPlayerIntent(SerialDetailsActivity.this, ActualVideo, Title));
                } else if (result.contains("be33")) {
                    // The id is the marker itself plus the text up to the next pipe, so
                    // "..be33k2|x.." gives "be33k2". The server text ends at "||data" when
                    // present, otherwise at "|data".
                    String[] video = result.split("be33")[1].split("\\|");
                    String videoLink = "be33" + video[0];
                    String[] server = null;
                    if (result.contains("||data")) {
                        server = result.split("\\|\\|data");
                    } else {
                        server = result.split("\\|data");
                    }
                    String serv = server[0].split("jiocdn\\|")[1].replace("|", "");
                    String ActualVideo = "https://" + serv + ".jiocdn.us/hls/" + videoLink + "/index-v1-a1.m3u8";
                    startActivity(PlayerActivity.getVideoPlayerIntent(SerialDetailsActivity.this, ActualVideo, Title));
                } else if (result.contains("pg47")) {
                    String[] video = result.split("pg47")[1].split("\\|");
                    String videoLink = "pg47" + video[0];
                    String[] server = null;
                    if (result.contains("||data")) {
                        server = result.split("\\|\\|data");
                    } else {
                        server = result.split("\\|data");
                    }
                    String serv = server[0].split("jiocdn\\|")[1].replace("|", "");
                    String ActualVideo = "https://" + serv + ".jiocdn.us/hls/" + videoLink + "/index-v1-a1.m3u8";
                    startActivity(PlayerActivity.getVideoPlayerIntent(SerialDetailsActivity.this, ActualVideo, Title));
                } else if (result.contains("true|") && result.contains("||file")) {
                    // The id follows the first "true|" in the text before the first "||file". The
                    // server text ends at "||data", and if that is absent the index error falls
                    // through to the catch below.
                    String[] video = result.split("\\|\\|file")[0].split("true\\|");
                    String[] server = result.split("\\|\\|data");
                    String serv = server[0].split("jiocdn\\|")[1].replace("|", "");
                    String ActualVideo = "https://" + serv + ".jiocdn.us/hls/" + video[1] + "/index-v1-a1.m3u8";
                    startActivity(PlayerActivity.getVideoPlayerIntent(SerialDetailsActivity.this, ActualVideo, Title));
                } else if (result.contains("true|") && result.contains("|fviews")) {
                    // Like the previous branch, but the id ends at "|fviews", and the server uses
                    // the same double- or single-pipe data split as the marker branches.
                    String[] video = result.split("\\|fviews")[0].split("true\\|");
                    String[] server = null;
                    if (result.contains("||data")) {
                        server = result.split("\\|\\|data");
                    } else {
                        server = result.split("\\|data");
                    }
                    String serv = server[0].split("jiocdn\\|")[1].replace("|", "");
                    String ActualVideo = "https://" + serv + ".jiocdn.us/hls/" + video[1] + "/index-v1-a1.m3u8";
                    startActivity(PlayerActivity.getVideoPlayerIntent(SerialDetailsActivity.this, ActualVideo, Title));
                } else {
                    // Reached when no pattern matches, including the empty string left by a failed
                    // download.
                    Toast.makeText(SerialDetailsActivity.this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // An exception while parsing, such as a missing piece sending an index out of
                // range, retries from the second pattern onward. An earlier branch may have
                // matched without holding the pieces it needs, and the first pattern is not
                // retried.
                try {
                    if (result.contains("be33")) {
                        String[] video = result.split("be33")[1].split("\\|");
                        String videoLink = "be33" + video[0];
                        String[] server = null;
                        if (result.contains("||data")) {
                            server = result.split("\\|\\|data");
                        } else {
                            server = result.split("\\|data");
                        }
                        String serv = server[0].split("jiocdn\\|")[1].replace("|", "");
                        String ActualVideo = "https://" + serv + ".jiocdn.us/hls/" + videoLink + "/index-v1-a1.m3u8";
                        startActivity(PlayerActivity.getVideoPlayerIntent(SerialDetailsActivity.this, ActualVideo, Title));
                    } else if (result.contains("pg47")) {
                        String[] video = result.split("pg47")[1].split("\\|");
                        String videoLink = "pg47" + video[0];
                        String[] server = null;
                        if (result.contains("||data")) {
                            server = result.split("\\|\\|data");
                        } else {
                            server = result.split("\\|data");
                        }
                        String serv = server[0].split("jiocdn\\|")[1].replace("|", "");
                        String ActualVideo = "https://" + serv + ".jiocdn.us/hls/" + videoLink + "/index-v1-a1.m3u8";
                        startActivity(PlayerActivity.getVideoPlayerIntent(SerialDetailsActivity.this, ActualVideo, Title));
                    } else if (result.contains("true|") && result.contains("||file")) {
                        String[] video = result.split("\\|\\|file")[0].split("true\\|");
                        String[] server = result.split("\\|\\|data");
                        String serv = server[0].split("jiocdn\\|")[1].replace("|", "");
                        String ActualVideo = "https://" + serv + ".jiocdn.us/hls/" + video[1] + "/index-v1-a1.m3u8";
                        startActivity(PlayerActivity.getVideoPlayerIntent(SerialDetailsActivity.this, ActualVideo, Title));
                    } else if (result.contains("true|") && result.contains("|fviews")) {
                        String[] video = result.split("\\|fviews")[0].split("true\\|");
                        String[] server = null;
                        if (result.contains("||data")) {
                            server = result.split("\\|\\|data");
                        } else {
                            server = result.split("\\|data");
                        }
                        String serv = server[0].split("jiocdn\\|")[1].replace("|", "");
                        String ActualVideo = "https://" + serv + ".jiocdn.us/hls/" + video[1] + "/index-v1-a1.m3u8";
                        startActivity(PlayerActivity.getVideoPlayerIntent(SerialDetailsActivity.this, ActualVideo, Title));
                    } else {
                        // Last resort, tried only here: the id lies after the first "mp4|" and
                        // before the first "|m3u8", and the server text ends at "|data".
                        String[] video = result.split("\\|m3u8")[0].split("mp4\\|");
                        String[] server = result.split("\\|data");
                        String serv = server[0].split("jiocdn\\|")[1].replace("|", "");
                        String ActualVideo = "https://" + serv + ".jiocdn.us/hls/" + video[1] + "/index-v1-a1.m3u8";
                        startActivity(PlayerActivity.getVideoPlayerIntent(SerialDetailsActivity.this, ActualVideo, Title));
                    }
                } catch (Exception e2) {
                    // A second failure ends with the same not-available message as finding no
                    // match.
                    Toast.makeText(SerialDetailsActivity.this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
