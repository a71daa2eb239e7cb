/*
 * Runs the deposit ("add points") screen, where a user picks an amount and pays by a UPI deep
 * link, a wallet-specific UPI intent or a hosted QR order, or contacts support by call or chat.
 * onCreate binds the views and reads the user id, mobile and mail from shared preferences. It then
 * fires five Retrofit requests without waiting for any of them; their callbacks fill the fields
 * that later clicks read, such as the payee UPI id, the min/max amount limits and the support
 * numbers. A UPI payment returns through onActivityResult, which parses the key=value response
 * and, on success, reports the transaction through apiaddmoneyviaupi. The ProgressRequestBody
 * upload callbacks drive a separate horizontal progress dialog.
 */
package com.rendaza.milangames;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rendaza.milangames.Utility.APPApi;
import com.rendaza.milangames.Utility.ApiClient;
import com.rendaza.milangames.Utility.AppConstent;
import com.rendaza.milangames.Utility.EKQR_ApiClient;
import com.rendaza.milangames.Utility.ProgressRequestBody;
import com.rendaza.milangames.Utility.Utility;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointAddActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {
    /**
     * Retrofit service from ApiClient.getClient(), set in onCreate; every server call here except
     * the EKQR order goes through it.
     */
    APPApi appApi;
    LinearLayout mlnistremtkabacklayout;
    TextView mlnistremtkatvrequestview,walletBalance,walletBalance2,userdetails,userdetails2;
    AppCompatButton btnsubmit,btnupload;
    ImageView mlnistremtkabackpagebtn;
    EditText edtpoint;
    ProgressDialog pDialog;
    RadioButton rbphonepe,rbgoogle,rbpaytm;
    RelativeLayout rl,rldetails;
    File file;
    TextView tvrequeststatus,tvtitleamount,tvrequestnumber,tvrequestamount,tvrequestday;
    SharedPreferences prefs;
    /**
     * userid, mobile and email come from shared preferences in onCreate; user_name and
     * wallet_balance from apigetprofile; the bank fields and upi_payment_id from
     * apiadminbankdetails. Each stays null until its source has filled it.
     */
    String userid,mobile,user_name,email,wallet_balance,account_number,ac_holder_name,upi_payment_id,ifsc_code;
    String transactionId;
    AppCompatButton menual;
    /**
     * Deposit limits, parsed from the apilastfundrequestdetail response. Until that response
     * arrives both are 0, so the range checks accept only 0.
     */
    int min_amt = 0, max_amt= 0;
    /**
     * Request code passed to startActivityForResult by every UPI launch and matched in
     * onActivityResult.
     */
    final int UPI_PAYMENT = 0;
    int methodchoose=0;
    /**
     * txnref is written only by the ArrayList overload of upiPaymentDataOperation; request_status
     * holds the status code of the last fund request, compared with "0" and "1" in
     * apilastfundrequestdetail.
     */
    String txnref = "", request_status="", str="";
    /**
     * Horizontal progress dialog used only by the upload callbacks at the end of the class;
     * pDialog is the separate spinner shown during server calls.
     */
    ProgressDialog progressDoalog;

    // Gateway / QR tab views
    AppCompatButton GATWAY,btnUpiTab,btnQrTab,btnDownloadQr;
    ImageView imgQrCode;
    CardView card1,card2;
    EditText edtpoint2;

    /**
     * Details of the user's most recent fund request, written in the apilastfundrequestdetail
     * loop.
     */
    String request_number,request_amount,insert_date,fund_request_id;

    /**
     * Support contacts from apigetcontactdetails; the call and chat listeners read them when
     * clicked, so they are null if a click comes before that response.
     */
    String whatsapp_no,mobile_1;
    /**
     * Builds a prefilled deposit message and opens it in a chat app through an api.whatsapp.com
     * send link. The point amount is read from edtpoint at click time, so an empty field gives an
     * empty amount; for example, amount 500, user name A and mobile M produce "Hello Sir, deposit
     * 500 points. My name is A and my mobile number is M." before encoding.
     */
    public void whatappcall(String whatsapp_no) {

        // Get the point amount
        String pointAmount = "";
        if (edtpoint != null && edtpoint.getText() != null) {
            pointAmount = edtpoint.getText().toString().trim();
        }

        // Prepare message
        String message = "Hello Sir, deposit " + pointAmount +
                " points. My name is " + user_name +
                " and my mobile number is " + mobile + ".";

        // Uri.encode escapes spaces and punctuation so the message can sit inside the text query
        // parameter without breaking the URL.
        String encodedMessage = Uri.encode(message);

        // Official WhatsApp API link
        String url = "https://api.whatsapp.com/send?phone=" + whatsapp_no + "&text=" + encodedMessage;

        // getPackageInfo throws NameNotFoundException when the chat app's package is absent. The
        // link is only launched after that check passes; otherwise the first catch shows the
        // not-installed toast.
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp app not installed on your phone.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(this, "An error occurred while trying to open WhatsApp.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Opens the dialer with the number filled in. ACTION_DIAL only prepares the call, so no call
     * permission is needed; the user still has to press call.
     */
    public void callsend(String mobilesend){
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:"+mobilesend));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(callIntent);

    }
    /**
     * Binds the views, wires every click listener and starts the background requests. The requests
     * run in parallel, and the listeners read fields that their responses fill later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app_point);
        edtpoint=findViewById(R.id.edtpoint);
        mlnistremtkabacklayout=findViewById(R.id.mlnistremtkabacklayout);

        tvrequeststatus=findViewById(R.id.tvrequeststatus);
        tvtitleamount=findViewById(R.id.tvtitleamount);
        rl=findViewById(R.id.rl);

        mlnistremtkabackpagebtn=findViewById(R.id.mlnistremtkabackpagebtn);
        btnsubmit=findViewById(R.id.btnnext);
        menual=findViewById(R.id.menual);
        tvrequestnumber=findViewById(R.id.tvrequestnumber);
        tvrequestamount=findViewById(R.id.tvrequestamount);
        tvrequestday=findViewById(R.id.tvrequestday);
        rldetails=findViewById(R.id.rldetails);
        btnupload=findViewById(R.id.btnupload);
        mlnistremtkatvrequestview=findViewById(R.id.mlnistremtkatvrequestview);
        rbphonepe=findViewById(R.id.rbphonepe);
        userdetails=findViewById(R.id.userdetails);
        userdetails2=findViewById(R.id.userdetails2);
        walletBalance=findViewById(R.id.walletBalance);
        walletBalance2=findViewById(R.id.walletBalance2);


        // Toggle views
        card1 = findViewById(R.id.card1);
        // card1 holds the UPI flow and card2 the QR/gateway flow; the two tab buttons switch which
        // card shows.
        card2 = findViewById(R.id.card2);
        btnUpiTab = findViewById(R.id.btnUpiTab);
        btnQrTab = findViewById(R.id.btnQrTab);
        edtpoint2 = findViewById(R.id.edtpoint2);
        GATWAY = findViewById(R.id.GATWAY);


        // Toggle logic
        btnUpiTab.setOnClickListener(v -> {
            // The UPI tab shows card1, hides card2 and moves the highlighted background to itself;
            // the QR tab listener below mirrors this.
            card1.setVisibility(View.VISIBLE);
            card2.setVisibility(View.GONE);
            btnUpiTab.setBackgroundResource(R.drawable.btnbackground);
            btnQrTab.setBackgroundResource(R.drawable.backgroundtoolbar);
        });

        btnQrTab.setOnClickListener(v -> {
            card1.setVisibility(View.GONE);
            card2.setVisibility(View.VISIBLE);
            btnQrTab.setBackgroundResource(R.drawable.btnbackground);
            btnUpiTab.setBackgroundResource(R.drawable.backgroundtoolbar);
        });


        Button btn300 = findViewById(R.id.btn300);
        Button btn500 = findViewById(R.id.btn500);
        Button btn1000 = findViewById(R.id.btn1000);
        Button btn2000 = findViewById(R.id.btn2000);
        Button btn300_2 = findViewById(R.id.btn300_2);
        Button btn500_2 = findViewById(R.id.btn500_2);
        Button btn1000_2 = findViewById(R.id.btn1000_2);
        Button btn2000_2 = findViewById(R.id.btn2000_2);
        ImageButton googlePayBtn = findViewById(R.id.googlepay);
        ImageButton phonePeBtn = findViewById(R.id.phonepay);
        ImageButton paytmBtn = findViewById(R.id.paytm);
        // Set click listeners
        googlePayBtn.setOnClickListener(v -> googlePayBtn());
        phonePeBtn.setOnClickListener(v -> phonePeBtn());
        paytmBtn.setOnClickListener(v -> paytmBtn());

        rbgoogle=findViewById(R.id.rbgoogle);


        // Cannot be cancelled by a touch outside it, so an upload dialog stays up until onFinish
        // dismisses it.
        progressDoalog = new ProgressDialog(PointAddActivity.this);
        progressDoalog.setCanceledOnTouchOutside(false);

        // Created and then dismissed at once, so the spinner is hidden until a request calls
        // show().
        pDialog = Utility.progressDialog(PointAddActivity.this);
        pDialog.dismiss();

        appApi= ApiClient.getClient();
        // Session values saved elsewhere under this preferences name; a missing key yields null,
        // which is then sent as user_id in every request.
        prefs = getSharedPreferences("MilnGMMEsNSharePrfs", MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        mobile = prefs.getString("mobile", null);
        email = prefs.getString("mail", null);

        // Focuses the UPI amount field and asks for the soft keyboard; SHOW_IMPLICIT lets the
        // system decline when no keyboard is appropriate.
        edtpoint.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtpoint, InputMethodManager.SHOW_IMPLICIT);

        // Three of the five startup requests; no ordering exists between their responses, and each
        // callback writes only its own fields and views.
        apigetprofile();
        apigetcontactdetails();
        apigetpaymentstatus();
        CardView rlmobile1 = findViewById(R.id.rlmobile1);

        // Both support cards pass the field's value at click time, so they use whatever
        // apigetcontactdetails has stored by then.
        rlmobile1.setOnClickListener(view -> callsend(mobile_1));
        CardView rlwhatapp = findViewById(R.id.rlwhatapp);
        rlwhatapp.setOnClickListener(view -> whatappcall(whatsapp_no));
        AppCompatButton btnnexts = findViewById(R.id.btnnexts);

        btnnexts.setOnClickListener(view -> whatappcall(whatsapp_no));

        // The gateway button uses the QR tab amount (edtpoint2), while the submit button uses
        // edtpoint.
        GATWAY.setOnClickListener(v -> createEKQROrder());

        // Opens a fixed manual payment page in whatever app handles the VIEW intent for that link,
        // usually a browser.
        menual.setOnClickListener(v -> {
            // Open manual payment page
            android.net.Uri uri = android.net.Uri.parse("https://qrpay.example/deposit/QRGATWAY");
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });

        // Validates the UPI amount before calling pay(); pay() repeats the same empty and range
        // checks, so both paths give the same result.
        btnsubmit.setOnClickListener(v -> {
            hideKeyboard();

            // An empty field only shows a snackbar; parseInt would throw on an empty string, so
            // this check must come first.
            if (edtpoint.getText().toString().isEmpty()) {
                pDialog.dismiss();
                Snackbar snackbar1 = Snackbar.make(mlnistremtkabacklayout, "Please enter your point", Snackbar.LENGTH_LONG);
                snackbar1.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar1.show();
            } else {
                // Inclusive bounds: with min_amt 100 and max_amt 10000, 100 and 10000 pass while
                // 99 shows the limits snackbar.
                if (Integer.parseInt(edtpoint.getText().toString()) >= min_amt && Integer.parseInt(edtpoint.getText().toString()) <= max_amt) {
                    // Call the method to pay using UPI
                    pay();
                } else {
                    Snackbar snackbar1 = Snackbar.make(mlnistremtkabacklayout, "minimum point " + min_amt + " and Maximum point " + max_amt, Snackbar.LENGTH_LONG);
                    snackbar1.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar1.show();
                }
            }
        });

        // Set click listeners for buttons
        btn500.setOnClickListener(v -> {
            // Every quick-amount button writes the same value into both edtpoint and edtpoint2, so
            // the amount shows on whichever tab is visible.
            edtpoint.setText("500");
            edtpoint2.setText("500");

        });

        btn1000.setOnClickListener(v -> {
            edtpoint.setText("1000");
            edtpoint2.setText("1000");
        });

        btn300.setOnClickListener(v -> {
            edtpoint.setText("5000");
            edtpoint2.setText("5000");
        });

        btn2000.setOnClickListener(v -> {
            edtpoint.setText("2000");
            edtpoint2.setText("2000");
        });

        btn500_2.setOnClickListener(v -> {
            edtpoint.setText("500");
            edtpoint2.setText("500");

        });

        btn1000_2.setOnClickListener(v -> {
            edtpoint.setText("1000");
            edtpoint2.setText("1000");
        });

        btn300_2.setOnClickListener(v -> {
            edtpoint.setText("5000");
            edtpoint2.setText("5000");
        });

        btn2000_2.setOnClickListener(v -> {
            edtpoint.setText("2000");
            edtpoint2.setText("2000");
        });



        // The back arrow goes through onBackPressed, so it behaves like the system back button.
        mlnistremtkabackpagebtn.setOnClickListener(v -> onBackPressed());

        // Builds a dialog that shows the admin bank account from apiadminbankdetails, with
        // instructions for a manual transfer; the TextViews show null text if the dialog opens
        // before that response.
        mlnistremtkatvrequestview.setOnClickListener(view -> {
            Dialog dialog = new Dialog(PointAddActivity.this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.dialogbackdtails, null, false);
            // Makes the window background transparent so the rounded drawable set on the inflated
            // view shapes the visible dialog.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            v.setBackground(getResources().getDrawable(R.drawable.roundalert));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(v);

            TextView tv = dialog.findViewById(R.id.tv);
            TextView tvifscode = dialog.findViewById(R.id.tvifscode);
            TextView tvaccountnumber = dialog.findViewById(R.id.tvaccountnumber);
            TextView tvacholdername = dialog.findViewById(R.id.tvacholdername);
            SpannableStringBuilder str = new SpannableStringBuilder("Your deposit request is pending and you need to deposit money in the given bank account. " +
                    "Do not forget to enter Request Number as Payment Reference while processing the deposit.\n" +
                    "After depositing money, upload a screenshot of transaction.");
            // Offsets 89 to 177 cover the second sentence exactly: the first sentence with its
            // trailing space is 89 characters, and "Do not forget … deposit." is 88 more. Changing
            // the text means recounting both offsets.
            str.setSpan(new StyleSpan(Typeface.BOLD), 89, 177, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(str);
            tvacholdername.setText(ac_holder_name);
            tvaccountnumber.setText(account_number);
            tvifscode.setText(ifsc_code);
            dialog.show();
        });
        // The two radio buttons are kept mutually exclusive by hand, because each click sets one
        // checked and the other unchecked.
        rbgoogle.setOnClickListener(v -> {
            rbgoogle.setChecked(true);
            rbphonepe.setChecked(false);

        });
        rbphonepe.setOnClickListener(v -> {
            rbgoogle.setChecked(false);
            rbphonepe.setChecked(true);

        });

        // The last two startup requests; both show pDialog, and whichever response arrives first
        // dismisses it for both.
        apiadminbankdetails();
        apilastfundrequestdetail();
    }



    /**
     * Saves a bitmap as PNG in the shared Pictures collection. From Android Q on it inserts a
     * MediaStore row under Pictures with a relative subfolder and writes through the returned URI;
     * on older versions it writes a file straight into the public Pictures directory. Any
     * exception shows the failure toast, and the timestamp in the file name keeps repeated saves
     * from colliding.
     */
    private void saveImageToGallery(Bitmap bitmap) {
        try {
            java.io.OutputStream fos;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                android.content.ContentValues contentValues = new android.content.ContentValues();
                contentValues.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "QR_Code_" + System.currentTimeMillis() + ".png");
                contentValues.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES + "/MatkaQR");
                android.net.Uri imageUri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                fos = getContentResolver().openOutputStream(imageUri);
            } else {
                java.io.File imagesDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
                java.io.File image = new java.io.File(imagesDir, "QR_Code_" + System.currentTimeMillis() + ".png");
                fos = new java.io.FileOutputStream(image);
            }

            // PNG is lossless, so the quality value 100 has no effect on output size; closing the
            // stream is what completes the write.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            Toast.makeText(this, "QR Code Downloaded to Gallery", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to download", Toast.LENGTH_SHORT).show();
        }
    }
    // Pay using any UPI app
    private void pay() {
        // Reads the UPI amount again so the method holds its own checks regardless of caller.
        String pointInput = edtpoint.getText().toString().trim();
        if (pointInput.isEmpty()) {
            toast("Please enter the amount");
            return;
        }

        // Only whole numbers are accepted; "500" becomes 500 and is later written as "500.00" in
        // the am parameter.
        int amountToPay = Integer.parseInt(pointInput);

        if (amountToPay < min_amt || amountToPay > max_amt) {
            toast("Amount should be between " + min_amt + " & " + max_amt);
            return;
        }

        // Builds a generic UPI intent with no package set, so the system lets the user choose
        // among installed UPI apps. The transaction id is "TID", the current time in milliseconds
        // and an 11-digit random number, for example TID1700000000000 followed by 11 digits; it is
        // used for both tid and tr.
        try {
            // Unique transaction ID
            String transactionId = "TID" + System.currentTimeMillis() + generateID();

            // UPI Deep Link example:
            // upi://pay?pa=example@upi&pn=Merchant&mc=0000&tid=12345&tr=TXN001&tn=PaymentBill&am=10.00&cu=INR
            Uri uri = Uri.parse("upi://pay?pa=" + upi_payment_id +
                    "&pn=" + getString(R.string.app_name) +
                    "&mc=0000&tid=" + transactionId +
                    "&tr=" + transactionId +
                    "&tn=" + getString(R.string.app_name) +
                    "&am=" + amountToPay + ".00&cu=INR");

            // Parameters follow the UPI deep link scheme: pa payee address (upi_payment_id from
            // apiadminbankdetails), pn payee name, mc merchant code, tid and tr references, tn
            // note, am amount and cu currency INR.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);

            // Ensure there's an app that can handle UPI
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, UPI_PAYMENT);
            } else {
                toast("No UPI app found, please install one");
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast("Error initiating payment: " + e.getMessage());
        }
    }



    // Google Pay
    private void googlePayBtn() {
        // Same URI as pay() but restricted to one wallet package; here the amount is taken as
        // typed, trimmed, with ".00" appended, so "750" becomes am=750.00.
        try {
            // The millisecond field runs 0 to 999, so time runs 0 to 215,784,000 (999 × 216,000)
            // and fits in an int; generateID supplies the rest of the uniqueness.
            int time = java.util.Calendar.getInstance().get(java.util.Calendar.MILLISECOND) * 60 * 60 * 60;
            String transactionId = "TID" + time + generateID();
            String appName = getResources().getString(R.string.app_name);
            String amount = edtpoint.getText().toString().trim();

            android.net.Uri uri = android.net.Uri.parse("upi://pay?pa=" + upi_payment_id +
                    "&pn=" + appName + "&mc=0000&tid=" + transactionId +
                    "&tr=" + transactionId + "&tn=" + appName + "&am=" + amount + ".00&cu=INR");

            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(uri);
            // setPackage limits resolution to that one app; resolveActivity then returns null when
            // it is not installed, which leads to the not-installed toast.
            intent.setPackage("com.google.android.apps.nbu.paisa.user");

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, UPI_PAYMENT);
            } else {
                android.widget.Toast.makeText(this, "Google Pay not installed.", android.widget.Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.widget.Toast.makeText(this, "Error: " + e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
        }
    }
    // PhonePe
    private void phonePeBtn() {
        // Mirrors googlePayBtn with a different target package; the URI and id building are the
        // same, so a change to one should be made to all three.
        try {
            int time = java.util.Calendar.getInstance().get(java.util.Calendar.MILLISECOND) * 60 * 60 * 60;
            String transactionId = "TID" + time + generateID();
            String appName = getResources().getString(R.string.app_name);
            String amount = edtpoint.getText().toString().trim();

            android.net.Uri uri = android.net.Uri.parse("upi://pay?pa=" + upi_payment_id +
                    "&pn=" + appName + "&mc=0000&tid=" + transactionId +
                    "&tr=" + transactionId + "&tn=" + appName + "&am=" + amount + ".00&cu=INR");

            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setPackage("com.phonepe.app");

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, UPI_PAYMENT);
            } else {
                android.widget.Toast.makeText(this, "PhonePe not installed. Please install PhonePe to continue.", android.widget.Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.widget.Toast.makeText(this, "Error: " + e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
        }
    }
    // Paytm
    private void paytmBtn() {
        // Third copy of the same wallet launch, again differing only in the package and the
        // not-installed message.
        try {
            int time = java.util.Calendar.getInstance().get(java.util.Calendar.MILLISECOND) * 60 * 60 * 60;
            String transactionId = "TID" + time + generateID();
            String appName = getResources().getString(R.string.app_name);
            String amount = edtpoint.getText().toString().trim();

            android.net.Uri uri = android.net.Uri.parse("upi://pay?pa=" + upi_payment_id +
                    "&pn=" + appName + "&mc=0000&tid=" + transactionId +
                    "&tr=" + transactionId + "&tn=" + appName + "&am=" + amount + ".00&cu=INR");

            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setPackage("net.one97.paytm");

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, UPI_PAYMENT);
            } else {
                android.widget.Toast.makeText(this, "Paytm is not installed. Please install Paytm to continue.", android.widget.Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.widget.Toast.makeText(this, "Error: " + e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each UPI launch uses UPI_PAYMENT, so this is the single return point. A null Intent becomes
     * the string "nothing", which contains no Status key and so ends as a failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UPI_PAYMENT) {
            // UPI apps return their result as an extra named "response" with &-separated key=value
            // pairs.
            String response = data != null ? data.getStringExtra("response") : "nothing";
            upiPaymentDataOperation(response);
        }
    }



    // Handle UPI response
    private void upiPaymentDataOperation(String response) {
        // The connectivity check runs first, so with no network even a successful payment is not
        // reported to the server.
        if (!isConnectionAvailable()) {
            toast("Internet connection is not available.");
            return;
        }

        Log.e("UPIPAY", "upiPaymentDataOperation: " + response);

        // Reached when the returned Intent exists but has no "response" extra.
        if (response == null) {
            toast("Payment cancelled or failed");
            return;
        }

        // Example: "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=R1" splits into four pairs; the
        // "Status" key matches case-insensitively and status becomes "success".
        String[] responseArray = response.split("&");
        String status = "";

        // When Status appears more than once the last one wins; pairs without "=" or with an empty
        // value give fewer than two parts and are skipped.
        for (String s : responseArray) {
            String[] keyValue = s.split("=");
            if (keyValue.length >= 2 && keyValue[0].equalsIgnoreCase("Status")) {
                status = keyValue[1].toLowerCase();
            }
        }

        if (status.equals("success")) {
            // The whole raw response string, not one extracted id, is passed on and sent as both
            // txn_id and txn_ref.
            apiaddmoneyviaupi(response);
            toast("Transaction successful!");

        } else {
            toast("Transaction failed or was canceled.");

        }
    }


    /**
     * Instance shortcut to the static check below.
     */
    private boolean isConnectionAvailable() {
        return isConnectionAvailable(this);
    }

    /**
     * Shows a toast only; no request is sent.
     */
    public void onTransactionCancelled() {
        toast("Cancelled by user");
    }

    /**
     * Reports the transactionId field to the server, then shows a toast.
     */
    private void onTransactionSuccess() {
        apiaddmoneyviaupi(transactionId);
        toast("Success");
    }

    private void onTransactionSubmitted() {
        toast("Pending | Submitted");
    }

    private void onTransactionFailed() {
        toast("Failed");
    }






    /**
     * Asks the wallet-balance endpoint for the upi_payment_status and qr_code_status flags and
     * hides the matching tab and card when a flag is "0". With UPI at "0" the QR card is forced
     * visible; with QR at "0" the QR tab and card are hidden afterwards, so with both at "0"
     * neither card shows.
     */
    private void apigetpaymentstatus() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);

        Call<JsonObject> call1 = appApi.apiuserwalletbalance(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is re-serialised and parsed with org.json so getString can
                        // be used; any missing key throws JSONException and the catch only logs
                        // it, leaving the views as they were.
                        JSONObject jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status = jsob.getString("status");

                        if (status.equals("true")) {
                            // UPI payment status
                            String upiStatus = jsob.getString("upi_payment_status");
                            Log.d("status", jsob.getString("upi_payment_status"));
                            // QR code status
                            String qrStatus = jsob.getString("qr_code_status");
                            Log.d("status", jsob.getString("qr_code_status"));
                            // Disable UPI section
                            if (upiStatus.equals("0")) {

                                // GONE rather than INVISIBLE, so the hidden tab frees its space in
                                // the layout.
                                btnUpiTab.setVisibility(View.GONE);      // completely hide
                                card1.setVisibility(View.GONE);          // hide card
                                // show QR tab/card by default
                                card2.setVisibility(View.VISIBLE);
                            }

                            // Disable QR section
                            if (qrStatus.equals("0")) {
                                // Runs after the UPI check, so this hide wins over the QR card
                                // being shown above.
                                btnQrTab.setVisibility(View.GONE);       // completely hide button
                                card2.setVisibility(View.GONE);          // hide card
                            }


                        } else {
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    Snackbar snackbar1 = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    snackbar1.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar1.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            }
        });
    }




    /**
     * Loads the profile and shows the name, mobile and formatted balance in both tab headers. The
     * loop writes user_name and wallet_balance for each profile entry, so with several entries the
     * last one is what stays; user_name is later read by the chat message and the EKQR order.
     */
    private void apigetprofile() {
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);

        Call<JsonObject> call1 = appApi.apigetprofile(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JSONObject jsob = null;
                    try {
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status;
                        status = jsob.getString("status");

                        if (status.equals("true")) {
                            // A "true" status with an empty array leaves the fields and text views
                            // unchanged.
                            JSONArray jsonArray = jsob.getJSONArray("profile");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);

                                user_name = jobj.getString("user_name");
                                wallet_balance = jobj.getString("wallet_balance");

                                // The balance is parsed as a float and formatted with the default
                                // locale's grouping; for example "12500.5" becomes "₹12,500.5" in
                                // an English locale, followed by a line break and "Current
                                // Balance".
                                String balanceText = "\u20b9" + NumberFormat.getInstance()
                                        .format(Float.parseFloat(wallet_balance)) + "\nCurrent Balance";

                                String detailsText = user_name + "\n" + mobile;

                                // Safe check before setText
                                if (userdetails != null) userdetails.setText(detailsText);
                                // The null checks let the same code run with layouts that lack
                                // some of these views.
                                if (userdetails2 != null) userdetails2.setText(detailsText);
                                if (walletBalance != null) walletBalance.setText(balanceText);
                                if (walletBalance2 != null) walletBalance2.setText(balanceText);
                            }
                        } else {
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                } else {
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            }
        });
    }



    /**
     * Fetches the support chat number and phone number into fields that the call and chat
     * listeners read on click.
     */
    public void apigetcontactdetails() {

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);


        Call<JsonObject> call1 = appApi.apigetcontactdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JSONObject jsob = null;
                    try {
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        String status;
                        status = jsob.getString("status");

                        if (status.equals("true")) {
                            // Dismisses pDialog even though this request never showed it, which
                            // can hide the spinner that apiadminbankdetails or
                            // apilastfundrequestdetail showed.
                            pDialog.dismiss();
                            whatsapp_no = jsob.getString("whatsapp_no");
                            mobile_1 = jsob.getString("mobile_1");

                        } else {
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                            snackbar.show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();

                } else {
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red_dark));
                snackbar.show();
            }
        });
    }

    /**
     * Returns a random 11-digit number: the first digit comes from 1 to 9 so there is no leading
     * zero, and the others from 0 to 9. The value therefore lies between 10,000,000,000 and
     * 99,999,999,999 and always fits in a long.
     */
    public long generateID() {
        Random rnd = new Random();
        char[] digits = new char[11];
        // nextInt(9) gives 0 to 8, and adding '1' maps it to the characters '1' to '9'.
        digits[0] = (char) (rnd.nextInt(9) + '1');
        for (int i = 1; i < digits.length; i++) {
            digits[i] = (char) (rnd.nextInt(10) + '0');
        }
        // Parsing back to a long keeps the 11 digits, because the first one is never zero.
        return Long.parseLong(new String(digits));
    }

    /**
     * Short toast helper used by the payment and order flows.
     */
    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with nothing focused there is
     * no token, so it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Parses a UPI response taken from the first list element. A null element becomes "discard",
     * which has no "=" and so counts as a user cancel. Success is checked first, then cancel, and
     * anything else is reported as a failure.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(this)) {
            String str = data.get(0);
            Log.e("UPIPAY", "upiPaymentDataOperation: " + str);

            String paymentCancel = "";

            // The replacement lets the split and the loop run without a null check.
            if (str == null) str = "discard";

            String status = "";
            String approvalRefNo = "";

            // Splits on "&" once; each pair is split on "=" inside the loop.
            String[] response = str.split("&");

            // This exact string is matched as a user cancel before any parsing and produces its
            // own toast.
            if (str.equals("txnId=&responseCode=ZD&Status=FAILURE&txnRef=")) {

                Toast.makeText(this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();

            } else {
                for (String s : response) {

                    String[] equalStr = s.split("=");
                    // Splits the first pair on every pass; its value is read only when the current
                    // pair has a value.
                    String[] txref = response[0].split("=");

                    // A pair with an empty value, such as "txnRef=", splits into one part and
                    // marks the payment as cancelled.
                    if (equalStr.length >= 2) {

                        String ref = txref[1];

                        if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                            status = equalStr[1].toLowerCase();
                        }

                        // A txnRef key stores its value lowercased in the txnref field; the
                        // else-if catches ApprovalRefNo keys and keeps their value's case in
                        // approvalRefNo.
                        if (equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            txnref = equalStr[1].toLowerCase();
                        }

                        else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase())
                                || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            approvalRefNo = equalStr[1];
                        }

                    } else {
                        paymentCancel = "Payment cancelled by user.";
                    }
                }
            }

            // Success takes priority: a response with Status=SUCCESS is logged as successful even
            // when another pair marked a cancel.
            if (status.equals("success")) {
                Toast.makeText(this, "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "payment successfull: " + approvalRefNo);
            }
            else if ("Payment cancelled by user.".equals(paymentCancel)) {
                Toast.makeText(this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "Cancelled by user: " + approvalRefNo);
            }

            else {
                Toast.makeText(this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "failed payment: " + approvalRefNo);
            }

        } else {
            Log.e("UPI", "Internet issue: ");
            Toast.makeText(this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks ConnectivityManager for the active network and returns true only when it exists,
     * reports connected and is available. A missing ConnectivityManager service returns false.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network getActiveNetworkInfo returns null, so this returns false.
            return netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable();
        }
        return false;
    }




    /**
     * Sends the user id, the current edtpoint amount and the given reference (as both txn_id and
     * txn_ref) to the add-money endpoint. The amount is read when this runs, so an edit made while
     * the UPI app was open changes what is sent. The response only dismisses pDialog or shows a
     * snackbar.
     */
    private void apiaddmoneyviaupi(String txnRef) {
        // Dismissed before the request and in every callback branch, so the spinner never stays up
        // for this call.
        pDialog.dismiss();

        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);
        // Sent as the trimmed text, not as a number.
        internalObject.addProperty("amount", edtpoint.getText().toString().trim());
        internalObject.addProperty("txn_id", txnRef);
        internalObject.addProperty("txn_ref", txnRef);

        Log.e("internalObject", "internalObject " + internalObject);
        Call<JsonObject> call1 = appApi.apiaddmoneyviaupi(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JSONObject jsob;
                String status;
                if (response.isSuccessful()) {
                    try {
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        status = jsob.getString("status");

                        if (status.equals("true")) {
                            pDialog.dismiss();
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }

                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar1 = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    snackbar1.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar1.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
    /**
     * Loads the admin bank account and UPI id. upi_payment_id must be filled before any UPI
     * launch, and the three bank fields feed the details dialog. With several bank_details entries
     * the last one wins.
     */
    private void apiadminbankdetails() {
        // Shown here and dismissed in every branch of the callback, including onFailure.
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);

        Call<JsonObject> call1 = appApi.apiadminbankdetails(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JSONObject jsob;
                String status;
                if (response.isSuccessful()) {
                    try {
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        status = jsob.getString("status");
                        Log.e("paymentstatus", "onResponse: " + response.body());

                        if (status.equals("true")) {
                            pDialog.dismiss();
                            // A missing bank_details array throws JSONException; the catch
                            // dismisses the spinner and leaves the fields null.
                            JSONArray jsonArray = jsob.getJSONArray("bank_details");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                ac_holder_name = jobj.getString("ac_holder_name");
                                account_number = jobj.getString("account_number");
                                ifsc_code = jobj.getString("ifsc_code");
                                upi_payment_id = jobj.getString("upi_payment_id");
                            }

                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar1 = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    snackbar1.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar1.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar.show();
                pDialog.dismiss();
            }
        });
    }
    /**
     * Fetches the deposit limits and the user's last fund request, then shows that request's
     * number, amount, date and status. The submit row is made visible only when the status is
     * pending ("0").
     */
    private void apilastfundrequestdetail() {
        // Shows pDialog as well; since apiadminbankdetails also shows it, the first response to
        // arrive dismisses it for both.
        pDialog.show();
        JsonObject internalObject = new JsonObject();
        internalObject.addProperty("app_key", AppConstent.APPKeyCode);
        internalObject.addProperty("user_id", userid);


        Call<JsonObject> call1 = appApi.apilastfundrequestdetail(internalObject);
        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JSONObject jsob;
                String status;
                if (response.isSuccessful()) {
                    try {
                        jsob = new JSONObject(new Gson().toJson(response.body()));
                        status = jsob.getString("status");
                        Log.e("paymentstatus", "onResponse: " + response.body());

                        // Parsed before the status check, so the limits are set even when status
                        // is not "true"; a missing key skips everything after it through the
                        // JSONException catch.
                        min_amt =Integer.parseInt (jsob.getString("min_amt")) ;
                        max_amt =Integer.parseInt(jsob.getString("max_amt"));


                        if (status.equals("true")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsob.getJSONArray("last_req_detail");
                            // Made visible as soon as status is "true", even when last_req_detail
                            // is empty.
                            rldetails.setVisibility(View.VISIBLE);
                            btnupload.setVisibility(View.VISIBLE);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jobj = jsonArray.getJSONObject(j);
                                fund_request_id = jobj.getString("fund_request_id");
                                request_amount = jobj.getString("request_amount");
                                request_number = jobj.getString("request_number");
                                request_status = jobj.getString("request_status");
                                insert_date = jobj.getString("insert_date");
                                tvrequestnumber.setText(request_number);
                                tvrequestamount.setText(request_amount + " Points");
                                tvrequestday.setText(insert_date);
                                // Status "0" shows the pending layout, the amount title and the
                                // submit button; "1" shows Rejected and any other value Approved,
                                // without changing visibility.
                                if (request_status.equals("0")) {
                                    tvrequeststatus.setText("Pending");
                                    rl.setVisibility(View.VISIBLE);
                                    tvtitleamount.setVisibility(View.VISIBLE);
                                    btnsubmit.setVisibility(View.VISIBLE);

                                } else if (request_status.equals("1")) {
                                    tvrequeststatus.setText("Rejected");

                                } else {
                                    // Any value other than "0" or "1" reaches this branch, an
                                    // empty string included.
                                    tvrequeststatus.setText("Approved");

                                }
                            }
                        } else {
                            pDialog.dismiss();
                            Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, jsob.getString("msg"), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                            snackbar.show();
                        }

                    } catch (JSONException e) {
                        pDialog.dismiss();
                        e.printStackTrace();
                    }
                } else if (response.code() == 500) {
                    pDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(mlnistremtkabacklayout, R.string.internalserver, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar.show();
                } else {
                    pDialog.dismiss();
                    Snackbar snackbar1 = Snackbar.make(mlnistremtkabacklayout, R.string.error404, Snackbar.LENGTH_LONG);
                    snackbar1.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                    snackbar1.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Snackbar snackbar1 = Snackbar.make(mlnistremtkabacklayout, R.string.serverError, Snackbar.LENGTH_LONG);
                snackbar1.getView().setBackgroundColor(getResources().getColor(R.color.black_dark));
                snackbar1.show();
                pDialog.dismiss();
            }
        });
    }


    /**
     * Creates a hosted QR payment order for the amount in the QR tab and opens the payment page it
     * returns. The checks run in order (empty, not an integer, below min_amt, above max_amt), and
     * each failure shows a toast and returns before the spinner appears.
     */
    private void createEKQROrder() {
        // Returns quietly when the layout has no QR amount field.
        if (edtpoint2 == null) return;
        String amount = edtpoint2.getText().toString().trim();
        if (amount.isEmpty()) {
            toast("Please enter points");
            return;
        }

        int amt;
        try {
            // Catches the NumberFormatException, so "12a" or "99999999999" give "Invalid amount"
            // instead of a crash.
            amt = Integer.parseInt(amount);
        } catch (Exception e) {
            toast("Invalid amount");
            return;
        }

        // Same inclusive limits as the UPI path; with min_amt 100, an amount of 99 is stopped
        // here, and 100 goes on.
        if (amt < min_amt) {
            toast("Minimum amount is " + min_amt);
            return;
        }

        if (amt > max_amt) {
            toast("Maximum amount is " + max_amt);
            return;
        }

        // Every branch of the callback dismisses it, both onResponse and onFailure.
        if (pDialog != null) pDialog.show();

        // Client transaction id built from "TXN" and the current milliseconds, for example
        // TXN1700000000000; two orders in the same millisecond would get the same id.
        String clientTxnId = "TXN" + System.currentTimeMillis();

        com.google.gson.JsonObject orderData = new com.google.gson.JsonObject();
        orderData.addProperty("key", "YOUR_EKQR_API_KEY");
        orderData.addProperty("client_txn_id", clientTxnId);
        orderData.addProperty("amount", amount);
        orderData.addProperty("p_info", "Add Points");
        // Safe defaults for missing customer data
        orderData.addProperty("customer_name", user_name != null ? user_name : "User");
        // Fallback values are sent when the profile or preferences have not supplied a name, email
        // or mobile, so the order always has values in these fields; udf1 carries the user id, or
        // an empty string.
        orderData.addProperty("customer_email", email != null && !email.isEmpty() ? email : "user@gmail.com");
        orderData.addProperty("customer_mobile", mobile != null ? mobile : "0000000000");
        orderData.addProperty("redirect_url", "https://google.com");
        orderData.addProperty("udf1", userid != null ? userid : "");
        orderData.addProperty("udf2", "");
        orderData.addProperty("udf3", "");

        // EKQR_ApiClient is a separate Retrofit client, so this call does not go through appApi or
        // its base address.
        EKQR_ApiClient.getClient().createOrder(orderData).enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                // Dismissed first, so every later branch, including a thrown exception, runs with
                // the spinner already hidden.
                if (pDialog != null) pDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    com.google.gson.JsonObject res = response.body();
                    // Requires a status element that reads as boolean true; otherwise the server's
                    // msg, or a generic message, is shown.
                    if (res.has("status") && res.get("status").getAsBoolean()) {
                        try {
                            // A missing data object or payment_url throws, and the catch turns
                            // that into the error toast.
                            String paymentUrl = res.getAsJsonObject("data").get("payment_url").getAsString();
                            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                                    android.net.Uri.parse(paymentUrl));
                            startActivity(intent);
                        } catch (Exception e) {
                            toast("Error opening payment page");
                        }
                    } else {
                        toast(res.has("msg") ? res.get("msg").getAsString() : "Order creation failed");
                    }
                } else {
                    toast("API error");
                }
            }

            @Override
            public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                if (pDialog != null) pDialog.dismiss();
                toast("Network error: " + t.getMessage());
            }
        });
    }



    /**
     * Upload progress callback; the percentage is written straight into the horizontal dialog,
     * which expects 0 to 100.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        progressDoalog.setProgress(percentage);

    }

    @Override
    public void onError() {
    }

    /**
     * Sets the bar to 100 before dismissing, so a finish that arrives before the last progress
     * update still ends full.
     */
    @Override
    public void onFinish() {
        progressDoalog.setProgress(100);
        progressDoalog.dismiss();


    }

    /**
     * Resets and shows the horizontal dialog at the start of an upload; the style is set before
     * show() because the progress bar is built when the dialog is first shown.
     */
    @Override
    public void uploadStart() {
        progressDoalog.setMessage("Uploading....");
        progressDoalog.setProgress(0);
        // Horizontal style draws a percentage bar instead of the default spinner, which is what
        // onProgressUpdate feeds.
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDoalog.show();

        Toast.makeText(PointAddActivity.this, "Upload started", Toast.LENGTH_SHORT).show();


    }
}
