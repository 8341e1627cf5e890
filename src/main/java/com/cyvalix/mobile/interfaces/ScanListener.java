package com.cyvalix.mobile.interfaces;

/**
 * Receives the text of a scanned code.
 */
public interface ScanListener {

    void onScanResult(String result);

    void onClose();
}
