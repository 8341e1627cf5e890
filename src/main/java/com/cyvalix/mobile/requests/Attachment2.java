/*
 * Parcelable holder for one file to upload: the File, the name used as its multipart file name,
 * its content type string and optional form fields. writeToParcel and the Parcel constructor must
 * keep the same field order, and CREATOR delegates to AttachmentCreator.
 */
package com.cyvalix.mobile.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.modelClasses.CustomFormFields;

import java.io.File;

public class Attachment2 implements Parcelable {
    public static final Parcelable.Creator<Attachment2> CREATOR = new AttachmentCreator();
    String name;
    String contentType;
    CustomFormFields formFields;

    public CustomFormFields getFormFields() {
        return formFields;
    }

    File file;

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.contentType);
        dest.writeParcelable(this.formFields, flags);
        // java.io.File is Serializable, so it travels as a serializable value rather than a
        // parcelable one.
        dest.writeSerializable(this.file);
    }

    /**
     * Leaves every field null; V3Api's upload methods read the name, content type and file, so
     * these must be set first.
     */
    public Attachment2() {

    }

    public Attachment2(File file, String name, String type, CustomFormFields formFields) {
        this.file = file;
        this.name = name;
        this.contentType = type;
        this.formFields = formFields;
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, content type, form fields, then file.
     */
    protected Attachment2(Parcel in) {
        this.name = in.readString();
        this.contentType = in.readString();
        this.formFields = in.readParcelable(CustomFormFields.class.getClassLoader());
        this.file = (File) in.readSerializable();
    }
}
