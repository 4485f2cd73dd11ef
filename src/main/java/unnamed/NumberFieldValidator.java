/*
 * Runs when a numeric field changes. A value above Limits.maxValue is clamped back into the field
 * itself; any other value is multiplied and written in grouped form to the target. Blank input
 * sets the target to 0.
 */
package unnamed;

// onAction callback for numeric text fields: validates and multiplies input
public final class NumberFieldValidator implements Callback {
    private final InputField field;
    private final InputField target;
    private final int multiplier;
    NumberFieldValidator(InputField field, InputField target, int multiplier) {
        this.field = field;
        this.target = target;
        this.multiplier = multiplier;
    }
    public final void onEvent(Object data) {
        String input = field.getText().trim();
        if (!input.equals("")) {
            try {
                // Text that is not a whole number, or is outside the long range, throws, so
                // neither field changes.
                long value = Long.parseLong(input);
                long maxValue = Limits.maxValue;
                if (value > maxValue) {
                    field.setText(Long.toString(maxValue));
                } else {
                    target.setText(Formatter.formatGrouped(value * multiplier));
                }
            } catch (Exception e) {
                // invalid numeric input - ignore
            }
        } else {
            // empty input: reset target to zero
            target.setText("0");
        }
    }
}
