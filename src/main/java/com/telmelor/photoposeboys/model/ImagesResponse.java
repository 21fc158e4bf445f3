/*
 * Wraps a reply that lists images: a Status string and a Message string alongside the ImagesA list
 * of Image records, all filled by Gson from matching JSON keys.
 */
package com.telmelor.photoposeboys.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImagesResponse {
    @SerializedName("Status")
    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public List<Image> getImagesA() {
        return ImagesA;
    }

    public void setImagesA(List<Image> imagesA) {
        ImagesA = imagesA;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * If the JSON has no ImagesA key, Gson leaves this list null rather than empty.
     */
    @SerializedName("ImagesA")
    private List<Image> ImagesA;

    @SerializedName("Message")
    private String Message;
}
