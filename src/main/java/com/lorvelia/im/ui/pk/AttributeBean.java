package com.lorvelia.im.ui.pk;

/**
 * One axis of the company comparison: its title, its maximum and the company's value on it.
 */
public class AttributeBean {
    public String title;
    public int max;
    public int value;

    public AttributeBean(String title, int max, int value) {
        this.title = title;
        this.max = max;
        this.value = value;
    }

    /**
     * The value as the text shown in the comparison rows.
     */
    public String getValue() {
        // Only the value is shown, not its maximum; for example 7 out of 10 shows "7".
        return String.valueOf(value);
    }
}
