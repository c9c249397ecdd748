/*
 * Part of the stand-in for the booking backend and the payment providers' card endpoints: the
 * pictures it serves (driver photos, vehicle images, logo, drawer background, map marker icons),
 * drawn as plain shapes.
 */
package stubs.backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubs.backend.Backend.Req;

final class Images {

    private Images() { }

    private static final Color[] PALETTE = {new Color(0x1565C0), new Color(0x2E7D32), new Color(0xC62828), new Color(0x6A1B9A), new Color(0xEF6C00), new Color(0x37474F)};

    static void routes() {
        Backend.route(Images::serve, "images");
    }

    private static Object serve(Req r) {
        String what = r.rest.length == 0 ? "" : r.rest[0].replaceAll("\\..*", "");
        int n = r.rest.length > 1 ? Integer.parseInt("0" + r.rest[1].replaceAll("\\..*", "").replaceAll("\\D", "")) : 0;
        return switch (what) {
            case "vehicle" -> Backend.Raw.of("image/png", car(n, 512, 512));
            case "logo" -> Backend.Raw.of("image/png", logo());
            case "drawer" -> Backend.Raw.of("image/png", drawer());
            default -> Backend.Raw.status(404);
        };
    }

    private static BufferedImage canvas(int w, int h) {
        System.setProperty("java.awt.headless", "true");
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    private static Graphics2D pen(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g;
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A head-and-shoulders silhouette on a background coloured by the driver's call sign. */
    static byte[] driver(Trips.Vehicle v) {
        BufferedImage img = canvas(160, 160);
        Graphics2D g = pen(img);
        g.setColor(PALETTE[Math.abs(v.callSign.hashCode()) % PALETTE.length]);
        g.fillRect(0, 0, 160, 160);
        g.setColor(new Color(0xF5F5F5));
        g.fillOval(50, 28, 60, 60);
        g.fillOval(22, 96, 116, 110);
        g.dispose();
        return png(img);
    }

    /** A side view of a car; the colour follows the vehicle type. */
    static byte[] car(int spec, int w, int h) {
        BufferedImage img = canvas(w, h);
        Graphics2D g = pen(img);
        g.setColor(PALETTE[Math.abs(spec) % PALETTE.length]);
        g.fillRoundRect(w / 16, h * 9 / 20, w * 7 / 8, h / 5, w / 10, h / 10);
        g.fillRoundRect(w / 4, h * 3 / 10, w / 2, h / 5, w / 10, h / 10);
        g.setColor(Color.DARK_GRAY);
        g.fillOval(w / 6, h * 3 / 5, w / 6, w / 6);
        g.fillOval(w * 2 / 3, h * 3 / 5, w / 6, w / 6);
        g.dispose();
        return png(img);
    }

    /** A top-down car for the map: 48 px, pointing up. */
    static byte[] marker(int spec) {
        BufferedImage img = canvas(48, 48);
        Graphics2D g = pen(img);
        g.setColor(PALETTE[Math.abs(spec) % PALETTE.length]);
        g.fillRoundRect(14, 4, 20, 40, 10, 10);
        g.setColor(new Color(0xB3E5FC));
        g.fillRect(17, 12, 14, 7);
        g.dispose();
        return png(img);
    }

    static byte[] markerZip() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (com.google.gson.JsonElement e : Backend.S.list("vehicleSpecifications")) {
                    int id = Json.i(e, 1, "id");
                    zip.putNextEntry(new ZipEntry("marker" + id + ".png"));
                    zip.write(marker(id));
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] logo() {
        BufferedImage img = canvas(256, 256);
        Graphics2D g = pen(img);
        g.setColor(PALETTE[0]);
        g.fillOval(8, 8, 240, 240);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(18));
        g.drawLine(88, 80, 168, 80);
        g.drawLine(128, 80, 128, 184);
        g.dispose();
        return png(img);
    }

    static byte[] drawer() {
        BufferedImage img = canvas(600, 300);
        Graphics2D g = pen(img);
        g.setPaint(new java.awt.GradientPaint(0, 0, PALETTE[0], 600, 300, PALETTE[3]));
        g.fillRect(0, 0, 600, 300);
        g.dispose();
        return png(img);
    }
}
