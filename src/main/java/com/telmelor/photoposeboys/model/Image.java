/*
 * Holds one image record that Gson reads from or writes to JSON. Every field is kept as a String,
 * including the like count, and the constructor and setters assign fields directly without
 * checking or converting them.
 */
package com.telmelor.photoposeboys.model;

import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("ImageId")
    private String ImageId;

    @SerializedName("PartyId")
    private String PartyId;

    @SerializedName("ImageName")
    private String ImageName;

    @SerializedName("TotalLikes")
    private String TotalLikes;

    @SerializedName("Liked")
    private String Liked;

    public Image(String imageId, String partyId, String imageName, String totalLikes, String liked) {
        ImageId = imageId;
        PartyId = partyId;
        ImageName = imageName;
        TotalLikes = totalLikes;
        Liked = liked;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public String getPartyId() {
        return PartyId;
    }

    public void setPartyId(String partyId) {
        PartyId = partyId;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getTotalLikes() {
        return TotalLikes;
    }

    public void setTotalLikes(String totalLikes) {
        TotalLikes = totalLikes;
    }

    public String getLiked() {
        return Liked;
    }

    public void setLiked(String liked) {
        Liked = liked;
    }

    /**
     * Gson binds this field by its annotation, not by its position, so declaring it after the
     * accessors does not change the mapping.
     */
    @SerializedName("ImageURL")
    private String ImageURL;
}
