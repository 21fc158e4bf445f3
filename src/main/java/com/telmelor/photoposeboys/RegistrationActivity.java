/*
 * Collects a name, contact number and city, registers them with the remote service, and on success
 * saves them in SharefdPref before opening MainActivity. If the stored registration flag is
 * already set, onCreate forwards straight to MainActivity and skips setting up the form. A device
 * identifier is computed once in onCreate and sent with the form fields. Skip opens MainActivity
 * without a server call, and back shows the same three-choice exit dialog that MainActivity uses.
 */
package com.telmelor.photoposeboys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telmelor.photoposeboys.model.RegisterResponse;
import com.telmelor.photoposeboys.rest.ApiClient;
import com.telmelor.photoposeboys.rest.ApiInterface;
import com.telmelor.photoposeboys.rest.SharefdPref;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity {
    /**
     * Log tag for the HTTP-code and failure messages.
     */
    String TAG = "Registration";
    EditText Et_name, Et_ContactNo, Et_City;
    Button btn_Login, btn_Skip;
    ProgressDialog progressDialog;
    SharefdPref getPref;

    /**
     * Set in the unregistered branch of onCreate, before any click listener exists, so
     * getRegistration receives the value computed there.
     */
    String gcmId="";


    private Dialog exitDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rergistration);

        getPref = new SharefdPref(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        // Set before the registration check, so it is in place even when the activity forwards at
        // once.
        setSupportActionBar(toolbar);

        if (getPref.IsRegister() == true) {
            Intent gotoHome = new Intent(RegistrationActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the task, so MainActivity becomes its root
            // and back from MainActivity does not return here.
            gotoHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(gotoHome);
            // onCreate still returns normally after finish(), and the form fields stay null
            // because they are only looked up in the else branch.
            finish();
        } else {

            Et_name = findViewById(R.id.Et_name);
            Et_ContactNo = findViewById(R.id.Et_ContactNo);
            Et_City = findViewById(R.id.Et_City);
            btn_Login = findViewById(R.id.btn_Login);
            btn_Skip = findViewById(R.id.btn_Skip);


            // Very old devices get a random 16-character id instead of ANDROID_ID
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD)
            {

                // 36 symbols and 16 draws: each character comes from Random.nextInt(36), an index
                // from 0 to 35, so for example index 26 gives '0' and index 0 gives 'a'.
                char[] chars = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
                StringBuilder sb = new StringBuilder();
                Random random = new Random();
                for (int i = 0; i < 16; i++) {
                    char c = chars[random.nextInt(chars.length)];
                    sb.append(c);
                }
                gcmId = sb.toString();


            }
            else
            {
                // From GINGERBREAD onward the id is the ANDROID_ID string from Settings.Secure.
                gcmId= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            btn_Login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // This branch fires only when all three fields are empty; a partly filled form
                    // goes through the checks below in order (name, contact, contact length,
                    // city), and only the first failing check shows a toast.
                    if (Et_name.getText().toString().length() <= 0 && Et_City.getText().toString().length() <= 0
                            && Et_ContactNo.getText().toString().length() <= 0) {
                        Toast.makeText(RegistrationActivity.this, "Please Fill All Field", Toast.LENGTH_SHORT).show();
                    } else if (Et_name.getText().toString().length() <= 0 || Et_name.getText().toString() == null) {
                        Toast.makeText(RegistrationActivity.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    } else if (Et_ContactNo.getText().toString().length() <= 0 || Et_ContactNo.getText().toString() == null) {
                        Toast.makeText(RegistrationActivity.this, "Please Enter ContactNo", Toast.LENGTH_SHORT).show();
                    } else if (Et_ContactNo.getText().toString().length() < 10) {
                        Toast.makeText(RegistrationActivity.this, "Please Enter 10 digit ContactNo", Toast.LENGTH_SHORT).show();
                    } else if (Et_City.getText().toString().length() <= 0 || Et_City.getText().toString() == null) {
                        Toast.makeText(RegistrationActivity.this, "Please Enter City", Toast.LENGTH_SHORT).show();
                    } else {

                        // Hides the keyboard using the name field's window token, which stands for
                        // the whole window, before the blocking dialog appears.
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(Et_name.getWindowToken(), 0);
                        progressDialog = new ProgressDialog(RegistrationActivity.this);
                        progressDialog.setMessage("Loading data.");
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        ApiInterface apiService =
                                ApiClient.getClient().create(ApiInterface.class);

                        // Sends the three field texts and the device id computed in onCreate.
                        Call<RegisterResponse> call = apiService.
                                getRegistration(Et_name.getText().toString(), Et_ContactNo.getText().toString()
                                        ,Et_City.getText().toString(),gcmId);

                        call.enqueue(new Callback<RegisterResponse>() {
                            @Override
                            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                                progressDialog.dismiss();

                                if (response.body() == null) {
                                    Log.e(TAG, "HTTP " + response.code());
                                    return;
                                }

                                String Status = response.body().getStatus();
                                String Message = response.body().getMessage();

                                // Only status "1" saves the registration; storing true is what
                                // lets a later onCreate skip straight to MainActivity.
                                if (Status.equalsIgnoreCase("1")) {

                                    // Reads the fields again when the response arrives instead of
                                    // reusing the values that were sent.
                                    getPref.setRegistrationData(true,
                                            Et_name.getText().toString(), Et_ContactNo.getText().toString(),
                                            Et_City.getText().toString())
                                    ;
                                    Intent gotoHome = new Intent(RegistrationActivity.this, MainActivity.class);
                                    gotoHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(gotoHome);

                                    finish();
                                } else {
                                    // Any other status leaves the user on the form with the
                                    // server's message.
                                    Toast.makeText(RegistrationActivity.this, Message, Toast.LENGTH_SHORT).show();


                                }

                            }

                            @Override
                            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                                // Log error here since request failed
                                Log.e(TAG, t.toString());
                                progressDialog.dismiss();
                            }
                        });

                    }
                }
            });

            // Skip never contacts the server; it only writes to SharefdPref and opens
            // MainActivity.
            btn_Skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Et_name.getWindowToken(), 0);


                    // When already registered, the current field texts are stored with the flag
                    // kept true; otherwise the flag is stored as false with three empty strings.
                    if (getPref.IsRegister() == true) {


                        getPref.setRegistrationData(true,
                                Et_name.getText().toString(), Et_ContactNo.getText().toString(),
                                Et_City.getText().toString())
                        ;

                        Intent gotoHome = new Intent(RegistrationActivity.this, MainActivity.class);
                        gotoHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(gotoHome);

                        finish();
                    } else {
                        getPref.setRegistrationData(false,
                                "", "",
                                "")
                        ;

                        Intent gotoHome = new Intent(RegistrationActivity.this, MainActivity.class);
                        gotoHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(gotoHome);

                        finish();
                    }
                }
            });
        }

    }

    /**
     * Same exit dialog as in MainActivity: super is not called, so back never closes this screen
     * directly.
     */
    @Override
    public void onBackPressed() {

        exitDialog = new Dialog(RegistrationActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exitdialog);
        exitDialog.setCancelable(false);

        TextView tv_NoThanks = exitDialog.findViewById(R.id.tv_NoThanks);
        tv_NoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
                // AddActivity opens on top, and this activity is not finished.
                Intent i=new Intent(RegistrationActivity.this,AddActivity.class);

                startActivity(i);
            }
        });
        TextView tv_RateItNow = exitDialog.findViewById(R.id.tv_RateItNow);
        tv_RateItNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // If no store app handles the market: URI, the catch below shows a toast and the
                // dialog stays open.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent MyApplink = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(MyApplink);
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(RegistrationActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });

        TextView tv_Exit = exitDialog.findViewById(R.id.tv_Exit);
        tv_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.cancel();
                finish();
                // Ends the whole process after finish() and after closing the dialog.
                System.exit(0);
            }
        });


        exitDialog.show();


    }
}
