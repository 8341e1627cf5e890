/*
 * Shows one locally stored work-order task and lets the user fill in its input, remarks and
 * before/after photos, then close it. onCreate reads the auth token and the status map from shared
 * preferences, loads the task by id, wires the views and calls bindTask, then fetches existing
 * attachments in the background. Input edits are sent through submitTaskUpdate and UpdateTaskTask,
 * which save to the local store with flag 1 when offline and flag 0 once the server accepts them.
 * onBackPressed sends any unsaved text value before finishing with a result. Photos come back
 * through onActivityResult request 1 and upload with UploadImageTask, while request 1002 passes a
 * photo to text extraction.
 */
package com.cyvalix.mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.cyvalix.mobile.Fragments.ImageCompressor;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.tasks.ExtractTextFromImage;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.AttachmentUploader;
import com.cyvalix.mobile.util.FileUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSummary extends BaseActivity
{

    SubtitleCollapsingToolbarLayout toolbarLayout;
    AppBarLayout appBar;
    TextView assetNameText;
    EditText inputEditText;
    TextView inputHeadingText;
    RadioGroup inputRadioGroup;
    EditText remarksEditText;
    ImageView afterImage;
    ImageView beforeImage;
    Button completeButton;
    ImageView camInputImage;
    TextView timeOfReadingText;
    ImageView cancelTimeImage;
    TextView assetHeadingText;
    LinearLayout timeOfReadingLayout;
    int pickerYear;
    int pickerMonth;
    int pickerDay;
    int pickerHour;
    int pickerMinute;
    String inputValue = "";
    String remarks;
    long inputType;
    /**
     * Reading time in epoch milliseconds, sent as inputTime; -1 means no time is set, and the
     * types 3 and 4 paths in bindTask reset it to -1.
     */
    long readingTime = -1;
    /**
     * Last input value known to be stored, as loaded from the task or accepted by the server;
     * onBackPressed compares it with inputValue to decide whether to submit.
     */
    String savedInputValue = "";
    long taskId;
    long parentTicketId;
    String authToken;
    /**
     * Keys of the "Submitted" and "Closed" entries in ticketStatusMap; each stays 0 if no entry
     * has that label, and repeated labels leave the last key seen.
     */
    long openStatusId;
    long closeStatusId;
    Map<Long, String> ticketStatusMap = new HashMap<>();
    WorkorderTask task;
    boolean hasAttachments;
    boolean hasAfterAttachment;
    int position;
    /**
     * Closed-task count of the parent work order from the intent; CompleteTaskTask adds one and
     * stores it, so a missing extra (-1) is stored as 0.
     */
    int closedTaskCount;
    /**
     * Handle of the last update request, checked with isTaskRunning so submitTaskUpdate starts no
     * second request while one is still running.
     */
    AsyncTask updateTaskRequest;
    /**
     * Which picture an image result belongs to: 1 shows it in beforeImage, 2 in afterImage, and
     * the value is also sent to the uploader.
     */
    int imageSlot;
    String moduleName;
    /**
     * Path of the last file made by createImageFile; onActivityResult falls back to it when the
     * result carries neither a Uri nor extras.
     */
    private static String photoPath;
    private Bitmap currentBitmap;
    /**
     * The same file as photoPath with a "file:" prefix; onActivityResult parses it back to a path
     * to measure the file size.
     */
    private static String photoUri;
    DbHelper taskRepository = DbHelper.INSTANCE;
    AppUtils appDataHelper = AppUtils.INSTANCE;
    ProgressDialogHelper progressDialogHelper = ProgressDialogHelper.INSTANCE;
    /**
     * Created in onCreate; its getPhotoPath supplies the photo file for request code 1002.
     */
    ImageCompressor photoHelper = null;
    private String logTag = TaskSummary.class.getSimpleName();

    private long workOrderId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_summary);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        authToken = sharedPreferences.getString("authToken", null);
        // JSON map of status id to status label, turned into ticketStatusMap so the open and close
        // ids can be found by label.
        String ticketStatusListJson = sharedPreferences.getString("ticketStatus", null);
        Gson gson = new Gson();
        ticketStatusMap = gson.fromJson(ticketStatusListJson, new LongStringMapToken(this).getType());
        for(Map.Entry<Long, String> entry : ticketStatusMap.entrySet()){
            if("Submitted".equals(entry.getValue())){
                openStatusId = entry.getKey();
            }
            if("Closed".equals(entry.getValue())){
                closeStatusId = entry.getKey();
            }
        }

        Log.e("open status uid",String.valueOf(openStatusId));
        Log.e("close status uid",String.valueOf(closeStatusId));
        Intent intent = getIntent();
        // These intent extras use -1 as the value for a missing entry; position and noOfClosedTask
        // are later handed back to the caller and the work order.
        taskId = intent.getLongExtra("taskId", -1L);
        closedTaskCount = intent.getIntExtra("noOfClosedTask", -1);
        position=intent.getIntExtra("position",-1);
        moduleName = intent.getStringExtra("moduleName");
        workOrderId = intent.getLongExtra("workOrderId", -1L);
        Log.e("positiontask summary",String.valueOf(position));
        // Whenever the intent has extras, taskId is replaced by the task_pojo long (0 if that key
        // is absent), and the task is loaded from the local repository with that id.
        Bundle extras = getIntent().getExtras();
        if (extras!= null){
            this.taskId = extras.getLong("task_pojo");
            this.task = taskRepository.getTaskById(taskId);
        }
        Toolbar toolbar = (Toolbar)findViewById(R.id.task_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbarLayout = (SubtitleCollapsingToolbarLayout)findViewById(R.id.toolbar_layout);
        appBar = (AppBarLayout)findViewById(R.id.app_bar);
        assetNameText = (TextView) findViewById(R.id.task_summary_asset_name);
        inputEditText = (EditText) findViewById(R.id.task_summary_et_input);
        inputHeadingText = (TextView) findViewById(R.id.task_summary_input_heading);
        inputRadioGroup = (RadioGroup) findViewById(R.id.task_summary_rg_input);
        remarksEditText = (EditText)findViewById(R.id.task_summary_remarks);
        afterImage = (ImageView) findViewById(R.id.after_image);
        beforeImage = (ImageView) findViewById(R.id.before_image);
        completeButton = (Button) findViewById(R.id.task_summary_complete);
        camInputImage = (ImageView) findViewById(R.id.camInputImg);
        timeOfReadingText = (TextView) findViewById(R.id.et_time_of_reading);
        cancelTimeImage = (ImageView) findViewById(R.id.canceltime);
        assetHeadingText = (TextView) findViewById(R.id.ts_asset_head);
        timeOfReadingLayout = findViewById(R.id.time_of_reading_layout);
        hasAttachments = false;
        hasAfterAttachment = false;
        afterImage.setOnClickListener(new SubmitClickListener2(this));
        beforeImage.setOnClickListener(new TaskSummaryRetryClickListener(this));
        photoHelper = new ImageCompressor(
                TaskSummary.this);
        // Approval mode is read-only: the images, radio buttons, text fields and time controls are
        // all disabled, and bindTask disables the complete button too.
        if (moduleName.equals("approval")) {
            beforeImage.setEnabled(false);
            afterImage.setEnabled(false);
            for (int i = 0; i < inputRadioGroup.getChildCount(); i++) {
                inputRadioGroup.getChildAt(i).setClickable(false);
            }
            inputEditText.setEnabled(false);
            remarksEditText.setEnabled(false);
            timeOfReadingText.setEnabled(false);
            cancelTimeImage.setEnabled(false);
        }
        bindTask();
        // Loads the attachments recorded for this task id; LoadAttachmentsTask places them into
        // the before and after images.
        new LoadAttachmentsTask().execute("/api/attachment?module=taskattachments&recordId="+taskId, authToken);
    }

    private void bindTask(){
        try{
            // Kept so CompleteTaskTask can update the closed-task count of the parent work order.
            parentTicketId = task.getParentTicketID();
            toolbarLayout.setTitle("#ID"+String.valueOf(task.getId()));
            toolbarLayout.setSubtitle(task.getSubject());
            toolbarLayout.setExpandedSubtitleTextColor(getResources().getColor(R.color.workorder_summary_bg));
            assetNameText.setText(task.getAssetName()!=null? task.getAssetName() :"---");
            assetHeadingText.setText(task.getResourceType()!=null? task.getResourceType() :"ASSET");
            // Single-state tint list that colours the radio buttons built below with the primary
            // colour while they are enabled.
            ColorStateList myColorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_enabled} // enabled
                    },
                    new int[]{
                            getResources().getColor(R.color.colorPrimary) // enabled
                    }
            );
            inputType = task.getInputType();
            savedInputValue = task.getInputValue();
            // Remarks that are null, empty or the literal text "null" all count as none and leave
            // the field blank.
            if(task.getRemarks()!=null && !task.getRemarks().equals("") && !task.getRemarks().equals("null"))
            {
                remarksEditText.setText(task.getRemarks());
            }else
            {
                remarksEditText.setText("");
            }
            remarksEditText.setOnFocusChangeListener(new TaskSummaryFocusListener(this));
            remarksEditText.setOnEditorActionListener(new TaskSummaryEditorActionListener(this));
            // Input types as handled here: 1 or lower means no input, 2 a reading with a time, 3
            // free text, 4 a number, 5 a choice among options.
            if (task.getInputType() > 1){
                if(task.getInputType() == 5) {
                    inputEditText.setVisibility(View.GONE);
                    inputRadioGroup.setVisibility(View.VISIBLE);
                    String optionsJson = task.getOptionsString();
                    if(optionsJson!=null) {
                        // Options come as a JSON array of strings; a malformed array throws and
                        // jumps to the catch below, so the binding steps after this point are not
                        // run.
                        JSONArray optionsArray = new JSONArray(optionsJson);
                        for (int i = 0; i < optionsArray.length(); i++) {
                            RadioButton radioButton = new RadioButton(getApplicationContext());
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            radioButton.setLayoutParams(params);
                            radioButton.setText(optionsArray.getString(i));
                            // The button id equals the option index, so the id reported by the
                            // group is the option's position in optionsArray.
                            radioButton.setId(i);
                            if (Build.VERSION.SDK_INT >= 21) {
                                radioButton.setButtonTintList(myColorStateList);
                            }
                            radioButton.setHighlightColor(getResources().getColor(R.color.colorAccent));
                            radioButton.setTextColor(getResources().getColor(R.color.black));
                            if (task.getInputValue() != null && !task.getInputValue().equals("") && !task.getInputValue().equals("null")) {
                                // Seeds inputValue with the stored choice, so a later
                                // submitTaskUpdate sends that choice instead of an empty string.
                                inputValue = task.getInputValue(); //If submited.resend previously submitted value to the server
                                if (task.getInputValue().equals(optionsArray.getString(i))) {
                                    radioButton.setChecked(true);
                                }
                                // A closed task keeps its saved choice visible but cannot be
                                // changed.
                                if(task.getStaustype()!=null && task.getStaustype().equals("CLOSED")){
                                    radioButton.setClickable(false);
                                }
                            }else {
                                radioButton.setChecked(false);
                            }
                            if(moduleName.equals("approval")){
                                radioButton.setClickable(false);
                            }
                            inputRadioGroup.addView(radioButton);
                        }
                    }
                    // Attached after the buttons are built and prechecked, so the initial
                    // selection is not reported to it.
                    inputRadioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
                }

                if(task.getInputType() == 2 || task.getInputType() == 3 || task.getInputType() == 4) {
                    inputHeadingText.setVisibility(View.VISIBLE);
                    inputEditText.setVisibility(View.VISIBLE);
                    inputRadioGroup.setVisibility(View.GONE);
                    if (task.getInputType() == 2) {
                        // Only type 2 (a reading) shows the time-of-reading row, with the saved
                        // time and a clear button when a time exists.
                        timeOfReadingLayout.setVisibility(View.VISIBLE);
                        if (task.getInputTime() > 0){
                            // For example, a saved time shows as "2024-03-05  14:07 " with the two
                            // spaces and the trailing space of this pattern.
                            String formattedDate = appDataHelper.DateFormatter(task.getInputTime(), "yyyy-MM-dd  HH:mm ");
                            cancelTimeImage.setVisibility(View.VISIBLE);
                            timeOfReadingText.setText(formattedDate);
                        }
                        else {
                            timeOfReadingText.setText("");
                            cancelTimeImage.setVisibility(View.GONE);
                        }
                        timeOfReadingText.setOnClickListener(new ReadingTimeClickListener(this));
                        cancelTimeImage.setOnClickListener(new ClearDateClickListener(this));
                        String requiredReading = (task.getReadingField() != null) ? ("In " + task.getReadingField()) : "";
                        inputHeadingText.setText("Enter Reading " + requiredReading);
                        // Signed decimal keyboard, so readings such as -12.5 can be typed.
                        inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    } else {
                        inputHeadingText.setText("Specify Input");
                        // Types 3 and 4 carry no reading time, so -1 is sent as inputTime.
                        readingTime = -1;
                    }
                    // The same null, empty or "null" rule as for remarks; a real stored value is
                    // put in both the field and inputValue.
                    if (task.getInputValue() != null && !task.getInputValue().equals("") && !task.getInputValue().equals("null")) {
                        inputValue = task.getInputValue(); //If submitted value is not null.set it to resend to the server
                        inputEditText.setText(task.getInputValue());
                    }else {
                        inputEditText.setText("");
                    }
                    if (task.getInputType() == 3) {
                        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else if (task.getInputType() == 4) {
                        inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    }
                    inputEditText.setOnFocusChangeListener(new FocusSaveListener(this));
                }
            }
            else
            {
                inputHeadingText.setVisibility(View.GONE);
                inputEditText.setVisibility(View.GONE);
                inputRadioGroup.setVisibility(View.GONE);
            }
            // In approval mode the button only shows whether the task is still open and stays
            // disabled; outside it, any status other than OPEN locks editing.
            if(moduleName.equals("approval")){
                if(task.getStaustype()!=null && !task.getStaustype().equals("OPEN")){
                    completeButton.setText(R.string.task_completed);
                }else {
                    completeButton.setText(R.string.complete_task);
                }
                completeButton.setEnabled(false);
            }else if(task.getStaustype()!=null && !task.getStaustype().equals("OPEN"))
            {
                completeButton.setEnabled(false);
                completeButton.setText(R.string.task_completed);
                inputEditText.setEnabled(false);
                for (int i = 0; i < inputRadioGroup.getChildCount(); i++) {
                    inputRadioGroup.getChildAt(i).setClickable(false);
                }
                remarksEditText.setEnabled(false);
                timeOfReadingText.setEnabled(false);
                cancelTimeImage.setEnabled(false);
            }else
            {
                completeButton.setText(R.string.complete_task);
                completeButton.setEnabled(true);
                completeButton.setOnClickListener(new CloseTaskClickListener(this));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }

    final void openImageChooser() throws IOException {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is offered only if some app can handle the capture intent.
        if (cameraIntent.resolveActivity(TaskSummary.this.getApplicationContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                Log.i("WorkordertaskFragment", "IOException");
            }
            if(photoFile != null) {
                try {
                    // A second file is created for the camera; because createImageFile updates
                    // photoPath and photoUri on every call, both point at the file whose Uri is
                    // handed over here, and the authority must match a FileProvider declared in
                    // the manifest.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(TaskSummary.this.getApplicationContext(), TaskSummary.this.getApplicationContext().getPackageName() + ".com.cyvalix.mobile", createImageFile()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // With no file to write into, the camera option is dropped and only the gallery
                // remains.
                cameraIntent = null;
            }
        }

        Intent contentSelectionIntent = new Intent();
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        contentSelectionIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent[] intentArray;
        if(cameraIntent != null) {
            intentArray = new Intent[]{cameraIntent};
        } else {
            intentArray = new Intent[0];
        }

        // The gallery picker is the main choice and the camera is added as an extra initial
        // intent; request code 1 is handled in onActivityResult.
        Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        startActivityForResult(chooserIntent, 1);
    }

    final void showDetectedTextDialog(String detectedTexts) {
        List<String> lines = new ArrayList<String>();
        try {
            // Expects a JSON array of objects, each with a detectedText string.
            JSONArray array = new JSONArray(detectedTexts);

            for(int i=0; i<array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String text = jsonObject.getString("detectedText");
                // Texts are trimmed and only the first copy is kept, in order: for " A1 ", "A1",
                // "B2" the list is "A1", "B2".
                if(!lines.contains(text.trim())) {
                    lines.add(text.trim());
                }
            }

            Log.d(logTag, "Detected texts are" + lines);
        }
        catch (JSONException e) {
            // On a parse error the texts read so far are still offered in the dialog below, which
            // may be none.
            Log.e(logTag, "Error parsing json response"+ e.getMessage());
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.OCR_Title);
        builder.setNegativeButton(R.string.cancel_btn_txt, new TaskSummaryDismissListener(this));

        String[] items = lines.toArray(new String[lines.size()]);
        // The choice listener gets the same array, so a tapped index maps to its text.
        builder.setItems(items, new TaskSummaryChoiceListener(this, items));

        Dialog dialog = builder.create();
        dialog.show();
    }

    private File createImageFile()
            throws IOException {
        // The timestamp is only part of the name; createTempFile also adds random characters, so
        // two photos taken in the same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = TaskSummary.this.getExternalFilesDir(null);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Both statics are updated on each call, so they always describe the file most recently
        // created.
        photoPath = image.getAbsolutePath();
        photoUri = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Hands the caller the list position and the current task, then calls super.onBackPressed so
     * this class's own back handling is not run again.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("taskData", task);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Text-based types read the field now, since its value may not have reached inputValue
        // yet; types 1 and 5 keep inputValue as it is.
        if(inputType == 2 || inputType == 3 || inputType == 4){
            inputValue = inputEditText.getText().toString();
        }
        // A null saved value counts as "", so null saved and "" entered counts as no change.
        if(!(savedInputValue == null ? "" : savedInputValue).equals(inputValue))
        {
            // Changed values of types 2 to 4 are submitted with validation and finish flags; the
            // screen then closes only when UpdateTaskTask finishes with no error or finds no
            // network.
            if ( inputType != 5 && inputType != 1) {
                submitTaskUpdate(true, true);
                return;
            }
        }
        finishWithResult();
    }

    /**
     * Splits the given time into the picker fields that the listeners below read and update.
     */
    void showDateTimePicker(long time) {
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        pickerHour = calendar.get(Calendar.HOUR_OF_DAY);
        pickerMinute = calendar.get(Calendar.MINUTE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.date_time_picker, null);
        TextView timeSelectedText = (TextView) dialogView.findViewById(R.id.time_selected);
        // Hour and minute are padded to two digits, so 9:05 shows as "09:05".
        String hourText = pickerHour < 10 ? "0" + pickerHour : String.valueOf(pickerHour);
        String minuteText = pickerMinute < 10 ? "0" + pickerMinute : String.valueOf(pickerMinute);
        timeSelectedText.setText(hourText + ":" + minuteText);
        timeSelectedText.setOnClickListener(new TimePickerClickListener(this, timeSelectedText));
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        datePicker.init(pickerYear, pickerMonth, pickerDay, new DateChangedListener(this));
        builder.setView(dialogView);
        // OK uses the values chosen in the pickers, while the negative button labelled Now is
        // handled by its own listener.
        builder.setPositiveButton("OK", new DatePickerConfirmListener(this, datePicker));
        builder.setNegativeButton("Now", new NowConfirmListener(this));
        builder.show();
    }

    private class LoadAttachmentsTask extends AsyncTask<String, Void, String> {
        String result = "";
        @Override
        protected String doInBackground(String... params) {
            result = HttpApiClient.get(params);
            return result;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!appDataHelper.isNetworkAvailable())
            {
                // Without a network the message is shown and the task is cancelled, so AsyncTask
                // skips onPostExecute and no images are loaded.
                if(TaskSummary.this instanceof androidx.appcompat.app.AppCompatActivity)
                    appDataHelper.showNoNetworkMessage(TaskSummary.this);
                this.cancel(true);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("summamry_attachment",result);

            try {
                JSONObject jsonObject = new JSONObject(result);

                // The response must hold an attachments array; if it is missing, a JSONException
                // is thrown and caught, leaving the images unchanged.
                JSONArray jsonArray = jsonObject.getJSONArray("attachments");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject attachment = jsonArray.getJSONObject(i);
                    // Each attachment gets its own spinning placeholder while Glide downloads the
                    // image.
                    CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(TaskSummary.this);
                    circularProgressDrawable.setStrokeWidth(5f);
                    circularProgressDrawable.setCenterRadius(30f);
                    circularProgressDrawable.start();
                    hasAttachments = true;
                    // Type 1 goes to the before image and type 2 to the after image; a later
                    // attachment of the same type replaces the earlier one in that view.
                    if(attachment.getLong("type") == 1){
                        RequestBuilder<Drawable> requestBuilder = Glide.with(TaskSummary.this)
                                .load(attachment.getString("originalUrl"));
                                requestBuilder.apply(new RequestOptions().placeholder(circularProgressDrawable));
                                requestBuilder.into(beforeImage);
                    }
                    if(attachment.getLong("type") == 2){
                        // Records that a type 2 image exists, apart from hasAttachments, which any
                        // attachment sets.
                        hasAfterAttachment =true;
                        RequestBuilder<Drawable> requestBuilder = Glide.with(TaskSummary.this)
                                .load(attachment.getString("originalUrl"));
                                requestBuilder.apply(new RequestOptions().placeholder(circularProgressDrawable));
                                requestBuilder.into(afterImage);
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK) {
                String fileName = null;
                // Three result shapes: a content Uri from the picker resolved to a file path, a
                // bitmap in the extras saved to MediaStore and looked up there, or neither,
                // meaning the camera wrote to photoPath.
                if (data != null && data.getData() != null) {
                    try {
                        fileName = FileUtils.getPathFromUri(TaskSummary.this.getApplicationContext(), data.getData());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();

                    }
                    // A picked Uri that cannot be resolved to a path stops here with an error
                    // toast, without using photoPath.
                    if (fileName == null) {
                        Toast.makeText(this,"Error uploading image.",Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (data != null && data.getExtras() != null) {
                    Bitmap capturedBitmap = (Bitmap) data.getExtras().get("data");
                    fileName = capturedBitmap != null ? getPathFromUri(insertBitmapImage(getApplicationContext(), capturedBitmap)) : null;
                }
                long fileLength;
                // Fallback for a camera capture written straight to the file created in
                // openImageChooser.
                if (fileName == null) {
                    String photoUriPath = Uri.parse(photoUri).getPath();
                    fileName = photoPath;
                    fileLength = new File(photoUriPath).length();
                } else {
                    fileLength = new File(fileName).length();
                }
                Log.e("imagefilesize",String.valueOf(fileLength));
                // Oversized files are not uploaded or previewed; only a toast is shown.
                if(FileUtils.isWithinSizeLimit(fileLength)) {
                    // Parameter order expected by UploadImageTask: file path, image slot, record
                    // id, module name and auth token.
                    new UploadImageTask().execute(fileName, String.valueOf(imageSlot), String.valueOf(taskId), "taskattachments", authToken);
                    Log.e("image path", fileName);
                    // The preview bitmap is built from the same source that supplied the file,
                    // separately from the upload.
                    if (data != null && data.getData() != null) {
                        Uri selectedImage = data.getData();
                        Log.e("Intentdata", String.valueOf(data.getData()));
                        try {
                            currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (data != null && data.getExtras() != null) {
                        currentBitmap = (Bitmap) data.getExtras().get("data");
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        currentBitmap = BitmapFactory.decodeFile(photoPath, options);
                    }

                    if (imageSlot == 1) {
                        beforeImage.setImageBitmap(currentBitmap);
                    }
                    if(imageSlot==2){
                        afterImage.setImageBitmap(currentBitmap);
                    }
                }else
                {
                    Toast.makeText(this,"File(s) size is greater than 10MB",Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Request 1002 compresses the photo taken through photoHelper at quality 100, then sends
        // it with the token for text extraction.
        if(resultCode==RESULT_OK&&requestCode==1002)
        {String mCurrentPhotoPath = photoHelper.getPhotoPath();
            if(mCurrentPhotoPath!= null) {
                ImageCompressor.compress(mCurrentPhotoPath, 100);

                new ExtractTextFromImage(this, new TaskSummaryStringCallback(this)).execute(mCurrentPhotoPath, authToken);
            }
        }
    }

    class UploadImageTask extends AsyncTask<String, Void, String> {
        String result = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[4] is the auth token and is not logged here.
                Log.e("TaskDetails",params[0]+params[1]+params[2]+params[3]);
                // Any exception leaves result as "", which onPostExecute fails to parse and
                // reports as an upload error.
                result = AttachmentUploader.uploadAttachment(params[0],params[1],params[2],params[3],params[4],"image/jpeg");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network the task is cancelled before any dialog is shown; otherwise a
            // progress dialog stays up until onPostExecute.
            if(!appDataHelper.isNetworkAvailable())
            {
                if(TaskSummary.this instanceof androidx.appcompat.app.AppCompatActivity)
                    appDataHelper.showNoNetworkMessage(TaskSummary.this);
                this.cancel(true);
            }
            else progressDialogHelper.showProgressDialog(TaskSummary.this, null, "Uploading image...");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray attachmentArray = jsonObject.optJSONArray("attachments");
                long fileSize=0;
                // Only the last attachment's fileSize is kept; a missing array or missing fileSize
                // leaves it at 0, which counts as a failed upload.
                for (int i = 0; attachmentArray != null && i < attachmentArray.length(); i++) {
                    JSONObject attachment = attachmentArray.getJSONObject(i);
                    fileSize = attachment.optLong("fileSize");
                }
                if(fileSize > 0) {
                    // A successful upload raises the stored attachment count by one, then reloads
                    // the task so task reflects the new count.
                    appDataHelper.updateTaskAttachmentCount(taskId, task.getNoOfAttachemnts() + 1);
                    task = taskRepository.getTaskById(taskId);
                }
                else
                {
                    Toast.makeText(TaskSummary.this,"Error uploading image.",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException err) {
                err.printStackTrace();
                Toast.makeText(TaskSummary.this,"Error uploading image.",Toast.LENGTH_SHORT).show();
            }
            // Runs after both success and failure, so the dialog from onPreExecute is always
            // closed.
            progressDialogHelper.hideProgressDialog();
        }
    }

    public void submitTaskUpdate(boolean isOnbackPress, boolean isFromBackPress)
    {
        // Body sent to the update endpoint:
        // {"id":[taskId],"task":{"inputValue":…,"remarks":…,"inputTime":…}}; with org.json,
        // putting a null remarks leaves the key out.
        JSONObject mainObj = new JSONObject();
        JSONArray ids = new JSONArray();
        ids.put(taskId);
        try {
            mainObj.put("id",ids);
            JSONObject taskUpdate = new JSONObject();
            taskUpdate.put("inputValue", inputValue);
            taskUpdate.put("remarks",remarks);
            taskUpdate.put("inputTime",readingTime);
            mainObj.put("task",taskUpdate);
            Log.e("updateTaskObj", mainObj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If an update is still running, this call sends nothing.
        if(! appDataHelper.isTaskRunning(updateTaskRequest)) {
            // isOnbackPress decides whether the screen closes on success, and isFromBackPress
            // becomes the doValidation query value.
            updateTaskRequest = new UpdateTaskTask(isOnbackPress).execute("/api/task/update?doValidation="+isFromBackPress, authToken, mainObj.toString());
        }
    }

    class UpdateTaskTask extends AsyncTask<String, Void, String> {
        final TaskSummary summary = TaskSummary.this;
        String result="";
        public UpdateTaskTask(boolean isOnbackPress) {
            this.finishOnSuccess = isOnbackPress;
        }

        /**
         * When true, the screen finishes after a successful save or an offline save.
         */
        boolean finishOnSuccess;
        @Override
        protected String doInBackground(String... params) {
            // Offline, the values are saved locally with flag 1 and null is returned, so
            // onPostExecute takes the no-response path.
            if(!appDataHelper.isNetworkAvailable())
            {
                if(TaskSummary.this instanceof androidx.appcompat.app.AppCompatActivity)
                    appDataHelper.updateTaskvaluesFromSummary(taskId,inputValue,1,remarks,readingTime,workOrderId);
                return null;
            }
            result = HttpApiClient.postWithAuth(params);
            return result;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            JSONObject res = null;
            if (response != null) {
                String message = null;
                try {
                    res = new JSONObject(response);
                    // No error field means the server accepted the values: they are stored locally
                    // with flag 0, the time label is refreshed and savedInputValue catches up.
                    if (res.isNull("error")) {
                        appDataHelper.updateTaskvaluesFromSummary(taskId,inputValue,0,remarks,readingTime,workOrderId);

                        // A positive reading time is shown with the same pattern as bindTask minus
                        // its trailing space; -1 or 0 clears the label and hides the clear button.
                        if (readingTime > 0){
                            String formattedTime = appDataHelper.DateFormatter(readingTime, "yyyy-MM-dd  HH:mm");
                            timeOfReadingText.setText(formattedTime);
                            cancelTimeImage.setVisibility(View.VISIBLE);
                        } else {
                            timeOfReadingText.setText("");
                            cancelTimeImage.setVisibility(View.GONE);
                        }
                        savedInputValue = inputValue;
                        if (finishOnSuccess) {
                            finishWithResult();
                        }
                    }
                    else {
                        JSONObject error = res.getJSONObject("error");
                        // Each error value is itself JSON with a message; when there are several,
                        // only the last message is kept for the dialog.
                        Iterator<String> keys = error.keys();
                        while (keys.hasNext()) {
                            String keyValue = error.get(keys.next()).toString();
                            JSONObject json = new JSONObject(keyValue);
                             message = json.optString("message");
                            Log.e("errormessage", json.optString("message"));
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(TaskSummary.this);
                        // The user can save anyway or cancel; both listeners get this task, and
                        // the cancel listener also gets the message.
                        builder.setMessage(message + " Do you want to continue saving them anyway ?");
                        builder.setTitle("Add Readings");
                        builder.setPositiveButton("SAVE",new CategoryConfirmListener(this)); // answered YES
                        builder.setNegativeButton("CANCEL",new CategoryErrorListener(this,message)); //answered NO
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null response comes only from the offline path, where the values were already
                // saved locally.
                if(finishOnSuccess) finishWithResult();
            }

        }
    }

    class CompleteTaskTask extends AsyncTask<String, Void, String> {
        String result="";
        @Override
        protected String doInBackground(String... params) {
            result = HttpApiClient.postWithAuth(params);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline, the task is closed locally with flag 1 and the screen is locked as in
            // onPostExecute; cancel then stops the request and skips onPostExecute.
            if(!appDataHelper.isNetworkAvailable())
            {
                if(TaskSummary.this instanceof androidx.appcompat.app.AppCompatActivity) {
                    appDataHelper.updateTaskStatus(taskId, "CLOSED", closeStatusId, 1);
                    task.setStatusId(closeStatusId);
                    task.setStaustype("CLOSED");
                    completeButton.setText(R.string.task_completed);
                    completeButton.setEnabled(false);
                    inputEditText.setEnabled(false);
                    for (int i = 0; i < inputRadioGroup.getChildCount(); i++) {
                        inputRadioGroup.getChildAt(i).setClickable(false);
                    }
                    remarksEditText.setEnabled(false);
                    timeOfReadingText.setEnabled(false);
                    cancelTimeImage.setEnabled(false);
                }
                this.cancel(true);
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("Rows updates", response);
            // The toast appears before the response is parsed, so it shows even when parsing
            // fails.
            Toast.makeText(getApplicationContext(),"Task Completed",Toast.LENGTH_SHORT).show();
            try {

                // Parsed only as a check: if the response is not a JSON object, the exception
                // skips every status and UI update below.
                JSONObject json = new JSONObject(response);
                task.setStatusId(closeStatusId);
                task.setStaustype("CLOSED");
                completeButton.setText(R.string.task_completed);
                completeButton.setEnabled(false);
                inputEditText.setEnabled(false);
                for (int i = 0; i < inputRadioGroup.getChildCount(); i++) {
                    inputRadioGroup.getChildAt(i).setClickable(false);
                }
                remarksEditText.setEnabled(false);
                timeOfReadingText.setEnabled(false);
                cancelTimeImage.setEnabled(false);
                // Unlike the offline path, the local close is stored with flag 0 and the parent
                // work order's closed-task count is raised as well.
                appDataHelper.updateTaskStatus(taskId,"CLOSED",closeStatusId,0);
                closedTaskCount = closedTaskCount + 1;
                appDataHelper.updateWorkorderNoOfClosedTask(parentTicketId,closedTaskCount);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes the bitmap into MediaStore under the title "Title" and returns the content Uri that
     * insertImage gives back as a string.
     */
    public Uri insertBitmapImage(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row of the query, giving a file path for a MediaStore
     * Uri; a null cursor returns null.
     */
    public String getPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String filePath = null;
        if (cursor != null) {
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            cursor.close();
        }
        return filePath;
    }
}
