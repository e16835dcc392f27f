package picker;

import scheduler.Schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.binding.SpinnerBinding;

import com.calrofen.stickynotes.R;

/**
 * Dialog that hosts the date, time and repeat spinners, wired through PickerController. Subclasses
 * choose the mode.
 */
public abstract class PickerDialogFragment extends DialogFragment {
    protected PickerController controller;
    protected Schedule schedule;
    protected String expressionText;
    private PickerController.PickerResultListener resultListener;
    private SpinnerBinding binding;

    protected abstract int getMode();

    public void setResultListener(PickerController.PickerResultListener listener) {
        resultListener = listener;
    }

    /*
    Default settings
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Import expression
        if (getArguments() != null && getArguments().getString("PARAM_EXPRESSION") != null) {
            expressionText = getArguments().getString("PARAM_EXPRESSION");
            schedule = new Schedule(expressionText);
        }

        controller = new PickerController(schedule);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = SpinnerBinding.inflate(getActivity().getLayoutInflater());

        // New adapters are built on each onCreateDialog, each reading the current schedule.
        controller.setup(binding, getMode(),
                schedule != null,
                new DefaultDateSpinnerAdapter(getContext(), schedule),
                new DefaultTimeSpinnerAdapter(getContext(), schedule),
                new RepeatSpinnerAdapter(getContext(), schedule));

        // secondButton clears the date, firstButton cancels and thirdButton reports the chosen
        // schedule.
        binding.secondButton.setOnClickListener(view -> onDateButtonClicked(view));
        binding.firstButton.setOnClickListener(view -> onCancelButtonClicked(view));
        binding.thirdButton.setOnClickListener(view -> onTimeButtonClicked(view));

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog_Spinner);
        builder.setView(binding.getRoot());

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /*
    Buttons logic
     */
    private void onCancelButtonClicked(View view) {
        cancel();
    }

    public void cancel() {
        dismiss();
    }

    private void onDateButtonClicked(View view) {
        onDateSelected();
    }

    public void onDateSelected() {
        // setResultListener must be called before a result button is pressed, since the listener
        // is used here without a null check. This button clears the date.
        resultListener.onCleared();
        dismiss();
    }

    private void onTimeButtonClicked(View view) {
        onTimeSelected();
    }

    public void onTimeSelected() {
        // Only the time path passes the controller's result. The date path passes nothing.
        resultListener.onSelected(controller.getResult());
        dismiss();
    }

    @Override
    public void onDestroy() {
        binding = null;
        super.onDestroy();
    }
}
