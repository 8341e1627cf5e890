/*
 * Static entry points for the v3 module API. Each method builds a path with the ApiUrls singleton
 * and prefixes HttpApiClient's base URL. It then sends the request through ApiRequests and wraps
 * the caller's callback in an adapter from this package. The adapter parses the raw response
 * string into the type the caller expects, using the shared static v3Parser.
 */
package com.cyvalix.mobile.v3.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;
import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.requests.ModuleRecord;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;

public class V3Api {

    static ApiUrls v3UrlBuilder = ApiUrls.INSTANCE;
    /**
     * Package-visible so the callback adapters parse with this same instance.
     */
    static JsonParser v3Parser = JsonParser.INSTANCE;
    static AppUtils stringUtils = AppUtils.INSTANCE;

    public static void loadModuleList(Context context, String moduleName, String viewName, int page, int perPage, Filter filter, ResponseCallback<List<ModuleRecord>> callback) {

        String filterQuery = "";
        try {
            if (filter != null) {
                filterQuery = v3Parser.constructListParams(filter, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = v3UrlBuilder.getV3ModuleDataList(moduleName, viewName, page);
        // The four-argument URL form is used only when the filter produced a non-empty query.
        if (!stringUtils.isEmptyString(filterQuery)) {
            url = v3UrlBuilder.getV3ModuleDataList(moduleName, viewName, page, filterQuery);
        }
        ApiRequests.get(HttpApiClient.getBaseUrl() + url, new ModuleListCallback(callback, moduleName, viewName));
    }

    public static void loadModuleSummary(String moduleName, long recordId, ResponseCallback<ModuleRecord> callback) {
        String url = v3UrlBuilder.getV3ModuleDataSummary(recordId, moduleName);
        ApiRequests.get(HttpApiClient.getBaseUrl() + url, new ModuleSummaryCallback(callback, moduleName));
    }

    public static void updateModuleData(String data, String moduleName, ResponseCallback<ModuleRecord> callback) {
        String url = v3UrlBuilder.postV3UpdateModuleData();
        // data is sent as the request body with the JSON media type; the response is parsed as a
        // single record.
        ApiRequests.upload(HttpApiClient.getBaseUrl() + url, ApiRequests.jsonMediaType, data, new ModuleUpdateCallback(callback, moduleName));
    }

    /**
     * Sends all files in one multipart form, each as a "files" part named after the attachment. It
     * records name to attachment so AttachmentsCallback can match the ids in the response. Two
     * attachments with the same name are both sent, but only the later one stays in the map.
     */
    public static void uploadAttachments(List<Attachment2> fileList, ResponseCallback<HashMap<Long, Attachment2>> callback) {
        HashMap<String, Attachment2> attachmentHashMap = new HashMap<>();
        String initialUploadUrl = HttpApiClient.getBaseUrl() + v3UrlBuilder.getV3UploadFileUrl();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        if (fileList != null && (!fileList.isEmpty())) {
            for (Attachment2 attachment : fileList) {
                // MediaType.parse returns null for a content type it cannot parse, and the part is
                // then created without a media type.
                MediaType mimeType = MediaType.parse(attachment.getContentType());
                bodyBuilder.addFormDataPart("files", attachment.getName(), RequestBody.create(mimeType, attachment.getFile()));
                attachmentHashMap.put(attachment.getName(), attachment);
            }
        }
        // OkHttp requires at least one part here, so a null or empty fileList makes build() throw
        // IllegalStateException.
        MultipartBody requestBody = bodyBuilder.build();
        ApiRequests.sendBody(initialUploadUrl, ApiRequests.jpegMediaType, requestBody, new AttachmentsCallback(attachmentHashMap, callback));
    }

    /**
     * Uploads one file, with its name and content type as separate form fields in the order
     * fileNames, files, contentTypes. The callback receives the id parsed from the response.
     */
    public static void uploadFile(Attachment2 attachment, ResponseCallback<Long> responseCallback) {
        String initialUploadUrl = HttpApiClient.getBaseUrl() + v3UrlBuilder.getV3UploadFileUrl();
        MediaType mimeType = MediaType.parse(attachment.getContentType());
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("fileNames", attachment.getName());
        bodyBuilder.addFormDataPart("files", attachment.getName(), RequestBody.create(mimeType, attachment.getFile()));
        bodyBuilder.addFormDataPart("contentTypes", attachment.getContentType());
        MultipartBody requestBody = bodyBuilder.build();
        ApiRequests.sendBody(initialUploadUrl, ApiRequests.pngMediaType, requestBody, new FileUploadCallback(responseCallback));
    }
}
