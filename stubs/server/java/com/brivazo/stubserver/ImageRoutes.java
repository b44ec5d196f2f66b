/*
 * Answers a PNG of the asked width and height, 64 each by default, filled with one hex RGB colour
 * or grey.
 */
package com.brivazo.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Image files for the image loaders (Picasso fork, levolley): /stub/image.png?w=&h=&color=
 * answers a PNG of that size (default 64x64) filled with that RGB hex colour (default grey).
 */
public class ImageRoutes implements StubServer.Part {

    @Override
    public void register(StubServer server) {
        server.route("/stub/image.png", (req, s) -> {
            int w = parse(req.param("w"), 64);
            int h = parse(req.param("h"), 64);
            String color = req.param("color");
            if (w <= 0 || h <= 0) {
                return new StubServer.Response(400, "text/plain", "bad size".getBytes());
            }
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color == null ? Color.GRAY : new Color(Integer.parseInt(color, 16)));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new StubServer.Response(200, "image/png", out.toByteArray());
        });
    }

    private static int parse(String value, int fallback) {
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }
}
