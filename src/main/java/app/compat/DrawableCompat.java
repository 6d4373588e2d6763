/*
 * Static pass-throughs, for API 21 and up, to the Theme-aware Drawable inflation methods and to
 * TypedArray.getChangingConfigurations. Each method just forwards its arguments and returns the
 * platform result. IOException and XmlPullParserException from parsing reach the caller unchanged.
 */
package app.compat;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class DrawableCompat {
    @DoNotInline
    @NonNull
    public static Drawable createFromXmlInner(@NonNull Resources r, @NonNull XmlPullParser parser,
                                              @NonNull AttributeSet attrs, @Nullable Resources.Theme theme)
            throws IOException, XmlPullParserException {
        return Drawable.createFromXmlInner(r, parser, attrs, theme);
    }

    @DoNotInline
    public static void inflate(@NonNull Drawable d, @NonNull Resources r,
                               @NonNull XmlPullParser parser, @NonNull AttributeSet attrs, @Nullable Resources.Theme theme)
            throws IOException, XmlPullParserException {
        // Fills the existing drawable d from the parser's current element; createFromXmlInner
        // builds a new drawable instead.
        d.inflate(r, parser, attrs, theme);
    }

    @DoNotInline
    public static int getChangingConfigurations(@NonNull TypedArray a) {
        // Returns the bit mask of configuration changes that the typed attribute values depend on.
        return a.getChangingConfigurations();
    }
}
