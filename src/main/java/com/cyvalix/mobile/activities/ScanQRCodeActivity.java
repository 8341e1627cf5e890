/*
 * Full-screen QR scanner. onCreate puts a ZXingScannerView into the layout's container, tunes it
 * for the device and installs a QrScanListener. onResume makes this activity the result handler
 * and starts the camera, and each decoded result's text goes to the listener. The back arrow,
 * onPause and onDestroy all stop the camera and finish, so a paused scan screen is closed rather
 * than resumed.
 */
package com.cyvalix.mobile.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ScanListener;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanQRCodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    final String tag = ScanQRCodeActivity.class.getSimpleName();

    FrameLayout scannerContainer;
    ZXingScannerView scannerView;

    private ScanListener resultListener;

    boolean scanEnabled = false;

    /**
     * When the model already starts with the manufacturer (case-sensitive), only the capitalized
     * model is returned. Otherwise it returns the capitalized manufacturer, a space and the raw
     * model: manufacturer "abc" with model "Z2" gives "Abc Z2".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    private void configureScanner() {
        // equalsIgnoreCase compares the whole device name, not a prefix, so only a name equal to
        // that string gets the looser 0.5 aspect tolerance.
        if (getDeviceName().equalsIgnoreCase("Huawei")) {
            scannerView.setAspectTolerance(0.5f);
        }
        scannerView.setAutoFocus(true);
    }

    /**
     * Uppercases the first letter at the start and after each whitespace. A digit does not clear
     * the flag: "hello 2nd world" becomes "Hello 2Nd World". Null or empty input is returned
     * unchanged.
     */
    private static String capitalizeWords(String str){
        if(TextUtils.isEmpty(str))
            return str;

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder builder = new StringBuilder();
        for(char c : arr){
            if(capitalizeNext && Character.isLetter(c)){
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if(Character.isWhitespace(c)){
                capitalizeNext = true;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is created before the layout is set and added to the container below.
        scannerView = new ZXingScannerView(this);

        setContentView(R.layout.activity_scanner);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // The camera is stopped before finishing, so it is released even if the back arrow is used
        // mid-scan.
        toolbar.setNavigationOnClickListener(view ->  {
            scannerView.stopCamera();
            finish();
        });
        scannerContainer = (FrameLayout) findViewById(R.id.scanner_view);
        scannerContainer.addView(scannerView);

        configureScanner();

        // The listener is set here, before onResume starts the camera, so handleResult always has
        // one to call.
        setResultListener(new QrScanListener(this));

        setToolbarTitle(getResources().getString(R.string.scan));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scannerView.stopCamera();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera on pause; finish then closes the screen instead of keeping it for a
        // later resume.
        scannerView.stopCamera();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered again before each startCamera, so decoded results reach
        // handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    public void setResultListener(ScanListener r) {
        resultListener = r;
    }

    @Override
    public void handleResult(Result rawResult) {
        // Passes only the decoded text; what follows is up to the installed ScanListener.
        resultListener.onScanResult(rawResult.getText());
    }

}
