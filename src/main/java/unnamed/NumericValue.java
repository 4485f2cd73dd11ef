package unnamed;

public final class NumericValue {

    public int index;
    public int value;
    public int count;
    private String cachedText;

    /**
     * Trả về chuỗi của {@code value}, tạo lần đầu rồi giữ lại.
     */
    public final String getText() {
        if (this.cachedText == null) {
            this.cachedText = String.valueOf(this.value);
        }
        return this.cachedText;
    }
}
