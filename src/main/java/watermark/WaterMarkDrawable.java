package watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ph.arch.lib.base.utils.DensityKt;
import com.ph.arch.lib.logan.LoganLogger;

import java.util.List;

public class WaterMarkDrawable extends Drawable {
    private Paint textPaint = new Paint();
    private Paint fadePaint = new Paint();
    /**
     * Only the first four entries are drawn per tile; later entries just advance the vertical
     * offset.
     */
    private List<String> texts;
    private Context context;
    private int angle = 0;
    private int textSize = 0;
    /**
     * Width of texts[0]. thirdWidth is the width of texts[2], or 0 when there are fewer than three
     * texts.
     */
    private float firstWidth = 0F;
    private float thirdWidth = 0F;
    /**
     * Column step in px: the text width plus xSpacing converted from dp.
     */
    private float firstOffset = 0F;
    /**
     * columns and rows are recomputed on every draw from the current bounds.
     */
    private int columns = 0;
    private int rowHeight = 0;
    private int rows = 0;
    private float thirdOffset = 0F;

    public WaterMarkDrawable(Context context, List<String> texts, int angle, int textSize) {
        this.texts = texts;
        this.context = context;
        this.angle = angle;
        this.textSize = textSize;
        // Must run after the fields above are assigned, because it reads context, texts and
        // textSize.
        initMetrics();
    }

    private void initMetrics() {
        try {
            textPaint.setColor(Color.parseColor("#25587AAD"));
            fadePaint.setColor(Color.parseColor("#06587AAD"));
            textPaint.setAntiAlias(true);//抗锯齿
            textPaint.setTextSize(spToPx(context, textSize));
            fadePaint.setAntiAlias(true);//抗锯齿
            fadePaint.setTextSize(spToPx(context, textSize));
            if (texts != null && texts.size() > 0) {
                firstWidth = textPaint.measureText(texts.get(0));
                if (texts.size() >= 3) thirdWidth = textPaint.measureText(texts.get(2));

                Rect rect = new Rect();
                textPaint.getTextBounds(texts.get(0), 0, texts.get(0).length(), rect);
                // The row height counts four heights of texts[0], one ySpacing and two
                // lineSpacing. For example, with a 30 px text height and 1 dp = 2 px: 120 + 128 +
                // 128 = 376.
                rowHeight = rect.height() * 4 + DensityKt.dpToPx(WaterMarkHelper.ySpacing) + DensityKt.dpToPx(WaterMarkHelper.lineSpacing) * 2;
            }
            firstOffset = firstWidth + DensityKt.dpToPx(WaterMarkHelper.xSpacing);
            thirdOffset = thirdWidth + DensityKt.dpToPx(WaterMarkHelper.xSpacing);
        } catch (Exception e) {
            LoganLogger.error("水印异常WaterMarkBg-->init", e.getMessage());
        }
    }

    /**
     * Scales by scaledDensity and adds 0.5 before truncating to round to the nearest pixel; 14 sp
     * at 1.75 gives 24.5 + 0.5 = 25.
     */
    public static int spToPx(Context context, float sp) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        try {
            // right and bottom serve as the extent, which equal the width and height when the
            // bounds start at the origin.
            int dWidth = getBounds().right;
            int realDHeight = getBounds().bottom;

            // Six extra columns and rows keep the rotated grid covering the corners. For example,
            // 1080 / 400 gives 2 + 6 = 8 columns; 2000 / (376 + 128) gives 3 + 6 = 9 rows.
            columns = (int) (dWidth / firstOffset) + 6;
            rows = realDHeight / (rowHeight + DensityKt.dpToPx(WaterMarkHelper.ySpacing)) + 6;

            for (int i = 0; i < rows; i++) {
                //基准点
                float height = rowHeight * i + DensityKt.dpToPx(WaterMarkHelper.ySpacing / 4) * (i + 1) - DensityKt.dpToPx(WaterMarkHelper.ySpacing / 2);
                //转起来
                canvas.save();
                // save and restore around each row keep the rotation from accumulating across
                // rows.
                canvas.rotate(angle);
                for (int j = 0; j < columns; j++) {
                    float fZ = firstWidth * j;
                    fZ = fZ + DensityKt.dpToPx(WaterMarkHelper.xSpacing) * (j + 1);
                    // Each column is shifted left by xSpacing plus half of it as an int (109 + 54
                    // = 163 dp), and by a further 1.5 offsets in drawText, so column 0 begins off
                    // the left edge.
                    float finalFZ = fZ - DensityKt.dpToPx(WaterMarkHelper.xSpacing + Integer.valueOf((int) (WaterMarkHelper.xSpacing * 0.5)));
                    float tZ = thirdWidth * j;
                    tZ = tZ + DensityKt.dpToPx(WaterMarkHelper.xSpacing) * (j + 1);
                    float finalTZ = tZ - DensityKt.dpToPx(WaterMarkHelper.xSpacing + Integer.valueOf((int) (WaterMarkHelper.xSpacing * 0.5)));
                    int textIndex = 0;
                    int plusTop = 0;
                    for (String text : texts) {
                        if (textIndex == 0) {
                            canvas.drawText(text, (float) (finalFZ - firstOffset - firstOffset * 0.5), height + plusTop, textPaint);
                        }
                        if (textIndex == 1) {
                            canvas.drawText(text, (float) (finalFZ - firstOffset - firstOffset * 0.5), height + plusTop, fadePaint);
                        }
                        if (textIndex == 2) {
                            canvas.drawText(text, (float) (finalTZ + DensityKt.dpToPx(90) - thirdOffset - thirdOffset * 0.5), height + plusTop, textPaint);
                        }
                        if (textIndex == 3) {
                            canvas.drawText(text, (float) (finalTZ + DensityKt.dpToPx(90) - thirdOffset - thirdOffset * 0.5), height + plusTop, fadePaint);
                        }
                        plusTop += textIndex == 1 ? DensityKt.dpToPx(WaterMarkHelper.ySpacing) : DensityKt.dpToPx(WaterMarkHelper.lineSpacing);
                        textIndex++;
                    }
                }
                canvas.restore();
            }
        } catch (Exception e) {
            LoganLogger.error("水印异常WaterMarkBg", e.getMessage());
        }
    }

    /**
     * Alpha and colour filters are ignored; the paints keep the colours set in initMetrics.
     */
    @Override
    public void setAlpha(@androidx.annotation.IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

}
