/*
 * Copies a numeric text field into a second field as the value times the multiplier, formatted by
 * MathUtil.format. Blank input shows 0, and values above Limits.maxValue are replaced by the
 * maximum without updating the label.
 */
package game;

public final class ParseSizeCallback implements EventListener {

    private final TextInput sizeText;

    private final TextInput sizeLabel;
    private final int multiplier;

    ParseSizeCallback(TextInput sizeText, TextInput sizeLabel, int multiplier) {
        this.sizeText = sizeText;
        this.sizeLabel = sizeLabel;
        this.multiplier = multiplier;
    }

    public final void onEvent(Object obj) {
        if (!sizeText.getText().trim().equals("")) {
            try {
                long value = Long.parseLong(sizeText.getText().trim());
                if (value > Limits.maxValue) {
                    // clamp the input to the allowed maximum
                    sizeText.setText((new StringBuffer()).append(Limits.maxValue).toString());
                    return;
                }
                sizeLabel.setText(MathUtil.format(value * multiplier));
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            sizeLabel.setText("0");
            return;
        }
    }
}
