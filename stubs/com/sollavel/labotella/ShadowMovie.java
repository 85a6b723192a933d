package com.sollavel.labotella;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for android.graphics.Movie, whose GIF decoder is native and missing under Robolectric.
 * A Movie's duration is the sum of the GIF's frame delays, and it draws the GIF's first frame.
 */
@Implements(Movie.class)
public class ShadowMovie {
    private int duration;
    private Bitmap frame;

    @Implementation
    protected static Movie decodeStream(InputStream is) throws IOException {
        // Data that is not a GIF makes the loops below run off the array and throw, where the
        // platform Movie gives null.
        byte[] b = is.readAllBytes();
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
        ShadowMovie shadow = Shadow.extract(movie);
        shadow.frame = BitmapFactory.decodeByteArray(b, 0, b.length);
        // Header and logical screen descriptor, then the global colour table.
        int p = 13 + ((b[10] & 0x80) != 0 ? 3 << ((b[10] & 7) + 1) : 0);
        while (b[p] != 0x3B) {
            if (b[p] == 0x21) {
                // Extension: a graphic control extension holds the frame's delay in 1/100 s.
                if ((b[p + 1] & 0xFF) == 0xF9) {
                    shadow.duration += ((b[p + 4] & 0xFF) | (b[p + 5] & 0xFF) << 8) * 10;
                }
                p += 2;
            } else {
                // Image descriptor, its local colour table and the LZW code size.
                p += 11 + ((b[p + 9] & 0x80) != 0 ? 3 << ((b[p + 9] & 7) + 1) : 0);
            }
            while (b[p] != 0) {
                p += (b[p] & 0xFF) + 1;
            }
            p++;
        }
        return movie;
    }

    @Implementation
    protected int duration() {
        return duration;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        // This always draws the first frame, whatever the time; the platform Movie draws the frame
        // at the time given by setTime.
        canvas.drawBitmap(frame, x, y, null);
    }
}
