package dorsafen.nmp.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The overlay NMPVideoView stretches over the video while the SDK runs on a trial licence.
 */
public class TrialOverlayData {

    public static Bitmap getImage() {
        Bitmap image = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(64);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(image).drawText("TRIAL", 160, 112, paint);
        return image;
    }
}
