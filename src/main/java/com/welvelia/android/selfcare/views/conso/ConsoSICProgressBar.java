/*
 * Draws a ProgressBar with two text labels under the bar, both taken from the Indicator passed to
 * setEncours: the gauge's minimum label at the bottom left and its consumed label at the bottom
 * right. onDraw and setEncours are both synchronized on the view, so the indicator is replaced and
 * read under the same lock. The two paints are set up the same way in initPaints and share one
 * reusable Rect for measuring text. setIndeterminateDrawableRounded changes how the bar looks, and
 * setProgressWithAnimation changes its value; neither one touches the labels.
 */
package com.welvelia.android.selfcare.views.conso;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import app.consumption.Indicator;
import app.consumption.Value;

import app.resources.DrawableIds;
import app.resources.MiscIds;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsoSICProgressBar extends ProgressBar
{
    protected static final Logger LOGGER = LoggerFactory.getLogger(ConsoSICProgressBar.class);

    /**
     * Source of the labels; while it is null, or its gauge is null, onDraw draws only the bar.
     */
    private Indicator currentConso = null;

    private Paint leftPaint = null;
    private Paint rightPaint = null;

    private static final int DEFAULT_TEXT_COLOR = Color.rgb(176, 176, 176);


    /**
     * taille du texte pour l'affichage.
     */
    private Rect textBounds;

    private boolean showTexts = true;

    /**
     * Display density, used to turn the fixed sizes 10 and 2 into pixels for the corner radius and
     * the label offsets.
     */
    private final float density;


    /**
     * Constructeur.
     */
    public ConsoSICProgressBar(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        // initPaints runs before density is assigned, so it must not read density;
        // getDrawableShape reads it, but only through setIndeterminateDrawableRounded after
        // construction.
        initPaints();
        density = context.getResources().getDisplayMetrics().density;
    }

    private void initPaints()
    {
        textBounds = new Rect();

        this.leftPaint = new Paint();
        this.rightPaint = new Paint();
        this.leftPaint.setAntiAlias(true);
        this.rightPaint.setAntiAlias(true);
        this.leftPaint.setTextSize(getResources().getDimension(DrawableIds.progressTextSize));
        this.rightPaint.setTextSize(getResources().getDimension(DrawableIds.progressTextSize));
        this.leftPaint.setColor(DEFAULT_TEXT_COLOR);
        this.rightPaint.setColor(DEFAULT_TEXT_COLOR);

        Typeface rch = ResourcesCompat.getFont(getContext(), MiscIds.progressFont);

        this.leftPaint.setTypeface(rch);
        this.rightPaint.setTypeface(rch);

    }

    private Shape getDrawableShape()
    {
        // The same radius is used for x and y on all four corners, so at density 2 each corner is
        // a 20 px arc; with no inset and no inner radii the shape is filled.
        final float r = 10 * density;
        float[] radii = {r, r, r, r, r, r, r, r};

        return new RoundRectShape(radii, null, null);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Labels need the indicator, its gauge and all three values; if any one is missing, both
        // labels are skipped, even though only the min and consumed labels are drawn.
        if (currentConso != null && currentConso.getGauge() != null)
        {
            // Parametrisation des textes de base
            final Value leftValue = currentConso.getGauge().getMinValue();
            final Value centerValue = currentConso.getGauge().getConsumedValue();
            final Value rightValue = currentConso.getGauge().getMaxValue();

            if (leftValue != null && centerValue != null && rightValue != null)
            {
                final int width = getWidth();

                // Paddings moyens pour toutes les drawables
                final int paddingLeft = getPaddingLeft();
                final int paddingRight = getPaddingRight();

                if (showTexts)
                {
                    // Affichage du texte de gauche
                    if (leftValue.getLabel() != null)
                    {
                        leftPaint.getTextBounds(leftValue.getLabel(), 0, leftValue.getLabel().length(), textBounds);
                        // The baseline sits below the bottom padding edge by the text height plus
                        // 10 density units: height 100, paddingBottom 40, text height 20 and
                        // density 2 give 100 - 40 + 20 + 20 = 100, the view's bottom edge, so the
                        // label has to fit inside the bottom padding.
                        canvas.drawText(leftValue.getLabel(), paddingLeft, getHeight() - getPaddingBottom() + textBounds.height() + 10*density, leftPaint);
                    }

                    // Affichage du texte de droite
                    if (centerValue.getLabel() != null)
                    {
                        // textBounds is measured again here, so the right label is placed using
                        // its own width and height, not the values left over from the left label.
                        rightPaint.getTextBounds(centerValue.getLabel(), 0, centerValue.getLabel().length(), textBounds);
                        // Right-aligned 2 density units from the view's edge without using
                        // padding: width 300, text width 60 and density 2 give x = 236.
                        canvas.drawText(centerValue.getLabel(), (width - textBounds.width()) - 2*density, getHeight() - getPaddingBottom() + textBounds.height() + 10*density, rightPaint);
                    }

                }
            }
        }
    }

    /**
     * Stores the indicator that the next onDraw reads, under the same lock as onDraw.
     */
    public synchronized void setEncours(final Indicator encours)
    {
        this.currentConso = encours;
        this.drawableStateChanged();
    }

    public void setIndeterminateDrawableRounded(final Bitmap bitmap)
    {
        ShapeDrawable drawable = new ShapeDrawable(getDrawableShape());
        // The bitmap repeats horizontally and its edge pixels stretch vertically, all clipped to
        // the rounded shape.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        drawable.getPaint().setShader(shader);
        setIndeterminateDrawable(drawable);
    }

    @SuppressLint("NewApi")
    public void setProgressWithAnimation(final int progress)
    {
        // Animates the progress property through setProgress from the current value to the target
        // over one second, slowing towards the end; each call starts its own animator.
        final ObjectAnimator progressAnimator = ObjectAnimator.ofInt(this, "progress", progress);
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }
}
