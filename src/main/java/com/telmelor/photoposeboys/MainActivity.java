/*
 * Shows images from a remote service in two ViewPagers, one for all images and one for liked
 * images, switched with two tab buttons. Each tab click shows one pager and hides the other,
 * highlights its button, shows a blocking progress dialog and enqueues a Retrofit call keyed by
 * the contact number stored in SharefdPref. The callback dismisses the dialog and, on status "1",
 * builds a new ViewPagerAdapter over the returned list and attaches it to that tab's pager. The
 * fields images, adapter and progressDialog are shared by all requests and overwritten by each
 * one. The toolbar offers a share action, and the back key opens an exit dialog with three
 * choices.
 */
package com.telmelor.photoposeboys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelor.photoposeboys.adapter.ViewPagerAdapter;
import com.telmelor.photoposeboys.model.Image;
import com.telmelor.photoposeboys.model.ImagesResponse;
import com.telmelor.photoposeboys.rest.ApiClient;
import com.telmelor.photoposeboys.rest.ApiInterface;
import com.telmelor.photoposeboys.rest.SharefdPref;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * The "all" pager is made visible in onCreate, and each tab handler sets the visibility of
     * both pagers explicitly.
     */
    ViewPager view_pagerAllImage,view_pagerLikeImage;
    ViewPagerAdapter adapter;
    /**
     * Replaced, not mutated, on each successful response, so each adapter gets the list that was
     * current when it was built.
     */
    List<Image> images;
    /**
     * Reassigned on every tab click, so a callback dismisses whichever dialog the field holds when
     * the callback runs.
     */
    ProgressDialog progressDialog;
    Button btn_AllImage,btn_LikeImage;
    SharefdPref getPref;
    private Dialog exitDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Created before any request so that getContactNo() can supply the key for the first load.
        getPref=new SharefdPref(this);
        setToolBar();
        images = new ArrayList<>();
        view_pagerAllImage = findViewById(R.id.view_pagerAllImage);
        view_pagerLikeImage = findViewById(R.id.view_pagerLikeImage);
        view_pagerAllImage.setVisibility(View.VISIBLE);
        btn_AllImage= findViewById(R.id.btn_AllImage);
        btn_LikeImage= findViewById(R.id.btn_LikeImage);
        // Marks the "all" tab as selected, matching the pager made visible above.
        btn_AllImage.setBackgroundResource(R.mipmap.tab_btn_background);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading data.");
        // Not cancelable, so the user cannot dismiss it; both onResponse and onFailure dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // The same request the "all" tab sends, so the first screen is filled without a tap.
        Call<ImagesResponse> call = apiService.getAllImages(getPref.getContactNo());
        // enqueue runs the request off the main thread, and Retrofit on Android delivers callbacks
        // on the main thread, so the callbacks can touch views directly.
        call.enqueue(new Callback<ImagesResponse>() {
            @Override
            public void onResponse(Call<ImagesResponse> call, Response<ImagesResponse> response) {
                progressDialog.dismiss();

                // Retrofit leaves body() null for non-2xx responses; the HTTP code is logged and
                // the pager keeps whatever adapter it had.
                if (response.body() == null) {
                    Log.e("MainActivity", "HTTP " + response.code());
                    return;
                }

                String Status = response.body().getStatus();
                String Message = response.body().getMessage();

                // Status is compared as text, ignoring case; "1" means success, and any other
                // value shows the server's message as a toast.
                if (Status.equalsIgnoreCase("1")) {
                    images = response.body().getImagesA();


                    // The adapter gets the same contact number that keyed the request, plus the
                    // pref store.
                    adapter = new ViewPagerAdapter(MainActivity.this, images, getPref.getContactNo(), getPref);
                    view_pagerAllImage.setAdapter(adapter);

                } else {
                    Toast.makeText(MainActivity.this, Message, Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Call<ImagesResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e("MainActivity", t.toString());
                progressDialog.dismiss();
            }
        });



        // Tapping "all" fetches again instead of reusing a stored list, because images may have
        // been replaced by a liked-images response.
        btn_AllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_pagerAllImage.setVisibility(View.VISIBLE);
                view_pagerLikeImage.setVisibility(View.GONE);
                btn_AllImage.setBackgroundResource(R.mipmap.tab_btn_background);
                // A transparent background marks the other tab as not selected.
                btn_LikeImage.setBackgroundResource(android.R.color.transparent);

                progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setMessage("Loding data...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<ImagesResponse> call = apiService.getAllImages(getPref.getContactNo());
                call.enqueue(new Callback<ImagesResponse>() {
                    @Override
                    public void onResponse(Call<ImagesResponse> call, Response<ImagesResponse> response) {
                        progressDialog.dismiss();

                        if (response.body() == null) {
                            Log.e("MainActivity", "HTTP " + response.code());
                            return;
                        }


                        String Status = response.body().getStatus();
                        String Message = response.body().getMessage();

                        if (Status.equalsIgnoreCase("1")) {
                            images = response.body().getImagesA();
                            // Writes the Response's string form to standard output, in addition to
                            // what the log calls record.
                            System.out.print("" + response);

                            adapter = new ViewPagerAdapter(MainActivity.this, images, getPref.getContactNo(), getPref);
                            view_pagerAllImage.setAdapter(adapter);

                        } else {
                            Toast.makeText(MainActivity.this, Message, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ImagesResponse> call, Throwable t) {
                        // Log error here since request failed
                        Log.e("MainActivity", t.toString());
                        progressDialog.dismiss();
                    }
                });


            }
        });

        // Fills the second pager from getLikedImages, keyed by the same stored contact number.
        btn_LikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_pagerAllImage.setVisibility(View.GONE);
                view_pagerLikeImage.setVisibility(View.VISIBLE);
                btn_AllImage.setBackgroundResource(android.R.color.transparent);
                btn_LikeImage.setBackgroundResource(R.mipmap.tab_btn_background);
                progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setMessage("loding...");
                progressDialog.setCancelable(false);
                progressDialog.show();


                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<ImagesResponse> call = apiService.getLikedImages(getPref.getContactNo());
                call.enqueue(new Callback<ImagesResponse>() {
                    @Override
                    public void onResponse(Call<ImagesResponse> call, Response<ImagesResponse> response) {
                        progressDialog.dismiss();

                        if (response.body() == null) {
                            Log.e("MainActivity", "HTTP " + response.code());
                            return;
                        }

                        String Status = response.body().getStatus();
                        String Message = response.body().getMessage();

                        if (Status.equalsIgnoreCase("1")) {
                            images = response.body().getImagesA();

                            adapter = new ViewPagerAdapter(MainActivity.this, images, getPref.getContactNo(), getPref);
                            view_pagerLikeImage.setAdapter(adapter);
                        } else {
                            // Unlike the "all" tab, a status other than "1" still installs an
                            // adapter, over an empty list, so the liked pager is cleared instead
                            // of keeping images from an earlier response.
                            images = new ArrayList<Image>();
                            Toast.makeText(MainActivity.this, Message, Toast.LENGTH_SHORT).show();
                            adapter = new ViewPagerAdapter(MainActivity.this, images, getPref.getContactNo(), getPref);
                            view_pagerLikeImage.setAdapter(adapter);

                        }

                    }

                    @Override
                    public void onFailure(Call<ImagesResponse> call, Throwable t) {
                        // Log error here since request failed
                        Log.e("MainActivity", t.toString());
                        progressDialog.dismiss();
                    }
                });

            }
        });
    }
    /**
     * Sets the layout's toolbar as the action bar, gives it the app name as title, and
     * right-aligns a custom view whose rightToggle icon opens a share chooser.
     */
    private void setToolBar() {
        Toolbar tb = findViewById(R.id.toolbar);
        // Must come first so that the getSupportActionBar() calls below refer to this toolbar.
        setSupportActionBar(tb);

        getSupportActionBar().setTitle(R.string.app_name);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // Width WRAP_CONTENT, height MATCH_PARENT and gravity RIGHT place the custom view at the
        // end of the bar at full bar height.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT;
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.custom_top_bar, null), layoutParams);

        // Looked up through the toolbar because the inflated custom view is now a child of it.
        ImageView rightToggle = tb.findViewById(R.id.rightToggle);

        rightToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is a store link built from the running package name, so it
                // follows the application id without edits.
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
                // createChooser shows the app picker each time instead of going to a remembered
                // default app.
                startActivity(Intent.createChooser(shareIntent, "choose one"));

            }
        });
    }

    /**
     * super is not called, so back never closes this screen directly; it always opens the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {

        // A new dialog on each back press; the field holds the latest one so that the button
        // handlers cancel that one.
        exitDialog = new Dialog(MainActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exitdialog);
        // Not cancelable: back or a tap outside does not close it; NoThanks and Exit close it, and
        // RateItNow leaves it open.
        exitDialog.setCancelable(false);

        TextView tv_NoThanks = exitDialog.findViewById(R.id.tv_NoThanks);
        tv_NoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and then opens AddActivity on top, without finishing this
                // activity.
                exitDialog.cancel();
                Intent i=new Intent(MainActivity.this,AddActivity.class);

                startActivity(i);
            }
        });
        TextView tv_RateItNow = exitDialog.findViewById(R.id.tv_RateItNow);
        tv_RateItNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The market: scheme asks a store app to open this package's listing; if no app
                // handles it, ActivityNotFoundException is caught and a toast is shown.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent MyApplink = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(MyApplink);
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(MainActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });

        TextView tv_Exit = exitDialog.findViewById(R.id.tv_Exit);
        tv_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.cancel();
                // finish() ends this activity, and System.exit(0) then ends the whole process.
                finish();
                System.exit(0);
            }
        });


        exitDialog.show();

    }

}
