/*
 * Gson fills Status and Message from the JSON keys of those names; either stays null when the
 * reply lacks it.
 */
package com.telmelor.photoposeboys.model;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse {
    @SerializedName("Status")
    private String Status;

    @SerializedName("Message")
    private String Message;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }
}
