package in.arjsna.passcodeview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the passcodeview library's PassCodeView, which is not served here: a 4-digit
 * keypad under a row of dots (the empty and filled drawables), written for this app's calls.
 */
public class PassCodeView extends LinearLayout {
    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    private static final int DIGIT_LENGTH = 4;
    private static final String KEY_DELETE = "<";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};

    private final LinearLayout dotsRow;
    private final ImageView[] dots = new ImageView[DIGIT_LENGTH];
    private final List<Button> keys = new ArrayList<>();
    private String passCode = "";
    private int emptyDrawable;
    private int filledDrawable;
    private TextChangeListener textChangeListener;

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dotsRow = new LinearLayout(context);
        dotsRow.setGravity(Gravity.CENTER);
        addView(dotsRow);
        for (int i = 0; i < DIGIT_LENGTH; i++) {
            dots[i] = new ImageView(context);
            dotsRow.addView(dots[i]);
        }
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final Button key = new Button(context);
            key.setText(KEYS[i]);
            key.setEnabled(!KEYS[i].isEmpty());
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key.getText().toString());
                }
            });
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            keys.add(key);
        }
    }

    private void onKey(String key) {
        dotsRow.setBackgroundColor(Color.TRANSPARENT);
        if (KEY_DELETE.equals(key)) {
            if (passCode.isEmpty()) {
                return;
            }
            passCode = passCode.substring(0, passCode.length() - 1);
        } else if (passCode.length() < DIGIT_LENGTH) {
            passCode += key;
        } else {
            return;
        }
        showDots();
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(passCode);
        }
    }

    private void showDots() {
        for (int i = 0; i < DIGIT_LENGTH; i++) {
            dots[i].setImageResource(i < passCode.length() ? filledDrawable : emptyDrawable);
        }
    }

    public void setKeyTextColor(int color) {
        for (Button key : keys) {
            key.setTextColor(color);
        }
    }

    public void setEmptyDrawable(int drawableRes) {
        emptyDrawable = drawableRes;
        showDots();
    }

    public void setFilledDrawable(int drawableRes) {
        filledDrawable = drawableRes;
        showDots();
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    // an error tints the dots red and clears the entry; the next key takes the tint away
    public void setError(boolean error) {
        dotsRow.setBackgroundColor(error ? Color.RED : Color.TRANSPARENT);
        if (error) {
            setPassCode("");
        }
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
        showDots();
    }
}
