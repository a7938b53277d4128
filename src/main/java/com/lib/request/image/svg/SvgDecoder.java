/*
 * Turns an SVG byte stream into a parsed SVG for Glide. When Glide supplies target dimensions, the
 * document is sized to them. Parse errors are reported as I/O failures.
 */
package com.lib.request.image.svg;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A simple {@link ResourceDecoder} for parsing SVG data from an {@link InputStream}
 * to an {@link com.caverock.androidsvg.SVG}.
 */
public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    /**
     * Accepts every stream without looking at it, so whatever routes a stream to this decoder is
     * what decides that the stream is SVG.
     */
    @Override
    public final boolean handles(@NonNull InputStream source, @NonNull Options options) {
        return true;
    }

    @Override
    public final Resource<SVG> decode(
            @NonNull InputStream source, int width, int height, @NonNull Options options)
            throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL. In that case the document keeps
            // the size declared in the SVG itself, and the same holds for the height below.
            if (width != Integer.MIN_VALUE) {
                svg.setDocumentWidth(width);
            }
            if (height != Integer.MIN_VALUE) {
                svg.setDocumentHeight(height);
            }
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Wrapping the parse error in an IOException lets Glide treat a malformed SVG as an
            // ordinary load failure.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
