/*
 * Shows a two-column grid of serials passed in under "serial" and opens the episode list of a
 * tapped serial. A tap remembers that serial's image link and page link, then requests the page.
 * The product list that arrives in onResponse is forwarded with those two values to
 * SerialDetailsActivity, where the page link becomes its home link. Any other response, or a
 * request error, ends the dialog and shows a not-available message.
 */
package com.velreria.video.recap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velreria.video.recap.api.GetGameDetailsRequest;
import com.velreria.video.recap.model.ProductListResponse;
import com.velreria.video.recap.model.ProductResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class SerialListActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {
    View rootView;
    public ArrayList<ProductResponse> mProductList;
    RecyclerView mRecyclerView;
    AdView mAdView;
    private RecyclerView.LayoutManager mLayoutManager;
    private SerialAdapter songAdapter;
    private ProgressDialog pd;
    /**
     * Image and page link of the last tapped serial, read when the response arrives. A second tap
     * before then replaces them, so the forwarded values belong to the later tap.
     */
    private String ImageBaseUrl = "";
    private String HomeURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serial_main);
        mRecyclerView = findViewById(R.id.recycler_view_serial);
        mAdView = findViewById(R.id.adView);
        getSupportActionBar();
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView.loadAd(adRequest);
        mProductList = getIntent().getParcelableArrayListExtra("serial");
        if (mRecyclerView != null) {
            //to enable optimization of recyclerview
            mRecyclerView.setHasFixedSize(true);
        }
        //using a gridLayoutManager
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //set adapter
        songAdapter = new SerialAdapter(mProductList, this);
        mRecyclerView.setAdapter(songAdapter);
        //to enable the onclick operation of array list items
        mRecyclerView.addOnItemTouchListener(new GameListClickListner(this, new GameListClickListner.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // These are saved before the request because onResponse has no other way to know
                // which serial was tapped.
                ImageBaseUrl = mProductList.get(position).getProductImageUrl();
                HomeURL = mProductList.get(position).getProductLinkUrl();
                fetchSerialDetailsUrl(mProductList.get(position).getProductLinkUrl(), mProductList.get(position).getProductName());
            }
        }));
        songAdapter.notifyDataSetChanged();
    }

    private void StartProgress(String Message) {
        // Every call makes a new non-cancellable dialog and keeps only the newest in pd.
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
    public void onResume() {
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
        // Dismisses an open dialog before the activity goes away.
        StopProgress();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Handles failures of the page request queued by fetchSerialDetailsUrl.
        StopProgress();
        Toast.makeText(this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();
        Log.d("", "Error in API");
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof ProductListResponse) {
            StopProgress();
            Intent intent = new Intent(this, SerialDetailsActivity.class);
            intent.putExtra("image", ImageBaseUrl);
            intent.putExtra("HOME", HomeURL);
            // The whole page is forwarded even when it is empty, and the products array is wrapped
            // into an ArrayList because the Parcelable extra needs one.
            ProductResponse[] products = ((ProductListResponse) response).getProducts();
            ArrayList<ProductResponse> mProductList = new ArrayList<>();
            mProductList.addAll(Arrays.asList(products));
            intent.putParcelableArrayListExtra("serial", mProductList);
            startActivity(intent);
        } else {
            StopProgress();
            Toast.makeText(this, "Sorry This video is no longer available!", Toast.LENGTH_LONG).show();
        }
    }

    public void fetchSerialDetailsUrl(String Link, String Message) {
        // Sends a GetGameDetailsRequest for the serial's page under a dialog titled with the
        // serial's name. The result comes back to onResponse or onErrorResponse.
        StartProgress(Message);
        GetGameDetailsRequest request = new GetGameDetailsRequest.Builder(Link).build(this, this);
        AppController.getInstance().addToRequestQueue(request, "GAME");
    }

}
