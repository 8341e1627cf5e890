/*
 * Describes one operator record that can be loaded from JSON or from a database cursor, written
 * out through a ContentProviderOperation, and passed as a Parcelable. fromJSON takes the operator
 * type from its caller rather than from the JSON, and it also reads trueVal and falseVal. The
 * cursor and ContentProviderOperation paths share the op_ column names and handle only id, name,
 * operator, type and the value flag. trueVal and falseVal therefore move only through JSON and the
 * parcel. Each loader fills fields in place and returns this.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Operators implements Parcelable {
    String operator;
    int operatorId;
    boolean valueNeeded;
    String _name;
    String operatorType;
    String trueVal;
    String falseVal;

    public Operators() {
    }

    /**
     * Reads in the order writeToParcel writes. The value flag is one byte, and any nonzero byte
     * means true.
     */
    protected Operators(Parcel in) {
        operator = in.readString();
        operatorId = in.readInt();
        valueNeeded = in.readByte() != 0;
        _name = in.readString();
        operatorType = in.readString();
        trueVal = in.readString();
        falseVal = in.readString();
    }

    public static final Creator<Operators> CREATOR = new Creator<Operators>() {
        @Override
        public Operators createFromParcel(Parcel in) {
            return new Operators(in);
        }

        @Override
        public Operators[] newArray(int size) {
            return new Operators[size];
        }
    };

    public Operators fromJSON(JSONObject op, String operatorType){
        setOperator(op.optString("operator"));
        setOperatorId(op.optInt("operatorId"));
        setValueNeeded(op.optBoolean("valueNeeded"));
        set_name(op.optString("_name"));
        // falseVal has no setter, so it is assigned directly.
        falseVal = op.optString("falseVal");
        setTrueVal(op.optString("trueVal"));
        setOperatorType(operatorType);
        return this;
    }

    public String getOperator() {
        return operator;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public boolean isValueNeeded() {
        return valueNeeded;
    }

    /**
     * Expects a cursor already positioned on a row that has all five op_ columns. The value flag
     * counts as true for any positive stored integer, and trueVal and falseVal are left untouched.
     */
    public Operators operatorsFromCursor(Cursor cursor) {
        setOperatorId(cursor.getInt(cursor.getColumnIndex("op_id")));
        set_name(cursor.getString(cursor.getColumnIndex("op_name")));
        setOperator(cursor.getString(cursor.getColumnIndex("op_operator")));
        setOperatorType(cursor.getString(cursor.getColumnIndex("op_operator_type")));
        setValueNeeded(cursor.getInt(cursor.getColumnIndex("op_value_needed")) > 0);
        return this;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setTrueVal(String trueVal) {
        this.trueVal = trueVal;
    }

    public void setValueNeeded(boolean valueNeeded) {
        this.valueNeeded = valueNeeded;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    /**
     * Adds this operator's five columns to the caller's builder and returns that same builder; the
     * caller still has to build and apply the operation. The column names must match the ones
     * operatorsFromCursor reads.
     */
    public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("op_id", this.operatorId);
        builder.withValue("op_name", this._name);
        builder.withValue("op_operator", this.operator);
        builder.withValue("op_operator_type", this.operatorType);
        builder.withValue("op_value_needed", this.valueNeeded);

        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(operator);
        parcel.writeInt(operatorId);
        parcel.writeByte((byte) (valueNeeded ? 1 : 0));
        parcel.writeString(_name);
        parcel.writeString(operatorType);
        parcel.writeString(trueVal);
        parcel.writeString(falseVal);

    }
}
