/*
 * Text view that draws its text twice, first filled as usual and then as an outline with a drop
 * shadow, so the glyphs get a coloured border. Layout attributes feed init, which loads a bundled
 * font and, when a stroke colour is given, passes all outline settings to setStroke; onDraw reads
 * those stored fields on every draw.
 */
package game.reward.connectingdots.others;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import game.reward.connectingdots.R;

public class MyGameFontSpin extends AppCompatTextView {

    private float strokeWidth;
    /**
     * Null until setStroke runs; onDraw skips the outline pass entirely while it stays null.
     */
    private Integer strokeColor;
    private Paint.Join strokeJoin;
    private float strokeMiter;
    private Integer shadowDx;
    private Integer shadowDy;
    private Integer shadowRadius;
    private Integer shadowColor;

    public MyGameFontSpin(Context context) {
        super(context);
        // With no attributes neither the font nor the outline is applied, so code creating this
        // view directly must call setStroke itself to get an outline.
        init(null);
    }

    public MyGameFontSpin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MyGameFontSpin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if(attrs != null) {
            // Skipped in the layout editor preview, where the asset font is not loaded; the stroke
            // attributes are still read there.
            if(!isInEditMode()) {
                Typeface myfont = Typeface.createFromAsset(getContext().getAssets(), "poetsenoneregular.otf");
                this.setTypeface(myfont);
            }
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyGameFontStylr);
            // The outline is set up only when strokeColor is present; without it the other stroke
            // and shadow attributes are ignored. Width falls back to 1 px and miter to 10.
            if(a.hasValue(R.styleable.MyGameFontStylr_strokeColor)) {
                float strokeWidth = a.getDimensionPixelSize(R.styleable.MyGameFontStylr_strokeWidth, 1);
                int strokeColor = a.getColor(R.styleable.MyGameFontStylr_strokeColor, Color.BLACK);
                float strokeMiter = a.getDimensionPixelSize(R.styleable.MyGameFontStylr_strokeMiter, 10);
                Paint.Join strokeJoin = null;
                // Values 0, 1 and 2 map to MITER, BEVEL and ROUND; any other value leaves the join
                // null.
                switch (a.getInt(R.styleable.MyGameFontStylr_strokeJoinStyle, 0)) {
                    case 0: strokeJoin = Paint.Join.MITER;
                        break;
                    case 1: strokeJoin = Paint.Join.BEVEL;
                        break;
                    case 2: strokeJoin = Paint.Join.ROUND;
                        break;
                }

                int shadowDx = a.getInteger(R.styleable.MyGameFontStylr_shadowDx, 0);
                int shadowDy = a.getInteger(R.styleable.MyGameFontStylr_shadowDy, 0);
                int shadowRadius = a.getInteger(R.styleable.MyGameFontStylr_shadowRadius, 0);
                int shadowColor = a.getColor(R.styleable.MyGameFontStylr_shadowColor, Color.BLACK);

                this.setStroke(strokeWidth, strokeColor, strokeJoin, strokeMiter, shadowDx, shadowDy, shadowRadius, shadowColor);
            }
        }
    }

    /**
     * The Integer shadow arguments are unboxed when onDraw calls setShadowLayer, so a null for any
     * of them with a colour set makes drawing throw.
     */
    public void setStroke(float width, int color, Paint.Join join, float miter, Integer dx, Integer dy, Integer radius, Integer shadowColor) {
        strokeWidth = width;
        strokeColor = color;
        strokeJoin = join;
        strokeMiter = miter;
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowRadius = radius;
        this.shadowColor = shadowColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int restoreColor = this.getCurrentTextColor();
        if (strokeColor != null) {
            TextPaint paint = this.getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);
            this.setTextColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);

            paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);

            // Second pass draws the same text with the STROKE style on top of the fill from the
            // first pass; style and colour are reset afterwards so the next draw starts from a
            // filled paint in the saved text colour.
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            this.setTextColor(restoreColor);
        }
    }

}
