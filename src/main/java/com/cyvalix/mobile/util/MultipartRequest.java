package com.cyvalix.mobile.util;

import com.cyvalix.mobile.util.async.ApiRequests;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A multipart/form-data POST to a path relative to the base URL, with the usual request headers.
 * Parts are sent in the order they are added.
 */
public class MultipartRequest {

    private final String path;
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public MultipartRequest(String path) {
        this.path = path;
    }

    public void addTextPart(String name, String value) {
        body.addFormDataPart(name, value != null ? value : "");
    }

    /** A form-field file: sent as a file part under the field's name. */
    public void addTextPart(String name, File file) {
        addFilePart(name, file);
    }

    public void addFilePart(String name, File file) {
        MediaType type = MediaType.parse(FileUtils.getMimeTypeFromUrl(file.getName()));
        body.addFormDataPart(name, file.getName(), RequestBody.create(type, file));
    }

    /**
     * Sends the request and returns the response text (see HttpApiClient).
     */
    public String execute() throws IOException {
        return HttpApiClient.send(ApiRequests.buildHeaders()
                .url(HttpApiClient.fullUrl(path))
                .post(body.build()));
    }
}
