// Backend stand-in: what is not an API path: images (a solid-colour PNG for any picture URL: a goods
// cover at the size its goods entry gives, any other picture at one default size).
package cn.cytara.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Files {
    static Backend.Route fallback(Backend b, Backend.Call call) {
        String p = call.path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif")) {
            int w = 64, h = 48;
            // 商品封面按原地址取，或按图片域名加文件名取（Contact.getImgUrlName）
            for (JsonElement e : b.data.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("cover").getAsString().endsWith("/" + call.path)) {
                    w = g.get("width").getAsInt();
                    h = g.get("height").getAsInt();
                }
            }
            byte[] png = png(w, h, 0x3F, 0x8E, 0xD8);
            return c -> new Backend.Answer(200, "image/png", png);
        }
        return null;
    }

    /** A solid-colour PNG of the given size. */
    static byte[] png(int w, int h, int r, int g, int bl) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) bl;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes();
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
