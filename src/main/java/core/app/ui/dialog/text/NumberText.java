package core.app.ui.dialog.text;

/** A number as the dialog texts show it. */
public final class NumberText {

    private NumberText() {
    }

    public static String format(int number) {
        return String.valueOf(number);
    }
}
