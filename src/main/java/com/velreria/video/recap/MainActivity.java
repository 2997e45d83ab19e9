/*
 * Startup screen that requests the video list from the base_url resource and, once a
 * ProductListResponse arrives, hands it to SerialListActivity under the "serial" extra. It then
 * finishes itself so Back does not return here. Errors are only logged, so a failed fetch leaves
 * this screen open with no retry.
 */
package com.velreria.video.recap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velreria.video.recap.api.GetProductListRequest;
import com.velreria.video.recap.model.ProductListResponse;
import com.velreria.video.recap.model.ProductResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {

    public static String TAG = MainActivity.class.toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, which is why this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fetchProducts();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(TAG, "Error in API");
    }

    @Override
    public void onResponse(Object response) {
        // Other result types are ignored.
        if (response instanceof ProductListResponse) {
            ProductResponse[] mProducts = ((ProductListResponse) response).getProducts();
            goToProductScreen(mProducts);

        }
    }

    public void fetchProducts() {
        GetProductListRequest request = new GetProductListRequest.Builder(getResources().getString(R.string.base_url))
                .build(this, this);
        AppController.getInstance().addToRequestQueue(request, "get videos");
    }

    public void goToProductScreen(ProductResponse[] mProductResponse) {
        Intent intent = new Intent(this, SerialListActivity.class);
        ArrayList<ProductResponse> mProductList=new ArrayList<>();
        // The array is copied into an ArrayList because the parcelable-list extra needs that type.
        mProductList.addAll(Arrays.asList(mProductResponse));
        intent.putParcelableArrayListExtra("serial", mProductList);
        startActivity(intent);
        finish();
    }


}
