package com.cyvalix.mobile.util;

import java.io.File;
import java.io.IOException;

/**
 * Sends a photo of a meter or label to the server's text reading, which answers with a JSON array
 * of objects holding "detectedText".
 */
public class ImageReadingUploader {

    private static final String READ_TEXT_PATH = "/api/v2/image/detectText";

    /**
     * filePath is the image to read. authToken is the session token, which the request headers
     * carry already (ApiRequests.buildHeaders). Returns the response text.
     */
    public static String uploadImageForReading(String filePath, String authToken) throws IOException {
        MultipartRequest request = new MultipartRequest(READ_TEXT_PATH);
        request.addFilePart("image", new File(filePath));
        return request.execute();
    }
}
