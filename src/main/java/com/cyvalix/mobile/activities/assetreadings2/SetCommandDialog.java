/*
 * Builds the dialog for setting one reading's value and wires its Cancel and Set buttons to
 * listener classes that notify every registered listener. setReading picks one of three input
 * modes from the reading's data type: radio buttons for BOOLEAN, a text field for DECIMAL, or a
 * spinner of options for any other type. It shows the matching widget and sets the matching flag.
 * getInputValue later reads the value according to those flags. setReading must run before Set is
 * tapped, because SetClickListener passes the stored reading to onSet.
 */
package com.cyvalix.mobile.activities.assetreadings2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;

public class SetCommandDialog
        extends BaseListenableView<AssetCommandDialogView.Listener>
        implements AssetCommandDialogView {

    /**
     * setReading sets one of these three flags to match the widget it shows, and getInputValue
     * reads them.
     */
    boolean decimalInput = false;
    boolean dropdownInput = false;
    boolean booleanInput = false;
    View inputLayout;
    EditText textInput;
    Spinner spinnerInput;
    RadioGroup radioGroup;
    RadioButton trueButton;
    RadioButton falseButton;
    TextView nameText;
    TextView unitText;
    Button cancelButton;
    Button setButton;
    AssetReading reading;

    public SetCommandDialog(LayoutInflater inflater, ViewGroup container, Activity activity) {
        view = inflater.inflate(R.layout.dialog_set_command_layout, container, false);
        inputLayout = findView(R.id.textInputLayout);
        nameText = (TextView) findView(R.id.cmd_name_txt);
        unitText = (TextView) findView(R.id.unitTxt);
        textInput = (EditText) findView(R.id.textInput);
        spinnerInput = (Spinner) findView(R.id.spinnerInput);
        radioGroup = (RadioGroup) findView(R.id.radioGrpInput);
        trueButton = (RadioButton) findView(R.id.rb_true);
        falseButton = (RadioButton) findView(R.id.rb_false);
        cancelButton = (Button) findView(R.id.cancelButton);
        setButton = (Button) findView(R.id.setBtn);

        cancelButton.setOnClickListener(new CancelClickListener(this));
        setButton.setOnClickListener(new SetClickListener(this));
    }

    /**
     * Null or "" fails; text made only of spaces passes.
     */
    final boolean isNonEmpty(String arg) {
        return (arg != null && arg.length() > 0);
    }

    // reads the value from whichever input is shown for the reading's data type
    final String getInputValue() {
        // Flags are checked in the order dropdown, then decimal, then boolean, so the spinner wins
        // if more than one is set. With none set the result is "", which SetClickListener rejects.
        // The boolean case returns the text of the Boolean tag, "true" or "false", not the labels
        // from getTrueVal or getFalseVal.
        return (dropdownInput)
                ? spinnerInput.getSelectedItem().toString()
                : (decimalInput)
                ? textInput.getText().toString() : ((booleanInput)
                ? ((trueButton.isChecked()) ? trueButton.getTag().toString() : falseButton.getTag().toString()) : "");
    }

    public void setReading(AssetReading reading) {
        // Stored so SetClickListener can pass it to onSet.
        this.reading = reading;
        nameText.setText(reading.getDisplayName());
        // The data type is matched against the enum names ignoring case. Any type other than
        // BOOLEAN or DECIMAL gets the dropdown.
        if (reading.getDataTypeEnum().equalsIgnoreCase(Constants.DataType.BOOLEAN.name())) {
            radioGroup.setVisibility(View.VISIBLE);
            textInput.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            spinnerInput.setVisibility(View.GONE);
            trueButton.setText(reading.getTrueVal());
            // The tags hold the Boolean that getInputValue turns into text, while the button
            // labels show the reading's own true and false wording.
            trueButton.setTag(true);
            falseButton.setTag(false);
            falseButton.setText(reading.getFalseVal());
            // Matching ignores case, so an actual value of "on" with a true label of "ON" checks
            // the true button. Any other value, including one matching neither label, checks the
            // false button.
            if (reading.getActualValue().equalsIgnoreCase(reading.getTrueVal())) {
                trueButton.setChecked(true);
            } else {
                falseButton.setChecked(true);
            }
            booleanInput = true;
        } else if (reading
        .getDataTypeEnum().equalsIgnoreCase(Constants.DataType.DECIMAL.name())) {
            inputLayout.setVisibility(View.VISIBLE);
            textInput.setText(reading.getActualValue());
            String unit = reading.getUnit();
            // An empty unit, or one of "-1" in any letter case, hides the unit label and leaves it
            // blank.
            if (AppUtils.INSTANCE.isEmptyString(unit)) {
                unit = "";
                unitText.setVisibility(View.GONE);
            }
            if ((unit != null) && unit.equalsIgnoreCase("-1")) {
                unit = "";
                unitText.setVisibility(View.GONE);
            }
            unitText.setText(unit);
            radioGroup.setVisibility(View.GONE);
            spinnerInput.setVisibility(View.GONE);
            decimalInput = true;
        } else {
            spinnerInput.setVisibility(View.VISIBLE);
            // The option values are copied into a list in the order values() yields them. That
            // list both fills the spinner and gives the index to select.
            ArrayList<String> spinnerList = new ArrayList<String>
            (reading.getOptionsEnum().values());
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(),
            R.layout
            .spinner_text , spinnerList);
            spinnerInput.setAdapter(spinnerAdapter);

            // indexOf matches exact, case-sensitive text and returns -1 when the actual value is
            // not among the options.
            int selectionIndex = spinnerList.indexOf(reading.getActualValue());
            spinnerInput.setSelection(selectionIndex);

            radioGroup.setVisibility(View.GONE);
            textInput.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            dropdownInput = true;
        }
    }

}
