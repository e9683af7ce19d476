/*
 * TextView that applies a font loaded from the assets "fonts/" folder, chosen by the fontName
 * layout attribute. Each constructor reads the attribute first, then loads the typeface unless
 * running in the layout editor. A missing or empty name falls back to Roboto-Regular. Otherwise
 * fonts/<fontName>.ttf is loaded, so a value of "Lato" loads fonts/Lato.ttf.
 */
package widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elravia.cricline.R;

public class AMTextView extends TextView {

    Typeface typeface;
    private final String path = "fonts/";
    String fontName = "";

    public AMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyle(attrs);
        if (!isInEditMode()) {
            init();
        }

    }

    public AMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyle(attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    private void readStyle(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.AMTextView);

        // getString gives null when the attribute is absent, which init treats like an empty name.
        fontName = typedArray.getString(R.styleable.AMTextView_fontName);

        // The array must not be used after recycling, so fontName is copied out first.
        typedArray.recycle();
    }

    private void init() {

        if (typeface == null) {
            if (TextUtils.isEmpty(fontName)) {
                typeface = Typeface.createFromAsset(getContext().getAssets(),
                        path + "Roboto-Regular.ttf");
            } else {
                typeface = Typeface.createFromAsset(getContext().getAssets(),
                        path + fontName + ".ttf");
            }
        }

        this.setTypeface(typeface);
    }

}
