/*
 * Embeds a camera barcode scanner and passes each decoded text to a ScanListener. onCreateView
 * builds the scanner view in code, puts it in the layout's container and configures it. onResume
 * registers this fragment as the result handler and starts the camera, and onPause stops the
 * camera, so the camera is held only while the fragment is resumed. The close button is handled by
 * CloseClickListener.
 */
package com.cyvalix.mobile.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ScanListener;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class AssetScannerFragment extends Fragment implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;
    ScanListener scanListener;
    FrameLayout scannerContainer;

    /**
     * Called once for each created view, before onResume starts the camera.
     */
    private void configureScanner() {
        this.scannerView.setAspectTolerance(0.5f);
        this.scannerView.setAutoFocus(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered before startCamera, so a code decoded right after the camera
        // starts already has a receiver.
        this.scannerView.setResultHandler(this);
        this.scannerView.startCamera();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.scannerView = new ZXingScannerView(getActivity());
        View view = inflater.inflate(R.layout.fragment_scanner, container, false);
        this.scannerContainer = (FrameLayout) view.findViewById(R.id.scanner_view);
        this.scannerContainer.addView(this.scannerView);
        configureScanner();

        ImageView closeScanner = (ImageView) view.findViewById(R.id.close_scanner);
        closeScanner.setOnClickListener(new CloseClickListener(this));
        // Each time the view is created, one AssetScanner screen hit is sent.
        AppDelegate appModule = AppDelegate.instance;
        Tracker tracker = appModule.getTracker();
        tracker.setScreenName("AssetScanner");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }

    /**
     * Must be called before the first code is decoded, because handleResult calls scanListener
     * without a null check.
     */
    public void setScanListener(ScanListener scanListener2) {
        this.scanListener = scanListener2;
    }

    @Override
    public void handleResult(Result result) {
        // The decoded text is logged at verbose level and passed on unchanged.
        Log.v("swd", result.getText());
        this.scanListener.onScanResult(result.getText());
    }
}
