package dorsafen.nmp.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The mark NMPVideoView shows over the video of a build that is not for production.
 */
public class WatermarkData {

    public static Bitmap getImage() {
        Bitmap image = Bitmap.createBitmap(160, 32, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(18);
        new Canvas(image).drawText("NMP " + NMPSDK.getSdkVersion(), 8, 23, paint);
        return image;
    }
}
