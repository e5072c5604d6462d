package image.decode;

import android.graphics.Canvas;

import image.core.ImageBitmap2;

import vector.RenderSettings;
import vector.SvgDocument;

public final class SvgDrawable implements ImageBitmap2 {
    private final SvgDocument svg;
    private final RenderSettings renderer;
    private final int width;
    private final int height;

    public SvgDrawable(SvgDocument svg, RenderSettings renderer, int width, int height) {
        this.svg = svg;
        this.renderer = renderer;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean isVector() {
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Renders with the stored settings; width and height play no part in drawing.
        svg.render(canvas, renderer);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getSize() {
        // A fixed 2048 whatever the width and height.
        return 2048L;
    }

    @Override
    public int getWidth() {
        return width;
    }
}
