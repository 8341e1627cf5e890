/*
 * Uploads one local file with its record details to the server's attachment endpoint as a
 * hand-built multipart/form-data POST and returns the response body. The base URL comes from
 * HttpApiClient and the site, organization and domain headers from AppDelegate, so the application
 * must already be created. The text fields are written first, then the file bytes, then the
 * closing boundary. Only a 200 response is read; any other status ends in an Exception. The file,
 * output stream and connection are released in finally however the upload ends.
 */
package com.cyvalix.mobile.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import java.net.HttpURLConnection;

public class AttachmentUploader {

    /**
     * filename is a local path, used both to open the file and, through its last "/" segment, as
     * the name sent to the server. For example, "/sdcard/pics/a.jpg" is sent as "a.jpg", and a
     * path with no "/" is sent whole.
     */
    public static String uploadAttachment(String filename, String attachmentType, String recordId, String module, String authToken, String fileContentType) throws Exception {
        Log.e("uploading","uploading..........");
        Log.e("upload data",filename + " " + module + " " + recordId + " " + attachmentType);
        String serverUrl;
        String[] fileDetails = filename.split("/");
        int length = fileDetails.length;
        int lastIndex = length-1;
        Log.e("file", fileDetails[lastIndex]);

        // Opened before the try, so if the path cannot be opened the exception propagates before
        // any connection is made.
        FileInputStream fileInputStream = new FileInputStream(filename);
        HttpURLConnection httpUrlConnection = null;
        DataOutputStream data = null;
        try {

        serverUrl = HttpApiClient.getBaseUrl() + "/api/attachment/add";
        // This same string must open each part and, with a trailing "--", close the body.
        String boundary = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
        URL url = new URL(serverUrl);
        httpUrlConnection = (HttpURLConnection) url.openConnection();

        httpUrlConnection.setDoInput(true);
        httpUrlConnection.setDoOutput(true);
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setRequestMethod("POST");
        httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
        httpUrlConnection.setRequestProperty("Accept", "application/json, text/plain, */*");
        httpUrlConnection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
        httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        httpUrlConnection.setRequestProperty("Authorization", "Bearer cyvalix " + authToken);
        httpUrlConnection.setRequestProperty("X-Device-Type", "android");
        httpUrlConnection.setRequestProperty("X-App-Version", AppUtils.INSTANCE.getAppVersion());
        httpUrlConnection.setRequestProperty("X-current-site", AppDelegate.instance.getCurrentSite());
        // X-Current-Org is added only when the stored domain name is present, not empty and not
        // the literal text "null".
        if (getDomainName() != null && !getDomainName().isEmpty() && !getDomainName().equalsIgnoreCase("null") && !getDomainName().equals("")) {
            httpUrlConnection.setRequestProperty("X-Current-Org", getDomainName());
        }
        httpUrlConnection.setRequestProperty("X-Org-Id", AppDelegate.instance.getOrganizationId());
        StringBuilder sb = new StringBuilder();
        // Each field part is a boundary line, a Content-Disposition header, a blank line, then the
        // value and CRLF; the boundary written after each value starts the next part.
        sb.append("--" + boundary + "\r\n");
        sb.append("Content-Disposition: form-data; name=\"module\"\r\n");
        sb.append("\r\n");
        sb.append((module));
        sb.append("\r\n");
        sb.append("--" + boundary + "\r\n");

        sb.append("Content-Disposition: form-data; name=\"recordId\"\r\n");
        sb.append("\r\n");
        sb.append((recordId));
        sb.append("\r\n");

        sb.append("--" + boundary + "\r\n");

        Log.e("attachmentType", String.valueOf(attachmentType));
        // When attachmentType is null its part is left out entirely rather than sent empty.
        if(attachmentType != null){
            sb.append("Content-Disposition: form-data; name=\"attachmentType\"\r\n");
            sb.append("\r\n");
            sb.append((attachmentType));
            sb.append("\r\n");

            sb.append("--" + boundary + "\r\n");
        }

        // Headers for the file part, ending with the blank line after which the raw file bytes
        // follow.
        sb.append("Content-Disposition: form-data; name=\"attachment\"; filename=\"" + fileDetails[lastIndex] + "\"\r\n");
        sb.append("Content-Type: " + fileContentType + "\r\n");
        sb.append("\r\n");
        Log.e("comtent disposition", sb.toString());
        data = new DataOutputStream(httpUrlConnection.getOutputStream());
        data.write(String.valueOf(sb).getBytes("UTF-8"));
        int bytesAvailable = fileInputStream.available();

        int maxBufferSize = 1024 * 1024;
        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
        byte[] buffer = new byte[1024];

        int bytesRead;
        // Copies the file in chunks of up to 1024 bytes until read returns -1 at end of file.
        while ((bytesRead = fileInputStream.read(buffer)) > 0) {
            data.write(buffer, 0, bytesRead);
        }

        // Ends the file part, then closes the whole multipart body with the terminating "--".
        data.writeBytes("\r\n");
        data.writeBytes("--" + boundary + "--");
        // Sends the request and waits for the reply. HttpURLConnection throws an IOException here
        // for error statuses, so such failures never reach the status check below.
        InputStream inputStream = httpUrlConnection.getInputStream();

        int serverResponseCode = httpUrlConnection.getResponseCode();

        String serverResponseMessage = "";
        // Only 200 counts as success; the body is read line by line and joined without line
        // breaks.
        if(serverResponseCode == HttpURLConnection.HTTP_OK){
            BufferedReader in = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
            String line;
            StringBuffer response = new StringBuffer();
            while((line=in.readLine())!=null){
                response.append(line);
            }
            serverResponseMessage = response.toString();
        } else {
            Log.e("Error", "error uplaoding photo");
            throw new Exception("Non ok response returned");
        }

        inputStream.close();

        return serverResponseMessage;
        } finally {
            // The nested finally makes disconnect run even if closing the streams throws.
            try {
                fileInputStream.close();
                if (data != null) {
                    data.flush();
                    data.close();
                }
            } finally {
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            }
        }
    }

    private static String getDomainName() {
        return AppDelegate.instance.getDomainName();
    }

}
