/*
 * Turns a list of Image models into ViewPager pages and keeps each page's like count and button
 * text in step with the server. instantiateItem inflates pager_item, loads the picture with
 * Picasso and fills the texts through showLike. The click handler builds a Retrofit call through
 * ApiClient and, on success, edits that same Image before calling showLike again. The Image object
 * is the only state a page reads.
 */
package com.telmelor.photoposeboys.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.telmelor.photoposeboys.R;
import com.telmelor.photoposeboys.model.Image;
import com.telmelor.photoposeboys.model.LikeResponse;
import com.telmelor.photoposeboys.rest.ApiClient;
import com.telmelor.photoposeboys.rest.ApiInterface;
import com.telmelor.photoposeboys.rest.SharefdPref;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page per image: the picture at ImageURL, its likes and a like control. A tap sends Like or
 * DisLike for the contact number the adapter was given; only Status "1" changes the page. getPref
 * is taken but not used.
 */
public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    List<Image> images;
    String contactNo;

    public ViewPagerAdapter(Context context, List<Image> images, String contactNo, SharefdPref getPref) {
        this.context = context;
        this.images = images;
        this.contactNo = contactNo;
    }

    @Override
    public int getCount() {
        // ImagesA is null when the server leaves it out: then there are no pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // final so that the click callback can read and update this same Image long after the page
        // is built.
        final Image image = images.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);
        ImageView iv_Image = page.findViewById(R.id.iv_Image);
        final TextView tv_TotalLikes = page.findViewById(R.id.tv_TotalLikes);
        final Button btn_Like = page.findViewById(R.id.btn_Like);

        Picasso.with(context).load(image.getImageURL()).into(iv_Image);
        showLike(image, tv_TotalLikes, btn_Like);

        btn_Like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liked "1" means this user likes the image, so the tap takes the like back.
                final boolean liked = "1".equals(image.getLiked());
                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                // Liked is read at tap time, not at bind time, so a tap after a successful one
                // sends the opposite call. Two taps before the first answer both read the old
                // value and send the same call.
                Call<LikeResponse> call = liked ? apiService.getDisLike(contactNo, image.getImageId())
                        : apiService.getLike(contactNo, image.getImageId());
                call.enqueue(new Callback<LikeResponse>() {
                    @Override
                    public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
                        // Retrofit leaves the body null for a non-2xx reply such as 500, so only
                        // the code is logged and the page stays as it was.
                        if (response.body() == null) {
                            Log.e("ViewPagerAdapter", "HTTP " + response.code());
                        } else if (response.body().getStatus().equalsIgnoreCase("1")) {
                            image.setLiked(liked ? "0" : "1");
                            // Example: with Liked "0" and TotalLikes "2", a tap sends Like, and
                            // Status "1" turns these into "1" and "3". A following tap sends
                            // DisLike, and its success brings them back to "0" and "2".
                            image.setTotalLikes(String.valueOf(Integer.parseInt(image.getTotalLikes()) + (liked ? -1 : 1)));
                            showLike(image, tv_TotalLikes, btn_Like);
                        } else {
                            // Any other Status leaves the model untouched and shows the server's
                            // Message.
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LikeResponse> call, Throwable t) {
                        // Log error here since request failed
                        Log.e("ViewPagerAdapter", t.toString());
                    }
                });
            }
        });

        // The page must be added to the container and also returned as the key. isViewFromObject
        // matches a view to its key by identity, and destroyItem casts the key back to a View to
        // remove it.
        container.addView(page);
        return page;
    }

    private void showLike(Image image, TextView tv_TotalLikes, Button btn_Like) {
        // Shows the count followed by " likes", for example "2 likes". The button reads "Liked"
        // only when Liked is exactly "1"; null or any other value reads as not liked.
        tv_TotalLikes.setText(image.getTotalLikes() + " likes");
        btn_Like.setText("1".equals(image.getLiked()) ? "Liked" : "Like");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
