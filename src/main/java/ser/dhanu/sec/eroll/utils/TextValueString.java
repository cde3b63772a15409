package ser.dhanu.sec.eroll.utils;

/**
 * A spinner item: shows its text and carries the value sent to the server.
 */
public class TextValueString {
    private final String text, value;

    public TextValueString(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
