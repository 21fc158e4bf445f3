/*
 * Declares Retrofit GET endpoints whose arguments become URL query parameters. Each method returns
 * an unexecuted Call that the caller runs with execute or enqueue, and the reply body is converted
 * into the named response model.
 */
package com.telmelor.photoposeboys.rest;

import com.telmelor.photoposeboys.model.ImagesResponse;
import com.telmelor.photoposeboys.model.LikeResponse;
import com.telmelor.photoposeboys.model.RegisterResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("Registration")
    Call<RegisterResponse> getRegistration(@Query("name") String name,
                                            @Query("contactno") String contactno,
                                            @Query("city") String city,
                                            @Query("gcmid") String gcmid);


    /**
     * Like and DisLike take the same parameters and share LikeResponse; they differ only in their
     * path.
     */
    @GET("Like")
    Call<LikeResponse> getLike(@Query("contactno") String contactno,
                                     @Query("imageid") String imageid);


    @GET("DisLike")
    Call<LikeResponse> getDisLike(@Query("contactno") String contactno,
                                    @Query("imageid") String imageid);


    /**
     * Images and LikedImages both return ImagesResponse and take only the contact number.
     */
    @GET("Images")
    Call<ImagesResponse> getAllImages(@Query("contactno") String contactno);

    @GET("LikedImages")
    Call<ImagesResponse> getLikedImages(@Query("contactno") String contactno);

}
